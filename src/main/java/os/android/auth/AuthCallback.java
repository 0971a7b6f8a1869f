package os.android.auth;

public abstract interface AuthCallback
{
  public abstract void onResult(Object paramObject1, Object paramObject2, int paramInt);
}
