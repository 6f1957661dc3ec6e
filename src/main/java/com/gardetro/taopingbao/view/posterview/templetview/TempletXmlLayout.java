/*
 * Builds an editable poster from a TempletXml model. It creates a background, one TouchImageView
 * per picture area and one TempletTextView per text area, each placed at its area's coordinates
 * times scale. A border view and a translucent drag preview are added last so they sit above the
 * areas. Touch callbacks from the pictures move the border and swap photos between areas when one
 * picture is dragged onto another. Clicks open a filter popup, long clicks open a
 * rotate/mirror/replace popup, and text clicks open an edit dialog that writes back into both the
 * view and the model. setTempletXml must be called before anything else, because every other
 * method reads the lists and model it builds.
 */
package com.gardetro.taopingbao.view.posterview.templetview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.PhotoReplaceActivity;
import com.gardetro.taopingbao.activity.TempletMakingActivity;
import com.gardetro.taopingbao.bean.poster.templetxml.TempletAreaPicture;
import com.gardetro.taopingbao.bean.poster.templetxml.TempletAreaText;
import com.gardetro.taopingbao.bean.poster.templetxml.TempletXml;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.util.cache.BitmapCacheUtil;
import com.gardetro.taopingbao.view.dialog.TempletTextEditDialog;
import com.gardetro.taopingbao.view.popupwindow.ImgFilterPopWindow;
import com.gardetro.taopingbao.view.popupwindow.ImgOperPopWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TempletXmlLayout extends FrameLayout {

    public static int pressDownNum = 0;

    private TempletMakingActivity activity;
    private List<TouchImageView> imgViewList;
    private List<TempletTextView> textViewList;
    private TempletXml templetXml;
    /**
     * The factor from template units to pixels; every area's x, y, width and height is multiplied
     * by it.
     */
    float scale;
    private int width;
    private int height;
    private SimpleDraweeView sdv_bg;
    private View view_border;
    private String dirPath;
    private ImgOperPopWindow imgOperPopWindow;
    private ImgFilterPopWindow imgFilterPopWindow;
    private TempletTextEditDialog templetTextEditDialog;

    /**
     * The text hint animation runs only while this is true. It is cleared after the first build of
     * text views, and setTempletFirst can set it again.
     */
    private boolean isTempletFirst = true;  //是否为第一次加载

    public TempletXmlLayout(Context context) {
        super(context);
    }

    public TempletXmlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempletXmlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<TouchImageView> getImgViewList() {
        return imgViewList;
    }

    public void setTempletFirst(boolean templetFirst) {
        isTempletFirst = templetFirst;
    }

    /**
     * Clears all children and rebuilds the whole view tree from the new model, so repeated calls
     * do not stack views.
     */
    public void setTempletXml(TempletMakingActivity activity, TempletXml templetXml, float scale, int width, int height, String dirPath) {
        this.activity = activity;
        this.templetXml = templetXml;
        this.scale = scale;
        this.width = width;
        this.height = height;
        this.dirPath = dirPath;
        removeAllViews();

        initTempletView();
    }

    private void initTempletView() {
        Log.d("lwl", "templetXmlLayout, scale=" + scale + ", width=" + width + ", height=" + height);

        // A background image takes priority; the colour is used only when no image name is given.
        // The image is loaded as a file URI under dirPath at the full layout size.
        if (!TextUtils.isEmpty(templetXml.getBgImg())) {
            sdv_bg = new SimpleDraweeView(getContext());
            LayoutParams params = new LayoutParams(width, height);
            sdv_bg.setLayoutParams(params);
            String bgImgPath = "file://" + dirPath + "/" + templetXml.getBgImg();
            Log.d("lwl", "templetXmlLayout, bgImgPath=" + bgImgPath);
            sdv_bg.setController(FrescoConfig.getDraweeController(Uri.parse(bgImgPath), sdv_bg.getController(), width, height));
            addView(sdv_bg);
        } else {
            if (!TextUtils.isEmpty(templetXml.getBgColor()))
                setBackgroundColor(Color.parseColor(templetXml.getBgColor()));
        }

        // Each view's position in imgViewList follows the model's picture order. That position is
        // the imgIndex passed back through onTouchImgViewListener.
        if (templetXml.getPictureAreas() != null) {
            imgViewList = new ArrayList<>();
            for (TempletAreaPicture templetAreaPicture : templetXml.getPictureAreas()) {
                TouchImageView touchImageView = new TouchImageView(getContext());
                touchImageView.setPictureArea(templetAreaPicture, scale);
                // Only indexes above 0 are pushed to the view; 0 leaves the view's own default.
                if (templetAreaPicture.getFilterIndex() > 0)
                    touchImageView.setBitmapFilterIndex(templetAreaPicture.getFilterIndex());
                touchImageView.setOnTouchImgViewListener(onTouchImgViewListener);
                // Example: an area of 100×50 at (20, 40) with scale 2.0 becomes a 200×100 px view
                // with margins 40 and 80.
                LayoutParams params = new LayoutParams((int) (touchImageView.getPictureArea().getWidth() * scale), (int) (touchImageView.getPictureArea().getHeight() * scale));
                params.leftMargin = (int) (touchImageView.getPictureArea().getX() * scale);
                params.topMargin = (int) (touchImageView.getPictureArea().getY() * scale);
                touchImageView.setLayoutParams(params);
                imgViewList.add(touchImageView);
                addView(touchImageView);
            }
        }
        if (templetXml.getTextAreas() != null) {
            textViewList = new ArrayList<>();
            // Each text view is textPadding larger on every side and shifted up and left by
            // textPadding, so the text itself still starts at the area's scaled position. The
            // padding is then reduced by the 1 dp border line width.
            textPadding = AppUtil.dp2px(getContext(), 3);
            int dp2 = AppUtil.dp2px(getContext(), 1);    //加边框的线宽

            for (int i = 0; i < templetXml.getTextAreas().size(); i++) {
                // This is a final copy of the loop index for the click listener below.
                final int tempi = i;
                TempletAreaText areaText = templetXml.getTextAreas().get(i);
                TempletTextView textView = new TempletTextView(getContext());
                int textViewWidth, textViewHeight, textViewMinWidth, textViewMinHeight;
                // 0自动增加宽度
                if (areaText.getFontSort() != null && areaText.getFontSort() == 0) {
                    textViewWidth = LayoutParams.WRAP_CONTENT;
                    textViewHeight = (int) (areaText.getHeight() * scale) + textPadding * 2;
                    textViewMinWidth = (int) (areaText.getWidth() * scale) + textPadding * 2;
                    textViewMinHeight = textViewHeight;
                } else {
                    textViewWidth = (int) (areaText.getWidth() * scale) + textPadding * 2;
                    textViewHeight = LayoutParams.WRAP_CONTENT;
                    textViewMinWidth = textViewWidth;
                    textViewMinHeight = (int) (areaText.getHeight() * scale) + textPadding * 2;
                }
                LayoutParams params = new LayoutParams(textViewWidth, textViewHeight);
                // Example: x = 50, scale = 2 and textPadding = 6 px give a left margin of 100 - 6
                // = 94.
                params.leftMargin = (int) (areaText.getX() * scale) - textPadding;
                params.topMargin = (int) (areaText.getY() * scale) - textPadding;
                textView.setLayoutParams(params);
                textView.setMinimumWidth(textViewMinWidth);
                textView.setMinimumHeight(textViewMinHeight);
                textView.setPadding(textPadding - dp2, textPadding - dp2, textPadding - dp2, textPadding - dp2);
                textView.setText(areaText.getText());
                textView.setIncludeFontPadding(false);   //去除字体行高与行距的问题
                // The extra spacing is (lineHeight - fontSize) × scale px. For example, 30 and 24
                // at scale 2 give 12 px. A lineHeight below fontSize makes the spacing negative.
                textView.setLineSpacing((areaText.getLineHeight() - areaText.getFontSize()) * scale, 1.0f);
                // The size is set in pixels from the scaled template value, so it follows the
                // poster scale directly.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, areaText.getFontSize() * scale); //注意，文字大小是否因为设备px值不一样，而自动变
                if (!TextUtils.isEmpty(areaText.getFontFamilyTxt())) {
                    Log.d("lwl", "templetXmlLayout, text fontfamilyTxt = " + areaText.getFontFamilyTxt());
                    try {
                        // Fonts are read from assets/fonts/<name>.ttf. Any load failure is
                        // swallowed and the default typeface is kept.
                        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + areaText.getFontFamilyTxt() + ".ttf");
                        textView.setTypeface(typeFace);
                    } catch (Exception e) {
                    }
                }
                if (!TextUtils.isEmpty(areaText.getTxtColor())) {
                    try {
                        // A colour string that cannot be parsed is ignored, and the default text
                        // colour stays.
                        textView.setTextColor(Color.parseColor(areaText.getTxtColor()));
                    } catch (Exception e) {
                    }
                }
                addView(textView);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        textClick(tempi);
                    }
                });
                textViewList.add(textView);
                // Every text view built while the flag is set plays the fade, so all of them hint
                // together on the first load.
                if (isTempletFirst) {
                    textView.startHint();
                }
            }
            isTempletFirst = false;
        }
        // These are added after all area views because FrameLayout draws later children on top,
        // which keeps the border and drag preview visible over the pictures and texts.
        view_border = new View(getContext());
        view_border.setBackgroundResource(R.drawable.bg_yellow1_border2);    //边框
        view_border.setVisibility(View.GONE);
        addView(view_border);

        overImgView = new SimpleDraweeView(getContext());
        // The preview is semi-transparent so the target picture under the finger stays visible
        // while dragging.
        overImgView.setAlpha(0.7f);
        overImgView.setVisibility(View.GONE);
        addView(overImgView);
    }

    /**
     * This is set only when the model has text areas.
     */
    private int textPadding;

    /**
     * Gives the border the same layout params as the picture at that index, so it takes the same
     * size and margins.
     */
    private void showVieBorder(int overImgIndex) {
        LayoutParams params = (LayoutParams) imgViewList.get(overImgIndex).getLayoutParams();
        view_border.setLayoutParams(params);
        view_border.setVisibility(View.VISIBLE);
    }

    TouchImageView.OnTouchImgViewListener onTouchImgViewListener = new TouchImageView.OnTouchImgViewListener() {

        @Override
        public void onTouchDown(int imgIndex) {
            Log.d("lwl", "onTouchDown, index=" + imgIndex);
            showVieBorder(imgIndex);
        }

        @Override
        public void onTouchUp(int imgIndex) {
            view_border.setVisibility(View.GONE);
        }

        @Override
        public void onMoveOutView(boolean isOut, TouchImageView imgView, int imgIndex, float eventX, float eventY) {
            // Move events are relative to the dragged view. Adding its scaled area origin turns
            // them into layout coordinates, so the preview follows the finger across the whole
            // poster.
            if (isReplaceMode){
                 showOverImgView(imgView, imgView._width, imgView._height,
                        eventX + imgView.getPictureArea().getX() * scale,
                        eventY + imgView.getPictureArea().getY() * scale);
            }

            // While the finger is still inside its own picture, that picture is the current
            // target. onReplaceUp treats this as a cancel.
            if (!isOut) {
                lastOverIndex = imgIndex;
                showVieBorder(imgIndex);
            } else {
                // This also moves the border, either to the picture found or back to the dragged
                // one.
                int i = isMoveToOtherOver(imgIndex, eventX + imgView.getPictureArea().getX() * scale, eventY + imgView.getPictureArea().getY() * scale);
                Log.d("lwl", "i = " + i);

                // State changes only when the target changes. Entering another picture switches
                // the dragged view into replace mode. Leaving it resets only lastOverIndex and
                // leaves replace mode on.
                if (i != lastOverIndex) {
                    if (lastOverIndex > -1) {

                    }
                    if (i > -1) {
                        Log.d("lwl", "移到其它图片上面");
                        imgView.toReplaceMode();
                        lastOverIndex = i;
                        isReplaceMode = true;
                    } else {
                        Log.d("lwl", "不在其它图片上面");
                        lastOverIndex = -1;
                    }
                }
            }
        }

        @Override
        public void onReplaceUp(int imgIndex) {
            isReplaceMode = false;
            overImgView.setVisibility(View.GONE);
            view_border.setVisibility(View.GONE);
            if (smallBitmap != null) {
                smallBitmap.recycle();
                smallBitmap = null;
            }

            // No target, or a drop on the picture's own area, cancels the drag and changes
            // nothing.
            if (lastOverIndex < 0 || lastOverIndex == imgIndex){
                imgViewList.get(imgIndex).cancleReplaceMode();
                return;
            }
            TempletAreaPicture poster1 = imgViewList.get(imgIndex).getPictureArea();
            TempletAreaPicture poster2 = imgViewList.get(lastOverIndex).getPictureArea();


            // The dragged area's photo, filter and bitmap are saved first, because poster1 is
            // overwritten before poster2 receives them.
            MediaFile tempPhoto = poster1.getPhoto();
            int tempFilter = poster1.getFilterIndex();
            Bitmap tempBitmap = imgViewList.get(imgIndex).bitmap;

            poster1.setPhoto(poster2.getPhoto());
            poster1.setFilterIndex(poster2.getFilterIndex());
            poster2.setPhoto(tempPhoto);
            poster2.setFilterIndex(tempFilter);

            // Each view is rebound with the other's current bitmap and its updated area, so the
            // photos visibly swap without reloading.
            imgViewList.get(imgIndex).setPictureArea(imgViewList.get(lastOverIndex).bitmap, poster1, scale);
            imgViewList.get(lastOverIndex).setPictureArea(tempBitmap, poster2, scale);
        }

        @Override
        public void onClick(TouchImageView imgView, int imgIndex) {
            clickImgIndex = imgIndex;
            Log.d("lwl", "onClick, index=" + clickImgIndex);
            showImgFilterPopWindow();
        }

        @Override
        public void onLongClick(TouchImageView imgView, int imgIndex) {
            Log.d("lwl", "onLongClick");
            // This uses the area's zIndex as the list index rather than imgIndex. The code relies
            // on zIndex matching the picture's position in imgViewList, and isMoveToOtherOver
            // depends on the same rule.
            clickImgIndex = imgView.getPictureArea().getzIndex();
            showImgOperPopWindow();
        }
    };

    private int lastOverIndex = -1;
    private SimpleDraweeView overImgView;
    private boolean isReplaceMode = false;
    private Bitmap smallBitmap;

    // 获取压缩后的小图片
    private Bitmap getSmallBitmap(Bitmap originBitmap, int imgDegree, int maxWidth, int maxHeight) {
        // For 90 and 270 the width and height are swapped, so the fit is computed against the
        // rotated size.
        int originWidth = (imgDegree == 0 || imgDegree == 180) ? originBitmap.getWidth() : originBitmap.getHeight();
        int originHeight = (imgDegree == 0 || imgDegree == 180) ? originBitmap.getHeight() : originBitmap.getWidth();

        // 创建操作图片用的 Matrix 对象
        Matrix matrix = new Matrix();

        //计算出缩放倍数
        float scaleWidth = ((float) maxWidth)/originWidth;
        float scaleHeight = ((float) maxHeight)/originHeight;
        // Taking the smaller factor keeps the aspect ratio inside the box. Example: a 1000×500
        // bitmap at 90° becomes 500×1000. With a 200×200 box the factors are 0.4 and 0.2, so 0.2
        // gives a 100×200 result.
        float px = Math.min(scaleWidth, scaleHeight);

        // 旋转并缩放图片
        matrix.postRotate(imgDegree);
        matrix.postScale(px, px);

        // The matrix rotates and then scales the whole source, and filtering smooths the
        // downscale.
        Bitmap rotaBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        return rotaBitmap;
    }

    private void showOverImgView(TouchImageView imageView, int _wdith, int _height, float x, float y) {
        // The preview is built once per drag from the view's current bitmap and size, then reused
        // on every later move until onReplaceUp clears it.
        if (smallBitmap == null){
            // 获取缩小后的图片
            smallBitmap = this.getSmallBitmap(imageView.bitmap, imageView.imgOrientation, _wdith, _height);
            overImgView.setImageBitmap(smallBitmap);
        }

        LayoutParams params = (LayoutParams) overImgView.getLayoutParams();
        params.width = smallBitmap.getWidth();
        params.height = smallBitmap.getHeight();
        // The preview is centred on the finger. For example, a 100×200 preview at (300, 400) gets
        // margins 250 and 300.
        params.leftMargin = (int) x - smallBitmap.getWidth()/2;
        params.topMargin = (int) y - smallBitmap.getHeight()/2;
        overImgView.setLayoutParams(params);
        overImgView.setVisibility(View.VISIBLE);
    }

    private int getPressImgView(float eventX, float eventY) {
        // The point is converted to template units so it can be compared with the unscaled area
        // bounds.
        eventX = eventX / scale;
        eventY = eventY / scale;
        //顺序反向，后添加（位于上层）的图片优先
        for (int i = imgViewList.size() - 1; i > -1; i--) {
            TempletAreaPicture area = imgViewList.get(i).getPictureArea();
            // The bounds are strict, so a point exactly on an edge is not a hit.
            if (eventX > area.getX() && eventX < area.getX() + area.getWidth()
                    && eventY > area.getY() && eventY < area.getY() + area.getHeight()) {
                return i;
            }
        }
        return -1;
    }

    // 移动后是否有可替换的view
    private int isMoveToOtherOver(int currentIndex, float eventX, float eventY) {

        //顺序反向，后添加（位于上层）的图片优先
        for (int i = imgViewList.size() - 1; i > -1; i--) {

            TempletAreaPicture area = imgViewList.get(i).getPictureArea();
            // A target must allow replacing, must not be the dragged picture (its zIndex compared
            // with currentIndex), and must contain the point. Here the area is scaled to pixels
            // instead of the point being unscaled.
            if (area.isCanReplace() && currentIndex != area.getzIndex()
                    && eventX > area.getX() * scale && eventX < (area.getX() + area.getWidth()) * scale
                    && eventY > area.getY() * scale && eventY < (area.getY() + area.getHeight()) * scale) {
                showVieBorder(i);
                return i;
            }
        }
        showVieBorder(currentIndex);
        return -1;
    }


    ImgOperPopWindow.OnImgOperListener onImgOperListener = new ImgOperPopWindow.OnImgOperListener() {
        @Override
        public void onChange() {
            // This only launches the picker. The chosen photo is applied to clickImgIndex through
            // replacePhoto.
            activity.startActivityForResult(new Intent(activity, PhotoReplaceActivity.class), TempletMakingActivity.CODE_REQUEST_PHOTO_REPLACE);
        }

        @Override
        public void onRotate() {
            Log.d("MyTouchImageView", "onRotate");
            // Rotate and mirror act on the picture chosen by the last long click.
            imgViewList.get(clickImgIndex).imgRotate90();
        }

        @Override
        public void onMirror() {
            Log.d("MyTouchImageView", "onRotate");
            imgViewList.get(clickImgIndex).imgMirror();
        }
    };

    /**
     * This is shared by both popups and replacePhoto. It is set by onClick and onLongClick and is
     * never reset.
     */
    private int clickImgIndex;

    private void showImgOperPopWindow() {
        // The popup is created once and reused. Its listeners are reattached on every show, and
        // dismissing it clears the picture's click state and hides the border.
        if (imgOperPopWindow == null) {
            imgOperPopWindow = new ImgOperPopWindow(getContext());
        }
        int xoff = 0;
        int yoff = 0;
        imgOperPopWindow.showAsDropDown(imgViewList.get(clickImgIndex), xoff, yoff);
        imgOperPopWindow.setOnImgOperListener(onImgOperListener);
        imgOperPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgViewList.get(clickImgIndex).cancleClickStatus();
                view_border.setVisibility(View.GONE);
            }
        });

    }

    ImgFilterPopWindow.OnImgFilterListener onImgFilterListener = new ImgFilterPopWindow.OnImgFilterListener() {

        @Override
        public void onFilterChange(int filterIndex) {
            Log.d("lwl", "onFilterChange, filterIndex = " + filterIndex);
            // A filter change is applied to the clicked picture as soon as it is picked.
            imgViewList.get(clickImgIndex).setBitmapFilterIndex(filterIndex);
        }
    };

    private void showImgFilterPopWindow() {
        if (imgFilterPopWindow == null) {
            imgFilterPopWindow = new ImgFilterPopWindow(getContext());
        }
        // The popup is preset to the area's current filter before it appears.
        imgFilterPopWindow.setFilterIndex(imgViewList.get(clickImgIndex).getPictureArea().getFilterIndex());
        imgFilterPopWindow.showAsDropDown(imgViewList.get(clickImgIndex), 0, 0);
        imgFilterPopWindow.setOnImgFilterListener(onImgFilterListener);
        imgFilterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgViewList.get(clickImgIndex).cancleClickStatus();
                view_border.setVisibility(View.GONE);
            }
        });

    }

    /**
     * This is -1 when no text is being edited. The dialog callbacks read it to know which view and
     * model entry to update.
     */
    private int clickTextIndex = -1;

    private void textClick(int i) {
        // Text editing is only allowed in the portrait edit mode. In any other mode a toast is
        // shown and nothing changes.
        if (activity.editMode != activity.MODE_PORTRAIT) {
            ToastUtils.showLong("请切换到竖屏模式进行文本编辑");
            return;
        }
        clickTextIndex = i;
        if (templetTextEditDialog == null) {
            templetTextEditDialog = new TempletTextEditDialog();
        }
        // The dialog starts with the view's current text. Each change is written to both the view
        // and the model's text area, so the model always holds the edited text.
        templetTextEditDialog.setParams(textViewList.get(clickTextIndex).getText().toString(), new TempletTextEditDialog.TempletTextEditListener() {
            @Override
            public void onTextChange(String text) {
                textViewList.get(clickTextIndex).setText(text);
                templetXml.getTextAreas().get(clickTextIndex).setText(text);
            }

            @Override
            public void onDismiss() {
                Log.d("lwl", "templetTextEditDialog,   onDismiss");
                // Dismissing removes the highlight, ends the edit by resetting the index, and
                // tells the activity the keyboard is gone.
                textViewList.get(clickTextIndex).setBackgroundResource(R.color.transparent);
                clickTextIndex = -1;
                activity.isKeyBoardShow(false);
            }
        }).show(activity.getSupportFragmentManager(), "templetTextEdit");
        activity.isKeyBoardShow(true);
        // The edited text is marked with the same yellow background the hint uses, until the
        // dialog closes.
        textViewList.get(clickTextIndex).setBackgroundResource(R.drawable.bg_templet_textarea_yellow);
    }

    public void textEditDialogDismiss() {
        // The dialog is dismissed only if it exists and is not hidden, so calling this with no
        // open editor does nothing.
        if (templetTextEditDialog != null && !templetTextEditDialog.isHidden()) {
            templetTextEditDialog.dismiss();
        }
    }

    public void replacePhoto(MediaFile photo) {
        // The old bitmap and the cached entry for the old photo path are released before the area
        // takes the new photo.
        BitmapCacheUtil.destoryBitmap(imgViewList.get(clickImgIndex).bitmap);
        BitmapCacheUtil.destoryBitmap(imgViewList.get(clickImgIndex).getPictureArea().getPhoto().getPath());
        TempletAreaPicture templetAreaPicture = imgViewList.get(clickImgIndex).getPictureArea();
        templetAreaPicture.setPhoto(photo);
        // A new photo starts without a filter, and the view is rebound from the updated area.
        templetAreaPicture.setFilterIndex(0);
        imgViewList.get(clickImgIndex).setPictureArea(templetAreaPicture, scale);
        // This assumes the operations popup exists, which is true after the long click that leads
        // to a replace.
        imgOperPopWindow.dismiss();
    }
}
