/*
 * Plain holder pairing a user name with a code; both fields are public and start as null.
 */
package com.dornebex.util;

public final class UserData
{
  public String userName;
  public String code;
}
