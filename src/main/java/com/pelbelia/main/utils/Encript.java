/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the digest as hex text.
 */
package com.pelbelia.main.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密
 */
public class Encript {

    /**
     * 32 位小写十六进制 MD5
     */
    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so byte -1 prints as "ff", not
                // "ffffffff". %02x pads to two digits, so 10 becomes "0a", which keeps the output
                // at 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is wrapped as an unchecked exception,
            // not declared to callers.
            throw new IllegalStateException(e);
        }
    }
}
