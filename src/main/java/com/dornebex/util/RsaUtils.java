/*
 * Builds signed parameter strings for registration and login. Fields are joined with '|',
 * RSA-encrypted with an embedded public key, Base64-encoded, URL-encoded, and combined with other
 * URL-encoded params separated by commas. An MD5 of the result plus a fixed suffix is then
 * appended as a signature. Encryption splits the input into 117-byte blocks, the PKCS#1 v1.5 limit
 * for a 1024-bit key, and joins the ciphertext blocks before Base64.
 */
package com.dornebex.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils
{
  /**
   * For regStr {"a","b"} the plaintext is "a|b"; an empty array gives "", which encrypts to an
   * empty Base64 string because the block loop never runs.
   */
  public static String getRegisterAndLoginParams(String[] regStr, String[] params, Boolean hasName)
  {
    String plain = "";
    for (int i = 0; i < regStr.length; i++) {
      plain = plain + regStr[i] + "|";
    }
    if (!plain.equals("")) {
      plain = plain.substring(0, plain.length() - 1);
    }

    // If encryption throws, cipher stays null and that null is passed on to Utils.toURLEncoded.
    String cipher = null;
    try {
      cipher = encryptByPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtEi61r9FIm3D1kj1IXA+Hpx8h+ukLhmjn2ijQ/XG+cr/MZbWUulZEApLqbyTad43l4H1whaxayJT8Q5Zk/97+3lUsfuCJkWbFsSxyT5PbfGHLKcotOn1gmKTBvyvjJA280VKd6SCx/crB6ZlRw/35WiXRwGZoOk464pWfXXRzzwIDAQAB", plain);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // hasName sets the order: params then cipher when true, cipher then params when false, and the
    // cipher alone when there are no params; e.g. params {"x"} with hasName true gives
    // "x,<cipher>".
    String par = getURLEncoded(params);
    if (par.equals("")) {
      par = Utils.toURLEncoded(cipher);
    }
    else if (hasName)
      par = par + "," + Utils.toURLEncoded(cipher);
    else {
      par = Utils.toURLEncoded(cipher) + "," + par;
    }

    // The signature covers the whole comma-joined string plus the fixed suffix and is appended
    // after one more comma.
    par = par + "," + Md5Utils.getMD5(par + "YOUR_SIGN_KEY");

    return par;
  }

  /**
   * This byte-array variant takes the key second, and its transformation is just the key factory
   * algorithm "RSA", which leaves mode and padding to the provider default.
   */
  public static String encryptByPublicKey(byte[] plainTextByteArray, String modbas64)
    throws Exception
  {
    byte[] publicModules = Base64.decode(modbas64, Base64.NO_WRAP);
    X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicModules);

    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

    Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    int modlen = 117;
    int len = plainTextByteArray.length;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int n = 0;
    byte[] res;
    // The loop runs while bytes remain: 250 bytes give blocks 0–116, 117–233 and 234–249 (16
    // bytes), so three ciphertext blocks are joined.
    while (len - modlen * n > 0)
    {
      if (len - modlen * n > modlen)
        res = cipher.doFinal(plainTextByteArray, modlen * n, modlen);
      else {
        res = cipher.doFinal(plainTextByteArray, modlen * n, len - modlen * n);
      }

      baos.write(res, 0, res.length);
      n++;
    }
    byte[] resultBytes = baos.toByteArray();

    baos.close();
    return new String(Base64.encode(resultBytes, Base64.NO_WRAP));
  }

  /**
   * This string variant takes the key first, encodes the plaintext with the platform default
   * charset, and uses an explicit RSA/ECB/PKCS1Padding transformation.
   */
  public static String encryptByPublicKey(String modbas64, String plain)
    throws Exception
  {
    byte[] bytes = Base64.decode(modbas64, Base64.NO_WRAP);
    byte[] bs = plain.getBytes();
    X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(bytes);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    int modlen = 117;
    int len = bs.length;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int n = 0;
    byte[] res;
    while (len - modlen * n > 0)
    {
      if (len - modlen * n > modlen)
        res = cipher.doFinal(bs, modlen * n, modlen);
      else {
        res = cipher.doFinal(bs, modlen * n, len - modlen * n);
      }

      baos.write(res, 0, res.length);
      n++;
    }
    byte[] resultBytes = baos.toByteArray();

    baos.close();
    return new String(Base64.encode(resultBytes, Base64.NO_WRAP));
  }

  /**
   * Like getRegisterAndLoginParams, but when params are present it always puts them first,
   * followed by the cipher and the URL-encoded phone number; with no params the phone number is
   * left out.
   */
  public static String getPhoneRegistParams(String[] regStr, String[] params, String phoneNum, Boolean hasName) {
    String plain = "";
    for (int i = 0; i < regStr.length; i++) {
      plain = plain + regStr[i] + "|";
    }
    if (!plain.equals("")) {
      plain = plain.substring(0, plain.length() - 1);
    }

    String cipher = null;
    try {
      cipher = encryptByPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtEi61r9FIm3D1kj1IXA+Hpx8h+ukLhmjn2ijQ/XG+cr/MZbWUulZEApLqbyTad43l4H1whaxayJT8Q5Zk/97+3lUsfuCJkWbFsSxyT5PbfGHLKcotOn1gmKTBvyvjJA280VKd6SCx/crB6ZlRw/35WiXRwGZoOk464pWfXXRzzwIDAQAB", plain);
    } catch (Exception e) {
      e.printStackTrace();
    }

    String par = getURLEncoded(params);
    if (par.equals(""))
      par = Utils.toURLEncoded(cipher);
    else {
      par = par + "," + Utils.toURLEncoded(cipher) + "," + Utils.toURLEncoded(phoneNum);
    }
    par = par + "," + Md5Utils.getMD5(par + "YOUR_SIGN_KEY");

    return par;
  }

  /**
   * URL-encodes each element and joins them with commas; a null or empty array gives "".
   */
  public static String getURLEncoded(String[] params)
  {
    String p = "";
    if (params == null)
      return p;
    for (int i = 0; i < params.length; i++) {
      p = p + Utils.toURLEncoded(params[i]) + ",";
    }

    if (!p.equals(""))
      p = p.substring(0, p.length() - 1);
    return p;
  }
}
