package com.gc.util;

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
        // Uses the platform default charset, which getString must decode with.
        return MyBase64.encodeToString(v.getBytes(), 8);
    }

    /**
     * 解码
     * 
     * @return
     */
    public static String getString(byte[] bs){
       bs = MyBase64.decode(bs, 8);
      return  new String(bs);
    }
   

}
