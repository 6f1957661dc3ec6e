/*
 * Shows a three-row profile screen in a RecyclerView and lets the user change the avatar and the
 * nickname. onCreate builds the rows from values stored in UserSP, wraps them in an adapter and
 * prepares a temp JPEG file. Row taps open either a nickname edit dialog or, once permissions are
 * granted, a picture-source popup. Gallery and camera results each go through a square crop
 * written to the temp file, and the crop result uploads that file and stores the returned URL. The
 * title bar's right action sends the edited nickname to the server and saves it locally only on
 * success.
 */
package com.gardetro.taopingbao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.SettingView;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.controller.DialogController;
import com.gardetro.taopingbao.controller.PosterTempletController;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.FileUtil;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.popupwindow.SelectPicPopWindow;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {

    /* 请求识别码 */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CROP = 3;// 结果
    /**
     * Requested together by updateHeadImg; the picture popup opens only from hasAllPermissions,
     * not right after the request.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    @Bind(R.id.rv_userinfo)
    RecyclerView rv_userinfo;
    private UserInfoAdapter userInfoAdapter;
    /**
     * Backing list shared by the adapter and every handler: index 0 is the avatar row, 1 the
     * nickname row and 2 the phone row. Edits change these entries in place and then notify the
     * adapter at the same index.
     */
    private List<SettingView> settingViews;
    /**
     * One file is reused as camera output, crop input and crop output; it stays null if external
     * storage was not mounted during onCreate.
     */
    private File tempFile;// 临时头像文件
    /**
     * Created lazily on the first permission grant and reused afterwards.
     */
    private SelectPicPopWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // initUserInfoAdapter dereferences rv_userinfo, so it runs only after the layout has been
        // set.
        initUserInfoAdapter();
        initTempFile();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTextRightColor(ContextCompat.getColor(this, R.color.yellow1_80));
    }

    private void initSetViews() {
        // A missing head image is replaced by a fallback resource URI so the avatar row still
        // takes the image branch in convert. A missing nickname becomes an empty string, while the
        // username may stay null.
        String headimg = UserSP.getInstance().getHeadPic();
        String nickname = UserSP.getInstance().getNickName();
        String username = UserSP.getInstance().getUserName();
        if (headimg == null) headimg = "res://com.gardetro.taopingbao/2130903071";
        if (nickname == null) nickname = "";

        settingViews = new ArrayList<>();
        SettingView settingView;
        // 我的头像
        settingView = new SettingView("我的头像", 0xFF1F2933, 16, headimg);
        settingViews.add(settingView);
        // 我的名称
        settingView = new SettingView("我的名称", 0xFF1F2933, 16, nickname,
                0xFF737980, 14, true);
        settingViews.add(settingView);
        // 手机号码
        settingView = new SettingView("手机号码", 0xFF1F2933, 16, username,
                0xFF737980, 14, false);
        settingViews.add(settingView);
    }

    private void initUserInfoAdapter() {
        // Must run first so settingViews is non-null when handed to the adapter.
        initSetViews();
        userInfoAdapter = new UserInfoAdapter(this, R.layout.adapter_settingview, settingViews);
        rv_userinfo.setLayoutManager(new LinearLayoutManager(this));
        // The row count is fixed at three, so the list never resizes.
        rv_userinfo.setHasFixedSize(true);
        rv_userinfo.setAdapter(userInfoAdapter);
        // Taps are detected by a touch-listener helper attached to the whole RecyclerView, which
        // reports the row position.
        RecyclerViewClickListener itemTouchListener = new RecyclerViewClickListener(this, rv_userinfo);
        itemTouchListener.setOnItemClickListener(onItemClickListener);
    }

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // Position 2 (phone number) and any other position are ignored.
            if (position == 0) {
                updateHeadImg();
            } else if (position == 1) {
                setNickname();
            }
        }
    };

    private void setNickname() {
        // The dialog is pre-filled with the current nickname. On confirm, 17 or more characters
        // are rejected (a 16-character name is accepted), and accepted text only updates row 1 in
        // memory; nothing is sent until the title-bar action runs.
        DialogController.getInstance().showEditDialog(this, "设置名称", "请输入名称",
                settingViews.get(1).getRightText(), "确定", "取消", new DialogController.DialogEditTextListener() {
                    @Override
                    public void onConfirm(String text) {
                        if (text.length() > 16) {
                            ToastUtils.showShort("名称太长");
                        } else {
                            settingViews.get(1).setRightText(text);
                            userInfoAdapter.notifyItemChanged(1);
                        }
                    }
                });
    }


    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        // Reads the possibly edited nickname from row 1, not from UserSP, so unsaved dialog edits
        // are what get sent.
        String nickname = settingViews.get(1).getRightText();
        if (nickname == null) {
            ToastUtils.showShort("请输入名称");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", UserSP.getInstance().getUserId());
        map.put("nickname", nickname);
        // The loading dialog is dismissed in both onError and onNext, so it is not left open after
        // either outcome.
        showLoadingDialog("正在保存");
        RxService.createApi(UserApi.class).updateUser(map)
                .compose(TransformUtils.<String>defaultSchedulers())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // On failure the edited name stays visible in row 1 but UserSP keeps the
                        // old value.
                        ToastUtils.showShort("保存失败");
                    }

                    @Override
                    public void onNext(String s) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("保存成功");
                        // The local copy is written only after the server reports success, and it
                        // re-reads row 1 at that moment.
                        UserSP.getInstance().setNickName(settingViews.get(1).getRightText());
                    }
                });

    }


    /**
     * 点击修改头像
     */
    private void updateHeadImg() {
        requestPermissions(PERMISSIONS);
    }

    @Override
    protected void hasAllPermissions() {
        super.hasAllPermissions();
        if (popupWindow == null) {
            popupWindow = new SelectPicPopWindow(this);
            popupWindow.setSelPicClickListener(selPicClickListener);
        }
        // Dims the activity window to 40% alpha while the popup is shown.
        AppUtil.backgroundAlpha(this, 0.4f);//0.0-1.0
        // rv_userinfo serves only as the anchor window for showing the popup at the bottom-right.
        popupWindow.showAtLocation(rv_userinfo, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }


    SelectPicPopWindow.SelPicClickListener selPicClickListener = new SelectPicPopWindow.SelPicClickListener() {
        @Override
        public void onChickImage(Uri uri) {
            // An image the popup already resolved to a URI skips the picker and goes straight to
            // cropping into tempFile.
            cropimg(uri, tempFile);
        }

        @Override
        public void onChickCamera() {
            // Camera and album launch external activities whose results come back through
            // onActivityResult.
            camera();
        }

        @Override
        public void onChickAlbum() {
            gallery();
        }

        @Override
        public void onChickCancle() {
            popupWindow.dismiss();
        }
    };

    /**
     * 创建临时图片
     */
    private void initTempFile() {
        // 判断内存卡是否可用
        if (hasSdcard()) {
            tempFile = new File(FileUtil.getPosterSavePath(), "tempheadimg.jpg");
            try {
                // createNewFile returns false without error if the file already exists, which is
                // fine because the same path is reused. On IOException the trace is printed and
                // tempFile keeps its File object.
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picked image's URI comes back in the result intent's data under
        // PHOTO_REQUEST_GALLERY.
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 启动拍照功能
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (tempFile != null) {
            // 从文件中创建uri
            Uri uri = Uri.fromFile(tempFile);
            // EXTRA_OUTPUT makes the camera write the full image into tempFile, so the camera
            // branch of onActivityResult reads the file rather than the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CAMERA
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        } else {
            // tempFile is null only when storage was not mounted during onCreate.
            Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 裁剪图片
     */
    private void cropimg(Uri uri, File cropfile) {
        // An implicit crop intent with a 1:1 aspect that outputs a 500x500 JPEG into cropfile. In
        // the camera path the source and output are the same tempFile, so the crop overwrites its
        // own input.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropfile));
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_REQUEST_CROP);
    }

    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are filtered by non-null data, which a cancelled pick does not provide.
        // Camera and crop results are filtered by resultCode != 0, and 0 is
        // Activity.RESULT_CANCELED.
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            // 从相册返回的数据
            if (tempFile == null)
                tempFile = new File(FileUtil.getPosterSavePath(), "tempheadimg.jpg");
            cropimg(data.getData(), tempFile);
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode != 0) {
            // 从相机返回的数据
            if (tempFile == null)
                tempFile = new File(FileUtil.getPosterSavePath(), "tempheadimg.jpg");
            cropimg(Uri.fromFile(tempFile), tempFile);
        } else if (requestCode == PHOTO_REQUEST_CROP && resultCode != 0) {
            showLoadingDialog("正在上传");
            // Uploads the cropped tempFile, keeping the returned handle in the inherited
            // subscription field.
            subscription = PosterTempletController.getInstance().uploadHeadPicToFtp(tempFile, new PosterTempletController.OnFtpUploadListener() {
                @Override
                public void onCompleted(Poster poster, String url) {
                    dismissLoadingDialog();
                    popupWindow.dismiss();
                    // The uploaded poster's URL is stored in UserSP and in row 0 before only that
                    // row is re-bound, so the new avatar appears without rebuilding the list.
                    UserSP.getInstance().setHeadPic(poster.getUrl());
                    settingViews.get(0).setRightHeadImg(poster.getUrl());
                    userInfoAdapter.notifyItemChanged(0);
                }

                @Override
                public void onError(String e) {
                    dismissLoadingDialog();
                    // On failure the popup stays open and the old avatar is kept.
                    ToastUtils.showShort("上传失败");
                }
            });
        }
    }

    private class UserInfoAdapter extends BaseAdapter<SettingView> {
        private int dp72;
        private int dp48;

        public UserInfoAdapter(Context context, int layoutId, List<SettingView> datas) {
            super(context, layoutId, datas);
            // Pixel sizes are converted once at construction instead of on every bind.
            dp72 = AppUtil.dp2px(context, 72);
            dp48 = AppUtil.dp2px(context, 48);
        }

        @Override
        protected void convert(BaseViewHolder holder, SettingView settingView, int position) {
            ImageView iv_left = holder.getView(R.id.iv_settingview_left);
            TextView tv_left = holder.getView(R.id.tv_settingview_left);
            ViewFlipper vf_right = holder.getView(R.id.vf_settingview_right);
            TextView tv_right = holder.getView(R.id.tv_settingview_right);
            ImageView iv_arrow = holder.getView(R.id.iv_settingview_arrow);
            SimpleDraweeView sdv_headimg = holder.getView(R.id.sdv_settingview_headimg);

            // The left icon is hidden on every row; each branch below sets all the views it shows
            // because holders are recycled.
            iv_left.setVisibility(View.GONE);
            tv_left.setText(settingView.getLeftText());
            tv_left.setTextColor(settingView.getLeftTextColor());
            tv_left.setTextSize(settingView.getLeftTextSize());

            // A non-null head image selects ViewFlipper child 1 (the avatar view); otherwise child
            // 0 shows the right-hand text and the optional arrow.
            if (settingView.getRightHeadImg() != null) {
                vf_right.setDisplayedChild(1);
                ViewGroup.LayoutParams sdvParams = sdv_headimg.getLayoutParams();
                // Forces a 48dp square, and the controller below is given the same size so the
                // image is loaded at that size and drawn as a circle over a white placeholder.
                sdvParams.width = dp48;
                sdvParams.height = dp48;

                sdv_headimg.getHierarchy().setPlaceholderImage(R.color.white1);
                sdv_headimg.getHierarchy().setRoundingParams(new RoundingParams().setRoundAsCircle(true));
                sdv_headimg.setController(FrescoConfig.getDraweeController(Uri.parse(settingView.getRightHeadImg()),
                        sdv_headimg.getController(), dp48, dp48));
            } else {
                vf_right.setDisplayedChild(0);
                tv_right.setText(settingView.getRightText());
                tv_right.setTextColor(settingView.getRightTextColor());
                tv_right.setTextSize(settingView.getRightTextSize());
                // The arrow is set only in the text branch, following each row's isHaveRightArrow
                // flag.
                iv_arrow.setVisibility(settingView.isHaveRightArrow() ? View.VISIBLE : View.GONE);
            }
        }
    }


}
