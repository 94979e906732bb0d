/*
 * Builds random strings from letters and digits with SecureRandom; nonces are 20 characters long.
 */
package com.lanrolia.dried.login.util;

import java.security.SecureRandom;
import java.util.Random;

public class LoginUtils {

    public static String getNonceStr() {
        return getRandomString(20);
    }

    /**
     * 返回一个定长的随机字符串(只包含大小写字母、数字)
     *
     * @param length 随机字符串长度
     * @return 随机字符串
     */
    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 62 is the length of the alphabet above (26 + 26 + 10), so every index from 0 to 61
            // is reachable and each character is equally likely.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
