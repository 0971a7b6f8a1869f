/*
 * Has two callbacks without arguments, one for each kind of address change.
 */
package os.imlianlian.telbezo.callback;

/**
 * Told by the address list when an address was deleted or made the default.
 */
public interface AddressChangeListener {
	void onAddressRemoved();

	void onAddressChanged();
}
