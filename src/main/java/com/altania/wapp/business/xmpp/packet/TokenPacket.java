/*
 * Builds the GetToken query that answers a server challenge in the push token handshake.
 * setChallenge appends a fixed secret to the received key and stores the MD5 hex of the result, so
 * the key itself is never sent. getChildElementXML writes that digest along with the command name,
 * device id and application id. setChallenge must be called before serialization, or the challenge
 * element reads null.
 */
package com.altania.wapp.business.xmpp.packet;

import java.security.MessageDigest;

import org.jivesoftware.smack.packet.IQ;

public class TokenPacket extends IQ
{
    public static final String ELEMENT_NAME = "query";

    public static final String NAMESPACE = "http://vendor.example/push/token";
    
    private static final String cmdname = "GetToken";
    
    private String devid;   //设备id
    
    private String challenge;//随机码生成的md5
    
    private String appid = "001";//应用产品标识
    
    private static final String SECRET_KEY = "PUSH_SECRET_PLACEHOLDER";
    
    public void setDevid(String devid)
    {
        this.devid = devid;
    }

    public void setAppid(String appid)
    {
        this.appid = appid;
    }

    /**
     * Each call hashes its argument afresh. The stored value is 32 lowercase hex characters, or
     * the text error if MD5 is unavailable.
     */
    public void setChallenge(String key)
    {
        key += SECRET_KEY;
        key = TokenPacket.MD5(key);
        this.challenge = key;
    }
    
    public TokenPacket()
    {
        super();
    }

    @Override
    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(
                NAMESPACE).append("\">");
        buf.append("<cmdname>").append(cmdname).append("</cmdname>");
        buf.append("<devid>").append(devid).append("</devid>");
        buf.append("<appid>").append(appid).append("</appid>");
        buf.append("<challenge>").append(challenge).append("</challenge>");
        buf.append(getExtensionsXML());
        buf.append("</").append(ELEMENT_NAME).append(">");

        return buf.toString();
    }
    
    /**
     * MD5摘要，返回十六进制字符串
     */
    public static String MD5(String sourceStr)
    {
        MessageDigest md;
        try
        {
            md = MessageDigest.getInstance("MD5");
        }
        catch (Exception e)
        {
        	return "error";
        }
        char[] charArray = sourceStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
        {
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++)
        {
            // Masking with 0xff turns a signed byte such as -1 into 255, which prints as ff.
            // Values below 16 get a leading 0, so byte 10 becomes 0a and each of the 16 digest
            // bytes yields exactly two digits.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
            {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
