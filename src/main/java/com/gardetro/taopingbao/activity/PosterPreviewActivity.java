/*
 * Lets the user page through a list of posters and delete, throw or withdraw the one on screen.
 * onCreate takes the posters and a start index from the Intent and fills a ViewPager whose adapter
 * cycles four preallocated ImagePreview views. The page listener keeps index and the title in step
 * with the visible page. Every server action works on posters.get(index), so index has to point at
 * the shown poster. After any successful deletion, back returns the changed list to the caller as
 * the result.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.controller.ProgramController;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.PosterApi;
import com.gardetro.taopingbao.modules.network.http.exception.HttpException;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.goods.GoodsThrowView;
import com.gardetro.taopingbao.view.imageview.ImagePreview;
import com.gardetro.taopingbao.view.viewpager.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报预览浏览
 */
public class PosterPreviewActivity extends BaseActivity {

    private List<Poster> posters; // 海报列表
    /**
     * Set once a deletion succeeds; onBackPressed reads it to decide whether to return the list.
     */
    private boolean isOper = false; // 是否删除过海报

    /**
     * Position of the shown poster, updated by onPageSelected and used by the throw, withdraw and
     * delete calls.
     */
    private int index; // 下标
    private boolean isLandspace; // 是否横向
    private ImageAdapter imageAdapter;
    private List<ImagePreview> imgList;

    private List<Poster> throwPosters; // 投放列表
    private List<GoodsMap> goods; // 投放商品关联
    private final int CODE_INTENT_REQUEST_GOODS = 101; // 选择商品的请求码

    @Bind(R.id.vp_poster_preview)
    ViewPagerFixed viewPager;
    @Bind(R.id.vf_poster_preview)
    ViewFlipper viewFlipper;
    @Bind(R.id.btn_poster_preview_throw)
    Button btn_throw;
    @Bind(R.id.btn_poster_remove)
    Button btn_remove;
    @Bind(R.id.btn_poster_throw_again)
    Button btn_throw_again;

