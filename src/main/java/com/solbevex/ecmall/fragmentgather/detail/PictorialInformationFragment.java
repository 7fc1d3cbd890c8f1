/*
 * Shows a product's detail images through an adapter in a list view, or a hint view when no image
 * list was supplied. setGrpInfos must run before onCreateView, since Instantiation checks mlists
 * only once, there. After attaching the adapter, it calls UtilityListview to set the list height
 * from its children.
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
import com.solbevex.ecmall.adapter.PictorialInformationAdapter;
import com.solbevex.ecmall.commoncontrol.MyListView;
import com.solbevex.ecmall.commoncontrol.UtilityListview;

import java.util.List;

public class PictorialInformationFragment extends Fragment {
    private MyListView listView;
    private PictorialInformationAdapter prictorialinfo;

    private List<String> mlists;

    private View view;
    private TextView detail_activity_no_more;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pictorial, container, false);
        Instantiation();
        return view;
    }

    /**
     * 实例化
     */
    public void Instantiation() {
        detail_activity_no_more = (TextView) view.findViewById(R.id.detail_activity_no_more);

        // An empty list passes this check, hides the hint and yields a list with no rows.
        if (mlists == null) {
            detail_activity_no_more.setVisibility(View.VISIBLE);
        } else {
            detail_activity_no_more.setVisibility(View.GONE);

            // The list view is looked up only on this branch, so listView stays null whenever the
            // hint is shown.
            listView = (MyListView) view.findViewById(R.id.lv_show_img_detail_activity);
            prictorialinfo = new PictorialInformationAdapter(mlists, getContext());

            listView.setAdapter(prictorialinfo);

            UtilityListview.setListViewHeightBasedOnChildren(listView);
        }
    }

    /**
     * 获取从Fragmen传递过来的参数
     *
     */
    public void setGrpInfos(List<String> mlist) {
        // Null is ignored and leaves any earlier list in place.
        if (mlist != null) {
            //   判断传递过来的数据是否为null  若果为null 则显示没有更多图文信息
            mlists = mlist;
        }

    }
}
