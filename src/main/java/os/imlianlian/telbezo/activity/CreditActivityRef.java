/*
 * Holds a reference to a CreditActivity and has no behaviour of its own.
 */
package os.imlianlian.telbezo.activity;

class CreditActivityRef {
	final CreditActivity activity;
	CreditActivityRef(CreditActivity activity) { this.activity = activity; }
}
