/*
 * Runs the launch screen: onCreate sizes the full-screen launch image and the bottom ad strip,
 * onResume requests storage and location permissions, and only when all are granted does init
 * route by login state. A logged-in user gets the message service started and a fresh ad request,
 * then a 1.5 s timer shows the ad stored in UserSP or opens MainActivity. The ad shown may come
 * from an earlier launch, because getAppAd only writes to UserSP and nothing waits for it.
 * adSubscription holds whichever timer is running, and onDestroy cancels it.
 */
package com.gardetro.taopingbao.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.MainActivity;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.app.AppAD;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.modules.xmpp.CloudPublishMsgService;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Splash screen. After permissions are granted it either opens the guide (first open) or login, or starts the message
 * service, refreshes the ad, and after 1.5 s shows a stored ad or opens MainActivity.
 */
public class StartUpActivity extends BaseActivity {
    @Bind(R.id.sdv_startup)SimpleDraweeView sdv;//启动页图片
    @Bind(R.id.sdv_appad)SimpleDraweeView sdv_ad;//请求广告
    @Bind(R.id.sdv_adbottom)SimpleDraweeView sdv_adbottom;//请求广告下方图片
    @Bind(R.id.mrl_adskip)MaterialRippleLayout mrl_adskip;//请求广告跳过
    @Bind(R.id.tv_startup_adtime)TextView tv_adtime;//请求广告时间

    /**
     * Screen size in pixels, read once in onCreate and reused as the decode size for the ad image.
     */
    private int screenWidth, screenHeight;
    /**
     * All three must be granted: hasAllPermissions goes on to init, while refuseAllPermissions
     * closes the screen.
     */
    private String[] permissions ={Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * First holds the 1.5 s delay, then is replaced by the countdown in showAD; onDestroy cancels
     * whichever one is stored.
     */
    private Subscription adSubscription;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);

        screenWidth = AppUtil.getScreenWidth(this);
        screenHeight = AppUtil.getScreenHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sdv.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        String uri = "res://com.gardetro.taopingbao/2130903166";
        sdv.setController(FrescoConfig.getDraweeController(Uri.parse(uri), sdv.getController(),
                screenWidth, screenHeight));

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) sdv_adbottom.getLayoutParams();
        params2.width = screenWidth;
        // Keeps a 1080:346 ratio; on a 720-pixel-wide screen the height is 720*346/1080 = 230 px
        // after integer division.
        params2.height = screenWidth*346/1080;

    }

    private void init(){
        if (!UserSP.getInstance().isLogin()) {
            // A user who is not logged in goes to the guide on first open and to login otherwise;
            // finishing here means back does not return to the splash.
            startActivity(new Intent(this, UserSP.getInstance().isFirstOpen() ? GuidePageActivity.class : LoginActivity.class));
            finish();
        }else{
            String xmppid = UserSP.getInstance().getXmppUsername();
            String xmpppsd = UserSP.getInstance().getXmppPassword();

            // The service starts only when both stored credentials are present.
            if (xmppid != null && xmpppsd != null) {
                startService(CloudPublishMsgService.getStartIntent(this,xmppid,xmpppsd));
            }

            // Fire-and-forget; it runs alongside the timer and only updates UserSP.
            getAppAd();

            adSubscription = Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            String adImgUrl = UserSP.getInstance().getAdImgUrl();
                            // A null URL means no ad is stored, which also happens after the
                            // server returns no ad.
                            if (adImgUrl == null) {
                                startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                                finish();
                            } else {
                                showAD(adImgUrl);
                            }
                        }
                    });
        }
    }

    private void showAD(String adImgUrl){
        sdv_adbottom.setVisibility(View.VISIBLE);
        mrl_adskip.setVisibility(View.VISIBLE);
        sdv_ad.setController(FrescoConfig.getDraweeController(Uri.parse(adImgUrl),
                sdv_ad.getController(), screenWidth, screenHeight));
        // interval emits 0, 1, 2 and so on, one second apart, starting 1 s after subscribing:
        // ticks 0 to 3 show 4, 3, 2 and 1, and tick 4 leaves, about 5 s after the ad appears.
        adSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Log.d("adtimer","aLong = "+ aLong);
                        if (aLong==4){
                            // Stops further ticks before leaving, so MainActivity is started once.
                            if(adSubscription!=null&&!adSubscription.isUnsubscribed()){
                                adSubscription.unsubscribe();
                            }
                            startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                            finish();
                        }else{
                            tv_adtime.setText(String.valueOf(4-aLong));
                        }
                    }
                });
    }

    @OnClick(R.id.mrl_adskip)
    public void adskip(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @OnClick(R.id.sdv_appad)
    public void appad(){
        // Does nothing without a stored detail image; otherwise it opens the preview on top of
        // MainActivity, so backing out of the preview lands on MainActivity.
        if (!TextUtils.isEmpty(UserSP.getInstance().getAdDetailUrl())){
            startActivities(new Intent[]{new Intent(this, MainActivity.class), new Intent(this, PicturePreviewActivity.class).putStringArrayListExtra("imgs", new java.util.ArrayList<>(java.util.Arrays.asList(UserSP.getInstance().getAdDetailUrl())))});
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //动态权限检测  初始化应用所需权限，使用前需先获取权限
        if (isRequirePermissionCheck) {
            requestPermissions(permissions);
        }
    }

    @Override
    protected void hasAllPermissions() {
        super.hasAllPermissions();
        // Clearing the flag before init keeps a later onResume from starting a second timer and
        // navigation.
        isRequirePermissionCheck = false;

        init();
    }

    @Override
    protected void refuseAllPermissions() {
        super.refuseAllPermissions();
        finish();
    }

    //获取广告
    private void getAppAd(){
        RxService.createApi(UserApi.class).getAD(0)
                .compose(TransformUtils.<AppAD>all_io())
                .subscribe(new BaseSubscriber<AppAD>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AppAD ad) {
                        if (ad!=null) {
                            UserSP.getInstance().saveAdInfo(ad.getImgurl(),ad.getDetailsimgurl(),ad.getName());
                        }else{
                            // A null response clears the stored ad, so the next launch skips
                            // straight to MainActivity.
                            UserSP.getInstance().saveAdInfo(null,null,null);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending timer from starting MainActivity after this screen is gone.
        if(adSubscription!=null&&!adSubscription.isUnsubscribed()){
            adSubscription.unsubscribe();
        }
    }
}
