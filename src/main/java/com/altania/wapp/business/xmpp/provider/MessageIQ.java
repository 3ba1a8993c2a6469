/*
 * Holds one push-token IQ exchanged over Smack: a type that is either TOKEN or CHALLENGE, a key
 * and a version. MessageIQProvider fills these fields from a received query. getChildElementXML
 * writes the same three fields back out as type, version and key children of a query element in
 * the push token namespace.
 */
package com.altania.wapp.business.xmpp.provider;

import org.jivesoftware.smack.packet.IQ;

public class MessageIQ extends IQ {
    public static final String TOKEN = "token";
    public static final String CHALLENGE = "challenge";
    /**
     * Set by the provider to TOKEN or CHALLENGE, matching the element the key was read from.
     */
    private String tokenType;// token 或 challenge
    private String key;
    private String version;

    public MessageIQ() {
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append("query").append(" xmlns=\"").append("http://vendor.example/push/token").append("\">");
        // Values are appended exactly as stored, so a field that was never set comes out as the
        // text null inside its element.
        buf.append("<").append("type").append(">").append(tokenType).append("</").append("type").append(">");
        buf.append("<").append("version").append(">").append(version).append("</").append("version").append(">");
        buf.append("<").append("key").append(">").append(key).append("</").append("key").append(">");
        buf.append("</").append("query").append("> ");
        return buf.toString();
    }

    public String getKey() {
        return key;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getVersion() {
        return version;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTokenType(String type) {
        this.tokenType = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "MessageIQ [type=" + tokenType + ", key=" + key + ", version="
                + version + "]";
    }

}
