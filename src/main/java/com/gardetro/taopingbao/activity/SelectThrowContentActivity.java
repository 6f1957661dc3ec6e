/*
 * Lets the user pick up to two images, posters or local photos, for goods already chosen, then
 * passes them to the throw settings screen. onCreate reads the goods list and throw area from the
 * intent; without a list it sends a single goods entry to the area picker and closes. An embedded
 * album fragment reports each pick through a listener that appends it to the selected-items
 * adapter and keeps hasSelectedCount in step; tapping a filled slot removes it. The next-step
 * button gathers the adapter's items by type into the intent for ThrowSettingActivity. A separate
 * path uploads a checked local file and throws a poster on goods returned by a goods picker.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.mylibrary.views.decoration.HorizontalOnlyLeftItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.goods.GoodsRxbus;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.bean.poster.ThrowArea;
import com.gardetro.taopingbao.controller.PosterTempletController;
import com.gardetro.taopingbao.controller.ProgramController;
import com.gardetro.taopingbao.fragment.PhotoAlbumFragment;
import com.gardetro.taopingbao.modules.network.ftp.FtpUpDownProgress;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.goods.GoodsThrowView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择投放内容
 */

public class SelectThrowContentActivity extends BaseActivity {
    /**
     * Only a result carrying this code with RESULT_OK updates the goods in onActivityResult.
     */
    private final int CODE_INTENT_REQUEST_GOODS = 101;//选择商品返回值

    @Bind(R.id.rv_selected_photo)
    RecyclerView rv_photoed;
    @Bind(R.id.tv_photo_selectnum)
    TextView tv_selectnum;//已选择图片的数量
    @Bind(R.id.ll_media_select_bottom)
    LinearLayout ll_selected;//底部已经选择的图片数量
    @Bind(R.id.gtv_goods_throw)
    GoodsThrowView goodsThrowView;

    private PhotoAlbumFragment photoAlbumFragment;
    private SelectedPhotoAdapter selectedPhotoAdapter;//已选图片的adapter

    private MediaFile mediaFileChecked;//当前选择的单个媒体文件
    private Poster posterChecked;//之选择的海报
    /**
     * Both select callbacks refuse a pick once hasSelectedCount reaches this, and it sets the
     * adapter's slot count when no fixed count is given.
     */
    private int maxSelectedPhotoCount = 2;//最大选择图片数量
    /**
     * Must match the number of items in the adapter's data list: raised on each accepted pick,
     * lowered on each removal, and the click guard uses it to tell filled slots from empty ones.
     */
    private int hasSelectedCount;//已经选择图片的数量
    private Integer fixedSelectedPhotoCount;//指定的已选图片显示数量，为空时使用最大选择数量
    /**
     * Set from the goods picker result in onActivityResult and passed to throwPosters as the goods
     * to throw on.
     */
    private List<GoodsMap> goods;
    private GoodsMap goodsMap;
    private ThrowArea throwArea;
    /**
     * Passed unchanged to ThrowSettingActivity by nextSetp; null sends onCreate down the redirect
     * path.
     */
    private ArrayList<GoodsMap> selectGoods;

