/*
 * Shows one photo slot of a poster template: a photo clipped to an optional mask image, which the
 * user can drag, pinch-zoom and twist, rotate by 90°, mirror or recolour with a filter.
 * setPictureArea loads the mask and photo through BitmapCacheUtil, and initValue then fixes the
 * view size and a starting matrix that centres the photo and scales it to cover the area. onDraw
 * composites the photo into the mask. Touch handling works with three matrices: savedMatrix is the
 * pose at gesture start, matrix1 is a candidate built from it, and matrix is the one drawn. A
 * static press counter on TempletXmlLayout lets only one view own a press at a time, and a
 * listener hears taps, long presses, releases and drags leaving the view, which drive a replace
 * mode where the photo is hidden.
 */
package com.gardetro.taopingbao.view.posterview.templetview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.gardetro.taopingbao.bean.poster.templetxml.TempletAreaPicture;
import com.gardetro.taopingbao.util.cache.BitmapCacheUtil;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 图片区域控件
 */
public class TouchImageView extends View {
    public static final String TAG = "lwl";
    private TempletAreaPicture pictureArea;
    /**
     * SRC_ATOP paint mode, built in initValue; it draws the photo only where the already drawn
     * mask has alpha.
     */
    private PorterDuffXfermode xfermode;
    public Bitmap bitmapMask;
    public Bitmap bitmap;
    public Bitmap tempFilterBitmap;
    public Matrix matrixMask;
    public Paint paint;
    private int borderWidth = 2;
    private int borderColor = 0xff1f2933;
    /**
     * matrix is what onDraw uses; savedMatrix holds the pose at the start of a gesture so each
     * move is applied to a fixed base rather than piling up.
     */
    public Matrix matrix;
    public Matrix savedMatrix;
    public float scale;
    public int imgHeight, imgWidth;         // 原始图片的宽高
    public int imgOrientation;              // 原始图片的旋转角度
    public float imgScale;                      // 图片缩小比
    public int maxImgWidth, maxImgHeight;   // 最大的图片尺寸（限制最高分辨率）
    public int _height, _width;
    float x_down = 0;
    float y_down = 0;
    PointF mid = new PointF();
    float oldDist = 1f;
    float oldRotation = 0;
    /**
     * Gesture state, one of NONE, DRAG or ZOOM; ZOOM is set only while a second finger is down on
     * a view with a photo.
     */
    int mode = 0;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Result of the last matrixCheck; true means the candidate in matrix1 was rejected and matrix
     * kept its old value.
     */
    boolean matrixCheck = false;
    /**
     * Scratch candidate that every transform is built in before it is copied into matrix.
     */
    public Matrix matrix1;
    private boolean isPressDown = false;
    private boolean isOtherOver = false;
    private boolean isReplaceMode = false;
    private boolean isMoveOverOther = false;
    private OnTouchImgViewListener onTouchImgViewListener;
    private int outsideWidth, outsideHeight;    // 图片在view之外的标准宽度
    private int zoomMinWidth, zoomMaxWidth;     // 图片缩放标准边界宽度
    private int backMinWidth, backMaxWidth;     // 缩放回弹标准边界宽度
    /**
     * Set after a tap or long press and cleared only by cancleClickStatus; while set, ACTION_UP
     * skips onTouchUp.
     */
    private boolean isClickStatus = false;
    /**
     * Press start and release times in milliseconds, used to tell a tap (<800 ms) from a long
     * press.
     */
    private long time1=0, time2=0;
    private boolean isReplaceBitmap = false;   // 是否使用替换的bitmap

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; the size is zero until setPictureArea has run
        // initValue.
        setMeasuredDimension(_width, _height);// 设置测量的宽高
    }

    private Bitmap decodeBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * initImgValue must run before the photo is loaded, because the decode bound is the capped
     * maxImgWidth × maxImgHeight it sets. The mask is loaded at the area's unscaled size, and
     * initValue scales it by scale. Loading from the area always clears isReplaceBitmap.
     */
    public void setPictureArea(TempletAreaPicture pictureArea, float scale) {
        this.pictureArea = pictureArea;
        this.scale = scale;
        initImgValue();
        isReplaceBitmap = false;
        if (!TextUtils.isEmpty(pictureArea.getMaskPath())) {
            bitmapMask = BitmapCacheUtil.getCacheImage(pictureArea.getMaskPath(), new int[]{pictureArea.getWidth(), pictureArea.getHeight(), 0});
        }
        if(pictureArea.getPhoto()!=null) {
            bitmap = BitmapCacheUtil.getCacheImage(pictureArea.getPhoto().getPath(), new int[]{maxImgWidth, maxImgHeight, 0});
        }
        initValue();
    }

    /**
     * Uses the supplied bitmap as the photo and marks isReplaceBitmap. If that bitmap is null but
     * the area has a photo, it falls back to loading the area's photo, as the other overload does,
     * and clears the flag.
     */
    public void setPictureArea(Bitmap bitmap, TempletAreaPicture pictureArea, float scale) {
        this.bitmap = bitmap;
        this.pictureArea = pictureArea;
        this.scale = scale;
        initImgValue();
        isReplaceBitmap = true;
        if (!TextUtils.isEmpty(pictureArea.getMaskPath())) {
            bitmapMask = BitmapCacheUtil.getCacheImage(pictureArea.getMaskPath(), new int[]{pictureArea.getWidth(), pictureArea.getHeight(), 0});
        }
        if (bitmap == null && pictureArea.getPhoto()!=null) {
            isReplaceBitmap = false;
            this.bitmap = BitmapCacheUtil.getCacheImage(pictureArea.getPhoto().getPath(), new int[]{maxImgWidth, maxImgHeight, 0});
        }
        initValue();
    }

    /**
     * 初始化图片数据
     */
    private void initImgValue() {
        if (pictureArea != null && pictureArea.getPhoto()!=null) {
            imgOrientation = pictureArea.getPhoto().getOrientation();
            maxImgWidth = pictureArea.getPhoto().getWidth();
            maxImgHeight = pictureArea.getPhoto().getHeight();
            // Caps each side at 1920, and a missing size of 0 also becomes 1920. For example, a
            // 4000×3000 photo gives a bound of 1920×1920.
            if (maxImgWidth > 1920 || maxImgWidth == 0) {
                maxImgWidth = 1920;
            }
            if (maxImgHeight > 1920 || maxImgHeight == 0) {
                maxImgHeight = 1920;
            }
        }
    }

    /**
     * Precondition: the area has a photo. Any earlier filtered copy is recycled, and a fresh
     * mutable ARGB_8888 copy of the cached source is filtered on the io scheduler. The result is
     * delivered on the main thread, where it replaces bitmap and triggers a redraw. The matrix is
     * not rebuilt, so the filtered photo keeps the current drag and zoom.
     */
    public void setBitmapFilterIndex(int filterIndex) {
        pictureArea.setFilterIndex(filterIndex);
        if (tempFilterBitmap != null && !tempFilterBitmap.isRecycled()) {
            tempFilterBitmap.recycle();
        }
        tempFilterBitmap = Bitmap.createBitmap(BitmapCacheUtil.getCacheImage(pictureArea.getPhoto().getPath(), new int[]{maxImgWidth, maxImgHeight, 0}).copy(Bitmap.Config.ARGB_8888, true));
        PhotoProcessing.bitmapFilter(tempFilterBitmap, filterIndex).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap newbitmap) {
                        bitmap = newbitmap;
                        invalidate();
                    }
                });
    }

    public TempletAreaPicture getPictureArea() {
        return pictureArea;
    }

    private void initValue() {
        //缩放尺寸
        _width = (int) (pictureArea.getWidth() * scale);
        _height = (int) (pictureArea.getHeight() * scale);

        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        isReplaceMode = false;

        // 前景图
        if (bitmapMask != null) {
            matrixMask = new Matrix();
            // Moves the mask's centre onto the view centre, then scales it by scale about that
            // centre so it fills the scaled area.
            matrixMask.postTranslate((_width - bitmapMask.getWidth()) / 2, (_height - bitmapMask.getHeight()) / 2);
            matrixMask.postScale(scale, scale, _width / 2, _height / 2);
        }

        // 原始图
        if (bitmap != null) {
            // Drags are refused once less than 100 px of the photo would stay inside an edge (see
            // matrixCheck).
            outsideWidth = 100;
            outsideHeight = 100;
            imgWidth = bitmap.getWidth();
            imgHeight = bitmap.getHeight();
            Log.d(TAG, "bitmap, 原图 width=" + imgWidth + ", height=" + imgHeight);
            // Pinch limits: the photo's top edge may shrink to a third of the view width and grow
            // up to its own pixel width. After the fingers lift it is sprung back to at least half
            // the view width.
            zoomMinWidth = _width / 3;
            zoomMaxWidth = imgWidth;
            backMinWidth = _width / 2;
            backMaxWidth = imgWidth;

            matrix = new Matrix();
            matrix1 = new Matrix();

            savedMatrix = new Matrix();

            int realImgWidth, realImgHeight;
            // For 90° or 270° the photo's sides swap once it is turned, so the fit uses the turned
            // size.
            if(imgOrientation==0 || imgOrientation==180) {
                realImgWidth = bitmap.getWidth();
            } else {
                realImgWidth = bitmap.getHeight();
            }
            if(imgOrientation==0 || imgOrientation==180){
                realImgHeight = bitmap.getHeight();
            } else {
                realImgHeight = bitmap.getWidth();
            }
            float newScaleW = (float) _width / (float) realImgWidth;
            float newScaleH = (float) _height / (float) realImgHeight;
            // Taking the larger ratio makes the photo cover the whole area. For a 450×600 view and
            // an unturned 1920×1080 photo, 450/1920≈0.23 and 600/1080≈0.56, so 0.56 is used. The
            // cap at 1 means the photo is never enlarged past its pixels.
            imgScale = Math.max(newScaleW, newScaleH);
            if (imgScale > 1.0f) {
                imgScale = 1.0f;
            }
            matrix1.set(savedMatrix);
            // Order matters: centre the photo in the view, turn it by its stored orientation about
            // the view centre, then scale about that same centre so it stays centred.
            matrix1.postTranslate((_width - bitmap.getWidth()) / 2, (_height - bitmap.getHeight()) / 2);
            matrix1.postRotate(pictureArea.getPhoto().getOrientation(),  _width / 2, _height / 2);
            matrix1.postScale(imgScale, imgScale, _width / 2, _height / 2);
            matrix.set(matrix1);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(bitmap==null) {
            if (bitmapMask != null) {
                canvas.drawBitmap(bitmapMask, matrixMask, paint);
            }
        } else {
            if(bitmapMask==null) {
                canvas.drawBitmap(bitmap, matrix, paint);
            } else {
                // An offscreen layer keeps SRC_ATOP limited to the mask's pixels instead of
                // whatever is already on the canvas below.
                canvas.saveLayer(0, 0, _width, _height, null,
                        Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                canvas.drawBitmap(bitmapMask, matrixMask, paint);
                if(!isReplaceMode) {        // 非替换状态才绘制图片
                    paint.setXfermode(xfermode);
                    canvas.drawBitmap(bitmap, matrix, paint);
                    // The mode is cleared because the same paint draws the mask on the next pass,
                    // and the mask must be drawn normally.
                    paint.setXfermode(null);
                }
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "onTouch, ACTION_DOWN, pressNum=" + TempletXmlLayout.pressDownNum);
                    // A press is taken only when the view has a photo or has no mask at all, and
                    // only if no other view holds the shared counter. Setting the counter to 1
                    // makes the other views ignore presses until release.
                    if ((bitmap != null || bitmapMask == null)
                            && TempletXmlLayout.pressDownNum <= 0) {
                        TempletXmlLayout.pressDownNum = 1;
                        isPressDown = true;
                        time1 = System.currentTimeMillis();
                        mode = DRAG;
                        x_down = event.getX();
                        y_down = event.getY();
                        if (bitmap != null) savedMatrix.set(matrix);
                        if (onTouchImgViewListener != null) {
                            onTouchImgViewListener.onTouchDown(pictureArea.getzIndex());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Views that show only a mask never took the press, so they must not reset the
                    // shared counter either.
                    if ((bitmap == null && bitmapMask != null)) {   // 移除某些不合法的点击状态
                        break;
                    }
                    TempletXmlLayout.pressDownNum = 0;
                    if (isPressDown) {
                        if (isReplaceMode) {
                            if (onTouchImgViewListener != null) {
                                onTouchImgViewListener.onReplaceUp(pictureArea.getzIndex());
                            }
                        } else {
                            if (mode == DRAG) {         // 判断移动是否在一定范围内，算为点击
                                float dis_x = event.getX() - x_down;
                                float dis_y = event.getY() - y_down;
                                // Counts as a tap only if the finger moved under 20 px. A move of
                                // (12,16) is exactly 20 and counts as a drag.
                                float distance_move = (float) Math.sqrt(dis_x * dis_x
                                        + dis_y * dis_y);
                                if (distance_move < 20) {
                                    time2 = System.currentTimeMillis();
                                    if (time2 - time1 < 800) {
                                        if (onTouchImgViewListener != null) {
                                            onTouchImgViewListener.onClick(this, pictureArea.getzIndex());
                                        }
                                    } else {
                                        if (onTouchImgViewListener != null) {
                                            onTouchImgViewListener.onLongClick(this, pictureArea.getzIndex());
                                        }
                                    }
                                    isClickStatus = true;
                                }
                            }
                        }
                        isPressDown = false;
                        isReplaceMode = false;
                        isMoveOverOther = false;
                        // Ends the gesture whatever happened; replace and move-over state do not
                        // outlive a release.
                        mode = NONE;
                        if(!isClickStatus) {
                            if (onTouchImgViewListener != null) {
                                onTouchImgViewListener.onTouchUp(pictureArea.getzIndex());
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (bitmap == null && bitmapMask != null) {   // 移除某些不合法的点击状态
                        break;
                    }
                    if (isPressDown) {
                        Log.d(TAG, "onTouch, ACTION_MOVE, mode=" + mode);
                        if (mode == NONE) mode = DRAG;
                        if (mode == ZOOM) {
                            // Each move rebuilds from the pose at pinch start. For example, finger
                            // spacing going from 200 to 300 px gives a scale of 1.5, and the twist
                            // is the change in finger angle since then, both about the start
                            // midpoint. The local scale hides the field of that name.
                            matrix1.set(savedMatrix);
                            float rotation = rotation(event) - oldRotation;
                            float newDist = spacing(event);
                            float scale = newDist / oldDist;
                            matrix1.postScale(scale, scale, mid.x, mid.y);
                            matrix1.postRotate(rotation, mid.x, mid.y);
                            matrixCheck = matrixCheck();
                            // On a rejected candidate, matrix keeps its last accepted value, so
                            // the photo stops at the limit instead of jumping.
                            if (matrixCheck == false) {
                                matrix.set(matrix1);
                                invalidate();
                            }
                        } else if (mode == DRAG) {
                            // Runs even in replace mode, so the listener can track the finger
                            // while the photo itself does not move.
                            insideViewCheck(event);                                                  // 对手动点数据进行检查 移动超出边界外处理
                            if (!isReplaceMode && bitmap != null) {
                                matrix1.set(savedMatrix);
                                matrix1.postTranslate(event.getX() - x_down, event.getY() - y_down); // 平移
                                Log.d(TAG, "平移, x=" + event.getX() + ", y=" + event.getY());
                                matrixCheck = matrixCheck();
                                if (matrixCheck == false) {
                                    matrix.set(matrix1);
                                    invalidate();
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (bitmap == null || !isPressDown) {   // 移除某些不合法的点击状态
                        break;
                    }
                    // Records the baseline spacing, angle, midpoint and pose that the ZOOM branch
                    // measures every move against.
                    if (!isReplaceMode) {
                        mode = ZOOM;
                        oldDist = spacing(event);
                        oldRotation = rotation(event);
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (bitmap == null || !isPressDown) {   // 移除某些不合法的点击状态
                        break;
                    }
                    if (isReplaceMode) {
                        if (onTouchImgViewListener != null) {
                            onTouchImgViewListener.onReplaceUp(pictureArea.getzIndex());
                        }
                        break;
                    }
                    // Springs a too-small photo back up about the last pinch midpoint. The factor
                    // comes from matrix1, the last candidate built, and a return of 0 means no
                    // change.
                    float bkScale = getBackScale();
                    if (bkScale != 0) {
                        matrix1.postScale(bkScale, bkScale, mid.x, mid.y);
                        matrix.set(matrix1);
                    }
                    // The remaining finger continues as a drag from where the photo is now.
                    int keepIndex = event.getActionIndex() == 0 ? 1 : 0;
                    // Rebases the drag. The next DRAG move translates savedMatrix by (x − x_down),
                    // so pre-shifting it by (x_down − x_keep) makes the first move, at x_keep,
                    // reproduce the current pose exactly.
                    savedMatrix.set(matrix);
                    savedMatrix.postTranslate(x_down - event.getX(keepIndex), y_down - event.getY(keepIndex));
                    mode = DRAG;
                    invalidate();
                    break;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 移动 边界检查
     */
    private boolean matrixCheck() {
        // Maps the corners (0,0), (w,0), (0,h) and (w,h) through the affine part of matrix1.
        // Returns true, meaning reject, if all four corners lie within 100 px of one edge or
        // beyond it. With _width 450, that means all x < 100 or all x > 350. In ZOOM mode it also
        // rejects when the mapped top edge is shorter than _width/3, when the height from the
        // aspect ratio is shorter than that, or when the edge is wider than the bitmap's own pixel
        // width.
        float[] f = new float[9];
        // 获得matrix1中添加了平移、旋转和缩放后的bitmap图片，在新坐标系中的各顶点坐标
        matrix1.getValues(f);
        // 图片4个顶点的坐标
        float x1 = f[0] * 0 + f[1] * 0 + f[2];
        float y1 = f[3] * 0 + f[4] * 0 + f[5];
        float x2 = f[0] * bitmap.getWidth() + f[1] * 0 + f[2];
        float y2 = f[3] * bitmap.getWidth() + f[4] * 0 + f[5];
        float x3 = f[0] * 0 + f[1] * bitmap.getHeight() + f[2];
        float y3 = f[3] * 0 + f[4] * bitmap.getHeight() + f[5];
        float x4 = f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight() + f[2];
        float y4 = f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight() + f[5];
        // 边界检查
        if ((x1 < outsideWidth && x2 < outsideWidth && x3 < outsideWidth && x4 < outsideWidth)
                || (x1 > _width - outsideWidth && x2 > _width - outsideWidth
                && x3 > _width - outsideWidth && x4 > _width - outsideWidth)
                || (y1 < outsideHeight && y2 < outsideHeight
                && y3 < outsideHeight && y4 < outsideHeight)
                || (y1 > _height - outsideHeight && y2 > _height - outsideHeight
                && y3 > _height - outsideHeight && y4 > _height - outsideHeight)) {
            return true;
        }
        // 缩放比率判断
        if (mode == ZOOM) {
            double width = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
            double height = imgHeight * width / imgWidth;
            Log.d(TAG, "zoom, zoomMaxWidth=" + zoomMaxWidth + ", width=" + width);
            if ((width < zoomMinWidth || height < zoomMinWidth) || width > zoomMaxWidth) {
                return true;
            }
        }
        return false;
    }

    /**
     * 图片缩放回弹比例
     */
    private float getBackScale() {
        // Measures the mapped top edge of the bitmap in matrix1. With _width 450, backMinWidth is
        // 225, so an edge of 150 px returns 1.5. Otherwise it returns 0.
        float[] f = new float[9];
        // 获得matrix1中添加了平移、旋转和缩放后的bitmap图片，在新坐标系中的各顶点坐标
        matrix1.getValues(f);
        // 图片顶点的坐标
        float x1 = f[0] * 0 + f[1] * 0 + f[2];
        float y1 = f[3] * 0 + f[4] * 0 + f[5];
        float x2 = f[0] * bitmap.getWidth() + f[1] * 0 + f[2];
        float y2 = f[3] * bitmap.getWidth() + f[4] * 0 + f[5];
        // 图片现宽度
        float width = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        // 缩放比率判断
        if (width < backMinWidth) {
            return (float) backMinWidth / width;
        }
        return 0;
    }

    /**
     * 触碰两点间距离
     */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers; only pointers 0 and 1 are used, even if more are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 取手势中心点
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 旋转
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // Angle of the line from pointer 1 to pointer 0, in degrees from −180 to 180. The ZOOM
        // branch subtracts the start angle, so a change from 0 to 90 turns the photo by 90.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    // 对手动点数据进行检查 移动超出边界外处理
    private void insideViewCheck(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Bounds are exclusive, so a finger exactly on x=0 counts as outside. Leaving the view is
        // reported in any mode, but being inside is reported only in replace mode. The first
        // inside move after toReplaceMode clears isMoveOverOther and redraws.
        if (x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
            boolean inRegion = false;
            if (isReplaceMode && isMoveOverOther) {
                inRegion = true;
            }
            isMoveOverOther = false;
            if (inRegion) {
                invalidate();
            }
            Log.d(TAG, "视图内");
            if (isReplaceMode && onTouchImgViewListener != null) {
                onTouchImgViewListener.onMoveOutView(false, this, pictureArea.getzIndex(), x, y);
            }
        } else {
            Log.d(TAG, "超出视图");
            if (onTouchImgViewListener != null) {
                onTouchImgViewListener.onMoveOutView(true, this, pictureArea.getzIndex(), x, y);
            }
        }
    }

    /**
     * While set, onDraw shows only the mask, drags no longer move the photo, and a release reports
     * onReplaceUp instead of a tap.
     */
    public void toReplaceMode() {
        isReplaceMode = true;
        isMoveOverOther = true;
        invalidate();
    }

    public void cancleReplaceMode() {
        isReplaceMode = false;
        isMoveOverOther = false;
        invalidate();
    }

    public void cancleClickStatus() {
        isClickStatus = false;
    }

    /**
     * Precondition: a photo has been set, since matrix and matrix1 exist only after initValue
     * found a bitmap.
     */
    public void imgRotate90() {
        matrix1.set(matrix);
        float rotateNum = 90;
        // The turn is about the view centre and starts from the matrix currently shown.
        matrix1.postRotate(rotateNum,  _width / 2, _height / 2);
        matrix.set(matrix1);
        invalidate();
    }

    public void imgMirror() {
        matrix1.set(matrix);
        // Flips horizontally across the vertical line through the view centre, starting from the
        // drawn pose.
        matrix1.postScale(-1, 1, _width/2, _height/2);
        matrix.set(matrix1);
        invalidate();
    }

    public void setOnTouchImgViewListener(OnTouchImgViewListener onTouchImgViewListener) {
        this.onTouchImgViewListener = onTouchImgViewListener;
    }

    /**
     * Every callback gets the zIndex of the view's picture area, so the owner can tell which slot
     * sent the event.
     */
    public interface OnTouchImgViewListener {
        public void onTouchDown(int zIndex);

        public void onTouchUp(int zIndex);

        public void onReplaceUp(int zIndex);

        public void onClick(TouchImageView touchImgView, int zIndex);

        public void onLongClick(TouchImageView touchImgView, int zIndex);

        /**
         * isOverRegion is true when the finger is outside this view's bounds; x and y are in this
         * view's coordinates.
         */
        public void onMoveOutView(boolean isOverRegion, TouchImageView touchImgView, int zIndex, float x, float y);
    }
}
