/*
 * Reversibly encodes a string as digits using a random three-digit offset, and decodes such a
 * digit string back to text.
 */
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

    /**
     * The offset, 100 to 199, is written first. Each char code plus the offset is then written as
     * three digits, or, when it exceeds 999, as '0' followed by five zero-padded digits. For
     * example, offset 150 with "A" (65) gives "150215".
     */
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
            if (c > 999) {
                // 超过三位时以 0 开头，后跟五位数字
                buf.append('0');
                buf.append(String.format("%05d", c));
            } else {
                buf.append(String.valueOf(c));
            }
        }

        return buf.toString();
    }

    /**
     * Null gives an empty string, and input shorter than the three-digit offset is returned
     * unchanged.
     */
    public static String dencrypt(String pwd) {
        if (pwd == null)
            return "";

        if (pwd.length() < 3) {
            return pwd;
        }

        int pos = 3;
        StringBuffer buf = new StringBuffer();

        int key = Integer.parseInt(pwd.substring(0, 3));

        while (pos + 3 <= pwd.length()) {
            // A leading '0' can only mark the six-character form, because short groups are always
            // at least 100. A truncated trailing group ends decoding.
            int w = pwd.charAt(pos) == '0' ? 6 : 3;
            if (pos + w > pwd.length()) {
                break;
            }
            String chrNo = pwd.substring(pos, pos + w);
            buf.append(String.valueOf((char) (Integer.parseInt(chrNo) - key)));
            pos += w;
        }
        return buf.toString();
    }
}
