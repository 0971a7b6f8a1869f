/*
 * Click handler for the show list's empty state that broadcasts the same page-change action as the
 * cart button, reaching the activity through the handler's fragment.
 */
package os.imlianlian.telbezo.fragment;

import android.content.Intent;
import android.view.View;

class ShowGotoTelbeZoClickListener
	implements android.view.View.OnClickListener
{
	final ShowHandler handler;

	ShowGotoTelbeZoClickListener(ShowHandler showhandler)
	{
		handler = showhandler;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent("com.imlianlian.telbezo.goto.qiangbaopage");
		handler.showFragment.getActivity().sendBroadcast(intent);
	}
}
