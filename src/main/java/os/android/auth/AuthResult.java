package os.android.auth;

import java.io.Serializable;

public class AuthResult
  implements Serializable
{
  private String accessToken;
  private String expiresIn;
  private String openId;
  private String userId;

  public String getAccessToken()
  {
    return this.accessToken;
  }

  public String getExpiresIn()
  {
    return this.expiresIn;
  }

  public String getOpenId()
  {
    return this.openId;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public void setAccessToken(String paramString)
  {
    this.accessToken = paramString;
  }

  public void setExpiresIn(String paramString)
  {
    this.expiresIn = paramString;
  }

  public void setOpenId(String paramString)
  {
    this.openId = paramString;
  }

  public void setUserId(String paramString)
  {
    this.userId = paramString;
  }
}
