/*
 * Builds request signatures: the parameters are sorted by key, joined as ?k=v&…& with APPSecret
 * appended, and hashed with MD5 into uppercase hex.
 */
package com.tellavik.bigdevice.utils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ApiSecurity {
    private static final String APPID = "YOUR_APP_ID";
    private static final String APPSecret = "YOUR_APP_SECRET";


    /**
     * 签名方式：MD5(?key1=Value1&key2=Value2...&APPSecret)
     * @param paramMap 接口参数Map,keyValue
     * @return 签名
     */
    public static String getSign(Map<String, String> paramMap,String appsecret) {

        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty map leaves the builder empty, so no "?" or secret is added before
        // hashing.
        if (paramMap != null && paramMap.size() > 0) {
            stringBuilder.append("?");
            List<String> list = new ArrayList<String>(paramMap.size());
            list.addAll(paramMap.keySet());
            // Sorting makes the signature independent of the map's iteration order.
            Collections.sort(list);
            for (String key : list) {
                // A null value is appended as the text "null".
                stringBuilder.append(key).append("=").append(paramMap.get(key)).append("&");
            }
            stringBuilder.append(APPSecret);
        }
        String sign = "";
        try {
            // If hashing throws, the stack trace is printed and the empty sign is returned.
            sign = MD5(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    public static String MD5(String s) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(s.getBytes("UTF-8"));
        byte[] encryption = md.digest();
        StringBuilder strBuf = new StringBuilder();
        for (byte aEncryption : encryption) {
            // (0xff & b) | 0x100 always gives three hex digits, and substring(1,3) keeps the last
            // two, so byte 0x0a becomes "10a" and then "0a".
            strBuf.append(Integer.toHexString(0xff & aEncryption | 0x100).substring(1, 3));
        }
        return strBuf.toString().toUpperCase();
    }



}
