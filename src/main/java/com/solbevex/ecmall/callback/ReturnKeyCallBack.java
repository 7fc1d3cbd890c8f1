/*
 * Maps a numeric code to where the given activity goes next, then finishes that activity in every
 * handled case. Codes 0, 1 and 2 open MainActivity with a fragment tag and a matching number
 * extra. Codes 5 and 6 only finish. Code 7 opens a plain FragmentActivity.
 */
package com.solbevex.ecmall.callback;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.solbevex.ecmall.MainActivity;

public class ReturnKeyCallBack {
	private static ReturnKeyCallBack diaglDialog = null;

	public static boolean KeyBackAction(Activity cx, int keyCode) {
		if (keyCode==0) {
			cx.startActivity(new Intent(cx, MainActivity.class).putExtra("fragment_Tag_name","homePageFragment").putExtra("number", "0"));
			cx.finish();
		}
		if (keyCode==1) {
			cx.startActivity(new Intent(cx, MainActivity.class).putExtra("fragment_Tag_name","shopCarFragment").putExtra("number", "1"));
			cx.finish();
		}
		if (keyCode==2) {
			cx.startActivity(new Intent(cx, MainActivity.class).putExtra("fragment_Tag_name","userCenterFragment").putExtra("number", "2"));
			cx.finish();
		}
		if (keyCode==5) {
			cx.finish();
		}
		if (keyCode==6) {
			cx.finish();
		}
		if (keyCode==7) {
			cx.startActivity(new Intent(cx, FragmentActivity.class));
			cx.finish();
		}
		// Always returns false. Any code other than 0, 1, 2, 5, 6 or 7 leaves the activity
		// untouched.
		return false;
			}
}
