/*
 * Runs AES in CBC mode with PKCS5 padding through javax.crypto, passing keys, IVs, data and
 * results as hex strings. toByte and EncryptUtil.toByteArray decode hex, and toHex with appendHex
 * turn cipher output into uppercase hex. Each public cipher method builds its key and IV, runs one
 * doFinal and logs a fixed message that holds no data.
 */
package com.altania.wapp.ui.common.login;

import com.altania.wapp.platform.logmgr.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {

    private static final String HEX = "0123456789ABCDEF";
    public static final String IV_STRING = "10101010101010101010101010101010";
    public static final String TAG = "AESCipher";

    private static void appendHex(StringBuffer buffer, byte b)
    {
        // The shift sign-extends the byte, so the mask keeps only the high nibble; for b = 0xA7
        // (-89) this appends 'A' then '7'.
        buffer.append("0123456789ABCDEF".charAt(0xF & b >> 4)).append("0123456789ABCDEF".charAt(b & 0xF));
    }

    public static String decryptAES256_CBC_PKCS5PADDING(String key, String cipherHex, String ivHex)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // The key string's bytes in the platform default charset are used directly, so there must
        // be 16, 24 or 32 of them or init throws InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(Charset.defaultCharset()), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 2 is Cipher.DECRYPT_MODE; the plaintext comes back as hex of its bytes, not as
        // text.
        cipher.init(2, keySpec, new IvParameterSpec(toByte(ivHex)));
        byte[] cipherBytes = toByte(cipherHex);
        String str = toHex(cipher.doFinal(cipherBytes));
        Log.i("AESCipher", " AES decrypted string");
        return str;
    }

    public static String encryptAES256_CBC_PKCS5PADDING(String keyHex, String data, String pswType)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // Key length follows keyHex: 64 hex characters give 32 bytes, which is AES-256.
        SecretKeySpec keySpec = new SecretKeySpec(toByte(keyHex), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(1, keySpec, new IvParameterSpec(toByte(IV_STRING)));

        byte[] encrypted = null;
        // OLD_PSW reads data as hex, NEW_PSW as UTF-8 text; any other type leaves encrypted null,
        // so toHex returns an empty string.
        if (pswType.equals("OLD_PSW")){
            encrypted = cipher.doFinal(EncryptUtil.toByteArray(data));
        }else if(pswType.equals("NEW_PSW")) {
            encrypted = cipher.doFinal(data.getBytes("utf-8"));
        }

        String str = toHex(encrypted);
        Log.i("AESCipher", " AES encrypted string");
        return str;
    }

    public static String encryptAES_CBC_PKCS5PADDING(String key, String dataHex, String ivHex)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(Charset.defaultCharset()), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE; here the caller supplies the IV, and the key comes from
        // charset bytes.
        cipher.init(1, keySpec, new IvParameterSpec(toByte(ivHex)));
        String str = toHex(cipher.doFinal(EncryptUtil.toByteArray(dataHex)));
        Log.i("AESCipher", " AES encrypted string");
        return str;
    }

    public static byte[] toByte(String hex)
    {
        // An odd-length string drops its last character, a non-hex pair throws
        // NumberFormatException, and values above 0x7F wrap, so "ff" gives -1.
        int i = hex.length() / 2;
        byte[] bytes = new byte[i];
        for (int j = 0; j < i; j++)
            bytes[j] = Integer.valueOf(hex.substring(2 * j, 2 + 2 * j), 16).byteValue();
        return bytes;
    }

    public static String toHex(byte[] bytes)
    {
        if (bytes == null)
            return "";
        StringBuffer buffer = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++)
            appendHex(buffer, bytes[i]);
        return buffer.toString();
    }
}
