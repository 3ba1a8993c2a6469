package com.altania.wapp.platform.auth;

/**
 * each entry represents authRight and its parent authRight 
 */
public class AuthRightEntry {
	/**
	 * current auth right
	 */
	public AuthRightType mAuthRight;
	/**
	 * current auth's parent auth
	 */
	AuthRightType mParentAuthRight;
	/**
	 * server ip where current query will be afflicted
	 */
	public String mServerUrl;
	/**
	 * constructor
	 */
	public AuthRightEntry() {
		super();
	}

	/**
	 * constructor 
	 * @param authRight current auth right
	 * @param parentAuthRight current auth's parent auth 
	 * @param serverUrl server ip where current query will be afflicted
	 */
	public AuthRightEntry(AuthRightType authRight,
			AuthRightType parentAuthRight, String serverUrl) {
		super();
		mAuthRight = authRight;
		mParentAuthRight = parentAuthRight;
		mServerUrl = serverUrl;
	}
	/**
	 * get auth
	 * @return current auth
	 */
	public AuthRightType getAuthRight() {
		return mAuthRight;
	}

	/**
	 * get current auth's parent auth
	 * @return parent auth
	 */
	public AuthRightType getParentAuthRight() {
		return mParentAuthRight;
	}

	/**
	 * get server ip where current query will be afflicted
	 * @return server ip 
	 */
	public String getServerIP() {
		return mServerUrl;
	}

	/**
	 * toString
	 * @return string format of entry
	 */
	@Override
	public String toString() {
		return "AuthRightEntry [mAuthRight=" + mAuthRight
				+ ", mParentAuthRight=" + mParentAuthRight + ", mServerUrl="
				+ mServerUrl + "]";
	}

}
