/*
 * Holds one shared HttpClient CookieStore, null until some caller assigns it.
 */
package com.solbevex.ecmall.commoncontrol;

import org.apache.http.client.CookieStore;

public class MyCookieStore {

	public static CookieStore cookieStore = null;
}
