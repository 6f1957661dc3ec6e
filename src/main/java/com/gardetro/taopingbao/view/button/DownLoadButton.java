/*
 * A Button that paints its own label and a left-to-right progress fill, while the constructor
 * makes its normal text transparent. Styled attributes supply three background resources, two
 * labels and two text colours. Callers drive it with setDownLoadProgress, setState or the text
 * setters, and each of these stores its value and posts a redraw. onDraw chooses the label mostly
 * from the percentage: 0 gives the normal label, 100 the complete label, and anything else the
 * loading text or a percentage string. curState matters only when the percentage is 0.
 */
package com.gardetro.taopingbao.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.gardetro.taopingbao.R;

/**
 * Description: 下载按钮 自定义控件
 */

public class DownLoadButton extends Button {

    public final static int STATE_NORMAL = 0; //初始状态

    public final static int STATE_DOWNLOADING = 1; //下载中的状态

    public final static int STATE_COMPLETE = 2;  //下载完成的状态

    private Paint paint; //画笔

    /**
     * onDraw reads this only when curPrecent is 0, where STATE_DOWNLOADING shows the downloading
     * label at 0% instead of textNormal.
     */
    private int curState = STATE_NORMAL; //这是当前按钮的状态

    /**
     * Expected to lie in 0 to 100; it selects the label and sets the width of the progress fill.
     */
    private int curPrecent = 0; // 当前完成百分比

    private Drawable downLoadDrawable;//下载中的背景drawable

    private Drawable completeDrawable; //下载完成的背景drawable

    private String textNormal;  //初始状态文字

    private String textComplete; //下载完成的文字

    private String textLoading; //下载中的文字

    private int normalBackground; //初始状态的背景

    private int downLoadBackground; //下载中的背景

    private int completeBackground; //下载完成的背景

    private int textColor; //初始矩形的文字的颜色

    /**
     * Used for the label once the fill's right edge passes the label's left edge.
     */
    private int textColorComplete; //下载中文字的颜色

    private int divideColor;//间隔线颜色

    public DownLoadButton(Context context) {
        this(context, null);
    }


    public DownLoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by index into the R.styleable.DownLoadButton array; a missing background
        // id falls back to the transparent colour resource, and a missing colour falls back to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DownLoadButton, defStyleAttr, 0);
        normalBackground = ta.getResourceId(0, R.color.transparent);
        downLoadBackground = ta.getResourceId(1, R.color.transparent);
        completeBackground = ta.getResourceId(2, R.color.transparent);
        downLoadDrawable = ContextCompat.getDrawable(context, downLoadBackground);
        completeDrawable = ContextCompat.getDrawable(context, completeBackground);
        textNormal = ta.getString(3);
        textComplete = ta.getString(4);
        textColor = ta.getColor(5, 0);
        textColorComplete = ta.getColor(6, 0);
        divideColor = ContextCompat.getColor(context, R.color.divide1);
        ta.recycle();
        // The Button's own text is made transparent so that only the label painted in onDraw is
        // visible.
        setTextColor(ContextCompat.getColor(getContext(), R.color.transparent));//设置默认button文字颜色
        paint = new Paint();
        //设置抗锯齿
        paint.setAntiAlias(true);
        //设置字体大小
        paint.setTextSize(getTextSize());
        //设置文字颜色
        paint.setColor(textColor);
        curState = STATE_NORMAL;
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置按钮的状态
     *
     * @param state
     */
    public void setState(int state) {
        this.curState = state;
        postInvalidate();
    }

    /**
     * 设置下载进度
     *
     * @param progress
     */
    public void setDownLoadProgress(int progress) {
        this.curPrecent = progress;
        // Only 0, 1 to 99 and 100 change the state; any other value is still stored but keeps the
        // previous state.
        if (progress == 0) {
            curState = STATE_NORMAL;
        }
        if (progress > 0 && progress < 100) {
            curState = STATE_DOWNLOADING;
        }
        if (progress == 100) {
            curState = STATE_COMPLETE;
        }
        postInvalidate();
    }

