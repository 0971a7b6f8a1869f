/*
 * Package-private callback receiving a selected position as an int.
 */
package os.imlianlian.telbezo.widget;

interface OnIndexSelectedListener {
	void onIndexSelected(int index);
}
