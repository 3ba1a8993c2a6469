package com.altania.wapp.platform.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 本地密码加密工具类
 *
 */
public class PwdUtil {
    public PwdUtil() {
    }

    public static String encrypt(String pwd) {
        if (pwd == null) {
            return pwd;
        }

        Random r = new SecureRandom();
        int key = 100 + r.nextInt(100);

        StringBuffer buf = new StringBuffer();
        buf.append(String.valueOf(key));

        char[] chr = pwd.toCharArray();
        int len = chr.length;

        for (int i = 0; i < len; i++) {
            int c = chr[i] + key;
            buf.append(String.valueOf(c));
        }

        return buf.toString();
    }

    public static String dencrypt(String pwd) {
        if (pwd == null)
            return "";

        if (pwd.length() < 3) {
            return pwd;
        }

        int len = pwd.length() / 3 - 1;
        StringBuffer buf = new StringBuffer();

        int key = Integer.parseInt(pwd.substring(0, 3));

        for (int i = 0; i < len; i++) {
            String chrNo = pwd.substring((i + 1) * 3, (i + 2) * 3);
            buf.append(String.valueOf((char) (Integer.parseInt(chrNo) - key)));
        }
        return buf.toString();
    }
}
