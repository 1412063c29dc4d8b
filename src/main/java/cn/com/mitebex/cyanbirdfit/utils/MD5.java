/*
 * Hex MD5 digest of a string.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，ToolBox.getSign 用它生成签名
 */
public class MD5 {

    /**
     * 返回 UTF-8 字节的 MD5，32 位小写十六进制，如 "abc" 为 "900150983cd24fb0d6963f7d28e17f72"
     */
    public static String MD5Encode(String origin) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // High nibble then low nibble, masked to drop sign extension: byte -112 (0x90)
                // gives '9' then '0', so each byte yields exactly two digits.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both failures are wrapped as unchecked because MD5 and UTF-8 are required on every
            // Java platform.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
