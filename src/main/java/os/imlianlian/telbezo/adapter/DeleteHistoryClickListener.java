/*
 * Delete button for one search history entry: it removes every entry equal to the captured keyword
 * from the adapter's list, rewrites the stored history and refreshes the list.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;

import java.util.Iterator;

class DeleteHistoryClickListener implements View.OnClickListener {
	
	final SearchHistoryAdapter adapter;
	final String keyword;
	
	DeleteHistoryClickListener(SearchHistoryAdapter searchhistoryadapter, String s)
    {
        adapter = searchhistoryadapter;
        keyword = s;
    }

	@Override
	public void onClick(View v) {
		// Removing through the iterator drops all duplicates in one pass without a
		// ConcurrentModificationException.
		Iterator iter = adapter.history.iterator();
        do
        {
            if(!iter.hasNext())
            {
                break;
            }
            String temp = (String)iter.next();
            if(temp.equals(keyword))
            {
            	iter.remove();
            }
        } while(true);

        // store the remaining entries joined by ';'
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < adapter.history.size(); i++)
        {
            stringbuffer.append((String)adapter.history.get(i)).append(";");
        }

        String logs = stringbuffer.toString();
        // Drops the trailing separator: [a, b] builds "a;b;" and is saved as "a;b"; with no
        // entries left there is nothing to trim.
        adapter.prefs.putString("lottery_searched_logs", logs.length() > 0 ? logs.substring(0, logs.length() - 1) : "");
        adapter.notifyDataSetChanged();
	}

}
