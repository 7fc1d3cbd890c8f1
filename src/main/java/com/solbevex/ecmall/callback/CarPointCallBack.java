/*
 * Holds one Boolean flag for the whole process. It starts as false and any caller can read or
 * replace it.
 */
package com.solbevex.ecmall.callback;

public class CarPointCallBack {

	private static Boolean isBoolean = false;

	public static Boolean getIsBoolean() {
		return isBoolean;
	}

	public static void setIsBoolean(Boolean isBoolean) {
		CarPointCallBack.isBoolean = isBoolean;
	}
}
