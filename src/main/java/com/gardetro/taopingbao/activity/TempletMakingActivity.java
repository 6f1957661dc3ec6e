/*
 * Lets the user place chosen photos into a poster template, preview other templates in portrait or
 * landscape, switch between them and save the result. onCreate and onNewIntent read the template
 * extra, and onCreate also reads the photos extra. initTemplet parses the template XML off the
 * main thread, assigns photos to replaceable areas and passes the sized data to templetXmlLayout.
 * initTempletTypeView loads the categories that fill both preview views. Orientation changes and
 * the top and bottom buttons change editMode and isShowPortraitType, which set the size limits.
 * Saving redraws every area and text at the template's native size and uploads the image.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.bean.poster.TempletType;
import com.gardetro.taopingbao.bean.poster.templetxml.TempletAreaPicture;
import com.gardetro.taopingbao.bean.poster.templetxml.TempletAreaText;
import com.gardetro.taopingbao.bean.poster.templetxml.TempletXml;
import com.gardetro.taopingbao.controller.PosterTempletController;
import com.gardetro.taopingbao.modules.listener.PosterMakingTempletViewListener;
import com.gardetro.taopingbao.modules.network.ftp.FtpUpDownProgress;
import com.gardetro.taopingbao.util.FileUtil;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.util.cache.BitmapCacheUtil;
import com.gardetro.taopingbao.util.xml.PullXmlUtil;
import com.gardetro.taopingbao.view.posterview.TempletPreviewLandspace;
import com.gardetro.taopingbao.view.posterview.TempletPreviewPortrait;
import com.gardetro.taopingbao.view.posterview.TempletSortView;
import com.gardetro.taopingbao.view.posterview.templetview.TempletXmlLayout;
import com.gardetro.taopingbao.view.posterview.templetview.TouchImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 制作模板Activity
 */

