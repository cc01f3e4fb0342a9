package com.gc.util;

import android.util.Base64;

/**
 * base64编解码，交给android.util.Base64处理，flags与其相同
 */
public class MyBase64 {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
