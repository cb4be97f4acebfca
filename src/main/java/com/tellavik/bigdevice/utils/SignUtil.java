/*
 * Signs a parameter map by joining its entries and returning the uppercase hex of their MD5
 * digest.
 */
package com.tellavik.bigdevice.utils;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;

public class SignUtil { 
      
    /**
     * Lowercase digits indexed by a 0–15 nibble value.
     */
    private static final String[] hexDigits = {"0", "1", "2", "3", "4",  
        "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"}; 
      
    /**
	  * 签名步骤： 1.按Map的遍历顺序拼字符串如：key1=value&key=value 
	  * 2.md5加密&utf8编码，最后转成大写
	  */
    @SuppressWarnings("unchecked") 
    public static String createSign(Map<String, String> paramMap)  
    {  
        StringBuffer param = new StringBuffer();  
        // Entries are taken in the map's own iteration order, so a HashMap can give different
        // strings for the same content, and callers need an ordered map for a repeatable sign.
        Iterator iter2 = paramMap.entrySet().iterator(); 
        while (iter2.hasNext()) { 
            Map.Entry entry = (Map.Entry) iter2.next(); 
            param.append(entry.getKey() + "=" + entry.getValue() + "&");  
        }  
        // Strips only the trailing "&"; an empty map hashes an empty string.
        String stTr1 = param.length() > 0 ? param.substring(0, param.lastIndexOf("&")) : "";   
        // The hex is built in lowercase, then uppercased here.
        String resultSign = (MD5Encode(stTr1, "utf-8")).toUpperCase();    // 最后md5编码
        return resultSign;  
    }  
      
    /** 
      * 转换字节数组为16进制字串 
      * @param b 字节数组 
      * @return 16进制字串 
      */  
     private static String byteArrayToHexString(byte[] b) {  
         StringBuffer resultSb = new StringBuffer();  
         for (int i = 0; i < b.length; i++) {  
             resultSb.append(byteToHexString(b[i]));  
         }  
         return resultSb.toString();  
     }  
     /** 
      * 将一个字节转化成16进制形式的字符串 
     * @param b 字节
      * @return 字符串 
      */  
    private static String byteToHexString(byte b) {  
         // A signed byte is moved into 0–255, so −1 becomes 255, which is "f" and "f", and 10
         // becomes "0a".
         int n = b;  
         if (n < 0)  
             n = 256 + n;  
         int d1 = n / 16;  
         int d2 = n % 16;  
         return hexDigits[d1] + hexDigits[d2];  
     }  
    /** 
      * MD5编码 
     * @param stTr 字串 
      * @param charset 编码
      * @return MD5编码之后的字串 
      */  
    public static String MD5Encode(String stTr, String charset) {  
          String resultString = null;  
          try {  
                resultString = new String(stTr);  
                MessageDigest md = MessageDigest.getInstance("MD5");  
                // A null or empty charset falls back to the platform default encoding.
                if (charset == null || "".equals(charset)) {
                	resultString = byteArrayToHexString(md.digest(  
                        resultString.getBytes()));  
                } else {
                	resultString = byteArrayToHexString(md.digest(  
                        resultString.getBytes(charset)));  
                }
          } catch (Exception exception) {
          }  
        return resultString;  
    }  
  
}
