/*
 * Serves a copied list of strings to a wheel. getItem returns null outside 0 to count minus 1, and
 * an item that is not a String fails its cast. The maximum length is always 5.
 */
package os.imlianlian.telbezo.adapter;

import java.util.ArrayList;
import java.util.List;

public class ListWheelAdapter implements WheelAdapter {
    private List items = new ArrayList();
    private boolean enabled;

    public ListWheelAdapter(List list, boolean isEnabled) {
        items.addAll(list);
        enabled = isEnabled;
    }

    @Override
    public int getMaximumLength() {
        return 5;
    }

    @Override
    public String getItem(int i) {
        if (i < 0 || i >= getCount()) {
            return null;
        }
        return (String) items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
