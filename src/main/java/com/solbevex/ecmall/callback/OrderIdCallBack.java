/*
 * Keeps one order id in a static field, null until set. Instances hold no state of their own.
 */
package com.solbevex.ecmall.callback;

public class OrderIdCallBack {
	private static String orderId;

	public OrderIdCallBack() {
	}

	public static String getOrderId() {
		return orderId;
	}

	public static void setOrderId(String orderId) {
		OrderIdCallBack.orderId = orderId;
	}
}
