/*
 * Feeds a fixed home-page menu grid from two parallel arrays, one holding a drawable resource id
 * for each cell and one holding a label for each cell. A new cell is inflated for every position.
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

public class HomePageAdapter extends BaseAdapter {

    private Context context;
    private int[] gridview_img;
    private String[] gridview_txt;

    public HomePageAdapter(Context context, int[] imgs, String[] txts){
        this.context = context;
        this.gridview_img = imgs;
        this.gridview_txt = txts;
    }

    @Override
    public int getCount() {
        // The count comes from the image array alone, so the label array must be at least as long;
        // otherwise getView throws ArrayIndexOutOfBoundsException.
        return gridview_img.length;
    }

    @Override
    public Object getItem(int i) {
        // Items carry no object and no distinct id, so callers must handle a click by its position
        // in the arrays.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.home_page_gitem,null);
        if(view != null){
            ImageView gv_img = (ImageView) view.findViewById(R.id.grid_view_img);
            TextView gv_txt = (TextView) view.findViewById(R.id.grid_view_txt);
            gv_img.setImageResource(gridview_img[i]);
            gv_txt.setText(gridview_txt[i]);
        }
        return view;
    }
}
