/*
 * Keeps one address id shared by all callers. It stays null until something sets it.
 */
package com.solbevex.ecmall.callback;

public class DeliveryAddressCallBack {

	private static String address_id;

	public static String getAddress_id() {
		return address_id;
	}

	public static void setAddress_id(String address_id) {
		DeliveryAddressCallBack.address_id = address_id;
	}

}
