/*
 * Stores one int key code shared by all callers. It is zero until set.
 */
package com.solbevex.ecmall.callback;

public class KeyDownCallBack {
	private static int keyCode;

	public static int getKeyCode() {
		return keyCode;
	}

	public static void setKeyCode(int keyCode) {
		KeyDownCallBack.keyCode = keyCode;
	}
	
	
}
