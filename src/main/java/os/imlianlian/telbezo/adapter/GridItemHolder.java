/*
 * Caches the views of one two-column grid row; LotteryGridAdapter.getView sizes each array to 2,
 * with index 0 the left cell and 1 the right cell.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import os.imlianlian.telbezo.widget.MyProgressView;

class GridItemHolder {
	
	final LotteryGridAdapter adapter;
	ImageView images[];
	TextView names[];
	TextView needTexts[];
	TextView leftTexts[];
	MyProgressView progressViews[];
	ImageView addButtons[];
	View itemViews[];
	ImageView tenFlags[];
	
	GridItemHolder(LotteryGridAdapter lotterygridadapter)
    {
        super();
        adapter = lotterygridadapter;
    }
}
