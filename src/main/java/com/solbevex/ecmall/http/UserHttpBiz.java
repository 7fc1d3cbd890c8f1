/*
 * Wraps account, collection and version-update calls to the mall server as static methods. Each
 * method sends one asynchronous POST through a new xUtils HttpUtils and reports the outcome to a
 * DResponseCallBack. Requests carry either form body parameters or, for the HashMap-taking
 * methods, a URL that UrlFromParams builds from the map, with no body. Success is decided by a
 * substring test on the raw response text, not by parsing it. GetSession is the only method that
 * writes shared state: after a web login it publishes the client's cookie store through the static
 * MyCookieStore.cookieStore field.
 */
package com.solbevex.ecmall.http;

import android.content.Context;

import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.commoncontrol.MyCookieStore;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class UserHttpBiz {

	/**
	 * Logs in through the web login form with the given password and the user name saved in
	 * SharedPreferences under "userName", then passes the session cookies to the callback. The
	 * http client is final so the success handler can read cookies from the same client instance
	 * that sent the login request.
	 */
	public static void GetSession(final Context context, String passWord, final  DResponseCallBack<Long> callBack) {
		final HttpUtils http = new HttpUtils();
		// 发送请求到服务器执行登录操作
		RequestParams params = new RequestParams(); // 设置请求参数
		params.addBodyParameter("username",
			(String)SharedPreferencesUtils.getParam(context, "userName", "")
				);
		params.addBodyParameter("password",
				passWord
				);
		params.addBodyParameter("back_act", "https://www.mall-site.example/");
		params.addBodyParameter("remember", "1");
		params.addBodyParameter("act", "act_login");
		params.addBodyParameter("denglu", "登 录");
		// 发出POST请求到服务器
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.PC_LOGIN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 登录成功后保存会话Cookie
						if(responseInfo.result.contains("欢迎您回来！")){
						// Login counts as successful only when the welcome-back text appears in
						// the returned page. Only then are cookies read and
						// MyCookieStore.cookieStore replaced, so a failed login leaves the
						// previously shared store untouched.
						DefaultHttpClient dh = (DefaultHttpClient) http
								.getHttpClient();
						MyCookieStore.cookieStore = dh.getCookieStore();
						CookieStore cs = dh.getCookieStore();
						List<Cookie> cookies = cs.getCookies();
						// The callback receives the cookie list itself, not the page text.
						callBack.Success(cookies);
					} else {
						callBack.Fail(("error"));
					}
					}

					// Transport or HTTP errors arrive here instead of onSuccess; every method in
					// this class maps them to Fail with the same fixed string rather than e or
					// msg.
					@Override
					public void onFailure(HttpException e, String msg) {
						callBack.Fail("msg");
					}
				});
	}

	/**
	 * Logs in with account and password. On success the full response text goes to the callback;
	 * any reply lacking UrlsHttpBiz.SUCCESS is reported as "error", so the server's own message is
	 * not forwarded.
	 */
	public static void UserLogin(String username, String password, final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", username);
		params.addBodyParameter("password", password);
		params.addBodyParameter("client", "Android");
		// The same fixed client and timestamp values are sent with every RequestParams request
		// here except GetSession.
		params.addBodyParameter("timestamp", "-2013111");
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_LOGIN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success((responseInfo.result));
						} else {
							callBack.Fail(("error"));
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						callBack.Fail("msg");
					}
				});

	}
	/**
	 * Logs in with a stored token. Unlike UserLogin, a reply without UrlsHttpBiz.SUCCESS is passed
	 * to Fail as the raw response text, so the caller sees the server's reason.
	 */
	public static void  OutoLogin(String token,final DResponseCallBack<Long> callBack){

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("client", "Android");
		params.addBodyParameter("timestamp", "-2013111");
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_OUTO_LOGIN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success((responseInfo.result));
						} else {
							callBack.Fail((responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						callBack.Fail("msg");
					}
				});
	}

	/**
	 * Fetches login information for a token; a reply without the success marker is reduced to
	 * "error".
	 */
	public static void LoginInfo(String token,final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("client", "Android");
		params.addBodyParameter("timestamp", "-2013111");
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_LOGIN_INFO, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success((responseInfo.result));
						} else {
							callBack.Fail(("error"));
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						callBack.Fail("msg");
					}
				});

	}

	/**
	 * Requests an identifying code from parameters that UrlFromParams encodes into the URL. The
	 * POST body is null, so every value must be in hashMap.
	 */
	public static void IdentifyCode(HashMap<String, Object> hashMap, final DResponseCallBack<Long> callBack) {
		String ApiUrl = UrlFromParams.getUrlFromParameter().getUrlParameter(
				UrlsHttpBiz.IDENTIFY_CODE, hashMap);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ApiUrl, null, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
					callBack.Success((responseInfo.result));
				} else {
					callBack.Fail(("error"));
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				callBack.Fail("msg");
			}
		});
	}

	/**
	 * Registers a user from the map's parameters. Success is reported as the fixed "success"
	 * string rather than the response, while a rejection forwards the response text.
	 */
	public static void UserReginter(HashMap<String, Object> hashMap, final DResponseCallBack<Long> callBack) {
		String ApiUrl = UrlFromParams.getUrlFromParameter().getUrlParameter(
				UrlsHttpBiz.REGISTER_URL, hashMap);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ApiUrl, null, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
					callBack.Success(("success"));
				} else {
					callBack.Fail((responseInfo.result));
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				callBack.Fail("msg");
			}
		});
	}

	/**
	 * Changes a password the same way UserReginter registers: parameters travel in the URL,
	 * success yields "success" and a rejection yields the server's text.
	 */
	public static void ModifyPassword(HashMap<String, Object> hashMap, final DResponseCallBack<Long> callBack) {
		String ApiUrl = UrlFromParams.getUrlFromParameter()
				.getUrlParameter(UrlsHttpBiz.MODIFY_PASSWORD, hashMap);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ApiUrl, null, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
					callBack.Success(("success"));
				} else {
					callBack.Fail((responseInfo.result));
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				callBack.Fail("msg");
			}
		});
	}

	/**
	 * Posts action for item gid with the token to the collection-management URL; both outcomes
	 * pass on the raw response text.
	 */
	public static void CollectManageInfo(String token, String gid,
			String action, final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("client", "Android");
		params.addBodyParameter("gid", gid);
		params.addBodyParameter("action", action);
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_COLLECT_MANAGE, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success((responseInfo.result));
						} else {
							callBack.Fail((responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						callBack.Fail("msg");
					}
				});
	}

	/**
	 * Fetches the token's collection data; success and rejection both forward the response text,
	 * which the caller must parse.
	 */
	public static void CollectInfo(String token, final DResponseCallBack<Long> callBack) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("timestamp", "-2013111");
		params.addBodyParameter("client", "Android");
		http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_COLLECTION, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
							callBack.Success((responseInfo.result));
						} else {
							callBack.Fail((responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						callBack.Fail("msg");
					}
				});

	}

	/**
	 * Checks for an app update using URL-encoded parameters from hashMap. Both outcomes forward
	 * the response text, so a caller tells them apart only by which callback method fires.
	 */
	public static void VersionUpdateInfo(
			HashMap<String, Object> hashMap, final DResponseCallBack<Long> callBack) {
		String ApiUrl = UrlFromParams.getUrlFromParameter()
				.getUrlParameter(UrlsHttpBiz.VERSION_UP_URL, hashMap);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ApiUrl, null, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains(UrlsHttpBiz.SUCCESS)) {
					callBack.Success((responseInfo.result));
				} else {
					callBack.Fail((responseInfo.result));
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				callBack.Fail("msg");
			}
		});
	}
}
