package uk.co.senab.photoview;

/**
 * Single no-argument callback.
 */
public interface c_2 {

	/**
	 * Implementations get one call with no arguments and no result.
	 */
	void a();
	
}
