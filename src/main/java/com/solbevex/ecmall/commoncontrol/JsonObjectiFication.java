/*
 * Builds order request strings from the goods Bundles given by OriderData.getArrayList. One method
 * maps each good_id to its good_number in a JSON object. Another takes the attrs text of the last
 * Bundle that has one. A third wraps the goods map in a submit payload with address, payment,
 * postscript and a fixed shipping_id of "3".
 */
package com.solbevex.ecmall.commoncontrol;

import android.os.Bundle;

import com.solbevex.ecmall.modle.OriderData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectiFication {
	public String getSaveOrderStr() {
		JSONObject jsonSon = new JSONObject();
		List<Bundle> lis = OriderData.getArrayList();
		for (Bundle bundle : lis) {
			try {
				// A repeated good_id keeps the later number, because put replaces the earlier
				// value for that key.
				jsonSon.put(bundle.getString("good_id"),
						 bundle.getString("good_number"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonSon.toString();
	}
	
	public String getTypeOrderStr(){
		String a="";
		List<Bundle> lis = OriderData.getArrayList();
		for (Bundle bundle : lis) {
			if (bundle.getString("attrs")!=null) {
				// Later Bundles overwrite earlier ones, so the last non-null attrs wins. If none
				// has attrs, the result is empty.
				a=bundle.getString("attrs");
			}
			
		}
		return a;
	}

	public String getSubmitOrderStr(String address_id, String pay_id,
			String postscript) {
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonSon = new JSONObject();
		List<Bundle> lis = OriderData.getArrayList();
		for (Bundle bundle : lis) {
			try {
				jsonSon.put(bundle.getString("good_id"),
						 bundle.getString("good_number"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			// Every submit payload carries shipping_id "3", whatever the arguments.
			jsonObject.put("shipping_id", "3");
			jsonObject.put("pay_id", pay_id);
			jsonObject.put("address_id", address_id);
			jsonObject.put("goods_list", jsonSon);
			jsonObject.put("postscript", postscript);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
