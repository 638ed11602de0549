/*
 * Holds the account's uid and session token, set once in the constructor; a successful login hands
 * it to LoginCallback.
 */
package com.dornebex.login;

public final class LoginResult
{
  private String uid;
  private String token;

  public LoginResult(String uid, String token)
  {
    this.uid = uid;
    this.token = token;
  }

  public String getUid()
  {
    return this.uid;
  }

  public String getToken()
  {
    return this.token;
  }

  @Override
  public String toString()
  {
    return "LoginResult{uid=" + this.uid + ", token=" + this.token + "}";
  }
}
