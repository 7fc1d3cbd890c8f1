/*
 * Keeps version-update data in public static fields shared across the app, with a getter and
 * setter for each field. It covers the current version string, a newer version and its download
 * URL, forced-update ints for both, and the update text.
 */
package com.solbevex.ecmall.callback;

public class VersionUpCallBack {
	public static String versionId = "1.1.2";
	/**
	 * Stays null, like apk_Url and update_info, until a caller stores it. The fields are public,
	 * so code can also assign them directly without the setters.
	 */
	public static String newversionId;
	public static String apk_Url;
	public static int forced_Update = 0;
	/**
	 * Starts at 0 until set. By contrast, forced_Update is given an explicit starting value of 0.
	 */
	public static int newforced_Update;
	public static String update_info;// 升级信息

	public static String getVersionId() {
		return versionId;
	}

	public static void setVersionId(String versionId) {
		VersionUpCallBack.versionId = versionId;
	}

	public static String getNewversionId() {
		return newversionId;
	}

	public static void setNewversionId(String newversionId) {
		VersionUpCallBack.newversionId = newversionId;
	}

	public static String getApk_Url() {
		return apk_Url;
	}

	public static void setApk_Url(String apk_Url) {
		VersionUpCallBack.apk_Url = apk_Url;
	}

	public static int getForced_Update() {
		return forced_Update;
	}

	public static void setForced_Update(int forced_Update) {
		VersionUpCallBack.forced_Update = forced_Update;
	}

	public static int getNewforced_Update() {
		return newforced_Update;
	}

	public static void setNewforced_Update(int newforced_Update) {
		VersionUpCallBack.newforced_Update = newforced_Update;
	}

	public static String getUpdate_info() {
		return update_info;
	}

	public static void setUpdate_info(String update_info) {
		VersionUpCallBack.update_info = update_info;
	}

}
