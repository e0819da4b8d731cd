/*
 * Serializable bean of eleven string fields describing the device and its software. Values are set
 * either all at once through the full constructor or one by one through setters after the empty
 * constructor. Every field stays null until it is set, and getters hand values back unchanged with
 * no checks.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;

public class EntyPhoneInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable while it stays the
	 * same; changing it makes reading them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2256160294364512648L;
	private String mBrand = null;
	private String mModel = null;
	private String mOs = null;
	private String mOsVersion = null;
	private String mScreen = null;
	private String mResolution = null;
	private String mMidu = null;
	private String mUqid = null;
	private String mOsid = null;
	private String mTversion = null;
	private String mType = null;

	public EntyPhoneInfo() {
		super();
	}

	/**
	 * Arguments are all Strings in the order brand, model, os, osVersion, screen, resolution,
	 * mMidu, mUqid, mOsid, mTversion, type, so swapping two still compiles and silently stores
	 * values in the wrong fields.
	 */
	public EntyPhoneInfo(String mBrand, String mModel, String mOs,
						 String mOsVersion, String mScreen, String mResolution, String mMidu,
						 String mUqid, String mOsid, String mTversion, String mType) {
		super();
		this.mBrand = mBrand;
		this.mModel = mModel;
		this.mOs = mOs;
		this.mOsVersion = mOsVersion;
		this.mScreen = mScreen;
		this.mResolution = mResolution;
		this.mMidu = mMidu;
		this.mUqid = mUqid;
		this.mOsid = mOsid;
		this.mTversion = mTversion;
		this.mType = mType;
	}

	/**
	 * Getters and setters neither copy, trim nor validate, so null or empty strings pass straight
	 * through.
	 */
	public String getmBrand() {
		return mBrand;
	}
	public String getmMidu() {
		return mMidu;
	}
	public String getmModel() {
		return mModel;
	}
	public String getmOs() {
		return mOs;
	}
	public String getmOsVersion() {
		return mOsVersion;
	}
	public String getmOsid() {
		return mOsid;
	}
	public String getmResolution() {
		return mResolution;
	}
	public String getmScreen() {
		return mScreen;
	}
	public String getmTversion() {
		return mTversion;
	}
	public String getmType() {
		return mType;
	}
	public String getmUqid() {
		return mUqid;
	}
	public void setmBrand(String mBrand) {
		this.mBrand = mBrand;
	}
	public void setmMidu(String mMidu) {
		this.mMidu = mMidu;
	}
	public void setmModel(String mModel) {
		this.mModel = mModel;
	}
	public void setmOs(String mOs) {
		this.mOs = mOs;
	}
	public void setmOsVersion(String mOsVersion) {
		this.mOsVersion = mOsVersion;
	}
	public void setmOsid(String mOsid) {
		this.mOsid = mOsid;
	}
	public void setmResolution(String mResolution) {
		this.mResolution = mResolution;
	}
	public void setmScreen(String mScreen) {
		this.mScreen = mScreen;
	}
	public void setmTversion(String mTversion) {
		this.mTversion = mTversion;
	}
	public void setmType(String mType) {
		this.mType = mType;
	}
	public void setmUqid(String mUqid) {
		this.mUqid = mUqid;
	}

}
