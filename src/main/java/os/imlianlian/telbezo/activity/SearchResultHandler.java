/*
 * Shows search results or an error on the result screen, ending the pull-to-refresh animation
 * first for every message.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class SearchResultHandler extends Handler {
	
	final SearchResultActivity activity;

	SearchResultHandler(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
	    super.handleMessage(message);
	    activity.refreshLayout.refreshComplete();
	    switch(message.what) {
	    case 1712: {
	    	List results = (List)message.obj;
	    	// Old results are cleared before the check, so an empty reply leaves the list empty
	    	// and shows the empty-state view instead.
	    	activity.searchAdapter.clear();
	    	if(results.isEmpty()) {
	    		// The empty view is initialized only the first time a reply has no results.
	    		if(!activity.emptyView.isInitialized()) {
	    			activity.emptyView.initialize();
	    		}
    			activity.emptyView.setVisibility(View.VISIBLE);
    			activity.emptyView.showState(12, null);
	    		break;
	    	}
	    	activity.emptyView.setVisibility(View.GONE);
	    	activity.searchAdapter.addItems(results);
	    	break;
	    }
	    case 100000: {
    		TelbeZoApplication.getInstance().showToast((String)message.obj);
			break;
	    }
	    }
	}
}
