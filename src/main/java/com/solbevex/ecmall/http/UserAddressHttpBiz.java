/*
 * Sends POST requests through xUtils HttpUtils and turns the raw response into a DResponseCallBack
 * call. A result counts as success when the body text contains UrlsHttpBiz.SUCCESS; any other body
 * goes to Fail. The address calls send form fields, including the token and client. The category
 * calls go through send, which posts no body and sorts results into success, "error" and
 * "warning".
 */
package com.solbevex.ecmall.http;

import com.solbevex.ecmall.callback.DResponseCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * Address list and address changes (add, update, delete, default), and the category tree.
 */
public class UserAddressHttpBiz {

	// 获取收货地址列表
	public static void AddressMangmentInfo(String token, final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("client", "Android");
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_ADDRESS, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only a substring check on the body; the JSON is not parsed.
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success(responseInfo.result);
						} else {
							callBack.Fail(responseInfo.result);
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// On a transport failure, callers get the fixed text "msg"; the exception
						// and its message are not passed on.
						callBack.Fail("msg");
					}
				});
	}

	// 地址管理: action add / update / delete / default
	public static void AddNewAddressInfo(String token, String consignee, String action,
			String mobile, String address, String province, String city, String district,
			String address_id, final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("client", "Android");
		params.addBodyParameter("consignee", consignee);
		params.addBodyParameter("action", action);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("address", address);
		params.addBodyParameter("province", province);
		params.addBodyParameter("city", city);
		params.addBodyParameter("district", district);
		// Each field is sent as given; the one endpoint handles all actions, chosen by action.
		params.addBodyParameter("address_id", address_id);
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_ADDRESS_MANAGER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							// On success this passes the fixed text "success" and not the response
							// body.
							callBack.Success("success");
						} else {
							callBack.Fail(responseInfo.result);
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						callBack.Fail("msg");
					}
				});
	}

	// 分类树
	public static void ClassfyInfo(final DResponseCallBack<Long> callBack) {
		send(UrlsHttpBiz.CLASSIFY_URL, callBack);
	}

	// 子分类: cat_id
	public static void ClassfyInfos(HashMap<String, Object> hashMap, final DResponseCallBack<Long> callBack) {
		// The map entries are added to CLASSIFY_URL as a query string with UTF-8 encoded values.
		send(UrlFromParams.getUrlFromParameter().getUrlParameter(UrlsHttpBiz.CLASSIFY_URL, hashMap), callBack);
	}

	private static void send(String ApiUrl, final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		// With null params, no form body is sent; any filters come only from the URL.
		http.send(HttpRequest.HttpMethod.POST, ApiUrl, null, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
					callBack.Success(responseInfo.result);
				} else if (responseInfo.result.contains(UrlsHttpBiz.ERROR)) {
					callBack.Fail("error");
				} else {
					callBack.Fail("warning");
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				callBack.Fail("msg");
			}
		});
	}
}
