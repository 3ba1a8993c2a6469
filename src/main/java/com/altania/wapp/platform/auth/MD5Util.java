/*
 * Hashes a string with MD5 and returns the digest as lowercase hex. It returns an empty string
 * when MD5 is unavailable.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.platform.logmgr.Log;

import java.security.MessageDigest;

public class MD5Util
{
    public final static String TAG = "MD5Util";
    
    public static String encrypt(String inStr)
    {
        MessageDigest md5 = null;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return "";
        }
        
        // A null inStr throws NullPointerException here.
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        
        for (int i = 0; i < charArray.length; i++)
        {
            // Keeps only the low 8 bits of each char. For example, U+00E9 becomes 0xE9 and U+4E2D
            // becomes 0x2D.
            byteArray[i] = (byte)charArray[i];
        }
        
        byte[] md5Bytes = md5.digest(byteArray);
        
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++)
        {
            int val = ((int)md5Bytes[i]) & 0xff;
            // Pads single-digit bytes: 0x0A gives val 10, and the result is "0a". Each of the 16
            // bytes therefore yields two characters, 32 in all.
            if (val < 16)
            {
                hexValue.append('0');
            }
            hexValue.append(Integer.toHexString(val));
        }
        
        return hexValue.toString();
    }
    
}
