/*
 * Callback that receives an auth result, an extra value and an integer type.
 */
package os.android.auth;

public abstract interface AuthCallback
{
  public abstract void onResult(Object result, Object extra, int type);
}
