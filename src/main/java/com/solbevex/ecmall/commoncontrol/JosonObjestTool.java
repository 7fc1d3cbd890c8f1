/*
 * Turns org.json data into lists and Android Bundles. A lazily created shared instance provides
 * the helpers. Each helper classifies a string as object, array or neither by its first character,
 * then parses it and copies each field's value into Bundles as text. Almost every lookup goes
 * through getValue, which rethrows JSONException as RuntimeException, so a missing key fails
 * unchecked. getAllBundleValue builds an index-style list: one header Bundle per key character, in
 * sorted order, each followed by the rows parsed from that key's array.
 */
package com.solbevex.ecmall.commoncontrol;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JosonObjestTool {
	Bundle bundle;
	private static JosonObjestTool josonObjestTool;
	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static JosonObjestTool getJsonObjestToll() {
		if (josonObjestTool == null) {
			josonObjestTool = new JosonObjestTool();
		}
		return josonObjestTool;
	}
	

	/** 返回这个jsonObject的所有字段 **/
	public List<String> getKeys(JSONObject jsonObject) {
		List<String> keys = new ArrayList<String>();
		// Copies each key through toString. An empty object gives an empty list.
		Iterator<?> it = jsonObject.keys();
		while (it.hasNext()) {
			keys.add(it.next().toString());
		}
		return keys;
	}

	/**
	 * 传递的字符串 判断是哪一种JSON类型
	 */
	public JSON_TYPE isJSONObjectType(String json) {
		// Classifies by the first character only, with no trimming. An empty string and leading
		// whitespace give JSON_TYPE_ERROR.
		if (json.length() == 0) {
			return JSON_TYPE.JSON_TYPE_ERROR;
		}
		// Looks only at the first character. For example, "[1,2]" gives JSON_TYPE_ARRAY and "abc"
		// gives JSON_TYPE_ERROR. A null string throws NullPointerException at the length check
		// above.
		char[] strChar = json.substring(0, 1).toCharArray();
		char firstChar = strChar[0];

		if ('{' == firstChar) {
			return JSON_TYPE.JSON_TYPE_OBJECT;
		} else if ('[' == firstChar) {
			return JSON_TYPE.JSON_TYPE_ARRAY;
		} else {
			return JSON_TYPE.JSON_TYPE_ERROR;
		}
	}

	/**
	 * Result of isJSONObjectType. Only the first character decides, so text like "{oops" still
	 * counts as JSON_TYPE_OBJECT.
	 */
	public enum JSON_TYPE {
		/** JSONObject **/
		JSON_TYPE_OBJECT,
		/** JSONArray **/
		JSON_TYPE_ARRAY,
		/** 不是JSON格式的字符串 **/
		JSON_TYPE_ERROR
	}

	/** 把这个数组里面的每一个值都转换成JSONObject **/
	public List<JSONObject> getJSONArray(JSONArray jsonArray) {
		List<JSONObject> mList = new ArrayList<JSONObject>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// optJSONObject yields null for elements that are not objects, so the list length
			// always equals the array length.
			mList.add(jsonArray.optJSONObject(i));

		}
		return mList;

	}

	/** 根据 key 获取一个json字符串 **/
	public String getValue(String key, JSONObject jsonObject) {
		try {
			// get throws JSONException for an absent key, and that is rethrown unchecked. A nested
			// value comes back as JSON text. For example, key a in {"a":{"b":1}} gives {"b":1}.
			return jsonObject.get(key).toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/** 通过 Key 获取一个Boolean 类型的值，如果为false 就返回false，其他的返回true **/
	public boolean isHaveValue(String key, JSONObject jsonObject) {
		String value = null;
		try {
			value = jsonObject.get(key).toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		// Only the exact text false gives false. Values such as "0", "" or "False" all give true,
		// and a missing key throws.
		if ("false".equals(value)) {
			return false;
		}
		return true;
	}

	/** 获取一个list类型的json **/
	public List<Bundle> getListValue(String key, JSONObject jsonObject) {
		List<Bundle> list = new ArrayList<Bundle>();
		String value = getValue(key, jsonObject);
		// A value that is not an object gives an empty list. For an object value, each inner key
		// yields one Bundle.
		if (isJSONObjectType(value).equals(JSON_TYPE.JSON_TYPE_OBJECT)) {
			JSONObject newJsonObject;
			try {
				newJsonObject = new JSONObject(value);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			Iterator<?> iterator = getKeys(newJsonObject).iterator();
			String keys;
			while (iterator.hasNext()) {
				keys = (String) iterator.next();
				// For example, with value {"x":{"id":"1"},"y":"2"}: key x gives a Bundle with id
				// "1". Key y, a scalar, gives a Bundle holding both x (as JSON text) and y.
				list.add(getValueBundle(getValue(keys, newJsonObject),
						newJsonObject));
			}
		}
		return list;

	}

	/** 将 jsonSting转换成 jsonObject, **/
	public JSONObject getJSONObject(String jsonString) {
		JSONObject object;
		// Returns null for anything not starting with '{', arrays included. Malformed text that
		// starts with '{' throws RuntimeException.
		if (isJSONObjectType(jsonString).equals(JSON_TYPE.JSON_TYPE_OBJECT)) {
			try {
				object = new JSONObject(jsonString);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		} else {
			object = null;
		}
		return object;
	}

	/** 获取 key对应的value,并将其解析成Bundle；如果是Object再做解析，否则不管 **/
	public Bundle getBundleValue(String key, JSONObject jsonObject) {
		Bundle bundle = new Bundle();
		String value = getValue(key, jsonObject);
		// Flattens one level, storing nested values as JSON text. A value that is not an object
		// leaves the new Bundle empty, so the result is never null.
		if (isJSONObjectType(value).equals(JSON_TYPE.JSON_TYPE_OBJECT)) {
			JSONObject newJsonObject;
			try {
				newJsonObject = new JSONObject(value);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			Iterator<?> iterator = getKeys(newJsonObject).iterator();
			String keys;
			while (iterator.hasNext()) {
				keys = (String) iterator.next();
				bundle.putString(keys, getValue(keys, newJsonObject));
			}
		}
		return bundle;
	}

	/** 通过key解析成bundle,然后把这些bundle按照顺序放在List<Bundle> 里面的 **/
	public List<Bundle> getBundleValue(JSONObject jsonObject) {
		List<Bundle> listBundle = new ArrayList<Bundle>();
		Iterator<?> iterator = getKeys(jsonObject).iterator();
		String keys;
		Bundle bundle;
		while (iterator.hasNext()) {
			keys = (String) iterator.next();
			// Every key adds one Bundle, which is empty when its value is not an object. So the
			// list size equals the number of keys.
			bundle = getBundleValue(keys, jsonObject);
			if (bundle != null) {
				listBundle.add(bundle);
			}
		}
		return listBundle;
	}

	/** 解析JSONArray为最小JSONObject的list，如果不是JSONArray，则返回空list **/
	private List<Bundle> getArrayObject(String jsonString) {
		List<Bundle> listBundle = new ArrayList<Bundle>();
		// Text that is not an array gives an empty list. Each array element must be an object for
		// the cast below.
		if (isJSONObjectType(jsonString).equals(JSON_TYPE.JSON_TYPE_ARRAY)) {
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					listBundle.add(getBundleFormJsonObject(jsonObject));
				}
			} catch (JSONException e) {
				// Malformed array text is only logged. The list built so far, possibly empty, is
				// returned.
				e.printStackTrace();
			}
		}
		return listBundle;
	}

	/** 将一个最小Array类型JSON字符串转换成一个新的list集合，其中包括了字母下标 */
	public List<ArrayList> getAllBundleValue(JSONObject jsonObject) {
		List<ArrayList> mlist = new ArrayList<ArrayList>();// 里面LIST是总的数据Mlist，第二个ArrayList是总的数据Mlist的上数字母Mlist
		ArrayList<Bundle> listBundle = new ArrayList<Bundle>();
		ArrayList<Bundle> positionList = new ArrayList<Bundle>();
		Iterator<?> iterator = getKeys(jsonObject).iterator();
		String keyArray = "";
		while (iterator.hasNext()) {
			String keys = (String) iterator.next();
			// Joins every key into one string, so each key is expected to be a single character. A
			// key like "AB" splits into A and B, and each of those is then looked up as its own
			// key.
			keyArray = keyArray + keys;
		}
		char[] code = keyArray.toCharArray();
		
		int position = -1;
		// Sorts sections by char value. For example, keys C, A, B become A, B, C.
		Arrays.sort(code);
		for (char keys : code) {
			position++;
			// Header for one section: region_id is the literal "code", region_name is the letter,
			// and position is the header's index in listBundle.
			Bundle bundle = new Bundle();
			bundle.putString("region_id", "code");
			bundle.putString("region_name", "" + keys);
			bundle.putInt("position", position);
			// The same header Bundle object goes into both lists.
			positionList.add(bundle);

			listBundle.add(bundle);
			// If the key's value does not start with '[', the section gets no rows.
			List<Bundle> mList = getArrayObject(getValue("" + keys, jsonObject));
			for (int i = 0; i < mList.size(); i++) {
				// Keeps position equal to the index in listBundle. For example, with 2 rows under
				// A and 1 under B, header A is at 0, its rows at 1 and 2, and header B at 3.
				position++;
				listBundle.add(mList.get(i));
			}
		}
		// Index 0 holds headers interleaved with their rows. Index 1 holds only the headers.
		mlist.add(listBundle);
		mlist.add(positionList);
		return mlist;
	}

	/** 将JSONObject的所有key的值 赋值给 Bundle类 **/
	private Bundle getBundleFormJsonObject(JSONObject jsonObject) {
		Bundle bundle = new Bundle();
		Iterator<?> iterator = getKeys(jsonObject).iterator();
		String keys;
		while (iterator.hasNext()) {
			keys = (String) iterator.next();
			// Copies every field as a string, with nested objects and arrays stored as their JSON
			// text.
			bundle.putString(keys, getValue(keys, jsonObject));
		}
		return bundle;
	}

	/** 根据key的值，获取对应的一个Bundle；如果值是JSONArray则为空bundle，如果不是JSON则取bundleJson的所有字段 **/
	private Bundle getValueBundle(String jsonString, JSONObject bundleJson) {
		// Replaces the instance field bundle on each call and returns that field. The shared
		// instance therefore keeps the most recent result.
		bundle = new Bundle();
		if (isJSONObjectType(jsonString).equals(JSON_TYPE.JSON_TYPE_OBJECT)) {
			JSONObject newJsonObjects;
			try {
				newJsonObjects = new JSONObject(jsonString);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			Iterator<?> iterator = getKeys(newJsonObjects).iterator();
			String keys;
			while (iterator.hasNext()) {
				keys = (String) iterator.next();
				bundle.putString(keys, getValue(keys, newJsonObjects));
			}
		} else if (isJSONObjectType(jsonString).equals(
				JSON_TYPE.JSON_TYPE_ERROR)) {
			Iterator<?> iterator = getKeys(bundleJson).iterator();
			String bundleKeys;
			while (iterator.hasNext()) {
				bundleKeys = (String) iterator.next();
				bundle.putString(bundleKeys, getValue(bundleKeys, bundleJson));
			}
		}
		return bundle;
	}
}
