package com.solbevex.ecmall.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevex.ecmall.R;

import java.util.List;

/**
 * 全部分类页面左侧一级分类的ListView适配器，每个Bundle取 "name" 显示，选中项高亮
 */
public class ClassTeaTopicAdapter extends BaseAdapter {

    private List<Bundle> listTopic;
    private Activity context;
    private int selected = 0;

    public ClassTeaTopicAdapter(List<Bundle> listTopic, Activity context) {
        this.listTopic = listTopic;
        this.context = context;
    }

    public void changeSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listTopic.size();
    }

    @Override
    public Object getItem(int position) {
        return listTopic.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_tea_topic_class_frag, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_tea_topic_class_frag);
        name.setText(listTopic.get(position).getString("name"));
        boolean isSelected = position == selected;
        name.setTextColor(context.getResources().getColor(isSelected ? R.color.txt_click_color : R.color.txt_color_deep));
        convertView.setBackgroundColor(isSelected ? 0xFFFFFFFF : context.getResources().getColor(R.color.background_color));
        return convertView;
    }
}
