/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters; null input, a
 * missing encoding or a missing algorithm returns null.
 */
package com.veltetro.base.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    public static String md5(String source) {
        if (source != null) {
            try {
                return computeMd5Hex(source.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static synchronized String computeMd5Hex(byte[] input) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(input);
            byte[] digestResult = messagedigest.digest();
            StringBuilder hashString = new StringBuilder();
            for (int i = 0; i < digestResult.length; i++) {
                // OR-ing with 0xFFFFFF00 always yields eight hex digits, so substring(6) keeps the
                // low byte with its leading zero: 0x0a gives ffffff0a and then 0a.
                hashString.append(Integer.toHexString(0xFFFFFF00 | (digestResult[i]&0xFF)).substring(6));
            }
            return hashString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
