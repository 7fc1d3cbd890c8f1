package com.solbevex.ecmall.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Appends the parameters to a base URL that ends in "?" or "&": key=value pairs joined with "&",
 * the values URL-encoded as UTF-8.
 */
public class UrlFromParams {
	private static UrlFromParams urlFromParams;

	private UrlFromParams() {
	}

	public static synchronized UrlFromParams getUrlFromParameter() {
		if (urlFromParams == null) {
			urlFromParams = new UrlFromParams();
		}
		return urlFromParams;
	}

	public String getUrlParameter(String url, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder(url);
		String sep = "";
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			try {
				sb.append(sep).append(entry.getKey()).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			sep = "&";
		}
		return sb.toString();
	}
}
