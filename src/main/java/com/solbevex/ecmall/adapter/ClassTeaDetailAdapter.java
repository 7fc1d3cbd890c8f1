/*
 * Feeds a category detail list whose rows show a tea name and an image, each item being a Bundle
 * read by the keys "name" and "img". Rows are reused through the TeaCommClassHolder kept in each
 * view's tag. setNotifyAd swaps in a whole new list and triggers a redraw.
 */
package com.solbevex.ecmall.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbevex.ecmall.R;

import java.util.List;

/**
 * 茶名
 * 详细分类页面的ListView适配器
 */
public class ClassTeaDetailAdapter extends BaseAdapter {

    private List<Bundle> listTeaComm;

    private Activity context;

    public ClassTeaDetailAdapter(List<Bundle> listTeaTopicComm, Activity context) {
        this.listTeaComm = listTeaTopicComm;
        this.context = context;
    }

    /**
     * Replaces the list reference rather than its contents, then notifies the view so that
     * getCount and getView read the new list.
     */
    public void setNotifyAd(List<Bundle> listTeaTopicComm){
        this.listTeaComm = listTeaTopicComm;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 rows, so the view draws nothing instead of
        // failing.
        if(listTeaComm != null && listTeaComm.size() != 0 && listTeaComm != null && listTeaComm.size() != 0){
            return listTeaComm.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return listTeaComm.get(position);
    }

    @Override
    public long getItemId(int position) {
        return listTeaComm.get(position).size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeaCommClassHolder teaTopicClassHolder;
        // A view is inflated only when none is handed in for reuse. A reused view already carries
        // its holder in the tag, so the view lookups run once per view.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_tea_detail_class_frag,parent,false);
            teaTopicClassHolder = new TeaCommClassHolder();
            teaTopicClassHolder.teaName = (TextView) convertView.findViewById(R.id.tv_item_tea_name_detail_class_frag);
            teaTopicClassHolder.teaImg = (ImageView)convertView.findViewById(R.id.img_item_class_tea_comm_detail_calss_frag);
            //设置图片进来的宽高
            ViewGroup.LayoutParams layoutParams = teaTopicClassHolder.teaImg.getLayoutParams();
            teaTopicClassHolder.teaImg.setLayoutParams(layoutParams);
            convertView.setTag(teaTopicClassHolder);
        }else {
           teaTopicClassHolder = (TeaCommClassHolder) convertView.getTag();
        }
        //设置分类里面的茶名
        teaTopicClassHolder.teaName.setText(listTeaComm.get(position).getString("name"));
        //设置图标
        Glide.with(context)
                .load("https://www.shop.example/" + listTeaComm.get(position).getString("img"))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.no_image)
                .error(R.mipmap.no_image).into(teaTopicClassHolder.teaImg);
        return convertView;
    }

    private class TeaCommClassHolder{

        private TextView  teaName;

        private ImageView teaImg;//商品的图标
    }
}
