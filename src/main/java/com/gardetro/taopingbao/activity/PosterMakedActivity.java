/*
 * Shows a just-made poster image from a local file and lets the user throw the poster, optionally
 * tied to selected goods. onCreate reads the image path, orientation and poster from the Intent.
 * The goods listener opens SelectThrowGoodsActivity, onActivityResult stores the returned list in
 * goods, and throwPosters sends the poster together with that list. On success the activity
 * returns to MainActivity, and on destroy the local image file is deleted.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import butterknife.Bind;

import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.taopingbao.MainActivity;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.goods.GoodsRxbus;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.controller.ProgramController;
import com.gardetro.taopingbao.util.FileUtil;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.goods.GoodsThrowView;
import com.gardetro.taopingbao.view.imageview.ImagePreview;

import java.util.List;

/**
 * 制作完成海报
 */
public class PosterMakedActivity extends BaseActivity{
    private String imgPath; // 图片地址（本地）
    private boolean isLandspace; // 是否为横向（用于ImagePreview显示）
    private Poster poster; // 海报
    private List<GoodsMap> goods; // 投放的商品关联
    private final int CODE_INTENT_REQUEST_GOODS = 101; // 选择商品的请求码

    @Bind(R.id.imgpre_poster_maked)
    ImagePreview imagePreview;

    @Bind(R.id.gtv_poster_maked)
    GoodsThrowView goodsThrowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_maked);

        imgPath = getIntent().getStringExtra("imgPath");
        isLandspace = getIntent().getBooleanExtra("isLandspace", true);
        poster = getIntent().getParcelableExtra("poster");

        initImagePreview();
        initGoodsThrowView();
    }

    private void initImagePreview() {
        Log.d("lwl", "imgPath = " + imgPath);
        imagePreview.setLocalPhotoData("file://" + imgPath, isLandspace);
    }

    private void initGoodsThrowView() {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a goods result with RESULT_OK replaces the goods list; a cancelled pick leaves the
        // previous selection in place.
        if (requestCode == CODE_INTENT_REQUEST_GOODS && resultCode == RESULT_OK){
            goods = data.getParcelableArrayListExtra("goods");
            boolean isSelectAll = data.getBooleanExtra("isSelectAll", false);
            goodsThrowView.updateGoods(goods, isSelectAll);
        }
    }


    //商品投放监听
    GoodsThrowView.GoodsThrowViewListener goodsThrowViewListener = new GoodsThrowView.GoodsThrowViewListener() {
        @Override
        public void onGoods() {
            // Builds the already chosen ids between commas, e.g. ids 3 and 8 give ",3,8,"; with no
            // goods picked yet the string is just ",".
            StringBuilder sb = new StringBuilder(",");
            if (goods != null) {
                for (GoodsMap goodsMap : goods) {
                    sb.append(goodsMap.getId() + ",");
                }
            }
            Intent intent = new Intent(PosterMakedActivity.this, SelectThrowGoodsActivity.class);
            intent.putExtra("ids", sb.toString());
            startActivityForResult(intent, CODE_INTENT_REQUEST_GOODS);
        }

        @Override
        public void onConfirm() {
            throwPosters(poster);
        }
    };


    /**
     * 海报投放
     */
    private void throwPosters(Poster poster) {
        showLoadingDialog("正在投放");
        // The returned subscription is kept in the inherited field, and goods is still null here
        // if nothing was picked.
        subscription = ProgramController.getInstance().throwPoster(poster, goods, new ProgramController.OnPosterThrowListener() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                ToastUtils.showShort("投放成功");
                // Posts an event with value 2 on the shared bus before leaving, then clears the
                // activities above MainActivity and passes toAction=throw.
                RxBus.getDefault().post(new GoodsRxbus(2));
                Intent intent = new Intent(PosterMakedActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("toAction", "throw");
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtils.showShort("投放失败");
            }

        });
    }





    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();

        // Returns to MainActivity, clearing the activities above it, with toActivity=posterList in
        // the extras.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("toActivity", "posterList");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The image file only lives as long as this screen, so it is removed when the activity is
        // destroyed, whether or not the poster was thrown.
        FileUtil.deleteFile(imgPath);
    }
}
