// Stand-in for xUtils 2's HttpUtils (not served by Maven): sends each request with one
// DefaultHttpClient per instance on a background thread and answers on the main thread.
// The system property mall.server (e.g. http://127.0.0.1:8080) replaces scheme, host and port.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    private final DefaultHttpClient client = new DefaultHttpClient();

    public HttpClient getHttpClient() {
        return client;
    }

    /**
     * Returns nothing, unlike xUtils' send, which returns an HttpHandler that can cancel the
     * request.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        EXECUTOR.execute(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                String target = rewrite(url);
                HttpRequestBase request;
                if (method == HttpRequest.HttpMethod.POST) {
                    HttpPost post = new HttpPost(target);
                    if (params != null) post.setEntity(new UrlEncodedFormEntity(params.getBodyParams(), "UTF-8"));
                    request = post;
                } else {
                    String query = params == null ? "" : URLEncodedUtils.format(params.getBodyParams(), "UTF-8");
                    request = new HttpGet(query.isEmpty() ? target : target + (target.contains("?") ? "&" : "?") + query);
                }
                String body;
                int status;
                synchronized (client) {
                    HttpResponse response = client.execute(request);
                    status = response.getStatusLine().getStatusCode();
                    body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                if (status < 200 || status >= 300) {
                    HttpException e = new HttpException("HTTP " + status + " from " + target);
                    main.post(() -> callBack.onFailure(e, body));
                } else {
                    main.post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
                }
            } catch (Exception ex) {
                HttpException e = new HttpException(ex);
                main.post(() -> callBack.onFailure(e, String.valueOf(ex.getMessage())));
            }
        });
    }

    /** Puts the mall.server base in front of the URL's path and query when that property is set. */
    static String rewrite(String url) {
        String server = System.getProperty("mall.server");
        if (server == null || server.isEmpty()) return url;
        int hostStart = url.indexOf("://") + 3;
        int pathStart = hostStart;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) pathStart++;
        return server.replaceAll("/+$", "") + url.substring(pathStart);
    }
}
