/*
 * Returns the tapped album to the caller: the AlbumInfo at that position goes into the result
 * under "select_album" with RESULT_OK, and the picker finishes. The cast requires album entries to
 * be Serializable.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class SelectAlbumItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectAlbumActivity activity;

	SelectAlbumItemClickListener(SelectAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		i.putExtra("select_album", (Serializable) activity.albums.get(position));
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
}
