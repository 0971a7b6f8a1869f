/*
 * Describes a wheel's contents: item text by index, item count and maximum length.
 */
package os.imlianlian.telbezo.adapter;

public interface WheelAdapter {
    public int getMaximumLength();
    public String getItem(int i);
    public int getCount();
}
