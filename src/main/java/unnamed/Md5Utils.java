/*
 * Hashes strings by encoding them to bytes, digesting them with a named MessageDigest algorithm
 * and joining the digest bytes as lowercase hex. md5Hash and md5 fix the settings to MD5 over
 * UTF-8 with no separator, which gives 32 hex characters.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

  /**
   * Returns null when the algorithm is unknown, and hashString then returns null too.
   */
  public static byte[] digest(byte[] data, String algorithm) {
    try {
      MessageDigest digest = MessageDigest.getInstance(algorithm);
      digest.update(data);
      return digest.digest();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String hashString(String input, String encoding, String separator, String algorithm) {
    String result = null;
    try {
      // An unsupported encoding is only printed, leaving the result null.
      byte[] bytes = digest(input.getBytes(encoding), algorithm);
      if (bytes != null) {
        result = toHexString(bytes, separator);
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;

  }

  public static String hashStringWithAlgorithm(String input, String separator, String algorithm) {
    return hashString(input, "UTF-8", separator, algorithm);
  }

  public static String md5(String input) {
    return hashStringWithAlgorithm(input, "", "MD5");
  }

  public static String toHexString(byte[] bytes, String separator) {
    StringBuffer stringBuffer = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      if (i > 0) {
        stringBuffer.append(separator);
      }
      stringBuffer.append(byteToHex(bytes[i]));
    }
    return stringBuffer.toString();
  }

  /**
   * Each nibble maps to one lowercase hex digit, so leading zeros are kept. For example, 0x05
   * gives "05", and (byte)0xAB, whose value is -85, has its high nibble masked to 0xA and its low
   * nibble to 0xB, giving "ab".
   */
  public static String byteToHex(byte b) {
    char[] buf = new char[2];
    int value = (b >>> 4) & 0x0F;
    buf[0] = Integer.toHexString(value).charAt(0);
    buf[1] = Integer.toHexString(b & 0x0F).charAt(0);
    return new String(buf);
  }

  public static String md5Hash(String str) {
    return md5(str);
  }
}