    @Bind(R.id.gtv_poster_preview)
    GoodsThrowView goodsThrowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_preview);

        posters = getIntent().getParcelableArrayListExtra("posters");
        index = getIntent().getIntExtra("index", 0);
        // The title shows a 1-based position, e.g. index 2 of five posters gives 3/5; this needs
        // the posters extra to be present.
        titleBar.setTitle((index + 1) + "/" + posters.size());
        titleBar.setTextRightColor(ContextCompat.getColor(this, R.color.red1));
        // Orientation comes from the first poster only and applies to every page: 1920x1080 or a
        // square poster counts as landscape. The list therefore must not be empty.
        isLandspace = posters.get(0).getWidth() >= posters.get(0).getHeight();

        initImageList();

        imageAdapter = new ImageAdapter();
        viewPager.setAdapter(imageAdapter);
        //下标为0时已是第一页，无需跳转。
        if (index != 0) {
            viewPager.setCurrentItem(index);
            titleBar.setTitle((index + 1) + "/" + posters.size());
        }
        viewPager.addOnPageChangeListener(onPageChangeListener);

        viewFlipper.setVisibility(View.GONE);
    }


    /**
     * 初始化商品投放栏
     */
    private void initGoodsThrowView() {
    }

    private void initImageList() {
        imgList = new ArrayList<>();
        //预先创建四个ImagePreview，供ViewPager循环复用。
        for (int i = 0; i < 4; i++) {
            ImagePreview imagePreview = new ImagePreview(this);
            imgList.add(imagePreview);
        }
    }

    private String getImageUriString(Poster poster) {
        // Type 2 posters show their thumbnail, or an empty string when none is set; every other
        // type uses the poster URL.
        if (poster.getType() == 2) {
            return poster.getThumbnailUrl() != null ? poster.getThumbnailUrl() : "";
        } else {
            return poster.getUrl();
        }
    }


    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();

        delPoster();
    }


    @OnClick({R.id.btn_poster_preview_throw, R.id.btn_poster_throw_again})
    public void posterThrow(Button clickedBtn) {
        goThrow();
    }

    /**
     * 投放
     */
    private void goThrow() {
        showLoadingDialog("正在投放");
        // On success only the local copy's issue state is set to 1; the list is not reloaded.
        subscription = ProgramController.getInstance().throwPoster(posters.get(index), new ProgramController.OnPosterThrowListener() {
            @Override
            public void onCompleted() {
                ToastUtils.showShort("投放成功");
                dismissLoadingDialog();
                posters.get(index).setIssuestate(1);
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtils.showShort(error);
            }
        });
    }


    /**
     * 撤销投放
     */
    private void removeThrow() {
        showLoadingDialog("正在撤销");
        // Withdraws by the poster id as a string, passing null for the two other arguments. On
        // success the state goes back to 0 and the right title becomes the delete label.
        subscription = ProgramController.getInstance().removePoster(String.valueOf(posters.get(index).getId()), null, null, new ProgramController.OnPosterThrowListener() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                posters.get(index).setIssuestate(0);
                titleBar.setTitleRight("删除");
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtils.showShort(error);
            }
        });
    }

    private void delPoster() {

        showLoadingDialog("正在删除");
        // The parameter is the id followed by "@false,", e.g. id 7 gives "7@false,".
        String delParam = posters.get(index).getId() + "@false,";

        subscription = RxService.createApi(PosterApi.class).delPoster(delParam).compose(TransformUtils.defaultSchedulers()).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();

                if (e instanceof HttpException) {
                    // Error code -2 gets its own message that the material is referenced and
                    // cannot be deleted; any other failure shows the generic delete-failed toast.
                    if (((HttpException) e).getErrorCode() == -2) {
                        ToastUtils.showShort("素材被引用无法删除");
                        return;
                    }
                }

                ToastUtils.showShort("删除失败");
            }

            @Override
            public void onNext(Object o) {
                dismissLoadingDialog();
                ToastUtils.showShort("删除成功");

                // Keeps the stored material count in step with the server by subtracting one.
                int count = UserSP.getInstance().getMaterialCount();
                UserSP.getInstance().setMaterialCount(count - 1);
                isOper = true;
                // Must be read before removal, because after remove the same index points at the
                // next poster when there is one. E.g. deleting index 2 of five leaves index 2 as
                // the old fourth poster, and the title becomes 3/4. When the last poster was
                // removed, the title is not touched here.
                boolean isLast = index == (posters.size() - 1);
                posters.remove(index);
                // An empty list leaves nothing to show, so the screen closes through
                // onBackPressed, which returns the empty list because isOper is now true.
                if (posters.size() == 0) {
                    onBackPressed();
                } else {
                    imageAdapter.notifyDataSetChanged();
                    if (!isLast) {
                        titleBar.setTitle((index + 1) + "/" + posters.size());
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isOper) {
            Intent intent = new Intent();
            // Copies into a new ArrayList because putParcelableArrayListExtra takes an ArrayList.
            intent.putParcelableArrayListExtra("posters", new ArrayList<>(posters));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // With no deletion the default back handling runs and no result is set here.
            super.onBackPressed();
        }
    }


    /**
     * Shows one page per poster, reusing four ImagePreview views chosen by position modulo four.
     * Any four consecutive positions map to different views, e.g. positions 4 to 7 use slots 0, 1,
     * 2 and 3.
     */
    public class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return posters.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes notifyDataSetChanged after a deletion destroy and
            // rebuild all pages, so no page keeps showing a removed poster.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("lwl", "PagerAdapter, destroyItem, position = " + position);
            // Removes the view in this position's slot, the same one instantiateItem used for that
            // position.
            int i = position % 4;
            ImagePreview imagePreview = imgList.get(i);
            container.removeView(imagePreview);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("lwl", "PagerAdapter, instantiateItem, position = " + position);
            int i = position % 4;
            ImagePreview imagePreview = imgList.get(i);
            // The view is refilled on every instantiate, so a reused slot shows the poster of its
            // new position.
            imagePreview.setPhotoData(posters.get(position).getThumbnailUrl(),
                    getImageUriString(posters.get(position)), posters.get(position).getType(),
                    isLandspace);
            container.addView(imagePreview);

            return imagePreview;
        }
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d("lwl", "viewPager, onPageSelected");
            // Keeps index on the visible page so later actions target the poster on screen.
            index = position;
            titleBar.setTitle((index + 1) + "/" + posters.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful goods pick replaces goods and refreshes the throw view.
        if (requestCode == CODE_INTENT_REQUEST_GOODS && resultCode == RESULT_OK) {
            goods = data.getParcelableArrayListExtra("goods");
            boolean isSelectAll = data.getBooleanExtra("isSelectAll", false);
            goodsThrowView.updateGoods(goods, isSelectAll);
        }
    }


    //商品投放监听
    GoodsThrowView.GoodsThrowViewListener goodsThrowViewListener = new GoodsThrowView.GoodsThrowViewListener() {
        @Override
        public void onGoods() {
            // Joins the chosen goods ids between commas, e.g. ids 3 and 8 give ",3,8,".
            StringBuilder sb = new StringBuilder(",");
            for (GoodsMap goodsMap : goods) {
                sb.append(goodsMap.getId() + ",");
            }
            Intent intent = new Intent(PosterPreviewActivity.this, SelectThrowGoodsActivity.class);
            intent.putExtra("ids", sb.toString());
            startActivityForResult(intent, CODE_INTENT_REQUEST_GOODS);
        }

        @Override
        public void onConfirm() {
            throwPosters(posters.get(index));
        }
    };


    /**
     * 海报投放
     */
    private void throwPosters(Poster poster) {
        showLoadingDialog("正在投放");
        // Throws the given poster with the current goods list and closes the screen on success.
        subscription = ProgramController.getInstance().throwPoster(poster, goods, new ProgramController.OnPosterThrowListener() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                ToastUtils.showShort("投放成功");
                finish();
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtils.showShort("投放失败");
            }

        });
    }


}
