/*
 * Holds one Boolean flag for the whole process. It starts as true and any caller can read or
 * replace it.
 */
package com.solbevex.ecmall.callback;

public class RefresViewBoolean {
	private static Boolean isboolean = true;

	public static Boolean getIsboolean() {
		return isboolean;
	}

	public static void setIsboolean(Boolean isboolean) {
		RefresViewBoolean.isboolean = isboolean;
	}

}