    /**
     * 设置初始状态文字
     *
     * @param textNormal
     */
    public void setTextNormal(String textNormal) {
        this.textNormal = textNormal;
        this.curState = STATE_NORMAL;
        postInvalidate();
    }

    /**
     * 设置下载完成文字
     *
     * @param textComplete
     */
    public void setTextComplete(String textComplete) {
        this.textComplete = textComplete;
        // This forces STATE_COMPLETE, but onDraw shows textComplete only when the percentage is
        // 100.
        this.curState = STATE_COMPLETE;
        postInvalidate();
    }

    /**
     * 设置进度条， 以及当前下载文字
     *
     * @param progress        进度0~100
     * @param loadingProgress 下载提示文字
     */
    public void setDownLoadProgress(int progress, String loadingProgress) {
        this.curPrecent = progress;
        // Always switches to downloading, yet the given text is shown only while the percentage is
        // between 1 and 99.
        this.curState = STATE_DOWNLOADING;
        this.textLoading = loadingProgress;
        postInvalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0, height = 0;

        // 设置宽度
        Rect textBound = new Rect();
        String drawText = textNormal == null ? "" : textNormal;
        paint.getTextBounds(drawText, 0, drawText.length(), textBound);
        // Without an exact size, each dimension is the normal label's bounds plus padding: a 120
        // by 30 label with 10 padding on every side measures 140 by 50.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {

            width = getPaddingLeft() + textBound.width() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getPaddingTop() + textBound.height() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画分隔线
        paint.setColor(divideColor);
        paint.setStrokeWidth(1);
        // Draws a one-pixel line in divideColor along the top edge.
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);

        //根据当前下载进度，画当前的按钮状态
        String drawText;

        if (curPrecent == 0) {
            if (curState == STATE_DOWNLOADING) {

                drawText = "正在下载(" + 0 + "%)";
            } else {

                drawText = textNormal;
            }
        } else if (curPrecent == 100) {
            drawText = textComplete;
        } else {
            if (textLoading != null) {
                drawText = textLoading;
            } else {
                drawText = "正在下载(" + curPrecent + "%)";
            }
        }
        // Labels that were never set are drawn as empty text.
        if (drawText == null) {
            drawText = "";
        }
        //获取绘制的文字的边界
        Rect textBound = new Rect();
        paint.getTextBounds(drawText, 0, drawText.length(), textBound);

        // Integer division centres the label: a 300-wide view with a 100-wide label places it at x
        // = 100.
        float x = (getMeasuredWidth()- textBound.width() ) / 2;

        // The normal background is set again on every draw, and the fill below is painted over the
        // view on top of it.
        setBackgroundResource(normalBackground);

        if (curPrecent > 0) {
            // 计算当前进度百分比
            int downLoadedWidth = (int) (getMeasuredWidth() * (curPrecent /100.0));

            Rect rect = new Rect(0, 0, downLoadedWidth, getMeasuredHeight());

            if (curPrecent < 100) {
                downLoadDrawable.setBounds(rect);
                downLoadDrawable.draw(canvas);
            } else {
                completeDrawable.setBounds(rect);
                completeDrawable.draw(canvas);
            }

            // Continuing the example, 135 exceeds x = 100, so the whole label switches colour at
            // once rather than character by character.
            if (downLoadedWidth > x) {
                // 进度条已覆盖到文字起始位置，切换文字颜色
                paint.setColor(textColorComplete);
            } else {

                paint.setColor(textColor);
            }

        } else {
            paint.setColor(textColor);
        }
        // Setting the baseline at half of the height plus the text height places the text bounds
        // roughly in the vertical centre.
        canvas.drawText(drawText, x, (getMeasuredHeight() + textBound.height()) / 2, paint);

    }
}
