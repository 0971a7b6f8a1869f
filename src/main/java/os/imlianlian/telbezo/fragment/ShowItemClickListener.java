package os.imlianlian.telbezo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.lottery.Post;
import os.imlianlian.telbezo.activity.ShowDetailActivity;

class ShowItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{
	final ShowFragment showFragment;

	ShowItemClickListener(ShowFragment showfragment)
	{
		showFragment = showfragment;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
		// Looks up by row id, not position, since the two differ when the list has headers.
		// The id is passed on as a string.
		Post post = showFragment.adapter.getInfo((int)id);
		Intent intent = new Intent(showFragment.getActivity(), ShowDetailActivity.class);
		intent.putExtra("id", "" + post.getId());
		showFragment.startActivity(intent);
	}
}
