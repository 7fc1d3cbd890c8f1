/*
 * Shows categories in a grid and, when one is tapped, requests that category's data by its id and
 * opens HomePageClassificationActivity with the result. onCreateView inflates the layout, finds
 * the views and then builds the adapter over listData, in that order. setAddData can only run
 * after that, because it uses the text view and adapter assigned there. ClassFyNate shows a
 * loading view and sends the request; its callback returns early once the fragment is no longer
 * added.
 */
package com.solbevex.ecmall.fragmentgather.homepageclassfi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.activitygather.HomePageClassificationActivity;
import com.solbevex.ecmall.adapter.ClassTeaDetailAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.commoncontrol.JosonObjestTool;
import com.solbevex.ecmall.http.UserAddressHttpBiz;
import com.solbevex.ecmall.loadingview.LoadingWaitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *分类碎片
 */
public class ClassifyFragment extends Fragment implements AdapterView.OnItemClickListener{
    private View view;
    private GridView teaCommLv;
    private ClassTeaDetailAdapter classTeaDetailAdapter;
    private TextView txt_comm_detial_class_frag;       //没有数据时显示
    private LoadingWaitView view_loading_all_class_frag;   //点击加载
    /**
     * Starts empty so the adapter has a list at creation; setAddData replaces it, and onItemClick
     * always indexes whatever list was last passed in.
     */
    private List<Bundle> listData = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_classify,container,false);
        intiCon(view);
        // Runs after intiCon, since it needs teaCommLv to be found already.
        setTeaCommLvAdapter();
        return view;
    }
    //为listData添加数据
    public void setAddData(List<Bundle> listData){
        // Only null shows the empty-data text; an empty but non-null list hides it and leaves the
        // grid blank.
        if(listData!=null){
            txt_comm_detial_class_frag.setVisibility(View.GONE);
        }else{
            txt_comm_detial_class_frag.setVisibility(View.VISIBLE);
        }
        // The field and the adapter both take the same list, so a grid position maps straight to
        // an index in listData.
        this.listData = listData;
        classTeaDetailAdapter.setNotifyAd(listData);
    }
    //控件initialization
    private void intiCon(View view){
        view_loading_all_class_frag = (LoadingWaitView) view.findViewById(R.id.view_loading_all_class_frag);
        teaCommLv = (GridView) view.findViewById(R.id.lv_comm_detial_class_frag);
        txt_comm_detial_class_frag = (TextView) view.findViewById(R.id.txt_comm_detial_class_frag);
    }
    //set upteaCommLv's adpater
    private void setTeaCommLvAdapter(){
        classTeaDetailAdapter = new ClassTeaDetailAdapter(listData,getActivity());
        teaCommLv.setOnItemClickListener(this);
        teaCommLv.setAdapter(classTeaDetailAdapter);
    }
    //gridview item 点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Each Bundle is expected to carry "id" and "name"; the name is passed along so the next
        // screen can show it as its title.
        ClassFyNate(listData.get(position).getString("id"),listData.get(position).getString("name"));
    }

    /**
     * 进行分类的请求
     * @param cat_id 分类id
     * @param valuename 分类名称
     */
    public void ClassFyNate(String cat_id, final String valuename){
        // Shown before the request. Every answer hides it, the success path after starting the next
        // screen; none is handled once the user has left the screen.
        view_loading_all_class_frag.setVisibility(View.VISIBLE);
        view_loading_all_class_frag.setShowLoadingView(0.3f, 2.3f);
        HashMap<String,Object> hashMap=new HashMap<String,Object>();
        // cat_id is the only request parameter.
        hashMap.put("cat_id",cat_id);//接口所需要的参数
        UserAddressHttpBiz.ClassfyInfos(hashMap, new DResponseCallBack() {
            @Override
            public void Success(String Result){
                // The answer can arrive after the fragment is detached, and getContext and
                // startActivity need it attached, so late answers are dropped.
                if(!isAdded()){
                    return;
                }
                JSONObject jsonObject = null;
                // A body that is not valid JSON leaves jsonObject null, which the check below
                // sends to the network-error branch.
                try{jsonObject = new JSONObject(Result);
                }catch(JSONException e){e.printStackTrace();}
                // A body that cannot be read or a code other than "success" hides the loading view
                // and asks the user to check the network.
                if(jsonObject != null && "success".equals(JosonObjestTool.getJsonObjestToll().getValue("code", jsonObject))){
                    // A "success" code with no "result" value is treated like a failed request.
                    if(JosonObjestTool.getJsonObjestToll().getValue("result",jsonObject)==null){
                        //没有拿到数据,提示检查网络
                        view_loading_all_class_frag.setHidLoadIngView(0.5f);
                        Toast.makeText(getContext(),"请检查您的网络！",Toast.LENGTH_SHORT).show();
                    }else{
                        //成功拿到接口数据
                        startActivity(new Intent(getContext(), HomePageClassificationActivity.class).putExtra("classify_id", JosonObjestTool.getJsonObjestToll().getValue("result", jsonObject)).putExtra("str_name",valuename));
                        //隐藏加载圈
                        view_loading_all_class_frag.setHidLoadIngView(0.5f);
                    }
                }else{
                    view_loading_all_class_frag.setHidLoadIngView(0.5f);
                    Toast.makeText(getContext(),"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void Fail(String ErrMsg){
                if(!isAdded()){
                    return;
                }
                // Only these three words hide the loading view and show the toast; they are the
                // same words ClassifyInfoBiz.ClassifyInfo produces for a failed answer.
                if(ErrMsg.equals("error") || ErrMsg.equals("warning") || ErrMsg.equals("msg")){
                    view_loading_all_class_frag.setHidLoadIngView(0.5f);
                    Toast.makeText(getContext(),"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
