/*
 * Scans a QR code on the screen that ScanBaseActivity provides and submits the decoded text to the
 * server as a card verification for one shop. onCreate reads the shop id and list row position
 * from the intent, then styles the status bar, the title bar and the scan frame. scanResult gets
 * each decoded text; an empty one restarts scanning, and any other triggers cardCheck. A
 * successful check of type 0 returns the position and, when present, the new advertising cost as
 * RESULT_OK, which TPShopActivity.onActivityResult uses to patch its row.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.zxing.ScanBaseActivity;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bean.tpshop.TPShopCheckResultDto;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.TPShopApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;

public class TPShopCardCheckScanActivity extends ScanBaseActivity {

    private View view_statusbar;
    private Bitmap scanBitmap, frameBitmap;
    /**
     * -1 marks a missing "id" extra.
     */
    private Long shopId;
    /**
     * Echoed back unchanged in the result, so the caller knows which row to patch.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpshop_card_check_scan);
        shopId = getIntent().getLongExtra("id", -1);
        position = getIntent().getIntExtra("position", -1);
        // Without a shop id, setup stops after the layout is set, and the status bar, title and
        // scan style are left unset.
        if(shopId == -1){
            return;
        }

        view_statusbar = findViewById(R.id.view_statusbar);
        initStatusBar();
        initTitleBar();
        initScanStyle();
    }

    private void initStatusBar() {
        // On API 21 and above the layout extends under the status bar, and view_statusbar is shown
        // to fill that strip; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            view_statusbar.setVisibility(View.VISIBLE);
        }else{
            view_statusbar.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        titleBar.setTitleLeft(R.mipmap.ic_back2_n);
        titleBar.setTitle("立即核销");
    }

    private void initScanStyle() {
        scanBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_scanline_n);
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pic_checkscan_n);
        // Sets the scan line and frame bitmaps with a prompt, using a 260dp size converted to
        // pixels.
        setScanStyle(0, "请对准二维码", scanBitmap, frameBitmap, AppUtil.dp2px(TPShopCardCheckScanActivity.this, 260));
    }

    @Override
    protected void scanResult(String result) {
        Log.d("lwl", "scanResult, " + result);
        // An empty decode restarts scanning without contacting the server.
        if(TextUtils.isEmpty(result)){
            reScan();
        }else{
            playBeepSoundAndVibrate();
            cardCheck(result);
        }
    }

    private void cardCheck(String code){
        showLoadingDialog("正在核销");
        subscription = RxService.createApi(TPShopApi.class)
                .tpCardCheck(shopId, code)
                .compose(TransformUtils.<TPShopCheckResultDto>defaultSchedulers())
                .subscribe(new BaseSubscriber<TPShopCheckResultDto>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any failure toasts the message and closes the screen without setting a
                        // result, so the caller does not receive RESULT_OK and no row changes.
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                        finish();
                    }

                    @Override
                    public void onNext(TPShopCheckResultDto checkResultDto) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("核销成功");
                        // Only type 0 reports back to the caller; other types still toast and
                        // close. adCost is added only when it is non-null, otherwise the caller
                        // reads -1f and skips the update.
                        if(checkResultDto.getType() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            if (checkResultDto.getAdvertisingCost() != null) {
                                intent.putExtra("adCost", checkResultDto.getAdvertisingCost());
                            }
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                });
    }

}
