/*
 * Serializable holder for the access token, expiry, open id and user id returned by a login.
 * CommShareActivity reads it in its auth callback.
 */
package os.android.auth;

import java.io.Serializable;

public class AuthResult
  implements Serializable
{
  private String accessToken;
  /**
   * Kept as a string. CommShareActivity parses it with Long.parseLong, so a non-numeric value
   * throws NumberFormatException there.
   */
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

  public void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }

  public void setExpiresIn(String expiresIn)
  {
    this.expiresIn = expiresIn;
  }

  public void setOpenId(String openId)
  {
    this.openId = openId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }
}
