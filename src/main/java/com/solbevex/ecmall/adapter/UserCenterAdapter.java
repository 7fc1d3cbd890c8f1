/*
 * Fills a fixed grid of user-centre entries from two parallel arrays, giving each cell an icon
 * resource id and a label. The icon array sets the count, so the label array must be at least as
 * long or binding a cell throws an index error.
 */
package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevex.ecmall.R;

public class UserCenterAdapter extends BaseAdapter {

    private Context context;
    private String[] gridview_txt;
    private  int [] gridview_img;
    public UserCenterAdapter(Context context, int[] gridview_img, String[] gridview_txt) {
        this.context = context;
        this.gridview_img = gridview_img;
        this.gridview_txt = gridview_txt;
    }

    @Override
    public int getCount() {
        // The count comes from the icon array alone; for example, 6 icons and 6 labels give 6
        // cells.
        return gridview_img.length;
    }

    @Override
    public Object getItem(int i) {
        // There are no backing objects, so getItem yields null and getItemId yields 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
        if (view != null) {
            ImageView imageView;
            TextView textView;
            imageView = (ImageView) view.findViewById(R.id.grid_view_img);
            textView = (TextView) view.findViewById(R.id.grid_view_txt);
            imageView.setImageResource(gridview_img[i]);
            textView.setText(gridview_txt[i]);

        }
        return view;
    }
}
