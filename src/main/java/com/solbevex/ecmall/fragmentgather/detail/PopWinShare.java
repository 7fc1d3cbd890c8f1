/*
 * Builds a drop-down popup menu from the popwin_share layout with four tappable rows, each
 * reporting a fixed index to one OnItemClickListener. The constructor sizes and styles the window,
 * looks up the rows and shows a red marker when CarPointCallBack.getIsBoolean() is true at that
 * moment. showPopupWindow then toggles the popup under an anchor view: it opens it when hidden and
 * dismisses it when shown. setOnItemClickListener must be called before any row is tapped, because
 * each click handler calls the listener directly.
 */
package com.solbevex.ecmall.fragmentgather.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.callback.CarPointCallBack;

public class PopWinShare extends PopupWindow {

    private final LinearLayout pop_sousuo_ll;
    private final LinearLayout pop_home_page_ll;
    private final LinearLayout pop_shop_car_ll;
    private final LinearLayout pop_user_center_ll;
    private final ImageView pop_red_point;

    /**
     * Receives the tapped row as 0 for pop_home_page_ll, 1 for pop_sousuo_ll, 2 for
     * pop_shop_car_ll and 3 for pop_user_center_ll.
     */
    public interface OnItemClickListener{
        void onItemClick(int positon);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    private OnItemClickListener mListener;
    private Context context;

    @SuppressLint("InflateParams")
	public  PopWinShare(final Activity context) {
    	LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	conentView = inflater.inflate(R.layout.popwin_share, null);
    	int screenHeight = context.getWindowManager().getDefaultDisplay().getHeight();
    	// The popup is half the screen width less 100 px, so a 1080 px wide screen gives a 440 px
    	// wide popup.
    	int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
    	// 设置弹出窗体的View  
        this.setContentView(conentView);  
        // 设置弹出窗体的宽  
        this.setWidth(screenWidth/2-100); 
        // 设置弹出窗体的高  
        this.setHeight(LayoutParams.WRAP_CONTENT);  
        // 设置弹出窗体可点击  
        this.setFocusable(true);  
        // With the transparent background set below, a touch outside the popup closes it.
        this.setOutsideTouchable(true);  
        // 刷新状态  
        this.update();  
        // 实例化一个ColorDrawable颜色为透明  
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
        this.setAnimationStyle(R.style.AnimTools);
        
        this.context = context;
        pop_home_page_ll = (LinearLayout) conentView.findViewById(R.id.pop_home_page_ll);
        pop_sousuo_ll = (LinearLayout) conentView.findViewById(R.id.pop_sousuo_ll);
        pop_shop_car_ll = (LinearLayout) conentView.findViewById(R.id.pop_shop_car_ll);
        pop_red_point = (ImageView) conentView.findViewById(R.id.pop_red_point);
        pop_user_center_ll = (LinearLayout) conentView.findViewById(R.id.pop_user_center_ll);

        // The marker is checked once, here, and this class only ever makes it visible, so a later
        // change in CarPointCallBack shows up only in a newly built popup.
        if(CarPointCallBack.getIsBoolean()){
            pop_red_point.setVisibility(View.VISIBLE);
        }

        pop_home_page_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(0);
            }
        });

        pop_sousuo_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(1);
            }
        });

        pop_shop_car_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(2);
            }
        });

        pop_user_center_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(3);

            }
        });
	}
    
	 /** 
     * 显示popupWindow 
     */  
    public void  showPopupWindow(View parent) {  
    	
        // The x offset is half the anchor's layout-params width, so a fixed width of 120 px shifts
        // the popup 60 px right; the y offset of -15 pulls it 15 px up over the anchor's bottom
        // edge.
        if (!this.isShowing()) {  
            // 以下拉方式显示popupwindow  
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2,
                    -15);
        } else {  
            this.dismiss();  
        }  
    } 
    




	/**
	 * Root of the inflated layout, assigned in the constructor before any child lookup.
	 */
	private View conentView;
}
