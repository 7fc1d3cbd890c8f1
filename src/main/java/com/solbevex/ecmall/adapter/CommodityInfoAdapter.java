/*
 * Lists product parameters, one row per ParametersBean, with the parameter name on the left and
 * its values joined on the right. A new row is inflated for every call.
 */
package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.modle.MoreDetailModle;

import java.util.List;

/**
 * 类名：商品信息适配器
 */
public class CommodityInfoAdapter extends BaseAdapter {
    private List<MoreDetailModle.ResultBean.ParametersBean> mlists;
    private Context context;

    public CommodityInfoAdapter(List<MoreDetailModle.ResultBean.ParametersBean> mlists, Context context) {
        this.mlists = mlists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mlists.size();
    }

    @Override
    public Object getItem(int position) {
        return mlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mlists.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.com_list_item, null);
        if (view != null) {
            TextView com_dit_txt = view.findViewById(R.id.com_dit_txt);
            // A full-width colon follows the name, so Origin becomes Origin：.
            com_dit_txt.setText(mlists.get(i).getName() + "：");//介绍
            TextView com_dit_txt_ = view.findViewById(R.id.com_dit_txt_);//详细介绍
            // Joins the values as follows. With several, each is followed by " 、", so A and B give
            // "A 、B 、". With exactly one, the text is that value plus a space. With none, the text
            // stays empty.
            String com = "";
            for (MoreDetailModle.ResultBean.ParametersBean.ListBeanX goodsSpecBean : mlists.get(i).getList()) {
                String value = goodsSpecBean.getValue();
                if (mlists.get(i).getList().size() > 1) {
                    com += value + " 、";
                } else {
                    com = value + " ";
                }
            }
            com_dit_txt_.setText(com);
        }
        return view;
    }

}
