/*
 * Shows a list of top-level categories fetched from the server and fills a child ClassifyFragment
 * with detail rows for the chosen one. onCreateView wires the ListView and the child fragment
 * first and only then starts the request, since the reply handler uses both. Each category Bundle
 * carries a cat_id string that getCommDetailBundle parses as JSON into the child's row Bundles.
 * The same listTopicTeaData instance backs the adapter and is handed to the child, so it is
 * changed in place rather than replaced.
 */
package com.solbevex.ecmall.fragmentgather.homepageclassfi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.ClassTeaTopicAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.commoncontrol.JosonObjestTool;
import com.solbevex.ecmall.http.UserAddressHttpBiz;
import com.solbevex.ecmall.loadingview.LoadingWaitView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCategoriesFragment extends Fragment implements AdapterView.OnItemClickListener{

    private LoadingWaitView loadingWaitView;
    /**
     * Kept for the fragment's lifetime and shared by reference with the adapter and the child
     * fragment; only clear and add are used on it, so all holders see the same rows.
     */
    private List<Bundle> listTopicTeaData = new ArrayList<Bundle>();
    private ClassifyFragment classifyFragment = null;
    private ListView listView;
    private ClassTeaTopicAdapter classTeaTopicAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewClassFrag = inflater.inflate(R.layout.fragment_allcategories,null);
        initCon(viewClassFrag);
        ClassFyNate();
        return viewClassFrag;
    }

    private void  initCon(View view) {
        loadingWaitView = (LoadingWaitView) view.findViewById(R.id.view_loading_all_cat_manager);
        listView = (ListView) view.findViewById(R.id.lv_class_topic_frag);
        listView.setOnItemClickListener(this);

        setListTopicTeaDataAdapter();

        // Casts the fragment the layout declares under frag_class_detail; the cast fails if that
        // id holds another fragment type.
        classifyFragment = (ClassifyFragment) getChildFragmentManager().findFragmentById(R.id.frag_class_detail);
        classifyFragment.setAddData(listTopicTeaData);
    }

    /**
     * ListView
     */
    private void setListTopicTeaDataAdapter() {
        classTeaTopicAdapter = new ClassTeaTopicAdapter(listTopicTeaData,getActivity());
        listView.setAdapter(classTeaTopicAdapter);
    }

    /**
     * Replaces the kept list, which outlives a view made again for the same fragment. The first
     * category's cat_id then fills the detail panel. It is only called with a non-empty list, so
     * get(0) exists.
     */
    private void setAddData(List<Bundle> listBundle) {
        listTopicTeaData.clear();
        for(Bundle bundle : listBundle){
            listTopicTeaData.add(bundle);
        }
        classTeaTopicAdapter.notifyDataSetChanged();
        String value =  listTopicTeaData.get(0).getString("cat_id");
        classifyFragment.setAddData(getCommDetailBundle(value));
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(listTopicTeaData != null){
            if(listTopicTeaData.size() == 0){
                return;
            }
            // Highlights row i in the adapter before the detail panel is refilled from that row's
            // cat_id.
            classTeaTopicAdapter.changeSelected(i);
            String value =  listTopicTeaData.get(i).getString("cat_id");
            classifyFragment.setAddData(getCommDetailBundle(value));

        }
    }

    /**
     * Returns the child's rows only when the tool classifies value as a JSON object and parses it;
     * otherwise, and for a null parse result, it returns null, which is passed on unchanged to
     * ClassifyFragment.setAddData.
     */
    private List<Bundle> getCommDetailBundle(String value){
        JSONObject jsonObject;
        if(JosonObjestTool.getJsonObjestToll().isJSONObjectType(value).equals(JosonObjestTool.JSON_TYPE.JSON_TYPE_OBJECT)){
            jsonObject = JosonObjestTool.getJsonObjestToll().getJSONObject(value);
            if(jsonObject != null){
                return JosonObjestTool.getJsonObjestToll().getBundleValue(jsonObject);
            }else{
                return null;
            }
        }
        return null;
    }

    public void ClassFyNate() {
        loadingWaitView.setVisibility(View.VISIBLE);
        loadingWaitView.setShowLoadingView(0.3f,2.3f);
        UserAddressHttpBiz.ClassfyInfo(new DResponseCallBack() {
            @Override
            public void Success(String Result) {
                // A reply can arrive after the fragment is detached; returning here keeps
                // getContext and the views from being used then.
                if(!isAdded()){
                    return;
                }
                // Hidden before parsing so the indicator also goes away when the body is not valid
                // JSON.
                loadingWaitView.setHidLoadIngView(0.5f);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(Result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Bundle> mlist ;
                // Any code other than success, or a missing or empty result list, leaves the
                // current rows and detail panel as they are.
                if("success".equals(JosonObjestTool.getJsonObjestToll().getValue("code",jsonObject))){
                    mlist = JosonObjestTool.getJsonObjestToll().getListValue("result",jsonObject);
                    if(mlist != null && mlist.size() != 0){
                        setAddData(mlist);
                    }
                }
            }
            @Override
            public void Fail(String ErrMsg) {
                // Nothing is shown once the user has left the screen. "error", "warning" and "msg"
                // (the network) all show the toast and hide the loading view.
                if(!isAdded()){
                    return;
                }
                // Other ErrMsg values show nothing and leave the loading view visible.
                if(ErrMsg.equals("error") || ErrMsg.equals("warning") || ErrMsg.equals("msg")){
                    Toast.makeText(getContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                    loadingWaitView.setHidLoadIngView(0.5f);
                }

            }
        });
    }

}
