/*
 * Decodes Base64 with Android's default flags. The IllegalArgumentException from malformed input
 * is rethrown as NewBase64DecoderException with the same message.
 */
package com.xs.easysdk.utils;

import android.util.Base64;

/**
 * BASE64解码
 */
public class NewBase64 {

    public static byte[] decode(String s) throws NewBase64DecoderException {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new NewBase64DecoderException(e.getMessage());
        }
    }
}
