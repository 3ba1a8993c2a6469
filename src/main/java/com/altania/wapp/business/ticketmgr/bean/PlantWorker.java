/*
 * A serializable plain data holder for one plant worker: user ID, user name, display name,
 * department ID and name, a registration site, and optional post, qualification and remark. Values
 * are set through the constructors or setters and read back through getters with no checks.
 */
package com.altania.wapp.business.ticketmgr.bean;

import java.io.Serializable;

public class PlantWorker implements Serializable {
    private String mUserId;
    private String mUserName;
    private String mName;
	private String mDepId;
    private String mDepName;
    private String mUserregistesite;
    
    public PlantWorker(){
    }
    
	/**
	 * Leaves mUserregistesite, mPost, mQual and mRemark null.
	 */
	public PlantWorker(String userId, String userName, String name,String depId,String depName) {
		super();
		this.mUserId = userId;
		this.mUserName = userName;
		this.mName = name;
		this.mDepId = depId;
		this.mDepName = depName;
	}
	/**
	 * Same as the five-argument constructor but also stores the registration site. Post,
	 * qualification and remark still start null.
	 */
	public PlantWorker(String userId, String userName, String name,String depId,String depName,String UserregisteSite) {
		super();
		this.mUserId = userId;
		this.mUserName = userName;
		this.mName = name;
		this.mDepId = depId;
		this.mDepName = depName;
		this.mUserregistesite=UserregisteSite;
	}
	public String getmUserId() {
		return mUserId;
	}
	public void setmUserId(String userId) {
		this.mUserId = userId;
	}
	public String getmUserName() {
		return mUserName;
	}
	public void setmUserName(String userName) {
		this.mUserName = userName;
	}
	public String getmName() {
		return mName;
	}
	public void setmName(String name) {
		this.mName = name;
	}
	public String getmDepId() {
		return mDepId;
	}
	public void setmDepId(String depId) {
		this.mDepId = depId;
	}
	public String getmDepName() {
		return mDepName;
	}
	public void setmDepName(String depName) {
		this.mDepName = depName;
	}
	public void setPost(String mPost) {
		this.mPost = mPost;
	}
	public String getPost() {
		return mPost;
	}
	public void setQual(String mQual) {
		this.mQual = mQual;
	}
	public String getQual() {
		return mQual;
	}
	public void setRemark(String mRemark) {
		this.mRemark = mRemark;
	}
	public String getRemark() {
		return mRemark;
	}

	/**
	 * These three fields are set only through their setters, never by any constructor.
	 */
	private String mPost;
	private String mQual;
	private String mRemark;
	public String getmUserregistesite() {
		return mUserregistesite;
	}
	public void setmUserregistesite(String mUserregistesite) {
		this.mUserregistesite = mUserregistesite;
	}


}
