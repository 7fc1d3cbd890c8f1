/*
 * Sends the mall's shopping requests (recommended goods, orders, goods details, cart and search)
 * as xUtils HTTP POSTs and reports each outcome to a caller-supplied DResponseCallBack. Each
 * method creates its own HttpUtils. It builds either a full query URL from a HashMap or a body of
 * form fields, then passes an anonymous RequestCallBack to send. send returns at once, and the
 * outcome arrives later in onSuccess or onFailure. A reply counts as success only if its body
 * contains UrlsHttpBiz.SUCCESS. Everything else goes to Fail. No state is kept between calls, so
 * the methods may be called in any order.
 */
package com.solbevex.ecmall.http;

import com.solbevex.ecmall.callback.DResponseCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

public class GoodsInfoHttpBiz {
	// 获取推荐商品列表
	public static void CommonGoodsInfo(HashMap<String, Object> hashMap,
			final DResponseCallBack<Long> callBack) {
		// The whole request is in this URL. It is built from an appapi endpoint, whose fixed query
		// already ends in "&", and from the caller's map. The POST below passes null params, so no
		// body is sent.
		String ApiUrl = UrlFromParams.getUrlFromParameter().getUrlParameter(
				UrlsHttpBiz.COMMON_GOODS_INFO, hashMap);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ApiUrl, null,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Success is a plain substring test on the raw body.
						// {"code":"success","data":[]} matches, and so does any body containing
						// that text anywhere. {"code": "success"}, with a space after the colon,
						// does not match and is routed to Fail.
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success(responseInfo.result);
						} else {
							// Here a non-success reply is reduced to the word "error", so the
							// caller never sees the server's body. Most of the methods below pass
							// the body instead.
							callBack.Fail("error");
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// xUtils calls this when the request itself fails, for example when no
						// connection can be made. Every method here passes the same fixed text to
						// Fail in this case.
						callBack.Fail("msg");
					}
				});
	}

	// 订单的获取，condition 为标签序号加一
	public static void UserOrder(String token, final int page,
			final int tabnum, final DResponseCallBack<Long> callBack) {
		// From here on, most methods post form fields to the new2.0 endpoints instead of encoding
		// them in the URL. Each sends token, timestamp and client alongside its own fields.
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("token",
				token);
		params.addBodyParameter("page", String.valueOf(page));
		// timestamp is the same fixed text in every form-body request in this class, and client is
		// always "Android".
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("client", "Android");
		// The server's condition is one above the zero-based tab index: tabnum 0 sends "1", and
		// tabnum 3 sends "4". page is sent unchanged as a decimal string.
		params.addBodyParameter("condition", String.valueOf(tabnum + 1));
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_ALL_ORDER,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						// On a non-success reply the full body goes to Fail, so the caller can
						// read the server's own message.
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {

							callBack.Success(responseInfo.result);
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

	// 订单详情
	public static void OrderDetails(String token, String orderID,
			final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("token",token);
		params.addBodyParameter("timestamp","-2013111");
		params.addBodyParameter("client", "Android");
		params.addBodyParameter("orderID", orderID);
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_ORDER_INFO,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success(responseInfo.result);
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

	// 订单管理
	public static void OrderManager(String token, String orderID,
			String action, final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("token",token);
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("client", "Android");
		params.addBodyParameter("orderID", orderID);
		// action is forwarded exactly as given. Which values it accepts is decided by the server.
		params.addBodyParameter("action", action);
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.New_ORDER_MANAGER,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success(responseInfo.result);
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

	// 商品详情
	public static void DetailInfo(String token, String gid,
			final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("token",token);
		// gid identifies the goods item whose details are requested. The reply body is passed
		// whole to Success.
		params.addBodyParameter("gid", gid);
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("client", "Android");
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_GOOG_INFO,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success(responseInfo.result);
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

	// 确认订单，收集订单的信息
	public static void FirmOrderInfo(String token, String valueinfo,
			String attrs, final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("token",token);
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("client", "Android");
		params.addBodyParameter("goodsList", valueinfo);
		// An empty JSON array "[]" is sent as "0", and any other text is sent unchanged. attrs
		// must not be null, because equals is called on it before the request starts.
		if (attrs.equals("[]")) {
			params.addBodyParameter("attribute", "0");
		} else {
			params.addBodyParameter("attribute", String.valueOf(attrs));
		}
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_CONFIRM_ORDER,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							// 成功
							callBack.Success(responseInfo.result);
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

	// 提交订单信息
	public static void SubmitOrderInfo(String token, String valueinfo,
			String attrs, String address_id, String payID, String shippingID,
			String postscript, final DResponseCallBack<Long> callBack) {
		// Sends the same goodsList and attribute fields as FirmOrderInfo, with the same "[]" to
		// "0" rule. It adds the chosen address, payment method, shipping method and postscript,
		// each forwarded as given.
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("token",
				token);
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("client", "Android");
		params.addBodyParameter("goodsList", valueinfo);
		if (attrs.equals("[]")) {
			params.addBodyParameter("attribute", "0");
		} else {
			params.addBodyParameter("attribute", String.valueOf(attrs));
		}
		params.addBodyParameter("addressID", address_id);
		params.addBodyParameter("payID", payID);// 支付方式
		params.addBodyParameter("shippingID", shippingID);// 配送方式
		params.addBodyParameter("postscript", postscript);
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_ADD_ORDER,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							// 成功
							callBack.Success(responseInfo.result);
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

	// 添加商品到购物车
	public static void AddCarInfo(String token, String goodsID,
			String goodsNumber, String attribute,
			final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("token",token);
		params.addBodyParameter("client", "Android");
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("goodsID", goodsID);
		params.addBodyParameter("goodsNumber", goodsNumber);
		// Unlike the order methods, attribute is forwarded as given, with no "[]" substitution.
		params.addBodyParameter("attribute", attribute);
		http.send(HttpRequest.HttpMethod.POST,
				UrlsHttpBiz.NEW_ADDGOODS_TOCART, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							// Success receives the fixed word "success" rather than the body, so
							// the caller learns only that the add was accepted.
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

	// 获取购物车内所有的商品
	public static void GainCarGoodsInfo(String token,
			final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("client", "Android");
		http.send(HttpRequest.HttpMethod.POST,
				UrlsHttpBiz.NEW_SHOPPING_CART, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success(responseInfo.result);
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

	// 删除购物车内的商品
	public static void DeleteCarGoodsInfo(HashMap<String, Object> hashMap,
			final DResponseCallBack<Long> callBack) {
		String ApiUrl = UrlFromParams.getUrlFromParameter().getUrlParameter(
				UrlsHttpBiz.DELETE_CAR_URL, hashMap);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ApiUrl, null,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							// As with adding to the cart, only the word "success" is passed on,
							// not the reply body.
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

	// 搜索商品
	public static void SearchGoodsInfo(HashMap<String, Object> hashMap,
			final DResponseCallBack<Long> callBack) {
		String ApiUrl = UrlFromParams.getUrlFromParameter().getUrlParameter(
				UrlsHttpBiz.SEARCH_GOODS_INFO_, hashMap);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ApiUrl, null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						// There are three outcomes. A body containing SUCCESS goes to Success with
						// the body. A body containing UrlsHttpBiz.ERROR gives Fail("error").
						// Anything else gives Fail("warning"). The SUCCESS test runs first, so a
						// body containing both markers counts as success.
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
