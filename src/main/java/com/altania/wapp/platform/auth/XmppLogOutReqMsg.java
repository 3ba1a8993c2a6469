/*
 * Logout request that adds two tokens and a user name to the server URL. Only the URL is checked,
 * by the inherited isFieldValid.
 */
package com.altania.wapp.platform.auth;

public class XmppLogOutReqMsg extends UniformReqMsg {

    private String mToken;
    private String mXmppToken;
    private String userName;

    /**
     * Both tokens are strings; the XMPP token is the second argument and the plain token the
     * third.
     */
    public XmppLogOutReqMsg(String svrurl,String xmpptoken,String token,String name) {
        super(svrurl);
        mXmppToken = xmpptoken;
        mToken=token;
        userName=name;
    }
    
    public XmppLogOutReqMsg() {}
    public String getToken() {
        return mToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getXmppToken() {
        return mXmppToken;
    }

    public void setToken(String string) {
        this.mToken = string;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setXmppToken(String string) {
        this.mXmppToken = string;
    }

    @Override
    public String toString() {
        // Only the XMPP token is printed; the plain token and user name are left out.
        return "XmppLogOutReqMsg [mXmppToken=" + mXmppToken + "]";
    }
}
