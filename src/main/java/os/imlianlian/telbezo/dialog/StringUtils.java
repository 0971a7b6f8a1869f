/*
 * Null-tolerant checks for empty strings, password length and numeric codes.
 */
package os.imlianlian.telbezo.dialog;

public class StringUtils {

	/**
	 * null, "" and the JSON text "null" all count as empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.equals("") || str.equals("null");
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * A password is 6 to 20 characters long.
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 20;
	}

	/**
	 * A verification code is 1 to 8 digits.
	 */
	public static boolean isValidCode(String code) {
		// Whitespace is trimmed first, so " 1234 " passes, while a 9-digit code or a code
		// containing letters fails.
		return code != null && code.trim().matches("[0-9]{1,8}");
	}
}
