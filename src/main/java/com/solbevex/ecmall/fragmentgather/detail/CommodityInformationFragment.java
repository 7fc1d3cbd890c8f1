/*
 * Shows a product's parameter list in a list view, or a hint view when no list was supplied. The
 * owning fragment must call setComIofn before this fragment's view is created, because
 * Instantiation reads mlists only once, during onCreateView, and never revisits the choice between
 * hint and list.
 */
package com.solbevex.ecmall.fragmentgather.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.CommodityInfoAdapter;
import com.solbevex.ecmall.commoncontrol.MyListView;
import com.solbevex.ecmall.modle.MoreDetailModle;

import java.util.List;

public class CommodityInformationFragment extends Fragment {
    private MyListView lv_show_img_fragment_com;
    private CommodityInfoAdapter commodityInfoAdapter;

    //存放商品参数的集合
    private List<MoreDetailModle.ResultBean.ParametersBean> mlists;

    private View view;

    //没有商品参数时显示的提示文字
    private TextView fragment_com_no_more;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_commodity, container, false);
        Instantiation();
        return view;
    }

    /**
     * 实例化控件
     */
    public void Instantiation() {
        fragment_com_no_more = (TextView) view.findViewById(R.id.fragment_com_no_more);

        //判断有无参数  若没有则显示提示信息
        if (mlists == null) {
            // Only null reaches this branch; an empty list takes the other one, which hides the
            // hint and attaches an adapter with no rows, so the page shows nothing at all.
            fragment_com_no_more.setVisibility(View.VISIBLE);
        } else {
            fragment_com_no_more.setVisibility(View.GONE);

            //初始化ListView控件和适配器
            lv_show_img_fragment_com = (MyListView) view.findViewById(R.id.lv_show_img_fragment_com);
            commodityInfoAdapter = new CommodityInfoAdapter(mlists,getContext());
            lv_show_img_fragment_com.setAdapter(commodityInfoAdapter);

        }
    }

    /**
     * 从Fragment传递过来的参数接收
     * @param mlist
     */
    public void setComIofn(List<MoreDetailModle.ResultBean.ParametersBean> mlist) {
        // A null argument is ignored, so any list stored by an earlier call is kept.
        if (mlist!=null){
            mlists = mlist;
        }
    }
}
