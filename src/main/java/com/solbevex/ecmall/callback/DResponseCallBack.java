/*
 * Abstract callback for network requests: subclasses must handle both a text success and a text
 * failure.
 */
package com.solbevex.ecmall.callback;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * @Description: 接口网络请求回调
 */
public abstract class DResponseCallBack<T> {

	public abstract void Success(String message);

	/**
	 * Does nothing by default, so only subclasses that need the cookies have to override it.
	 */
	public void Success(List<Cookie> cookies) {
	}

	public abstract void Fail(String message);
}
