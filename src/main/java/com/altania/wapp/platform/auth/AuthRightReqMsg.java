package com.altania.wapp.platform.auth;

/**
 * request msg about auths to a specific server ip
 */
public class AuthRightReqMsg extends UniformReqMsg {

	/**
	 * token obtained when login sucessfully
	 */
	String mSSOTOKEN = null;

	/**
	 * constructor
	 * @param svrUrl targer server ip where you want to query
	 */
	public AuthRightReqMsg(String svrUrl) {
		super(svrUrl);
	}

	/**
	 * constructor
	 * @param svrUrl
	 * @param ssoToken
	 */
	public AuthRightReqMsg(String svrUrl, String ssoToken) {
		super(svrUrl);
		mSSOTOKEN = ssoToken;
	}

	/**
	 * if request msg is regular 
	 * @return true if msg is regular, else otherwise
	 */
	@Override
	public boolean isFieldValid() {
		if (!super.isFieldValid()) {
			return false;
		}
		return true;
	}

	/**
	 * toString
	 * @return string format of msg
	 */
	@Override
	public String toString() {
		return "AuthRightReqMsg [mSvrUrl=" + mSvrUrl + "]";
	}

}
