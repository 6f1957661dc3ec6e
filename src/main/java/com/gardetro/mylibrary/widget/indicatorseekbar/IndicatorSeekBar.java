/*
 * Draws a horizontal track with evenly spaced ticks, a label under each tick and a round thumb,
 * and turns touch x positions into a tick index. The length of textArray sets the tick count.
 * tickX maps an index to an x position, and both drawing and touch snapping use that mapping, so
 * they share one geometry. A down event starts tracking and snaps, each move snaps again, and up
 * or cancel stops tracking, with every step reported to the optional listener.
 */
package com.gardetro.mylibrary.widget.indicatorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度SeekBar (DISCRETE_TICKS_TEXTS): one tick per text of setTextArray, the text drawn below its
 * tick. Progress is the index of the tick the thumb sits on, 0 to texts-1; dragging snaps the
 * thumb to the nearest tick.
 */
public class IndicatorSeekBar extends View {

    private static final int COLOR_TRACK = Color.parseColor("#D6D6D6");
    private static final int COLOR_PROGRESS = Color.parseColor("#0080FF");
    private static final int COLOR_TEXT = Color.parseColor("#666666");

    /**
     * Never null: setTextArray replaces null with an empty array, and an empty array gives a max
     * of 0.
     */
    private CharSequence[] textArray = new CharSequence[0];
    private int progress;
    private OnSeekBarChangeListener listener;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sets the tick texts, and so the tick count; progress is kept within the new range.
     */
    public void setTextArray(CharSequence[] textArray) {
        this.textArray = textArray != null ? textArray : new CharSequence[0];
        // Keeps an existing progress inside the new range; e.g. progress 4 with a new array of
        // three texts becomes 2.
        progress = Math.max(0, Math.min(progress, getMax()));
        requestLayout();
        invalidate();
    }

    private int getMax() {
        // Zero for an empty or one-text array; tickX then places every tick at trackLeft.
        return Math.max(textArray.length - 1, 0);
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        // The track is inset by a full thumb diameter on each side, so a thumb drawn at either end
        // stays inside the view.
        return getPaddingLeft() + 2 * thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 2 * thumbRadius();
    }

    private float tickX(int index) {
        int max = getMax();
        // Linear placement; e.g. trackLeft 32, trackRight 332 and max 3 put tick 1 at 32 + 300 * 1
        // / 3 = 132.
        return max == 0 ? trackLeft() : trackLeft() + (trackRight() - trackLeft()) * index / max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding, three thumb radii for the thumb row and two text sizes for the label row, which
        // onDraw places at one text size below that row.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 3 * thumbRadius() + paint.getTextSize() * 2);
        // Width follows the parent's spec; this height is used unless the spec is exact or caps it
        // lower.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb row's vertical centre, which the track, the ticks and the thumb share.
        float cy = getPaddingTop() + 1.5f * thumbRadius();
        float thumbX = tickX(progress);
        paint.setStrokeWidth(2 * density);
        paint.setColor(COLOR_TRACK);
        // The grey part runs from the thumb to the right end and the blue part from the left end
        // to the thumb, so the two lines meet at the thumb without overlapping.
        canvas.drawLine(thumbX, cy, trackRight(), cy, paint);
        paint.setColor(COLOR_PROGRESS);
        canvas.drawLine(trackLeft(), cy, thumbX, cy, paint);
        float textY = cy + 1.5f * thumbRadius() + paint.getTextSize();
        for (int i = 0; i < textArray.length; i++) {
            // Ticks up to and including progress are blue and later ones grey; only the label of
            // the selected tick is blue.
            paint.setColor(i <= progress ? COLOR_PROGRESS : COLOR_TRACK);
            canvas.drawCircle(tickX(i), cy, 3 * density, paint);
            paint.setColor(i == progress ? COLOR_PROGRESS : COLOR_TEXT);
            canvas.drawText(textArray[i].toString(), tickX(i), textY, paint);
        }
        paint.setColor(COLOR_PROGRESS);
        // Drawn last so the thumb covers the track and its own tick.
        canvas.drawCircle(thumbX, cy, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent views, such as a scrolling container, from taking over the gesture
                // while the thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, progress);
                }
                // A tap alone also moves the thumb, because the down event snaps as well.
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Snaps to the tick nearest x and reports only a change of tick.
     */
    private void moveThumbTo(float x) {
        int max = getMax();
        float width = trackRight() - trackLeft();
        // Converts x to a fractional index; a track with no width pins it to 0. E.g. on the track
        // above, x 182 gives 150 / 300 * 3 = 1.5, which rounds to 2.
        float pos = width <= 0 ? 0 : (x - trackLeft()) / width * max;
        int newProgress = Math.max(0, Math.min(max, Math.round(pos)));
        // Moves that stay on the same tick fire no callbacks and do not redraw.
        if (newProgress == progress) {
            return;
        }
        progress = newProgress;
        invalidate();
        if (listener != null) {
            // progressFloat receives the same whole index, because progress only takes tick
            // values.
            listener.onProgressChanged(this, progress, progress, true);
            String text = textArray.length > progress ? textArray[progress].toString() : "";
            listener.onSectionChanged(this, progress, text, true);
        }
    }

    /**
     * Touch handling makes all of these calls on the UI thread; setTextArray can change progress
     * without calling any of them.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }
}
