/*
 * A text view that can play a short fading highlight on request. startHint sets a yellow
 * background, then uses an RxJava timer to lower the alpha of a yellow overlay that onDraw paints
 * on top of the normal text drawing.
 */
package com.gardetro.taopingbao.view.posterview.templetview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.gardetro.taopingbao.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class TempletTextView extends TextView {

    public TempletTextView(Context context) {
        super(context);
        init();
    }

    public TempletTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TempletTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Paint paint;

    private void init() {
        paint = new Paint();
    }

    public void startHint() {
        setBackgroundResource(R.drawable.bg_templet_textarea_yellow);
        // The timer emits 0, 1, 2, … every 50 ms. The map turns these into 240, 230, …, and
        // take(25) stops after 0, so the fade lasts about 1.25 s. observeOn moves each step to the
        // main thread, so the view may be touched safely.
        Observable.interval(50, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // Tick n gives alpha 240 - 10n. For example, tick 24 gives 0, which is the
                        // last value that take(25) lets through.
                        return 240 - (int) (aLong.intValue() * 10);
                    }
                })
                .take(25)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer along) {
                        // Only the final tick reaches 0. At that point the yellow background
                        // drawable is swapped for a transparent one.
                        if (along == 0) {
                            setBackgroundResource(R.color.transparent);
                        }
                        Log.d("lwl", " templetTextView,  along=" + along);
                        // The overlay keeps the yellow hue and takes only its alpha from the fade.
                        bgColor = Color.argb(along, 255, 217, 25);
                        invalidate();
                    }
                });
    }

    /**
     * This stays null until startHint's first tick, so a view that never hints draws no overlay.
     */
    private Integer bgColor;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn after super.onDraw, so the translucent colour covers the text as
        // well as the background.
        if (bgColor != null)
            canvas.drawColor(bgColor);
    }
}
