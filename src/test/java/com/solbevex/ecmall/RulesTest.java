/*
 * Runs three helpers directly with no server: UrlFromParams for query strings,
 * SharedPreferencesUtils for typed preferences, and JosonObjestTool for JSON values. Each test
 * builds its own input and checks exact outputs.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solbevex.ecmall.commoncontrol.JosonObjestTool;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.http.UrlFromParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Rules the login, register, reset, user-centre and category screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void urlFromParamsAppendsEncodedValuesAfterQuestionMarkOrAmpersand() {
        // A LinkedHashMap keeps insertion order, so the query parameters come out in a fixed
        // order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("keywords", "龙井 & 红茶");
        params.put("page", 2);
        UrlFromParams urls = UrlFromParams.getUrlFromParameter();
        // The value is percent-encoded as UTF-8. The space becomes + and the & inside the value
        // becomes %26, so it does not split the parameter.
        assertEquals("http://h/a.php?keywords=%E9%BE%99%E4%BA%95+%26+%E7%BA%A2%E8%8C%B6&page=2",
                urls.getUrlParameter("http://h/a.php?", params));
        // A base that already ends in & gets the new pairs appended after it.
        assertEquals("http://h/a.php?sign=S&keywords=%E9%BE%99%E4%BA%95+%26+%E7%BA%A2%E8%8C%B6&page=2",
                urls.getUrlParameter("http://h/a.php?sign=S&", params));
        // An empty map leaves the base URL unchanged.
        assertEquals("http://h/a.php?", urls.getUrlParameter("http://h/a.php?", new HashMap<>()));
    }

    @Test
    public void preferencesKeepEachTypeAndClear() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "s", "mall_user");
        SharedPreferencesUtils.setParam(app, "i", 7);
        SharedPreferencesUtils.setParam(app, "b", true);
        SharedPreferencesUtils.setParam(app, "f", 2.5f);
        // 1L << 40 is above the int range, so reading it back shows the long was stored whole.
        SharedPreferencesUtils.setParam(app, "l", 1L << 40);
        assertEquals("mall_user", SharedPreferencesUtils.getParam(app, "s", ""));
        assertEquals(7, SharedPreferencesUtils.getParam(app, "i", 0));
        assertEquals(true, SharedPreferencesUtils.getParam(app, "b", false));
        assertEquals(2.5f, SharedPreferencesUtils.getParam(app, "f", 0f));
        assertEquals(1L << 40, SharedPreferencesUtils.getParam(app, "l", 0L));
        // After clear, reads return the defaults given.
        SharedPreferencesUtils.clear(app);
        assertEquals("", SharedPreferencesUtils.getParam(app, "s", ""));
        assertEquals(0, SharedPreferencesUtils.getParam(app, "i", 0));
    }

    @Test
    public void jsonToolTakesAnEmptyValueAsPlainText() throws JSONException {
        JosonObjestTool tool = JosonObjestTool.getJsonObjestToll();
        // An empty string as the result value gives an empty list.
        assertEquals(0, tool.getListValue("result", new JSONObject("{\"code\":\"success\",\"result\":\"\"}")).size());
        // The entry whose value is an empty string still counts, so both entries are returned.
        assertEquals(2, tool.getBundleValue(new JSONObject("{\"11\":{\"name\":\"绿茶\"},\"12\":\"\"}")).size());
    }
}
