/*
 * Requests WeChat Pay data from the mall. The whole request is encoded in the URL built from the
 * caller's map, and the reply is reported through DResponseCallBack.
 */
package com.solbevex.ecmall.http;

import com.solbevex.ecmall.callback.DResponseCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

public class PayInfoBiz {

	// 获取微信支付信息
	public static void WxPayInfo(HashMap<String, Object> hashMap, final DResponseCallBack<Long> callBack) {
		String ApiUrl = UrlFromParams.getUrlFromParameter().getUrlParameter(UrlsHttpBiz.WX_PAY_INFO_,hashMap);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ApiUrl, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Success here means the body contains PAY_SUCCESS, which is an errorCode of 0
				// with errorMsg "success", written without spaces. Any other body goes to Fail
				// whole.
				if (responseInfo.result.contains(UrlsHttpBiz.PAY_SUCCESS)) {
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
}
