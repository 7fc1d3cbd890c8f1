/*
 * Inflates a fresh ImageView from a layout and has Glide load the given URL into it. The source is
 * cached on disk, and the no_image picture shows if loading fails.
 */
package com.solbevex.ecmall.commoncontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbevex.ecmall.R;

public class ViewFactory {
	/**
	 * 此方法用于返回 ImageView 的实例
	 * 
	 * @param context
	 * @param url
	 * @return ImageView
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_img_vp_home_fragment, null);
		if (url != null) {
			Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.error(R.mipmap.no_image).into(imageView);
		} else {
			// A null URL is replaced by an empty string, so Glide still receives a string model
			// and the same error image.
			Glide.with(context).load("").diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.error(R.mipmap.no_image).into(imageView);
		}
		return imageView;
	}
}
