/*
 * Hosts the app's three bottom tabs and their fragments, shows one-time guide images, runs an
 * upgrade check at start, and exits only on a double back press. When a tab is selected, its
 * fragment refreshes: the second tab clears its badge and reloads data, and the third fetches user
 * info. onNewIntent turns extras in a new intent into a jump to the poster list or to the
 * agreement detail screen. showNewGoodsDot and showGuide2 are public so other code can drive the
 * badge and the second guide image.
 */
package com.gardetro.taopingbao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.mylibrary.views.tabbar.OnTabClickedListener;
import com.gardetro.taopingbao.activity.AgreementDetailActivity;
import com.gardetro.taopingbao.activity.PosterListActivity;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.TabEntity;
import com.gardetro.taopingbao.bean.statistics.Contract;
import com.gardetro.taopingbao.controller.UpgradeController;
import com.gardetro.taopingbao.fragment.TaoPingFragment;
import com.gardetro.taopingbao.fragment.ThrowFragment;
import com.gardetro.taopingbao.fragment.UserCenterFragment;
import com.gardetro.taopingbao.modules.sp.UpgradeSP;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    @Bind(R.id.sdv_guide) SimpleDraweeView sdv_guide;
    @Bind(R.id.commonTabLayout) CommonTabLayout tabLayout;

    /**
     * Titles, icon arrays and fragments are matched by index: tab i uses mTitles[i],
     * mIconSelectIds[i], mIconUnselectIds[i] and fragments.get(i). All four must keep the same
     * length and order.
     */
    private String[] mTitles = {"淘屏", "投放", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.ic_taoping_n, R.mipmap.ic_throw_n, R.mipmap.ic_mine_n};
    private int[] mIconSelectIds = {
            R.mipmap.ic_taoping_h, R.mipmap.ic_throw_h, R.mipmap.ic_mine_h};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private boolean[] isLightStatusBars = new boolean[]{true, true, false};
    private boolean curIsLight = true;
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initTabBar must come after setContentView because it uses tabLayout, which lives in that
        // layout.
        initTabBar();


        // app第一次运行显示引导页
        if(UserSP.getInstance().isGuide1First()) {
            sdv_guide.setVisibility(View.VISIBLE);

            UserSP.getInstance().setIsGuide1First(false);
        }

        checkNewUpgrade();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("lwl", "main, onNewIntent");
        // setIntent replaces the stored intent, so the getIntent() calls below read the new extras
        // rather than the launch ones.
        setIntent(intent);
        String toActivity = getIntent().getStringExtra("toActivity");
        String toAction = getIntent().getStringExtra("toAction");
        // toActivity wins: when it equals "posterList", toAction is ignored even if it is also
        // set.
        if(toActivity != null && toActivity.equals("posterList")) {
            startActivity(new Intent(this, PosterListActivity.class));
        } else if(toAction != null && toAction.equals("throw")) {
            // The contract parcel is copied into a fresh bundle for the detail screen; if the
            // sender left it out, null is passed on.
            Contract contract = getIntent().getParcelableExtra("contract");
            Intent i = new Intent(this, AgreementDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("contract", contract);
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    @Override
    protected boolean isFullScreenHasStatusBar() {
        return false;
    }

    private void initTabBar() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(
                    mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        Fragment f1 = new TaoPingFragment();
        Fragment f2 = new ThrowFragment();
        Fragment f3 = new UserCenterFragment();
        fragments = new ArrayList<>();
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        // Entities and fragments are paired by index, with R.id.fl_fm_maintab as the container the
        // fragments are shown in.
        tabLayout.setTabData(mTabEntities, this, R.id.fl_fm_maintab, fragments);
        tabLayout.setOnTabSelectListener(onTabSelectListener);
    }

    /**
     * The listener is a field initializer, so it already exists when onCreate calls initTabBar,
     * which registers it.
     */
    OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // The fragment is chosen by its type, but hideMsg(1) still uses the fixed index 1 for
            // the throw tab's badge.
            if(fragments.get(position) instanceof ThrowFragment) {
                tabLayout.hideMsg(1);
                ((ThrowFragment)fragments.get(position)).initData();
            } else if(fragments.get(position) instanceof UserCenterFragment) {
                ((UserCenterFragment)fragments.get(position)).getUserInfo();
            }
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    private class OnClickedListener implements OnTabClickedListener {
        @Override
        public void onTabClicked(int index) {
        }
    }

    /**
     * Swaps the guide image to the second picture, shows it, and clears the guide-2 flag. The flag
     * is not read here, so every call shows the image again.
     */
    public void showGuide2() {
        sdv_guide.getHierarchy().setPlaceholderImage(R.mipmap.pic_guide2_n);
        sdv_guide.setVisibility(View.VISIBLE);
        UserSP.getInstance().setIsGuide2First(false);
    }

    /**
     * Click handler for sdv_guide; it hides whichever guide picture is showing.
     */
    @OnClick(R.id.sdv_guide)
    public void guide() {
        sdv_guide.setVisibility(View.GONE);
    }

    private void checkNewUpgrade() {
        Log.d("lwl","isDownloadApk,  " + UpgradeSP.getInstance().isDownloading());
        // 是否需要下载更新
        if(UpgradeSP.getInstance().isDownloading()) {
            if(UpgradeController.getInstance().getSubscription() ==  null) {   // 避免重复提示
                UpgradeController.getInstance().appUpgrade(MainActivity.this, false, true,
                        new UpgradeController.AppNewVersionListener() {
                            @Override
                            public void onHaveNewVersion(boolean haveNewVersion, String versionName) {
                            }
                        });
            }
        } else {
            UpgradeController.getInstance().appUpgrade(MainActivity.this, false, true,
                new UpgradeController.AppNewVersionListener() {
                 @Override
                 public void onHaveNewVersion(boolean haveNewVersion, String versionName) {
                 }
             });
        }
    }


    // 判断是否需要退出应用程序
    long lastPressTime = 0;

    /**
     * A second back press within 2000 ms of the previous one finishes the activity; otherwise the
     * time is stored and a toast asks for another press. For example, presses at 10000 and 11500
     * ms differ by 1500, which is under 2000, so the second press exits. With lastPressTime
     * starting at 0, the first press never exits.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastPressTime < 2000) {
            finish();
        } else {
            lastPressTime = System.currentTimeMillis();
            ToastUtils.showShort("再按一次退出淘屏");
        }
    }

    /**
     * 投放有新商品展示红点
     */
    public void showNewGoodsDot(boolean isNew) {
        // 当位置1为当前显示的标签时，isNew变量无效
        if(tabLayout.getCurrentTab() != 1) {
            if(isNew) {
                tabLayout.showDot(1);
            } else {
                // Clears the dot set by showDot, the same call onTabSelect makes when the throw
                // tab is entered.
                tabLayout.hideMsg(1);
            }
        }
    }

}