public class TempletMakingActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult. A matching OK result must carry a "photo"
     * MediaFile extra, which is handed to templetXmlLayout as a replacement picture.
     */
    public static int CODE_REQUEST_PHOTO_REPLACE = 100;

    @Bind(R.id.templet_preview_portrait)
    TempletPreviewPortrait templetPreviewPortrait;
    @Bind(R.id.templet_preview_landspace)
    TempletPreviewLandspace templetPreviewLandspace;
    @Bind(R.id.iv_portrait_top)
    ImageView iv_portrait_top;
    @Bind(R.id.iv_landspace_top)
    ImageView iv_landspace_top;
    @Bind(R.id.vf_landspace_right)
    ViewFlipper vf_landspace_right;
    @Bind(R.id.view_templetxml)
    TempletXmlLayout templetXmlLayout;
    @Bind(R.id.sdv_xml_default)
    SimpleDraweeView sdv_default;
    @Bind(R.id.rl_area_templetxml)
    RelativeLayout rl_area_templetxml;
    @Bind(R.id.view_landspace_sort)
    TempletSortView landspaceSortView;

    /**
     * Pixel values of 24, 96, 100 and 48 dp, computed once in onCreate. dp100 is also the vertical
     * offset applied to the template while the portrait preview strip is shown.
     */
    private int dp24, dp96, dp100, dp48;
    /**
     * Portrait mode, landscape mode showing flipper child 0, and landscape mode showing flipper
     * child 1 with the template preview. initMaxWidthHeight reads editMode to limit the template
     * size.
     */
    public int MODE_PORTRAIT = 1;//竖屏编辑模式
    public int MODE_LANDSPACE_BIG = 2;//横屏大编辑模式
    public int MODE_LANDSPACE_SMALL = 3;//横屏小编辑模式
    public int editMode = MODE_PORTRAIT;//模板，编辑状态

    /**
     * Ratio from template XML pixels to on-screen pixels. scale, width and height are written on
     * an io thread in getTempletXmlLayoutData and read on the main thread afterwards.
     */
    private float scale;
    private TempletXml templetXml;
    private List<MediaFile> photoList;
    private int maxHeight;
    private int maxWidth;
    private int width;//小模板宽度
    private int height;//小模板高度
    /**
     * sizeIndex counts photos already assigned to replaceable areas, and zindex gives each area
     * its drawing order. Both are reset at the start of every parse.
     */
    private int sizeIndex = 0;
    private int zindex = 0;
    private boolean isLandspace = false;

    private String dirPath;//模板文件目录
    private String defaultUrl;
    private String saveImgPath;
    /**
     * Number of replaceable areas used to request matching templates: the passed template's own
     * count, or else the number of photos.
     */
    private int changeArea;
    private PosterTemplet templet;

    /**
     * True while the portrait category strip is visible. While true, initMaxWidthHeight subtracts
     * two times dp100 from the portrait height limit.
     */
    private boolean isShowPortraitType = true;
    /**
     * Both ids are -1 until a template is loaded. onTitleRightClick relies on this to detect that
     * no template has been chosen.
     */
    private long curSortId;//当前分类 的ID
    private long curTempletId;//当前模板 的Id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the orientation follow the device, so the landscape and portrait layouts can both
        // be reached.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);//解开横竖屏
        setContentView(R.layout.activity_templet_making);
        dp24 = AppUtil.dp2px(TempletMakingActivity.this, 24);
        dp96 = AppUtil.dp2px(TempletMakingActivity.this, 96);
        dp48 = AppUtil.dp2px(TempletMakingActivity.this, 48);
        dp100 = AppUtil.dp2px(TempletMakingActivity.this, 100);
        photoList = getIntent().getParcelableArrayListExtra("photos");
        templet = getIntent().getParcelableExtra("templet");
        // Without a template extra, changeArea comes from photoList.size(), so the photos extra
        // must be present in that case.
        changeArea = templet != null ? templet.getChangepicarea() : photoList.size();
        saveImgPath = FileUtil.getPosterSavePath() + "/tempPoster.jpg";
        titleBar.setTextRightColor(ContextCompat.getColor(this, R.color.yellow4));
        // Starts the template and its placeholder shifted up by dp100 with no animation, matching
        // the portrait layout with the strip shown.
        templetXmlLayout.animate().translationY(-dp100).setDuration(0).start();
        sdv_default.animate().translationY(-dp100).setDuration(0).start();
        // initTemplet runs first so that curSortId and curTempletId reflect the passed template
        // when the previews are filled. With no template, the list callback picks a default.
        initTemplet();
        initTempletTypeView();//模板类型data 初始化
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("lwl", "onNewIntent");
        // setIntent keeps getIntent in step with the newest extras. photoList and changeArea keep
        // the values set in onCreate.
        setIntent(intent);
        templet = intent.getParcelableExtra("templet");
        initTemplet();//模板初始化
        initTempletTypeView();//模板类型data 初始化
    }

    /**
     * 计算一些最大的宽度、高度 值
     */
    private void initMaxWidthHeight() {
        int screenWidth = AppUtil.getScreenWidth(this);
        int screenHeight = AppUtil.getScreenHeight(this);
        // Subtracts dp96 and dp24 from the screen height. For example, at density 3 on a
        // 1920-pixel screen this gives 1920 - 288 - 72 = 1560, and 1560 - 600 = 960 with the
        // portrait strip shown.
        maxHeight = screenHeight - dp96 - dp24;
        maxWidth = screenWidth - dp24;
        if (editMode == MODE_LANDSPACE_SMALL) {
            // The small landscape mode leaves 149 dp of width for the side panel.
            maxWidth = maxWidth - AppUtil.dp2px(this, 149);
        } else if (editMode == MODE_PORTRAIT) {
            if (isShowPortraitType) maxHeight = maxHeight - dp100 * 2;
        }
    }

    /**
     * 初始化默认模板
     */
    private void initDefaultSDV() {
        initMaxWidthHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sdv_default.getLayoutParams();
        params.width = maxWidth;
        // The placeholder keeps a 16:9 or 9:16 ratio based on maxWidth. For example, maxWidth 1008
        // gives a height of 567 for a wide template and 1792 for a tall one.
        params.height = (templetXml.getWidth() > templetXml.getHeight() ? maxWidth * 1080 / 1920 : maxWidth * 1920 / 1080);
        defaultUrl = "res://com.gardetro.taopingbao/" + (templetXml.getWidth() > templetXml.getHeight() ? R.mipmap.ic_crosswisepic_n : R.mipmap.ic_verticalpic_n);
        sdv_default.setController(FrescoConfig.getDraweeController(Uri.parse(defaultUrl), sdv_default.getController(), params.width, params.height));
    }

    /**
     * 初始化模板，TempletId、TempletSortId
     */
    private void initTemplet() {
        // With a null template both ids become -1 and no XML is parsed, so the layout keeps
        // whatever it already shows.
        curSortId = templet != null ? templet.getPostertypeid() : -1;
        curTempletId = templet != null ? templet.getId() : -1;
        templetXmlLayout.setTempletFirst(true);
        if (templet != null)
            parseTempletXml();
    }

    /**
     * 解析模板xml文件
     */
    private void parseTempletXml() {
        // The counters are reset because the same activity parses again on every template change.
        sizeIndex = 0;
        zindex = 0;
        dirPath = FileUtil.getTempletsDir(templet.getPostertypeid(), templet.getId());
        String xmlPath = dirPath + "/taoping.xml";
        // The XML is read on an io thread and flattened into its picture areas. doOnNext prepares
        // each area on that same thread. Only completion is handled on the main thread, where the
        // finished templetXml is pushed to the view.
        PullXmlUtil.getTempletXmlObservable(xmlPath)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<TempletXml, Observable<TempletAreaPicture>>() {
                    @Override
                    public Observable<TempletAreaPicture> call(TempletXml tempXml) {
                        // Stored in the field so that updateTempletXmlLayout and canvasBitmap can
                        // use it once the stream completes.
                        templetXml = tempXml;
                        return Observable.from(tempXml.getPictureAreas());
                    }
                })
                .doOnNext(new Action1<TempletAreaPicture>() {
                    @Override
                    public void call(TempletAreaPicture templetAreaPicture) {
                        Log.d("lwl", "doOnNext, thread=" + Thread.currentThread().getName());
                        // Photos go to replaceable areas in XML order; for example, areas [fixed,
                        // replaceable, replaceable] receive photos 0 and 1. photoList needs at
                        // least as many entries as there are replaceable areas, otherwise get
                        // throws and the stream ends in onError.
                        if (templetAreaPicture.isCanReplace()) {//可替换
                            MediaFile photo = photoList.get(sizeIndex++);
                            templetAreaPicture.setPhoto(photo);//照片 
                        }
                        // A named area has a mask image stored next to taoping.xml in dirPath.
                        if (!TextUtils.isEmpty(templetAreaPicture.getName())) {//蒙版图片
                            String maskPath = dirPath + "/" + templetAreaPicture.getName();
                            Log.d("lwl", "maskPath=" + maskPath);
                            templetAreaPicture.setMaskPath(maskPath);
                        }
                        // Every area gets a zIndex in XML order, whether it is replaceable or not.
                        templetAreaPicture.setzIndex(zindex++);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TempletAreaPicture>() {
                    @Override
                    public void onCompleted() {
                        Log.d("lwl", "onCompleted,thread=" + Thread.currentThread().getName());
                        // The layout is updated only after every area is prepared, so it never
                        // receives a partly assigned template.
                        updateTempletXmlLayout();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and updateTempletXmlLayout is not called.
                        Log.d("lwl", "onError," + e.getMessage());
                    }

                    @Override
                    public void onNext(TempletAreaPicture templetAreaPicture) {
                    }
                });
    }

    /**
     * templetXmlLayout 系列支持属性在子线程中完成
     */
    private Observable<Float> getTempletXmlLayoutData() {
        return Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                // Reads the maxWidth and maxHeight that initDefaultSDV has just set, since it runs
                // first in updateTempletXmlLayout.
                scale = getScaleXmlLayout(templetXml.getWidth(), templetXml.getHeight(), maxWidth, maxHeight);
                // Sizes are truncated to int; for example, a 1080x1920 template at scale 0.5
                // becomes 540x960.
                width = (int) (scale * templetXml.getWidth());
                height = (int) (scale * templetXml.getHeight());
                subscriber.onNext(scale);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 将解析的数据 传给TempletXmlLayout，以便其初始化模板
     */
    private void updateTempletXmlLayout() {
        if (templetXml != null) {
            // Besides sizing the placeholder, initDefaultSDV refreshes the size limits that the
            // scale calculation below reads.
            initDefaultSDV();//初始化默认模板视图
            // Runs on every resize path: parse completion, rotation and the portrait strip
            // toggles. The calculation runs on io and the views are updated on the main thread.
            getTempletXmlLayoutData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Float>() {
                        @Override
                        public void call(Float aFloat) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) templetXmlLayout.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            templetXmlLayout.setTempletXml(TempletMakingActivity.this, templetXml, scale, width, height, dirPath);
                            // The view switches from the placeholder to the template only after
                            // the layout has its size and data.
                            templetXmlLayout.setVisibility(View.VISIBLE);
                            sdv_default.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * 模板xml 中尺寸大小 和 控件能提升的最大 尺寸，得到scale
     */
    private float getScaleXmlLayout(float xmlWidth, float xmlHeight, float maxWidth, float maxHeight) {
        float widthScale = maxWidth / xmlWidth;
        float heightScale = maxHeight / xmlHeight;
        // Takes the smaller ratio so the template fits both limits. For example, a 1080x1920
        // template with maxWidth 1000 and maxHeight 1500 gives 0.926 and 0.781, so the scale is
        // 0.781 and the size is about 843x1500.
        return widthScale < heightScale ? widthScale : heightScale;
    }

    /**
     * 模板初始化，设置当前分类 的第一个模板，在数据加载完成后予以回调
     */
    private void initTempletTypeView() {
        // The callback delivers the categories, the templates of each category and a flat template
        // list, all requested for changeArea replaceable areas.
        PosterTempletController.getInstance().getAreaTempletList(changeArea, new PosterTempletController.OnMakingTempletDataListener() {
            @Override
            public void onCompleted(List<TempletType> templetTypes, Map<Long, List<PosterTemplet>> typeTempletMap, List<PosterTemplet> templets) {
                if (templet == null) {
                    // With no template chosen, the first category is selected, so templetTypes
                    // must not be empty. The first template is loaded only if it is already stored
                    // locally. Otherwise only its category becomes current and nothing is parsed.
                    curSortId = templetTypes.get(0).getId();
                    if (templets != null && templets.size() > 0) {
                        if (templets.get(0).isLocaLExist()) {
                            templet = templets.get(0);
                            initTemplet();
                        } else {
                            curSortId = templets.get(0).getPostertypeid();
                        }
                    }
                }
                // Both preview views receive the ids after any default choice made above, and they
                // share one listener for selection and panel toggles.
                landspaceSortView.init(templetTypes, curSortId, true);
                templetPreviewLandspace.initData(landspaceSortView, typeTempletMap, curSortId, curTempletId);
                templetPreviewPortrait.initData(templetTypes, typeTempletMap, curSortId, curTempletId);
                templetPreviewLandspace.setPosterMakingTempletViewListener(posterMakingTempletViewListener);
                templetPreviewPortrait.setPosterMakingTempletViewListener(posterMakingTempletViewListener);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.showShort(errMsg);
            }
        });
    }


    /**
     * 更新视图状态，包括TempletType视图，模板展示视图
     */
    private void updateViewScreenChange() {
        // A rotation always shows the portrait strip again and resizes the layout for the new
        // editMode. The resize finishes asynchronously, while the visibility switches below happen
        // at once.
        isShowPortraitType = true;
        updateTempletXmlLayout();
        if (isLandspace) {
            templetXmlLayout.animate().translationY(0).setDuration(0).start();
            sdv_default.animate().translationY(0).setDuration(0).start();
            iv_portrait_top.setVisibility(View.GONE);
            templetPreviewPortrait.setVisibility(View.GONE);
            templetPreviewLandspace.setVisibility(View.VISIBLE);
            // Child 1 of the right flipper holds the landscape template list, as in landspaceTop;
            // landspaceBottom shows child 0 instead.
            vf_landspace_right.setDisplayedChild(1);
            vf_landspace_right.setVisibility(View.VISIBLE);
            landspaceSortView.setSortId(curSortId);
            templetPreviewLandspace.updateData(curSortId, curTempletId);
        } else {
            templetXmlLayout.animate().translationY(-dp100).setDuration(0).start();
            sdv_default.animate().translationY(-dp100).setDuration(0).start();
            iv_portrait_top.setVisibility(View.VISIBLE);
            templetPreviewPortrait.setVisibility(View.VISIBLE);
            templetPreviewLandspace.setVisibility(View.GONE);
            vf_landspace_right.setVisibility(View.GONE);
            templetPreviewPortrait.updateData(curSortId, curTempletId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("lwl", "TempletMakingActivkty,  onConfigurationChanged");
        // Landscape always starts in the small mode and dismisses templetXmlLayout's text edit
        // dialog. Any other orientation value leaves the mode unchanged but still refreshes the
        // views.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            isLandspace = true;
            editMode = MODE_LANDSPACE_SMALL;
            templetXmlLayout.textEditDialogDismiss();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            isLandspace = false;
            editMode = MODE_PORTRAIT;
        }
        updateViewScreenChange();
    }

    /**
     * 键盘显示或隐藏时，视图上移或下移
     *
     * @param isShow 键盘是否显示
     */
    public void isKeyBoardShow(boolean isShow) {
        // Does nothing while the portrait preview strip is visible, because the template is
        // already held at -dp100 there.
        if (templetPreviewPortrait.getVisibility() == View.VISIBLE) return;
        if (isShow) {
            // 200 ms animations move the template up by dp100 when the keyboard shows and back to
            // 0 when it hides.
            templetXmlLayout.animate().translationY(-dp100).setDuration(200).start();
            sdv_default.animate().translationY(-dp100).setDuration(200).start();
        } else {
            templetXmlLayout.animate().translationY(0).setDuration(200).start();
            sdv_default.animate().translationY(-dp100).setDuration(200).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lwl", "TempletMakingActivkty,  onActivityResult");
        if (requestCode == CODE_REQUEST_PHOTO_REPLACE && resultCode == RESULT_OK) {
            // On an OK result for this request code, data must be non-null and carry the photo.
            MediaFile photo = data.getParcelableExtra("photo");
            templetXmlLayout.replacePhoto(photo);
        }
    }

    PosterMakingTempletViewListener posterMakingTempletViewListener = new PosterMakingTempletViewListener() {
        @Override
        public void onPortraitBottom() {
            portraitBottom();
        }

        @Override
        public void onLandspaceBottom() {
            landspaceBottom();
        }

        @Override
        public void lookAll(long sortId) {
            // The category comes from the portrait strip in portrait mode and from the landscape
            // sort view in both landscape modes. photoList is copied into an ArrayList because the
            // Bundle requires one.
            TempletType templetType;
            if (editMode == MODE_PORTRAIT) {
                templetType = templetPreviewPortrait.getCurTempletType();
            } else {
                templetType = landspaceSortView.getCurTempletType();
            }
            Intent intent = new Intent(TempletMakingActivity.this, TempletTypeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("templetType", templetType);
            bundle.putString("field", "postertypeid");
            bundle.putParcelableArrayList("photos", new ArrayList<>(photoList));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onSelectTemplet(int position, PosterTemplet selectTemplet) {
            Log.d("lwl", "onSelectTemplet, " + JsonUtil.toJson(selectTemplet));
            // Reselecting the current template does nothing. A locally stored template is parsed
            // at once; any other template is downloaded first behind a loading dialog.
            if (selectTemplet.getId() != curTempletId) {
                if (selectTemplet.isLocaLExist()) {
                    templet = selectTemplet;
                    initTemplet();//加载产品模板
                    // initTemplet has just updated curTempletId, so both previews can mark the new
                    // selection.
                    templetPreviewPortrait.updateData(curSortId, curTempletId);
                    templetPreviewLandspace.updateData(curSortId, curTempletId);
                } else {
                    showLoadingDialog("模板下载中...");
                    PosterTempletController.getInstance().downloadTemplet(selectTemplet, new PosterTempletController.OnTempletDownloadListener() {
                        @Override
                        public void onProgress(FtpUpDownProgress ftpDownloadProgress) {
                        }

                        @Override
                        public void onCompleted() {
                            templet = selectTemplet;
                            initTemplet();//加载产品模板
                            // Both previews are told the download succeeded for this list position
                            // and category, with the new current id.
                            templetPreviewPortrait.templetDownLoadSuccess(templet.getPostertypeid(), position, curTempletId);
                            templetPreviewLandspace.templetDownLoadSuccess(templet.getPostertypeid(), position, curTempletId);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(String errMsg) {
                            // The dialog is dismissed on both outcomes; a failed download leaves
                            // the current template loaded.
                            dismissLoadingDialog();
                            ToastUtils.showShort("下载失败");
                        }
                    });
                }
            }
        }
    };


    @OnClick(R.id.iv_landspace_top)
    public void landspaceTop() {
        // Switches to the small landscape mode with the template list on flipper child 1. Unlike a
        // rotation, it does not resize the template layout.
        editMode = MODE_LANDSPACE_SMALL;
        vf_landspace_right.setDisplayedChild(1);
        vf_landspace_right.setVisibility(View.VISIBLE);
        templetPreviewLandspace.updateData(curSortId, curTempletId);
        templetPreviewLandspace.setVisibility(View.VISIBLE);
    }

    public void landspaceBottom() {
        // The large landscape mode shows flipper child 0 and hides the template preview.
        editMode = MODE_LANDSPACE_BIG;
        vf_landspace_right.setDisplayedChild(0);
        vf_landspace_right.setVisibility(View.VISIBLE);
        templetPreviewLandspace.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_portrait_top)
    public void portraitTop(View view) {
        // Showing the strip reduces maxHeight by two times dp100. Only tall templates are resized
        // in response.
        isShowPortraitType = true;
        templetPreviewPortrait.updateData(curSortId, curTempletId);
        templetPreviewPortrait.setVisibility(View.VISIBLE);
        templetXmlLayout.animate().translationY(-dp100).setDuration(200).start();
        if (templetXml != null && templetXml.getWidth() < templetXml.getHeight()) updateTempletXmlLayout();
    }

    public void portraitBottom() {
        // Hiding the strip restores the full portrait height limit and moves the template back to
        // its resting position.
        isShowPortraitType = false;
        templetPreviewPortrait.setVisibility(View.GONE);
        templetXmlLayout.animate().translationY(0).setDuration(200).start();
        if (templetXml != null && templetXml.getWidth() < templetXml.getHeight()) updateTempletXmlLayout();
    }


    /**
     * 标题栏 右边按钮 事件监听，保存编辑之后的模板图片
     */
    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        // curTempletId is -1 until a template is loaded, so any value below 1 means none has been
        // chosen.
        if (curTempletId < 1) {
            ToastUtils.showShort("请选择模板");
        } else {
            showLoadingDialog("正在保存...");
            // The poster save directory is cleared before the new image is produced.
            FileUtil.deleteDir(FileUtil.getPosterSavePath());
            // The bitmap is drawn when the controller subscribes to getBitmapObservable. The
            // returned subscription is kept in the subscription field.
            subscription = PosterTempletController.getInstance().uploadPoster(getBitmapObservable(), new PosterTempletController.OnFtpUploadListener() {
                @Override
                public void onCompleted(Poster poster, String imgLocalPath) {
                    dismissLoadingDialog();
                    Intent intent = new Intent(TempletMakingActivity.this, PosterMakedActivity.class);
                    intent.putExtra("imgPath", imgLocalPath);
                    // width and height are the on-screen template size, so a square template
                    // counts as landscape.
                    intent.putExtra("isLandspace", (width >= height));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("poster", poster);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(String errMsg) {
                    dismissLoadingDialog();
                    ToastUtils.showShort("保存失败");
                }
            });
        }
    }

    private Observable<Bitmap> getBitmapObservable() {
        // canvasBitmap runs on whichever thread subscribes; the controller decides which.
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                subscriber.onNext(canvasBitmap());
                subscriber.onCompleted();
            }
        });
    }

    private Bitmap canvasBitmap() {
        List<TouchImageView> imageViews = templetXmlLayout.getImgViewList();
        // Draws at the template's native pixel size rather than the on-screen size, so area
        // coordinates from the XML apply directly.
        Bitmap bitmap = Bitmap.createBitmap(templetXml.getWidth(), templetXml.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Starts from white, then draws a background image if one is named, otherwise a background
        // color. A failed image load or an unparsable color leaves the white.
        canvas.drawColor(Color.WHITE);
        if (!TextUtils.isEmpty(templetXml.getBgImg())) {
            try {
                String url = dirPath + "/" + templetXml.getBgImg();
                Bitmap bgBigmap = BitmapCacheUtil.getCacheImage(url, new int[]{templetXml.getWidth(), templetXml.getHeight(), 0});
                canvas.drawBitmap(bgBigmap, 0, 0, paint);
            } catch (Exception e) {
            }
        } else if (!TextUtils.isEmpty(templetXml.getBgColor())) {
            try {
                canvas.drawColor(Color.parseColor(templetXml.getBgColor()));
            } catch (Exception e) {
            }
        }

        if (imageViews != null) {
            float left;
            float top;
            float right;
            float bottom;
            Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
            // saveLayer gives each photo its own offscreen layer bounded by its area. Inside that
            // layer, SRC_ATOP keeps photo pixels only where the mask has already drawn.
            int flags = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG;

            for (TouchImageView touchImageView : imageViews) {
                left = touchImageView.getPictureArea().getX();
                top = touchImageView.getPictureArea().getY();
                right = left + touchImageView.getPictureArea().getWidth();
                bottom = top + touchImageView.getPictureArea().getHeight();
                // An area without a photo shows only its mask image, if it has one.
                if (touchImageView.bitmap == null) { //照片为空占位时
                    if (touchImageView.bitmapMask != null) {
                        canvas.drawBitmap(touchImageView.bitmapMask, left, top, touchImageView.paint);
                    }
                    continue;
                }
                Log.d("lwl", "canvasBitmap, bitmap.width=" + touchImageView.bitmap.getWidth());
                canvas.saveLayer(left, top, right, bottom, touchImageView.paint, flags);
                Matrix matrix = new Matrix();
                matrix.set(touchImageView.matrix);
                // The on-screen matrix is shifted so the view's centre lands on the area's centre,
                // then scaled by 1/scale around that centre. For example, an area at (100,50)
                // sized 400x300 has centre (300,200), and a view with _width 200 shifts by 300 -
                // 100 = 200.
                float dstCenterX = touchImageView.getPictureArea().getWidth() / 2 + (touchImageView.getPictureArea().getX());
                float dstCenterY = touchImageView.getPictureArea().getHeight() / 2 + (touchImageView.getPictureArea().getY());
                float matrixCenterX = dstCenterX - touchImageView._width / 2;
                float matrixCenterY = dstCenterY - touchImageView._height / 2;
                matrix.postTranslate(matrixCenterX, matrixCenterY);
                matrix.postScale(1 / touchImageView.scale, 1 / touchImageView.scale, dstCenterX, dstCenterY);
                if (touchImageView.bitmapMask == null) { //照片无蒙版，直接绘制
                    canvas.drawBitmap(touchImageView.bitmap, matrix, touchImageView.paint);
                } else {
                    canvas.drawBitmap(touchImageView.bitmapMask, left, top, touchImageView.paint);
                    // The xfermode is set only for the photo draw and cleared straight after,
                    // because the same paint draws masks and unmasked photos.
                    touchImageView.paint.setXfermode(xfermode);
                    canvas.drawBitmap(touchImageView.bitmap, matrix, touchImageView.paint);
                    touchImageView.paint.setXfermode(null);
                }
                canvas.restore();
            }
        }

        List<TempletAreaText> textAreas = templetXml.getTextAreas();
        if (textAreas != null) {
            // One TextPaint serves every text area. A color or font that fails to load keeps the
            // setting left by an earlier area.
            TextPaint textPaint = new TextPaint();
            StaticLayout layout;
            for (TempletAreaText textArea : textAreas) {
                if (!TextUtils.isEmpty(textArea.getText())) {
                    if (!TextUtils.isEmpty(textArea.getTxtColor())) {
                        try {
                            textPaint.setColor(Color.parseColor(textArea.getTxtColor()));
                        } catch (Exception e) {
                        }
                    }
                    if (textArea.getFontSize() != null) {
                        textPaint.setTextSize(textArea.getFontSize());
                    }
                    if (!TextUtils.isEmpty(textArea.getFontFamilyTxt())) {
                        try {
                            textPaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + textArea.getFontFamilyTxt() + ".ttf"));
                        } catch (Exception e) {
                        }
                    }
                    textPaint.setAntiAlias(true);
                    // Extra line spacing is the line height minus the font size. For example,
                    // lineHeight 60 with font size 48 adds 12 px per line.
                    float spaceadd = textArea.getLineHeight() - (textArea.getFontSize() != null ? textArea.getFontSize() : textPaint.getTextSize());

                    // With fontSort 0 the text may run to the template's right edge; otherwise it
                    // wraps at the area width. For example, x 200 on a 1080-wide template gives
                    // 880.
                    int w = (textArea.getFontSort() != null && textArea.getFontSort() == 0) ? templetXml.getWidth() - textArea.getX() : textArea.getWidth();
                    layout = new StaticLayout(textArea.getText(), textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, spaceadd, true);
                    canvas.save();
                    // Positions the text block at the area's x and moves it up from the area's y
                    // by the font's bottom metric.
                    canvas.translate(textArea.getX(), textArea.getY() - textPaint.getFontMetrics().bottom);
                    layout.draw(canvas);
                    canvas.restore();
                }
            }
        }

        return bitmap;
    }

    /**
     * 销毁Bitmap内存
     */
    private void destoryBitmaps() {
        // Clears the shared bitmap cache, then each picture view's filter bitmap, skipping the
        // loop if the layout or its list is absent.
        BitmapCacheUtil.destoryBitmapCache();
        if (templetXmlLayout != null && templetXmlLayout.getImgViewList() != null) {
            for (TouchImageView touchImageView : templetXmlLayout.getImgViewList()) {
                BitmapCacheUtil.destoryBitmap(touchImageView.tempFilterBitmap);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps are released after super.onDestroy, once the activity is being torn down.
        destoryBitmaps();
    }
}
