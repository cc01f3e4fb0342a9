/*
 * Converts strings to and from URL-safe Base64, using the platform default charset for both byte
 * conversions.
 */
package com.gc.util;

import android.util.Base64;

/**
 * 编码工具类，使用base64编码
 * 
 * 
 */
public class Encoding {
    /**
     * 返回编码后的字符串
     * 
     * @param v
     * @return
     */
    public static String getEncodingString(String v) {
        // Without the NO_WRAP flag the encoded text gets line breaks when it is long.
        return Base64.encodeToString(v.getBytes(), Base64.URL_SAFE);
    }

    /**
     * 解码
     * 
     * @return
     */
    public static String getString(byte[] bs){
       bs = Base64.decode(bs, Base64.URL_SAFE);
      return  new String(bs);
    }
   

}
