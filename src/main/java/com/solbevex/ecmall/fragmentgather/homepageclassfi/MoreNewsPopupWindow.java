/*
 * Two-column popup for picking a category. The left list shows the entries of listData, and the
 * right list shows the third-level list of the entry at selectIndex. A left click posts a message
 * with code SELCT_SUCCESS, switches the right list and keeps the popup open. A right click posts a
 * message with code SELCT_SUCCESS_ and closes the popup. The constructor builds and configures the
 * window, and showPopupWindow toggles its display.
 */
package com.solbevex.ecmall.fragmentgather.homepageclassfi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.PopWindowLiftItemAdapter;
import com.solbevex.ecmall.adapter.PopWindowRightItemAdapter;
import com.solbevex.ecmall.modle.ClassiFyModle;

import java.util.List;

//仿照新闻条目的popupwindow
public class MoreNewsPopupWindow extends PopupWindow {
	private ListView Pop_lfet_listview;                  //popwindow左侧的listview
	private ListView Pop_right_listview;                 //popwindow右侧的listview
	private Context mContext;
	private View mMenuView;
	private LayoutInflater mInflater;
	private PopWindowLiftItemAdapter popWindowLiftItemAdapter; //popwindow左侧列表的自定的adapter
	private PopWindowRightItemAdapter popWindowRightItemAdapter; //popwindow右侧列表的自定的adapter
	private Handler mHandler;
	/**
	 * Both codes are set by the constructor; the -1 defaults are always overwritten before use.
	 */
	private int SELCT_SUCCESS = -1;          //左侧选中时发送的消息标识
	private int SELCT_SUCCESS_ =-1;          //右侧选中时发送的消息标识
	/**
	 * Must be a valid index into listData when the popup is built, since initViews reads
	 * listData.get(selectIndex) straight away.
	 */
	private int selectIndex = -1;            //所选的第几个
	private List<ClassiFyModle.ResultBean> listData;
	private ClassiFyModle classifyModle;     //内含接口请求到的数据

	/**
	 * 得到传递的值
	 * @param mContext
	 * @param mHandler
	 * @param SELCT_SUCCESS
	 * @param SELCT_SUCCESS_
	 * @param listData
	 * @param selectIndex
	 */
	public MoreNewsPopupWindow(Context mContext, Handler mHandler, int SELCT_SUCCESS,int SELCT_SUCCESS_,
                               List<ClassiFyModle.ResultBean> listData, int selectIndex){
		super(mContext);
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.SELCT_SUCCESS = SELCT_SUCCESS;
		this.listData = listData;
		this.selectIndex = selectIndex;
		this.SELCT_SUCCESS_ = SELCT_SUCCESS_;
		mInflater = LayoutInflater.from(mContext);
		// Inflated without a parent; show() later makes it the content view.
		mMenuView = mInflater.inflate(R.layout.news_top_title_more_popupwindw, null);
		initViews();
		show();
	}

	private void initViews(){
		Pop_lfet_listview = (ListView) mMenuView.findViewById(R.id.Pop_lfet_listview); //左侧分类
		Pop_right_listview = (ListView) mMenuView.findViewById(R.id.Pop_right_listview);//右侧分类
		popWindowLiftItemAdapter = new PopWindowLiftItemAdapter(mContext, listData);
		// The right side opens on the third-level list of the entry the caller marked as selected.
		popWindowRightItemAdapter = new PopWindowRightItemAdapter(mContext,listData.get(selectIndex).getThirdClass());
		Pop_lfet_listview.setAdapter(popWindowLiftItemAdapter);
		Pop_right_listview.setAdapter(popWindowRightItemAdapter);
		//右侧listview的点击事件
		Pop_right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l){
				Message message = new Message();
				Bundle bundle = new Bundle();
				// selectIndex is the left entry whose third-level list the right side shows, so i
				// indexes that list. Keys end in "_" to set them apart from the left-side message.
				bundle.putString("cid_",listData.get(selectIndex).getThirdClass().get(i).getId());
				bundle.putString("str_name_",listData.get(selectIndex).getThirdClass().get(i).getName());
				// The left entry's name goes with it, for a choice made before any left-side click.
				bundle.putString("str_name",listData.get(selectIndex).getParentName());
				message.setData(bundle);
				message.what = SELCT_SUCCESS_;    //message类的what用来通知哪个条目
				// The handler tells the two lists' messages apart by what, so the two codes passed
				// in should differ.
				mHandler.sendMessage(message);
				// Closing comes after sending, so the choice is already queued when the popup goes
				// away.
				dismiss();
			}
		});
		//左侧listView条目点击事件
		Pop_lfet_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int j, long l){
				Message message = new Message();
				Bundle bundle = new Bundle();
				// The receiver gets the index too, so it can pass it back as selectIndex the next
				// time it builds the popup.
				bundle.putString("cid",listData.get(j).getParentID());
				bundle.putString("str_name",listData.get(j).getParentName());
				bundle.putInt("selectIndex",j);
				message.setData(bundle);
				message.what = SELCT_SUCCESS;    //message类的what用来通知哪个条目
				// No dismiss here, so the user can go on and choose from the right list.
				mHandler.sendMessage(message);
				// The right side now shows this entry's third-level list.
				selectIndex = j;
				// A new adapter is set rather than updating the old one; the right list therefore
				// starts again at the top.
				popWindowRightItemAdapter = new PopWindowRightItemAdapter(mContext, listData.get(j).getThirdClass());
				Pop_right_listview.setAdapter(popWindowRightItemAdapter);
			}
		});
	}

	/**
	 * 显示PopupWindow
	 */

	private void show(){
		// 设置PopupWindow的View
		this.setContentView(mMenuView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置SectionPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听,触摸即销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener(){
			// Touches that the two lists do not consume reach mMenuView and close the popup;
			// returning true marks the touch as handled.
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event){
				try{
					dismiss();
				}catch(Exception e){
					dismiss();
				}
				return true;
			}
		});
	}

	public void showPopupWindow(View parent){
		// Works as a toggle. The x offset is half the anchor's layout width: 200 px gives 100,
		// while MATCH_PARENT (-1) gives 0 through integer division. The y offset is always 2.
		if(!this.isShowing()){
			this.showAsDropDown(parent,parent.getLayoutParams().width/2,2);
		}else{
			this.dismiss();
		}
	}
}
