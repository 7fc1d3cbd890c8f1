/*
 * Holds one Boolean flag for the whole process. It starts as true and any caller can read or
 * replace it.
 */
package com.solbevex.ecmall.callback;

public class ShopCarEditCallBack {
	
	private static Boolean isBoolean=true;

	public static Boolean getIsBoolean() {
		return isBoolean;
	}

	public static void setIsBoolean(Boolean isBoolean) {
		ShopCarEditCallBack.isBoolean = isBoolean;
	}

}
