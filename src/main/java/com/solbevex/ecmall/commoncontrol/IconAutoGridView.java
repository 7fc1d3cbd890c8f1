package com.solbevex.ecmall.commoncontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the full height of its rows, for use inside a scroll view.
 */
public class IconAutoGridView extends GridView {

	public IconAutoGridView(Context context) {
		super(context);
	}

	public IconAutoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconAutoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
