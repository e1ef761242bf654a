/*
 * Turns a password into the lowercase hex MD5 of its UTF-8 bytes.
 */
package com.torteren.secondmoveliveproject.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码不以明文发送: 发送其 MD5 (32 位小写十六进制).
 */
public class PasswordEncoder {
    public static String encode(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as a positive number, and %032x pads with
            // leading zeros. So a digest whose first byte is 0x0A still yields 32 characters,
            // starting "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