    public SelectThrowContentActivity() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_throw_content);

        selectGoods = getIntent().getParcelableArrayListExtra("goods");//已经选择好的商品列表
        throwArea = getIntent().getParcelableExtra("throwArea");
        if (selectGoods == null) {
            // One point ("goods") from the map, list, detail or owner page: its screen area is chosen first.
            ArrayList<GoodsMap> one = new ArrayList<>();
            one.add((GoodsMap) getIntent().getParcelableExtra("goods"));
            startActivity(new Intent(this, SelectThrowAreaActivity.class).putParcelableArrayListExtra("goods", one));
            // finish plus return stops the rest of onCreate, which builds the album and views,
            // from running on the redirect path.
            finish();
            return;
        }

        photoAlbumFragment = new PhotoAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedVideo", false);//不需要视频
        bundle.putBoolean("isNeedPoster", true);//需要海报
        bundle.putParcelable("throwArea", throwArea);//传递投放区域
        photoAlbumFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fm_goods_throw, photoAlbumFragment)
                .commit();
        photoAlbumFragment.setSelectListener(onPhotoAlbumSelectListener);
        initGoodsThrowView();
        // Built as HTML so the label and the limit note get two different colors.
        tv_selectnum.setText(Html.fromHtml("<font color='#1F2933'>" + "已选图片" + "</font>" + "<font color='#737980'>" + "(最多两张)"
                + "</font>"));
        initSelectedPhotoAdapter();
    }

    //初始化goodsThrowview
    private void initGoodsThrowView() {
        goodsThrowView.initGood(false, "下一步");
        goodsThrowView.setGoodsThrowViewListener(goodsThrowViewListener);
    }

    @Override
    public void onBackPressed() {
        // With no fragment (the redirect path) back behaves normally; in view mode 2 back returns
        // the fragment to its album view instead of leaving; in mode 1 the activity closes; any
        // other mode leaves back unhandled.
        if (photoAlbumFragment == null) {
            super.onBackPressed();
        } else if (photoAlbumFragment.getViewMode() == 2) {
            photoAlbumFragment.backToAlbum();
        } else if (photoAlbumFragment.getViewMode() == 1) {
            super.onBackPressed();
        }
    }

    /**
     * 初始化已选照片的adapter
     */
    private void initSelectedPhotoAdapter() {
        // Created with null data, so addData builds the list on the first pick; the click listener
        // routes taps on rv_photoed to selectedPhotoClickListener.
        selectedPhotoAdapter = new SelectedPhotoAdapter(this, R.layout.adapter_selected_photo, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_photoed.setLayoutManager(linearLayoutManager);
        rv_photoed.addItemDecoration(new HorizontalOnlyLeftItemDecoration(AppUtil.dp2px(this, 16)));
        rv_photoed.setAdapter(selectedPhotoAdapter);
        RecyclerViewClickListener ict = new RecyclerViewClickListener(this, rv_photoed);
        ict.setOnItemClickListener(selectedPhotoClickListener);
    }



    PhotoAlbumFragment.OnPhotoAlbumSelectListener onPhotoAlbumSelectListener = new PhotoAlbumFragment.OnPhotoAlbumSelectListener() {
        @Override
        public void onSelectPoster(Poster poster) {
            // Example: with the limit 2 and two items held, a third poster only shows the toast;
            // otherwise the item is appended, the next button enabled and the bottom bar shown on
            // the first pick.
            if (hasSelectedCount == maxSelectedPhotoCount) {
                ToastUtils.showShort("最多选择" + maxSelectedPhotoCount + "张图片");
            } else {
                hasSelectedCount++;
                selectedPhotoAdapter.addData(new FileSelected(FileSelected.TYPE_POSTER, poster));
                goodsThrowView.setEnable(true);
                if (ll_selected.getVisibility() == View.GONE) {
                    ll_selected.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onSelectLocalFile(MediaFile mediaFile) {
            // Same limit as posters, but the item is tagged TYPE_LOCAL_FILE so nextSetp and
            // convert read its mediaFile.
            if (hasSelectedCount == maxSelectedPhotoCount) {
                ToastUtils.showShort("最多选择" + maxSelectedPhotoCount + "张图片");
            } else {
                hasSelectedCount++;
                selectedPhotoAdapter.addData(new FileSelected(FileSelected.TYPE_LOCAL_FILE, mediaFile));
                goodsThrowView.setEnable(true);
                if (ll_selected.getVisibility() == View.GONE) {
                    ll_selected.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * 选一下goodsThrowView的监听
     */
    GoodsThrowView.GoodsThrowViewListener goodsThrowViewListener = new GoodsThrowView.GoodsThrowViewListener() {
        @Override
        public void onGoods() {
            //选择商品
        }

        @Override
        public void onConfirm() {
            //下一步
            nextSetp();
        }
    };

    //选择商品成功之后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the goods picker result is handled; isSelectAll falls back to false when the extra
        // is missing, and the list becomes the goods used by throwPosters.
        if (requestCode == CODE_INTENT_REQUEST_GOODS && resultCode == RESULT_OK) {
            //选择商品返回数据
            goods = data.getParcelableArrayListExtra("goods");
            boolean isSelectAll = data.getBooleanExtra("isSelectAll", false);
            Log.d("lwl", "onActivityResult, goods = " + JsonUtil.toJson(goods));
            goodsThrowView.updateGoods(goods, isSelectAll);
        }

    }

    /**
     * 已经选择好的图片
     */
    private class FileSelected {
        public static final int TYPE_POSTER = 1;//海报
        public static final int TYPE_LOCAL_FILE = 0;//本地文件
        public int type;
        public MediaFile mediaFile;
        public Poster poster;

        public FileSelected(int type, MediaFile mediaFile) {
            this.type = type;
            this.mediaFile = mediaFile;
        }

        public FileSelected(int type, Poster poster) {
            this.type = type;
            this.poster = poster;
        }

    }

    /**
     * 已经选择的图片适配器
     */
    private class SelectedPhotoAdapter extends BaseAdapter<FileSelected> {
        /**
         * Pixel size for the square thumbnail request, computed once per adapter.
         */
        private int dp48;

        public SelectedPhotoAdapter(Context context, int layoutId, List<FileSelected> datas) {
            super(context, layoutId, datas);
            this.dp48 = AppUtil.dp2px(context, 48);
        }

        @Override
        public void addData(FileSelected data) {
            // Needed because the adapter is constructed with null data.
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            mDatas.add(data);
            notifyItemChanged(mDatas.size() - 1);
        }

        @Override
        protected void convert(BaseViewHolder holder, FileSelected fileSelected, int position) {
            SimpleDraweeView sdv_photo = holder.getView(R.id.sdv_selected_photo);
            SimpleDraweeView sdv_del = holder.getView(R.id.sdv_selected_photo_del);
            // A null item shows no delete icon; a local file supplies its URI and orientation, a
            // poster uses its thumbnail URL, then its full URL, and any item left without a URI
            // falls back to the bundled resource image.
            if (fileSelected == null) {
                sdv_del.setVisibility(View.INVISIBLE);
            } else {
                sdv_del.setVisibility(View.VISIBLE);
            }
            Uri uri = null;
            int orientation = 0;
            if (fileSelected != null) {
                if (fileSelected.type == FileSelected.TYPE_LOCAL_FILE) {
                    uri = fileSelected.mediaFile.getUri();
                    orientation = fileSelected.mediaFile.getOrientation();
                } else if (fileSelected.type == FileSelected.TYPE_POSTER) {
                    if (!TextUtils.isEmpty(fileSelected.poster.getThumbnailUrl())) {
                        uri = Uri.parse(fileSelected.poster.getThumbnailUrl());
                    } else if (!TextUtils.isEmpty(fileSelected.poster.getUrl())) {
                        uri = Uri.parse(fileSelected.poster.getUrl());
                    }
                }
            }
            if (uri == null) {
                uri = Uri.parse("res://com.gardetro.taopingbao/2130903088");
            }
            sdv_photo.setController(FrescoConfig
                    .getDraweeController(uri, sdv_photo.getController(), dp48, dp48, orientation));
        }

        @Override
        public int getItemCount() {
            // The list shows a fixed number of slots instead of the data size, so with limit 2 and
            // one pick there are still two slots, and convert's null branch covers a slot with no
            // item.
            return fixedSelectedPhotoCount != null ? fixedSelectedPhotoCount : maxSelectedPhotoCount;
        }
    }

    /**
     * 已选图片点击事件
     */
    RecyclerViewClickListener.OnItemClickListener selectedPhotoClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // Taps on empty slots are ignored. Example: with two picks, tapping position 0 removes
            // the first, refreshes positions 0 and 1 so the second moves left, drops the count to
            // 1 and keeps the button enabled; reaching 0 picks disables it.
            if (hasSelectedCount > position) {
                Log.d("lwl", "selectedPhotoClick,position=" + position);
                selectedPhotoAdapter.getDatas().remove(position);
                selectedPhotoAdapter.notifyItemRangeChanged(position, hasSelectedCount - position);
                hasSelectedCount--;
                goodsThrowView.setEnable(hasSelectedCount > 0 ? true : false);
            }
        }
    };


    private void nextSetp() {
        // Splits the picked items by type; each list is added only if non-empty, so
        // ThrowSettingActivity gets no "localFiles" or "posters" extra when none of that type was
        // chosen. Example: one poster and one photo give both extras with one entry each.
        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        ArrayList<Poster> posters = new ArrayList<>();
        for (FileSelected fileSelected : selectedPhotoAdapter.getDatas()) {
            if (fileSelected.type == FileSelected.TYPE_LOCAL_FILE) {
                mediaFiles.add(fileSelected.mediaFile);
            } else if (fileSelected.type == FileSelected.TYPE_POSTER) {
                posters.add(fileSelected.poster);
            }
        }
        Intent intent = new Intent(this, ThrowSettingActivity.class);
        intent.putParcelableArrayListExtra("goods", selectGoods);
        if (mediaFiles.size() > 0) {
            intent.putParcelableArrayListExtra("localFiles", mediaFiles);
        }
        if (posters.size() > 0) {
            intent.putParcelableArrayListExtra("posters", posters);
        }
        // throwArea goes in its own bundle, merged into the intent's extras by putExtras.
        Bundle bundle1 = new Bundle();
        bundle1.putParcelable("throwArea", throwArea);//传递投放区域
        intent.putExtras(bundle1);
        startActivity(intent);
    }

    /**
     * A checked poster takes priority and is thrown directly; otherwise a checked local file is
     * uploaded first; with neither set nothing happens.
     */
    private void confirmThrow() {
        if (posterChecked != null) {
            throwPosters(posterChecked);
        } else if (mediaFileChecked != null) {
            uploadFile();
        }
    }

    /**
     * 显示加载dialog，并上传文件
     */
    private void uploadFile() {
        // Progress is posted to the UI thread before touching the dialog, and the null check skips
        // the update when no dialog is held. On success the returned poster goes straight to
        // throwPosters, which shows its own message; on error only the dialog closes.
        showLoadingDialog("正在上传");
        subscription = PosterTempletController.getInstance().updateLocalFile(mediaFileChecked.getPath(),
                new PosterTempletController.OnFileThrowListener() {
                    @Override
                    public void onError(String msg) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onProgress(final FtpUpDownProgress ftpDownloadProgress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null) {
                                    loadingDialog.setContent("正在上传(" + ftpDownloadProgress.getProgress() + "%)");
                                }
                            }
                        });
                    }

                    @Override
                    public void onCompleted(Poster poster) {
                        Log.d("lwl", "uploadFile, 上传完成");
                        throwPosters(poster);
                    }
                });
    }

    /**
     * 投放海报
     */
    private void throwPosters(Poster poster) {
        // On success posts GoodsRxbus(2) on the RxBus for other subscribers, returns RESULT_OK to
        // the caller and closes; on failure it only shows a toast and stays open for another try.
        showLoadingDialog("正在投放");
        subscription = ProgramController.getInstance().throwPoster(poster, goods, new ProgramController.OnPosterThrowListener() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                ToastUtils.showShort("投放成功");

                RxBus.getDefault().post(new GoodsRxbus(2));

                setResult(RESULT_OK);
                SelectThrowContentActivity.this.finish();
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtils.showShort("投放失败");
            }
        });
    }
}
