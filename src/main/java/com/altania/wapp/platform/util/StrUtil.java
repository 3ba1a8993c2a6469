/*
 * Validation checks for strings: a server-address test passed on to the login options dialog, a
 * four-octet IPv4 match, and a password rule. The password rule applies four checks in turn: an
 * allowed-character and length pattern, a count of character classes, a comparison with the
 * account and its reverse, and a scan for adjacent equal characters.
 */
package com.altania.wapp.platform.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>字符串操作类</p>
 */
public class StrUtil {

    /** Server address check of the login options: host, host:port or http(s)://host[:port]. */
    public static boolean ifStandardIpHttps(String ip) {
        return com.altania.wapp.ui.common.login.OptionDialog.ifStandardIpHttps(ip);
    }

    /**
     * 判断是否是ip地址
     * @param ip String
     * @return boolean
     */
    public static boolean isIp(String ip){
         return  ip.matches("(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." +
                "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." +
                "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." +
                "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})");
    }

    /**
     * 判断密码字符是否符合要求
     *
     * @param pwd 待校验密码
     * @return 符合条件返回true, 否则false
     */
    public static boolean isRightPwd(String pwd, String account) {
        // The whole password must be 8 to 50 characters, each a letter, a digit or one of the
        // listed symbols, so a space or a non-ASCII character rejects it.
        if (!pwd.matches("[a-zA-Z0-9`~!@#$%\\^&*()\\-+|={}:<>?\\[\\];',./_\"\\\\]{8,50}")) {
            return false;
        }

        int countType = 0;
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher matcher = pattern.matcher(pwd);
        if (matcher.find()) {
            countType++;
        }

        pattern = Pattern.compile("[a-z]");
        matcher = pattern.matcher(pwd);
        if (matcher.find()) {
            countType++;
        }

        pattern = Pattern.compile("[A-Z]");
        matcher = pattern.matcher(pwd);
        if (matcher.find()) {
            countType++;
        }

        pattern = Pattern.compile("[`~!@#$%\\^&*()\\-+|={}:<>?\\[\\];',./_\"\\\\]");
        matcher = pattern.matcher(pwd);
        if (matcher.find()) {
            countType++;
        }

        // At least three of the four classes are needed: "abcdEF12" has lower case, upper case and
        // digits, so it counts 3 and passes.
        if (countType < 3) {
            return false;
        }

        // For the account "admin1" the reverse is "1nimda", and a password equal to either one,
        // case-sensitively, is refused.
        String reverseStr = TextUtils.getReverse(account, 0, account.length()).toString();
        if (pwd.equals(account) || pwd.equals(reverseStr)) {
            return false;
        }

        // A false result means some character is followed by itself, so "Abc11de!" fails at "11".
        if (!isWordRepeat(pwd)) {
            return false;
        }

        return true;
    }

    /**
     * 判断字符是否重复，如AABBCC
     * @param pwd 待校验密码
     * @return 符合条件返回false, 否则true
     */
    private static boolean isWordRepeat(String pwd) {
        boolean isSuccess = true;
        char[] args = pwd.toCharArray();
        int len = args.length;
        // The loop stops one short of the end so that `args[i + 1]` stays in bounds, and empty or
        // one-character input returns true.
        for (int i = 0; i < len - 1; i++) {
            if ( args[i] == args[i + 1]) {
                isSuccess = false;
                return isSuccess;
            }
        }
        return isSuccess;

    }
}
