package com.solbevex.ecmall.citychoice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.solbevex.ecmall.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滚轮选择器：拖动或甩动选择一项，停下时对准中间一行并通知监听。
 * 同一窗口中的滚轮按出现顺序依次为 省 / 市 / 区，由第一个滚轮从 R.array.regions 读入地区
 * （每项 "省|市:区,区;市:区"），后一个滚轮跟随前一个的选择。
 */
public class ScrollerNumberPicker extends View {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private static final int ITEM_NUMBER = 5;   //可见行数
    private List<String> dataList = new ArrayList<>();
    private int selected = 0;
    private int downSelected = 0;               //按下时的选中项，停下后不同才通知 endSelect
    private float offset = 0;                    //滚动距离（像素），第 i 项居中时为 i * itemHeight
    private float itemHeight;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float normalSize, selectedSize;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        normalSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectedSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(2);
    }

    public void setData(List<String> data) {
        dataList = new ArrayList<>(data);
        scroller.forceFinished(true);
        setDefault(0);
    }

    public void setDefault(int index) {
        if (index < 0 || index >= dataList.size()) {
            index = 0;
        }
        selected = index;
        offset = index * itemHeight;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        return dataList.isEmpty() ? "" : dataList.get(selected);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * ITEM_NUMBER), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = (float) h / ITEM_NUMBER;
        offset = selected * itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
        for (int i = 0; i < dataList.size(); i++) {
            float y = center + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            boolean isCenter = i == nearest();
            paint.setTextSize(isCenter ? selectedSize : normalSize);
            paint.setColor(isCenter ? 0xFF333333 : 0xFF999999);
            canvas.drawText(dataList.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    private int nearest() {
        int index = Math.round(offset / itemHeight);
        return Math.max(0, Math.min(dataList.size() - 1, index));
    }

    private float maxOffset() {
        return Math.max(0, dataList.size() - 1) * itemHeight;
    }

    private void moveTo(float newOffset) {
        offset = Math.max(0, Math.min(maxOffset(), newOffset));
        int index = nearest();
        if (index != selected && !dataList.isEmpty()) {
            selected = index;
            if (onSelectListener != null) {
                onSelectListener.selecting(selected, dataList.get(selected));
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downSelected = selected;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(offset + lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                scroller.fling(0, (int) offset, 0, -velocity, 0, 0, 0, (int) maxOffset());
                float target = Math.round(scroller.getFinalY() / itemHeight) * itemHeight;
                scroller.forceFinished(true);
                scroller.startScroll(0, (int) offset, 0, (int) (target - offset), 300);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                setDefault(nearest());
                if (onSelectListener != null && selected != downSelected) {
                    onSelectListener.endSelect(selected, getSelectedText());
                }
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        List<ScrollerNumberPicker> wheels = new ArrayList<>();
        collectWheels(getRootView(), wheels);
        if (wheels.get(0) == this && dataList.isEmpty()) {
            linkRegions(wheels);
        }
    }

    private static void collectWheels(View view, List<ScrollerNumberPicker> wheels) {
        if (view instanceof ScrollerNumberPicker) {
            wheels.add((ScrollerNumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * 省滚轮填入全部省份，市、区滚轮填入所选省/市下的条目
     */
    private void linkRegions(List<ScrollerNumberPicker> wheels) {
        final String[] regions = getResources().getStringArray(R.array.regions);
        final ScrollerNumberPicker cityWheel = wheels.size() > 1 ? wheels.get(1) : null;
        final ScrollerNumberPicker districtWheel = wheels.size() > 2 ? wheels.get(2) : null;
        List<String> provinces = new ArrayList<>();
        for (String region : regions) {
            provinces.add(region.split("\\|")[0]);
        }
        setData(provinces);
        if (cityWheel == null) {
            return;
        }
        setOnSelectListener(new OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                fillCities(regions[id], cityWheel, districtWheel);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        cityWheel.setOnSelectListener(new OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (districtWheel != null) {
                    districtWheel.setData(districts(regions[getSelected()], id));
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        fillCities(regions[0], cityWheel, districtWheel);
    }

    private static void fillCities(String region, ScrollerNumberPicker cityWheel, ScrollerNumberPicker districtWheel) {
        List<String> cities = new ArrayList<>();
        for (String city : region.split("\\|")[1].split(";")) {
            cities.add(city.split(":")[0]);
        }
        cityWheel.setData(cities);
        if (districtWheel != null) {
            districtWheel.setData(districts(region, 0));
        }
    }

    private static List<String> districts(String region, int city) {
        return Arrays.asList(region.split("\\|")[1].split(";")[city].split(":")[1].split(","));
    }
}
