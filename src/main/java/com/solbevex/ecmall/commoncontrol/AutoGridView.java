package com.solbevex.ecmall.commoncontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.solbevex.ecmall.R;

public class AutoGridView extends GridView {
	private int rownum;

	public AutoGridView(Context context) {
		super(context);
	}

	public AutoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Measures height as AT_MOST with a very large bound, so the grid takes the full height of its
	 * rows instead of scrolling inside its parent.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mesheightSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(Integer.MAX_VALUE >> 2), MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, mesheightSpec);
	}

	/**
	 * Swallows every MOVE event so the grid never scrolls or drags; down and up events still reach
	 * it.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int colnum = getNumColumns(); // 获取列数
		int total = getChildCount(); // 获取子索引数目

		// With no children there is nothing to draw, and getChildAt(0) below would return null.
		if (total < 1)
			return;

		// Rows round up: 7 children in 3 columns give 3 rows.
		if (total % colnum == 0) {
			rownum = total / colnum;
		} else {
			rownum = (total / colnum) + 1;
		}
		Paint paint = new Paint();

		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getContext().getResources().getColor(R.color.background_color));
		View view0 = getChildAt(0);
		// A single partial row ends at the last child, not at the last column.
		View viewColLast = getChildAt(Math.min(colnum, total) - 1);
		View viewRowLast = getChildAt((rownum - 1) * colnum);
		if (total==1) {
			canvas.drawLine(0+view0.getRight()*1, view0.getTop()+40,
					 0+viewRowLast.getRight()*1,
					 viewRowLast.getBottom()-40, paint);
			return;
		} 
		int c = 1;
		// Runs while rows or columns remain. A pass draws a horizontal line under row i while a
		// row follows it and a vertical line after column c while a column follows it.
		for (int i = 1; i < rownum||c < colnum; i++,c++) {

			if (i < rownum) {
				canvas.drawLine(view0.getLeft()+40, view0.getBottom() * i,
						viewColLast.getRight()-40, viewColLast.getBottom() * i, paint);
			}
			if (c < colnum) {
				canvas.drawLine(0+view0.getRight() * c, view0.getTop()+40,
						 0+viewRowLast.getRight() * c,
						 viewRowLast.getBottom()-40, paint);
			}
			
			

		}

	}

}
