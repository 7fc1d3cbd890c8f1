/*
 * Builds a user-centre screen as a support Fragment: a four-item icon grid of account shortcuts, a
 * grid of hot goods loaded over the network, a looping ripple animation, and a top bar that fades
 * in as the page scrolls. onCreateView inflates the layout, Instantiation wires views, listeners,
 * the animation and the scroll fade, and UserState then sends the goods request whose callback
 * fills listData and the second grid. onStart reads the stored userId on every start to set
 * isLogining and the name and rank labels. Click handlers read that flag to route either to
 * LoginActivity or onward, and several routes set KeyDownCallBack key code 2 and finish the host
 * activity.
 */
package com.solbevex.ecmall.fragmentgather;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.activitygather.LoginActivity;
import com.solbevex.ecmall.activitygather.MoreDisplayActivity;
import com.solbevex.ecmall.activitygather.OrderManagerWebActivity;
import com.solbevex.ecmall.activitygather.UserOrderActivity;
import com.solbevex.ecmall.activitygather.UserSetActivity;
import com.solbevex.ecmall.adapter.RecommendAdapter;
import com.solbevex.ecmall.adapter.UserCenterAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.KeyDownCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.IconAutoGridView;
import com.solbevex.ecmall.commoncontrol.NotifyingScrollView;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.UesrCenterComMethod;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;
import com.solbevex.ecmall.modle.CommonGoodsModle;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class UserCenterFragment extends Fragment {

    private View view;
    private IconAutoGridView user_center_gv;
    private AutoGridView user_center_gv_;

    /**
     * Parallel to gridview_txt: index i of both arrays describes grid item i, and that same index
     * is what the item click hands to UesrCenterComMethod, so reordering one array without the
     * other mismatches icon, label and action.
     */
    private final int[] gridview_img = {
            R.mipmap.ordermanagement,
            R.mipmap.mywallet,
            R.mipmap.mycollection,
            R.mipmap.addressadministration
    };

    private String[] gridview_txt = {
            "我的订单", "我的余额", "我的收藏", "地址管理"
    };

    private ImageView mWave1, imageview_top, top_image, iv_back;
    private TextView tv_title, tv_cancel_login_myself_frag, user_rank;
    private RelativeLayout view_ripple, topbar, rl_cancel_login_frag, rl_all_orider_myself_frag;
    private AnimationSet mAnimationSet1;

    private UserCenterAdapter userCenterAdapter;
    private RecommendAdapter recommendAdapter;

    private NotifyingScrollView scrollview;

    private final static int OFFSET = 500;

    private LinearLayout more_click,obligation_ll,shipment_pend_ll,goods_tobe_receiv;

    /**
     * Starts true but is overwritten in onStart, which runs after onCreateView and before the user
     * can tap anything.
     */
    private boolean isLogining = true;

    /**
     * Stays null until the hot-goods request succeeds; the recommend grid's item click indexes
     * into it by position.
     */
    private List<CommonGoodsModle.ResultBean> listData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_usercenter, container, false);

        // Must run before UserState, because the request callback sets an adapter on
        // user_center_gv_, which is only bound here.
        Instantiation(view);

        UserState();

        return view;
    }

    /**
     * 实例化
     */
    public void Instantiation(View view) {

        user_center_gv = (IconAutoGridView) view.findViewById(R.id.user_center_gv);
        user_center_gv_ = (AutoGridView) view.findViewById(R.id.user_center_gv_);

        // A transparent selector suppresses the default pressed highlight on both grids.
        user_center_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        user_center_gv_.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mWave1 = (ImageView) view.findViewById(R.id.wave1);
        imageview_top = (ImageView) view.findViewById(R.id.imageview_top);
        top_image = (ImageView) view.findViewById(R.id.top_image);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_cancel_login_myself_frag = (TextView) view.findViewById(R.id.tv_cancel_login_myself_frag);
        user_rank = (TextView) view.findViewById(R.id.user_rank);
        view_ripple = (RelativeLayout) view.findViewById(R.id.view_ripple);
        topbar = (RelativeLayout) view.findViewById(R.id.topbar);
        rl_cancel_login_frag = (RelativeLayout) view.findViewById(R.id.rl_cancel_login_frag);
        more_click= (LinearLayout) view.findViewById(R.id.more_click);
        rl_all_orider_myself_frag = (RelativeLayout) view.findViewById(R.id.rl_all_orider_myself_frag);
        obligation_ll= (LinearLayout) view.findViewById(R.id.obligation_ll);
        shipment_pend_ll= (LinearLayout) view.findViewById(R.id.shipment_pend_ll);
        goods_tobe_receiv= (LinearLayout) view.findViewById(R.id.goods_tobe_receiv);

        // Every clickable view gets its own MyClick instance; routing is done by the switch on the
        // view id inside it.
        rl_cancel_login_frag.setOnClickListener(new MyClick());
        iv_back.setOnClickListener(new MyClick());
        more_click.setOnClickListener(new MyClick());
        rl_all_orider_myself_frag.setOnClickListener(new MyClick());
        obligation_ll.setOnClickListener(new MyClick());
        shipment_pend_ll.setOnClickListener(new MyClick());
        goods_tobe_receiv.setOnClickListener(new MyClick());


        //动画效果
        mAnimationSet1 = initAnimationSet();
        view_ripple.setVisibility(View.VISIBLE);
        mWave1.startAnimation(mAnimationSet1);


        scrollview = (NotifyingScrollView) view.findViewById(R.id.user_center_scroll);

        // Forces the page to start at the top when the view is created.
        scrollview.smoothScrollTo(0, 0);

        scrollview.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {

                // Every scroll event first resets the bar and title to fully transparent, then
                // recomputes the alpha below; on a negative offset it returns early and the bar
                // stays transparent.
                topbar.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.VISIBLE);

                //透明度
                topbar.getBackground().setAlpha(0);
                tv_title.setTextColor(Color.argb(0, 255, 255, 255));

                if (top_image == null || t < 0) {
                    return;
                } else {
                    // Dividing by 0.5 doubles the height, so with a 800 px scroll view the
                    // back-to-top button appears only past 1600 px; its click listener is
                    // re-attached on each qualifying event.
                    if (t > (scrollview.getHeight() / 0.5)) {
                        imageview_top.setVisibility(View.VISIBLE);

                        imageview_top.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                scrollview.smoothScrollTo(0, 0);
                            }
                        });
                    } else {
                        imageview_top.setVisibility(View.GONE);
                    }
                    //透明度转换
                    int lHeight = topbar.getHeight() * 2;
                    if (t > 0) {
                        // Once the page has scrolled, the icon is swapped to the settings image;
                        // nothing here swaps it back.
                        iv_back.setImageResource(R.mipmap.set_user);
                    }
                    if (t <= lHeight) {
                        // Float division avoids integer division collapsing to 0; for a 100 px
                        // bar, lHeight is 200 and t = 50 gives 50 / 200 * 255 = 63.75, truncated
                        // to 63. If the bar height is 0 and t is 0, 0/0 is NaN, which the int cast
                        // turns into 0.
                        int progress = (int) (new Float(t) / new Float(lHeight) * 255);
                        topbar.getBackground().setAlpha(progress);
                        tv_title.setTextColor(Color.argb(progress, 255, 255, 255));
                    } else {
                        // Beyond the fade distance the bar and title are clamped to fully opaque.
                        topbar.getBackground().setAlpha(255);
                        tv_title.setTextColor(Color.argb(255, 255, 255, 255));
                    }
                }
            }
        });

        userCenterAdapter = new UserCenterAdapter(getContext(), gridview_img, gridview_txt);
        user_center_gv.setAdapter(userCenterAdapter);

        user_center_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Logged-out users go to LoginActivity; logged-in users have the tapped position
                // passed to UesrCenterComMethod, which acts on the host activity.
                if (!(isLogining)){
                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("stem_from","Other"));
                }
                if (isLogining) {
                    UesrCenterComMethod uesrCenterComMethod = new UesrCenterComMethod();
                    uesrCenterComMethod.UesrCenterComMethod(getActivity(), i);
                }
            }
        });

        user_center_gv_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes listData, which matches the adapter because both come from
                // the same list; the extras record that the detail screen was opened from this
                // fragment. Key code 2 is then set and the host activity is finished.
                startActivity(new Intent(getContext(), DetailFragmentActivity.class).putExtra("goods_id", listData.get(position).getGoods_id())
                        .putExtra("fragment_Tag_name", "userCenterFragment").putExtra("number", "2"));
                KeyDownCallBack.setKeyCode(2);
                getActivity().finish();
            }
        });
    }


    /**
     * 初始化动画
     */
    private AnimationSet initAnimationSet() {
        // true makes both child animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        // Scales from 1x to 1.5x around the view's centre (pivots at 0.5 of its own size), while
        // the alpha below fades from 1 to 0.1; both last 1500 ms and repeat forever, so the pulse
        // stays in step.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);

        // 从1变到0.1
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    @Override
    public void onStart() {

        // A stored userId equal to the empty default counts as logged out; because this runs on
        // every start, returning from LoginActivity refreshes the flag and labels.
        if ("".equals(SharedPreferencesUtils.getParam(getActivity(), "userId", ""))) {
            isLogining = false;
            tv_cancel_login_myself_frag.setText("登录/注册");
            user_rank.setVisibility(View.GONE);
        } else {
            isLogining = true;
            tv_cancel_login_myself_frag.setText((String) SharedPreferencesUtils.getParam(getActivity(), "userName", ""));
            user_rank.setVisibility(View.VISIBLE);
            // The stored rank is shown wrapped in parentheses next to the user name.
            user_rank.setText("(" + (String) SharedPreferencesUtils.getParam(getActivity(), "user_Rank", "") + ")");
        }
        super.onStart();
    }

    /**
     * Currently only triggers the hot-goods request.
     */
    public void UserState() {

        SentNateWork();

    }

    /**
     * 网络请求
     */
    public void SentNateWork() {

        // Asks for the first page of 20 "hot" goods, with every value sent as a string.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "hot");
        hashMap.put("size", "20");
        hashMap.put("page", "1");

        GoodsInfoHttpBiz.CommonGoodsInfo(hashMap, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {

                Gson gson = new Gson();
                // The response JSON is parsed into CommonGoodsModle; each success replaces
                // listData and builds a fresh adapter over it.
                CommonGoodsModle hotGoodsModle = gson.fromJson(Result, CommonGoodsModle.class);

                listData = hotGoodsModle.getResult();

                recommendAdapter = new RecommendAdapter(getContext(), listData);

                user_center_gv_.setAdapter(recommendAdapter);
            }

            @Override
            public void Fail(String ErrMsg) {

                // A failure message of exactly "error" is skipped silently. Any other message
                // shows the network toast while the user centre is still shown.
                if (!(ErrMsg.equals("error")) && isAdded()) {

                    Toast.makeText(getContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A non-static inner class, so it reads the fragment's current isLogining at click time.
     */
    public class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.rl_cancel_login_frag:

                    // When already logged in, tapping the name row does nothing.
                    if (!(isLogining)) {
                        //未登录去登录
                        startActivity(new Intent(getContext(), LoginActivity.class).putExtra("stem_from","Other"));
                    }
                    break;

                case R.id.iv_back:
                    // Opens settings whether or not the user is logged in.
                    startActivity(new Intent(getContext(),UserSetActivity.class));
                    break;

                case R.id.more_click:
                    // Needs no login; passes the same "hot" action as the request that fills the
                    // recommend grid, then sets key code 2 and finishes the host activity.
                    startActivity(new Intent(getContext(),MoreDisplayActivity.class).putExtra("action","hot"));

                    KeyDownCallBack.setKeyCode(2);
                    getActivity().finish();
                    break;

                case R.id.rl_all_orider_myself_frag:
                    // Same pattern as the other order rows: logged out goes to login only, logged
                    // in opens the order screen, sets key code 2 and finishes the host activity.
                    if (!(isLogining)) {
                        //未登录去登录
                        startActivity(new Intent(getContext(), LoginActivity.class).putExtra("stem_from","Other"));
                    }
                    if (isLogining){
                        startActivity(new Intent(getContext(), OrderManagerWebActivity.class));

                        KeyDownCallBack.setKeyCode(2);
                        getActivity().finish();
                    }
                    break;

                case R.id.obligation_ll:
                    if (!(isLogining)) {
                        //未登录去登录
                        startActivity(new Intent(getContext(), LoginActivity.class).putExtra("stem_from","Other"));
                    }
                    if (isLogining){
                        // The tabnum extras "1", "2" and "3" on this row and the next two select
                        // which tab UserOrderActivity opens on.
                        startActivity(new Intent(getContext(), UserOrderActivity.class).putExtra("tabnum","1"));

                        KeyDownCallBack.setKeyCode(2);
                        getActivity().finish();
                    }
                    break;

                case R.id.shipment_pend_ll:
                    if (!(isLogining)) {
                        //未登录去登录
                        startActivity(new Intent(getContext(), LoginActivity.class).putExtra("stem_from","Other"));
                    }
                    if (isLogining){
                        startActivity(new Intent(getContext(), UserOrderActivity.class).putExtra("tabnum","2"));

                        KeyDownCallBack.setKeyCode(2);
                        getActivity().finish();
                    }
                    break;

                case R.id.goods_tobe_receiv:
                    if (!(isLogining)) {
                        //未登录去登录
                        startActivity(new Intent(getContext(), LoginActivity.class).putExtra("stem_from","Other"));
                    }
                    if (isLogining){
                        startActivity(new Intent(getContext(), UserOrderActivity.class).putExtra("tabnum","3"));

                        KeyDownCallBack.setKeyCode(2);
                        getActivity().finish();
                    }
                    break;
            }
        }
    }

}
