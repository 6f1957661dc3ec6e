/*
 * Screen for picking photos, in one of two modes chosen by whether a "templet" extra is present.
 * With a template, album picks arrive as MediaFile bus events and fill a fixed row of slots;
 * tapping a filled slot removes it, and the start button opens TempletMakingActivity once the
 * count matches. Without a template, each pick just becomes checkedMediaFile and enables the throw
 * button. isTop, set in onResume and cleared in onPause, gates the handler, and hasSelectedCount
 * must stay equal to the size of the adapter's list, since it picks which slots to rebind.
 */
package com.gardetro.taopingbao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.mylibrary.views.decoration.HorizontalOnlyLeftItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.controller.PosterTempletController;
import com.gardetro.taopingbao.controller.ProgramController;
import com.gardetro.taopingbao.fragment.PhotoAlbumFragment;
import com.gardetro.taopingbao.modules.network.ftp.FtpUpDownProgress;
import com.gardetro.taopingbao.util.DialogUtil;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends BaseActivity {

    private PhotoAlbumFragment photoAlbumFragment;
    private SelectedPhotoAdapter selectedPhotoAdapter;

    /**
     * Null when no template was given; the slot count then falls back to maxSelectedPhotoCount.
     */
    private Integer fixedSelectedPhotoCount;
    private int maxSelectedPhotoCount = 5;
    /**
     * Number of filled slots, so the next pick goes into slot hasSelectedCount.
     */
    private int hasSelectedCount;
    /**
     * Set true in onResume and false in onPause, so MediaFile events that arrive while another
     * screen is in front are ignored.
     */
    private boolean isTop;
    /**
     * True when no template was given; picks then choose one file to throw rather than filling
     * slots.
     */
    private boolean isNowThrow;
    private PosterTemplet templet;
    private MediaFile checkedMediaFile;
    /**
     * Built on the first back press while loading and reused until a throw ends.
     */
    private AlertDialog cancleDialog;

    @Bind(R.id.rv_selected_photo)
    RecyclerView rv_photoed;
    @Bind(R.id.mrl_makeposter_begin)
    MaterialRippleLayout mrl_begin;
    @Bind(R.id.tv_makeposter_begin)
    TextView tv_begin;
    @Bind(R.id.tv_selected_count)
    TextView tv_selected_count;
    @Bind(R.id.tv_photo_selectnum)
    TextView tv_selectnum;
    @Bind(R.id.ll_media_select_bottom)
    LinearLayout ll_selected;
    @Bind(R.id.btn_media_throw)
    Button btn_throwed;

    com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<MediaFile> selectPhotoRxBusEvent = new com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<MediaFile>() {
        @Override
        public void receiveRxBusEvent(MediaFile mediaFile) {
            if(isTop) {
                if(isNowThrow) {//需要立即投放
                    checkedMediaFile = mediaFile;
                    if(!btn_throwed.isEnabled())
                        btn_throwed.setEnabled(true);
                } else {
                    // Recounting from the list before each add keeps hasSelectedCount in step even
                    // if it drifted.
                    List<MediaFile> photos = selectedPhotoAdapter.getDatas();
                    hasSelectedCount = photos == null ? 0 : photos.size();
                    int maxSelectedCount = selectedPhotoAdapter.getItemCount();
                    // With a template asking for 3 photos there are 3 slots; once 3 are filled, a
                    // fourth pick only shows a toast with the limit.
                    if(hasSelectedCount == maxSelectedCount) {
                        ToastUtils.showShort("最多选择" + selectedPhotoAdapter.getItemCount() + "张照片");
                    } else {
                        selectedPhotoAdapter.addData(mediaFile);
                        // Only the slot that just filled is rebound, because the row length is
                        // fixed and adding a photo never adds a row.
                        selectedPhotoAdapter.notifyItemChanged(hasSelectedCount);
                        hasSelectedCount++;
                        updateBeginBtnEnable();
                    }
                }
            }
        }
    };

    RecyclerViewClickListener.OnItemClickListener selectedPhotoClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // Taps on empty slots, where position is at least hasSelectedCount, are ignored.
            if(hasSelectedCount > position) {
                Log.d("lwl", "selectedPhotoClick,position="+position);
                selectedPhotoAdapter.getDatas().remove(position);
                // Later photos shift left, so every slot from position up to the last filled one
                // is rebound. With 3 filled and slot 0 tapped, slots 0 to 2 redraw and slot 2
                // becomes empty.
                selectedPhotoAdapter.notifyItemRangeChanged(position, hasSelectedCount - position);
                hasSelectedCount--;
                updateBeginBtnEnable();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        templet = getIntent().getParcelableExtra("templet");
        if(templet != null) { //选择模板
            // changepicarea sets both the slot count and the exact number needed to enable the
            // start button.
            fixedSelectedPhotoCount = templet.getChangepicarea();//模板中需要替换的照片个数
            tv_selectnum.setText("请选择" + fixedSelectedPhotoCount + "张照片");
            isNowThrow = false;
            // The start button stays disabled until updateBeginBtnEnable finds enough photos.
            mrl_begin.setEnabled(false);
            ll_selected.setVisibility(View.VISIBLE);
        } else {
            isNowThrow = true;
            btn_throwed.setVisibility(View.VISIBLE);
        }
        titleBar.setTitle(isNowThrow ? "选择投放内容" : "选择照片");

        photoAlbumFragment = new PhotoAlbumFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the same mode flag as this screen.
        bundle.putBoolean("isNowThrow", isNowThrow);
        photoAlbumFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.fm_photo_album, photoAlbumFragment).commit();

        subscribeEvent(MediaFile.class, selectPhotoRxBusEvent);

        initSelectedPhotoAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTop = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isTop = false;
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        finish();
    }

    @Override
    public void onBackPressed() {
        // View mode 2 steps back to the album list; mode 1 or a null fragment leaves the screen;
        // any other mode does nothing.
        if(photoAlbumFragment == null)
            super.onBackPressed();
        else if(photoAlbumFragment.getViewMode() == 2)
            photoAlbumFragment.backToAlbum();
        else if (photoAlbumFragment.getViewMode() == 1) {
            super.onBackPressed();
        }
    }

    private void updateBeginBtnEnable() {
        tv_selected_count.setText(String.valueOf(hasSelectedCount));
        // With a template of 2, the button is enabled only at exactly 2 photos; without one it is
        // enabled from 1 photo up.
        if( (fixedSelectedPhotoCount != null && fixedSelectedPhotoCount == hasSelectedCount) ||
                (fixedSelectedPhotoCount == null && hasSelectedCount > 0)) {
            mrl_begin.setEnabled(true);
            tv_begin.setTextColor(ContextCompat.getColor(this, R.color.black1));
            tv_selected_count.setVisibility(View.VISIBLE);
        } else {
            mrl_begin.setEnabled(false);
            tv_begin.setTextColor(ContextCompat.getColor(this, R.color.gray1));
            tv_selected_count.setVisibility(View.GONE);
        }
    }

    private void initSelectedPhotoAdapter() {
        int dp12 = AppUtil.dp2px(this, 12);
        // The adapter starts with no list; addData creates one on the first pick, and getItemCount
        // still reports every slot, so they all show as empty.
        selectedPhotoAdapter = new SelectedPhotoAdapter(this, R.layout.adapter_selected_photo, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_photoed.setLayoutManager(linearLayoutManager);
        rv_photoed.addItemDecoration(new HorizontalOnlyLeftItemDecoration(dp12));
        rv_photoed.setAdapter(selectedPhotoAdapter);

        // The listener turns taps on rv_photoed's rows into selectedPhotoClickListener calls with
        // the row position.
        RecyclerViewClickListener clickListener = new RecyclerViewClickListener(this, rv_photoed);
        clickListener.setOnItemClickListener(selectedPhotoClickListener);
    }

    @OnClick(R.id.mrl_makeposter_begin)
    public void toMakePoster() {
        Intent intent = new Intent(this, TempletMakingActivity.class);
        List<MediaFile> photoList = selectedPhotoAdapter.getDatas();
        Bundle bundle = new Bundle();
        // The photos are copied into a new ArrayList, since putParcelableArrayList only takes an
        // ArrayList.
        bundle.putParcelableArrayList("photos", new ArrayList<MediaFile>(photoList));
        if (templet != null)
            bundle.putParcelable("templet", templet);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.btn_media_throw)
    public void throwLocalFile() {
        // Nothing happens until a file has been picked in throw mode.
        if(checkedMediaFile != null) {
            if(checkedMediaFile != null)
                ToastUtils.showShort("投放本地文件");
            else {
                // The label comes from the MIME type prefix; progress updates add a percentage to
                // it.
                String fileType = checkedMediaFile.getMimeType().startsWith("image") ?"正在上传图片":"正在上传视频";
                showLoadingDialog(fileType, false);
                // Returning true consumes every key, so back never closes the loading dialog
                // itself; it opens the cancel confirmation or shows it again.
                loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if(loadingDialog != null && loadingDialog.isShowing() &&
                                        (cancleDialog == null || !cancleDialog.isShowing())) {
                                    Log.d("lwl", "showCancleDialog");
                                    if(cancleDialog == null) {
                                        cancleDialog = DialogUtil.showConfirmDialog(PhotoSelectActivity.this, "取消投放",
                                                "取消后下次投放又重新上传", "取消投放", "继续投放", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Log.d("lwl", "loadingdialog, calcle");
                                                // Confirming cancel stops the upload through the
                                                // stored subscription before closing the loading
                                                // dialog.
                                                if (subscription != null && !subscription.isUnsubscribed())
                                                    subscription.unsubscribe();
                                                dismissLoadingDialog();
                                            }
                                        });

                                        cancleDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(Color.LTGRAY);
                                        cancleDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(
                                                ContextCompat.getColor(PhotoSelectActivity.this, R.color.yellow1));
                                    } else
                                        cancleDialog.show();
                                }
                                break;
                        }
                        return true;
                    }
                });
                // The subscription is kept so cancel can stop it; on completion the returned
                // Poster goes to savePoster.
                subscription = PosterTempletController.getInstance().updateLocalFile(
                        checkedMediaFile.getPath(),
                        new PosterTempletController.OnFileThrowListener() {
                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onProgress(final FtpUpDownProgress ftpDownloadProgress) {
                        // The progress text is posted with runOnUiThread, so the dialog is only
                        // touched on the UI thread, whatever thread calls onProgress.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(loadingDialog != null)
                                    loadingDialog.setContent(fileType + "("+ftpDownloadProgress.getProgress()+"%)");
                            }
                        });
                        Log.d("lwl","uploadVideo, last, ftpUpProgress="+ JsonUtil.toJson(ftpDownloadProgress));
                    }

                    @Override
                    public void onCompleted(Poster poster) {
                        Log.d("lwl", "throwVideo, 上传完成");
                        savePoster(poster);
                    }
                });
            }
        }
    }

    private class SelectedPhotoAdapter extends BaseAdapter<MediaFile> {

        /**
         * Image size in pixels for 60dp, passed to the Fresco controller as the thumbnail decode
         * width and height.
         */
        private int dp60;

        public SelectedPhotoAdapter(Context context, int layoutId,
                                    List<MediaFile> mDatas) {
            super(context, layoutId, mDatas);
            dp60 = AppUtil.dp2px(context, 60);
        }

        /**
         * The slots are fixed, so a pick fills the next slot (the caller rebinds it) instead of
         * inserting a row.
         */
        @Override
        public void addData(MediaFile photo) {
            if (mDatas == null) mDatas = new ArrayList<>();
            mDatas.add(photo);
        }

        @Override
        protected void convert(BaseViewHolder holder, MediaFile photo, int position) {
            SimpleDraweeView sdv_photo = (SimpleDraweeView) holder.getView(R.id.sdv_selected_photo);
            SimpleDraweeView sdv_del = (SimpleDraweeView) holder.getView(R.id.sdv_selected_photo_del);
            Uri uri = null;
            int angle = 0;
            // A slot with no photo hides its delete icon and loads a resource URI in place of a
            // picture.
            if (photo == null) {
                sdv_del.setVisibility(View.INVISIBLE);
                // empty slot shows the add-picture placeholder
                uri = Uri.parse("res://com.gardetro.taopingbao/2130903121");
            } else {
                sdv_del.setVisibility(View.VISIBLE);
                uri = photo.getUri();
                // The photo's orientation goes to the controller as the rotation angle;
                // placeholders use 0.
                angle = photo.getOrientation();
            }

            DraweeController controller = FrescoConfig.getDraweeController(uri, sdv_photo.getController(),
                    dp60, dp60, angle);
            sdv_photo.setController(controller);
        }

        @Override
        public int getItemCount() {
            // The row length is fixed, not the list size: the template's count if set, or
            // maxSelectedPhotoCount (5) otherwise.
            return fixedSelectedPhotoCount != null ? fixedSelectedPhotoCount : maxSelectedPhotoCount;
        }
    }

    private void savePoster(Poster poster) {
        if (loadingDialog != null)
            loadingDialog.setContent("正在投放");
        // This replaces the upload's subscription, so a cancel from now on stops the throw
        // request.
        subscription = ProgramController.getInstance().throwPoster(poster,
                new ProgramController.OnPosterThrowListener() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                        // Success and error both close the loading dialog and drop any open cancel
                        // dialog, so the next throw builds a new one.
                        if(cancleDialog != null && cancleDialog.isShowing()) {
                            cancleDialog.dismiss();
                            cancleDialog = null;
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        if(cancleDialog != null && cancleDialog.isShowing()) {
                            cancleDialog.dismiss();
                            cancleDialog = null;
                        }
                        ToastUtils.showShort("投放失败");
                    }
                });
    }
}
