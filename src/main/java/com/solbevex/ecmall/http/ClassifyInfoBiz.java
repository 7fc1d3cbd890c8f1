/*
 * Static POST helpers for category and goods requests, built on xUtils HttpUtils. Each call
 * creates its own client, posts to a URL from UrlsHttpBiz and hands the body to
 * DResponseCallBack.Success when the text contains UrlsHttpBiz.SUCCESS. A transport failure always
 * reports Fail("msg"). Answers that do not match the success marker are handled differently by
 * each method: the raw body, fixed words, or nothing at all. The first three methods send form
 * body parameters. ClassifyInfo and SortInfo put the parameters from hashMap into the URL and send
 * no body.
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

public class ClassifyInfoBiz{
    /**
     * 获取导航链接的信息
     * "token" timestamp client
     */
    public static void HomeNateWorkInfo(String token,final DResponseCallBack<Long> callBack){
        // A new client per request, so requests share no client state.
        HttpUtils http=new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // The same fixed timestamp and client values are sent by all three body-parameter methods.
        params.addBodyParameter("timestamp", "-2013111");
        params.addBodyParameter("client", "Android");
        http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_HOME, params, new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo){//使用接口回调来将数据传回去
                // A plain substring test, so the marker counts wherever it appears in the text,
                // with no JSON parsing.
                if(responseInfo.result.contains(UrlsHttpBiz.SUCCESS)){
                    callBack.Success(responseInfo.result);
                }else{//请求错误返回的值
                    // Fail receives the whole response body here, not a fixed word like the one
                    // ClassifyInfo uses.
                    callBack.Fail(responseInfo.result);}
            }
            @Override
            public void onFailure(HttpException e, String msg){//失败返回的值
                // The exception and the library's message are dropped; callers only ever see "msg"
                // for transport errors.
                callBack.Fail("msg");
            }
        });
    }


    /**
     *   获取链接的相应链接
     */
    public static void HomeClassifyInfo(String level, String sLevelID, final DResponseCallBack<Long> callBack){
        HttpUtils http=new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("timestamp", "-2013111");
        params.addBodyParameter("client", "Android");
        params.addBodyParameter("level", level);
        // level and sLevelID choose which layer of categories the server returns.
        params.addBodyParameter("sLevelID", sLevelID);
        http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_CLASS, params, new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo){//使用接口回调来将数据传回去
                if(responseInfo.result.contains(UrlsHttpBiz.SUCCESS)){
                    callBack.Success(responseInfo.result);
                }else{//请求错误返回的值
                    callBack.Fail(responseInfo.result);}
            }
            @Override
            public void onFailure(HttpException e, String msg){//失败返回的值
                callBack.Fail("msg");
            }
        });
    }


    /**
     *   获取分类二级链接的商品
     */
    public static void SecondClassifyInfo(String cid, int page, int size, final DResponseCallBack<Long> callBack){
        HttpUtils http=new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("timestamp", "-2013111");
        params.addBodyParameter("client", "Android");
        params.addBodyParameter("cid", cid);
        // The page number and page size are sent as decimal strings.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("size", String.valueOf(size));
        http.send(HttpRequest.HttpMethod.POST, UrlsHttpBiz.NEW_CLASS_GOODS, params, new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo){//使用接口回调来将数据传回去
                if(responseInfo.result.contains(UrlsHttpBiz.SUCCESS)){
                    callBack.Success(responseInfo.result);
                }else if(responseInfo.result.contains(UrlsHttpBiz.ERROR)){
                    callBack.Fail(responseInfo.result);}
            }
            @Override
            public void onFailure(HttpException e, String msg){//失败返回的值
                callBack.Fail("msg");
            }
        });
    }




    /**
     * 采用方式的网络请求
     */
    public static void ClassifyInfo(HashMap<String,Object> hashMap,final DResponseCallBack<Long> callBack){
        // The parameters go into the URL that UrlFromParams builds, which is why the request body
        // is null.
        String ApiUrl = UrlFromParams.getUrlFromParameter().getUrlParameter(UrlsHttpBiz.CATDATE_URL,hashMap);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ApiUrl, null, new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo){//使用接口回调来将数据传回去
                // Maps a response to three outcomes: body to Success, "error" when the error
                // marker appears, and "warning" for anything else.
                if(responseInfo.result.contains(UrlsHttpBiz.SUCCESS)){
                    callBack.Success(responseInfo.result);
                }else if(responseInfo.result.contains(UrlsHttpBiz.ERROR)){//请求错误返回的值
                    callBack.Fail("error");
                }else{
                    callBack.Fail("warning");}
            }
            @Override
            public void onFailure(HttpException e, String msg){//失败返回的值
                callBack.Fail("msg");
            }
        });
    }

    /**
     * 采用方式的网络请求
     */
    public static void SortInfo(HashMap<String,Object> hashMap,final DResponseCallBack<Long> callBack){
        String ApiUrl = UrlFromParams.getUrlFromParameter().getUrlParameter(UrlsHttpBiz.COMMON_GOODS_INFO,hashMap);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ApiUrl, null, new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo){//使用接口回调来将数据传回去
                // Any body without the success marker becomes Fail("error"); unlike ClassifyInfo,
                // nothing here maps to "warning".
                if(responseInfo.result.contains(UrlsHttpBiz.SUCCESS)){
                    callBack.Success(responseInfo.result);
                }else{callBack.Fail("error");}
            }
            @Override
            public void onFailure(HttpException e, String msg){//失败返回的值
                callBack.Fail("msg");
            }
        });
    }
}
