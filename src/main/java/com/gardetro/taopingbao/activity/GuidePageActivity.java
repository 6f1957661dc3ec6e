/*
 * Shows a two-page full-screen guide in a ViewPager; from the last page it records that the app
 * has been opened and moves on to login. onCreate measures the screen before initViewList, so each
 * page image is sized and decoded at full screen. GuideAdapter then serves the prebuilt views from
 * viewList by position. The pages are built once and after that are only added to or removed from
 * the pager.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuidePageActivity extends BaseActivity {

    @Bind(R.id.vp_guide_page)
    ViewPager viewPager;

    /** 当前手机分辨率 **/
    private int screenWidth;
    private int screenHeight;

    /**
     * Page views in page order; GuideAdapter takes its count and positions straight from this
     * list.
     */
    private List<View> viewList;


    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        // The screen size must be known before initViewList, which sizes every page from it.
        screenWidth = AppUtil.getScreenWidth(this);
        screenHeight = AppUtil.getScreenHeight(this);
        initViewList();
        viewPager.setAdapter(new GuideAdapter());
    }

    private void initViewList() {
        viewList = new ArrayList<>();
        SimpleDraweeView sdv01 = new SimpleDraweeView(this);
        // Each page fills the screen exactly, and the same size is handed to Fresco as the decode
        // size.
        ViewGroup.LayoutParams params01 = new ViewGroup.LayoutParams(screenWidth,screenHeight);
        sdv01.setLayoutParams(params01);
        sdv01.setController(FrescoConfig.getDraweeController(
                Uri.parse("res://com.gardetro.taopingbao/2130903166"),
                sdv01.getController(),
                screenWidth,
                screenHeight
        ));
        viewList.add(sdv01);

        // The second page is a RelativeLayout so that the button can be placed over its image.
        RelativeLayout rl = new RelativeLayout(this);
        SimpleDraweeView sdv02 = new SimpleDraweeView(this);
        RelativeLayout.LayoutParams params02 = new RelativeLayout.LayoutParams(screenWidth,screenHeight);
        sdv02.setLayoutParams(params02);
        sdv02.setController(FrescoConfig.getDraweeController(
                Uri.parse("res://com.gardetro.taopingbao/2130903166"),
                sdv02.getController(),
                screenWidth,
                screenHeight
        ));
        rl.addView(sdv02);
        // transparent button over the last page that leaves the guide
        Button btn = new Button(this);
        btn.setBackgroundColor(0);
        // 220dp by 56dp, centred horizontally and raised 54dp above the bottom edge of the second
        // page.
        RelativeLayout.LayoutParams params_btn = new RelativeLayout.LayoutParams(
                AppUtil.dp2px(this,220),AppUtil.dp2px(this,56));
        params_btn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_btn.bottomMargin = AppUtil.dp2px(this,54);
        btn.setLayoutParams(params_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the first-open flag marks the guide as seen; finish removes this
                // screen, so Back from login does not return to it.
                UserSP.getInstance().setIsFirstOpen(false);
                startActivity(new Intent(GuidePageActivity.this,LoginActivity.class));
                finish();
            }
        });
        rl.addView(btn);
        viewList.add(rl);
    }

    public class GuideAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return viewList.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in viewList, so instantiateItem can add the same
            // object back when the page returns.
            container.removeView(viewList.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }
}
