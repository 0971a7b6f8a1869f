/*
 * Applies search-screen results: code 1710 delivers hot keywords as one semicolon-separated
 * string, and 100000 delivers an error text shown as a toast.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Arrays;
import java.util.List;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class SearchHandler extends Handler {
	
	final SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
	    super.handleMessage(message);
		switch(message.what) {
		    case 1710: {
		    	// For example, "a;b;c" becomes three keywords; Arrays.asList returns a fixed-size
		    	// list.
		    	List<String> keywords = Arrays.asList(((String)message.obj).split(";"));
		    	activity.hotAdapter.setKeywords(keywords);
		    	break;
		    }
		    
		    case 100000: {
	    		TelbeZoApplication.getInstance().showToast((String)message.obj);
				break;
		    }
	    }
	}
}
