/*
 * Lists the photo albums passed in under the "imagefloders_in_moblie" extra so the user can pick
 * one. SelectImageActivity starts this screen for a result and reads the choice under
 * "select_album". The cancel text in the title bar finishes without setting a result.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import os.imlianlian.telbezo.R;

public class SelectAlbumActivity extends Activity implements
		View.OnClickListener {
	private void initViews() {
		// The left title text is hidden, so the cancel text on the right is the only on-screen
		// exit.
		findViewById(R.id.title_left_tv).setVisibility(View.GONE);
		TextView titleText = (TextView) findViewById(R.id.title_tv);
		TextView rightText = (TextView) findViewById(R.id.title_right_tv);
		titleText.setText("选择相册");
		rightText.setText(R.string.cancel);
		rightText.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.id_listview);
		albumAdapter.addAlbums(this.albums);
		listView.setAdapter(albumAdapter);
		listView.setOnItemClickListener(new SelectAlbumItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_right_tv:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_album);
		albums = (List) getIntent().getSerializableExtra(
				"imagefloders_in_moblie");
		// The adapter and albums must both be set before initViews, which fills the adapter from
		// albums.
		albumAdapter = new AlbumAdapter(this);
		initViews();
	}

	List albums;
	private AlbumAdapter albumAdapter;
	private ListView listView;
}
