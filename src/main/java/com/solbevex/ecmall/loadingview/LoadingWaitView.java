/*
 * A RelativeLayout that inflates the loading layout once as its child and drives it through
 * LoadingViewShowAllAnimation. Showing makes the child visible, spins its image and fades in its
 * background; hiding fades the background out and then makes the child invisible. The animation
 * helpers keep their views and animations in static fields, so two instances share them and the
 * most recent start call decides which view animates.
 */
package com.solbevex.ecmall.loadingview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbevex.ecmall.R;

public class LoadingWaitView extends RelativeLayout {
    private Activity activity;
    private RelativeLayout rl_loading_view_background;
    private ImageView img_loading_view;
    private View view;
    public LoadingWaitView(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }

    public LoadingWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }

    public LoadingWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }


    /**
     * Inflating with a null parent ignores the layout root's layout parameters, and addView then
     * attaches the child with default parameters. The two lookups must match ids in that layout,
     * or the fields stay null.
     */
    private void initView() {
        if(view==null){
            // 非Activity的Context时使用视图自身的Context
            view = LayoutInflater.from(activity != null ? activity : getContext()).inflate(R.layout.view_loading_waiting, null);
        }
        rl_loading_view_background = (RelativeLayout) view
                .findViewById(R.id.rl_loading_view_background);
        img_loading_view = (ImageView) view
                .findViewById(R.id.img_loading_view);
        addView(view);
    }

    public void setShowLoadingView(float timeAlpha, float timeRotate) {
        // Restores visibility removed by an earlier hide, which sets the child invisible at the
        // end of its fade-out.
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        LoadingViewShowAllAnimation.setLoadingViewStartAnimation(rl_loading_view_background,
                timeAlpha,
                img_loading_view,
                timeRotate);
    }

    /**
     * timeAlpha is in seconds; the child stays on screen until the fade-out finishes.
     */
    public void setHidLoadIngView(float timeAlpha) {
        LoadingViewShowAllAnimation.setLoadingViewStopAnimation(view,rl_loading_view_background,timeAlpha);
    }
}
