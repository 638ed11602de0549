/*
 * Computes the MD5 of a string as 32 lowercase hex characters, or returns null if the digest
 * cannot be computed.
 */
package com.dornebex.util;

import java.security.MessageDigest;

public final class Md5Utils
{
  public static String getMD5(String text)
  {
    String digeststr = null;

    char[] hexDigits = { 
      '0', '1', '2', '3', '4', '5', '6', '7', 
      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");

      // Encodes with the platform default charset, so non-ASCII input hashes differently if that
      // charset differs.
      digest.update(text.getBytes());

      byte[] bytes = digest.digest();

      char[] chars = new char[32];
      int j = 0;
      for (int i = 0; i < 16; i++) {
        byte b = bytes[i];
        // High nibble, then low: byte 0xAB (-85) gives (b >>> 4) & 0xF = 10 ('a') and b & 0xF = 11
        // ('b'); the mask removes sign extension.
        chars[j++] = hexDigits[b >>> 4 & 0xF];
        chars[j++] = hexDigits[b & 0xF];
      }

      digeststr = new String(chars);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return digeststr;
  }
}
