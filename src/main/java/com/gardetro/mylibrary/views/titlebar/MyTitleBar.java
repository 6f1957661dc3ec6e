/*
 * Builds a composite title bar by inflating a layout into this RelativeLayout and caching its
 * child views. Setters then change the text, icons, colors and visibility of a left slot, a
 * two-line center title and two right slots. In each right slot's ViewFlipper, the setters treat
 * child 0 as the text and child 1 as the icon, so they pick the child before filling it. Taps on
 * the left, right and second right ripple containers go to one optional TitleBarClickListener.
 * When XML attributes are supplied, init applies the title, right text or icon, and right-slot
 * visibility once, at construction.
 */
package com.gardetro.mylibrary.views.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.R;

public class MyTitleBar extends RelativeLayout {

    private RelativeLayout rl_titlebar;
    private MaterialRippleLayout mrl_left;
    private MaterialRippleLayout mrl_right;
    private MaterialRippleLayout mrl_right2;
    private TextView tv_title;
    private TextView tv_title2;
    private TextView tv_left;
    private TextView tv_right;
    private TextView tv_right2;
    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgRight2;
    private ViewFlipper viewFlipper;
    private ViewFlipper viewFlipper2;
    private View view_divide;

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * An instance created in code passes null, so init skips attribute parsing and the layout's
     * defaults stand.
     */
    public MyTitleBar(Context context) {
        super(context);
        init(null);
    }

    /**
     * Inflating with this as the root attaches the children to the bar and returns the bar itself,
     * so each findViewById searches the inflated children. Later setters use these fields without
     * checks.
     */
    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_titlebar, this);
        rl_titlebar = view.findViewById(R.id.rl_titlebar);
        mrl_left = view.findViewById(R.id.mrl_title_left);
        mrl_right = view.findViewById(R.id.mrl_title_right);
        mrl_right2 = view.findViewById(R.id.mrl_title_right2);

        tv_left = view.findViewById(R.id.tv_title_left);
        tv_title = view.findViewById(R.id.tv_title_middle);
        tv_title2 = view.findViewById(R.id.tv_title_middle2);
        tv_right = view.findViewById(R.id.tv_title_right);
        tv_right2 = view.findViewById(R.id.tv_title_right2);

        viewFlipper = view.findViewById(R.id.vf_title_right);
        viewFlipper2 = view.findViewById(R.id.vf_title_right2);
        imgRight = view.findViewById(R.id.iv_title_right);
        imgRight2 = view.findViewById(R.id.iv_title_right2);
        imgLeft = view.findViewById(R.id.iv_title_back);
        view_divide = view.findViewById(R.id.view_title_divide);
        // Each listener reads titleBarClickListener at click time, so a listener set after
        // construction still gets taps. With none set, taps are ignored.
        mrl_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleBarClickListener != null) {
                    titleBarClickListener.onLeftClick();
                }
            }
        });
        mrl_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleBarClickListener != null) {
                    titleBarClickListener.onRightClick();
                }
            }
        });
        mrl_right2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleBarClickListener != null) {
                    titleBarClickListener.onRight2Click();
                }
            }
        });
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTitleBar);
            String title = a.getString(R.styleable.MyTitleBar_title);
            String rightText = a.getString(R.styleable.MyTitleBar_rightText);
            // ic_launcher serves as the "no icon" marker that the branch below compares against.
            int rightIcon = a.getResourceId(R.styleable.MyTitleBar_rightIcon, R.mipmap.ic_launcher);
            // The right slot defaults to hidden and is shown only when rightVisibility is true in
            // XML.
            boolean rightVisibility = a.getBoolean(R.styleable.MyTitleBar_rightVisibility, false);
            if (title != null) {
                tv_title.setText(title);
            }
            // The icon wins over text: with both rightIcon and rightText set, the flipper shows
            // child 1 and rightText is never applied.
            if (R.mipmap.ic_launcher != rightIcon) {
                viewFlipper.setDisplayedChild(1);
                imgRight.setImageResource(rightIcon);
            } else if (rightText != null) {
                tv_right.setText(rightText);
            }
            if (!rightVisibility) {
                mrl_right.setVisibility(GONE);
            }
            a.recycle();//回收
        }
    }


    public TextView getTextTitle() {
        return tv_title;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * The second title line becomes visible once set. No method in this class hides it again.
     */
    public void setTitleBottom(String text) {
        tv_title2.setText(text);
        tv_title2.setVisibility(VISIBLE);
    }

    public void setBackImgResId(int resId) {
        imgLeft.setImageResource(resId);
    }

    /**
     * Selects the text child and reveals the slot, undoing a GONE set from XML or by
     * setRightVisibility.
     */
    public void setTitleRight(String str) {
        viewFlipper.setDisplayedChild(0);
        tv_right.setText(str);
        mrl_right.setVisibility(VISIBLE);
    }

    /**
     * Empties tv_right so the text child holds no stale label if a later call flips back to it.
     */
    public void setTitleRight(int imgId) {
        viewFlipper.setDisplayedChild(1);
        imgRight.setImageResource(imgId);
        tv_right.setText("");
        mrl_right.setVisibility(VISIBLE);
    }

    /**
     * The second right slot only has an icon variant here, and its text child is emptied.
     */
    public void setTitleRight2(int imgId) {
        viewFlipper2.setDisplayedChild(1);
        imgRight2.setImageResource(imgId);
        tv_right2.setText("");
        mrl_right2.setVisibility(VISIBLE);
    }

    public void setTitleLeftIsBack() {
        imgLeft.setVisibility(VISIBLE);
        tv_left.setVisibility(GONE);
    }

    /**
     * Changes the icon and shows the container, but does not bring imgLeft back if
     * setTitleLeft(String) hid it. setTitleLeftIsBack does that.
     */
    public void setTitleLeft(int resId) {
        imgLeft.setImageResource(resId);
        mrl_left.setVisibility(VISIBLE);
    }

    /**
     * sizeDp goes to TextView.setTextSize(float), which reads it as scaled sp. resId is used
     * directly as an ARGB color, so 0xFFFFFFFF gives white.
     */
    public void setTitleLeft(String str, int sizeDp, int resId) {
        // The icon and text swap only while the text is hidden, so repeated calls just update the
        // label.
        if (tv_left.getVisibility() == GONE) {
            imgLeft.setVisibility(GONE);
            tv_left.setVisibility(VISIBLE);
        }
        tv_left.setText(str);
        tv_left.setTextSize(sizeDp);
        tv_left.setTextColor(resId);
    }

    public void setTitleLeft(String str) {
        if (tv_left.getVisibility() == GONE) {
            imgLeft.setVisibility(GONE);
            tv_left.setVisibility(VISIBLE);
        }
        tv_left.setText(str);
    }

    /**
     * Each call appends another child and shows the last index. If the flipper already holds two
     * children, the new one lands at index 2. Added views stay, and setTitleRight can still flip
     * back to child 0 or 1.
     */
    public void setRightView(View view) {
        viewFlipper.addView(view);
        viewFlipper.setDisplayedChild(viewFlipper.getChildCount() - 1);
    }

    public void setLeftHide() {
        mrl_left.setVisibility(GONE);
    }

    public void setLeftShow() {
        mrl_left.setVisibility(VISIBLE);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the whole right container.
     */
    public void setRightVisibility(int visibility) {
        mrl_right.setVisibility(visibility);
    }

    public void setRight2Visibility(int visibility) {
        mrl_right2.setVisibility(visibility);
    }

    /**
     * Overrides the inherited method to paint the inner rl_titlebar instead of this outer layout.
     */
    @Override
    public void setBackgroundColor(int color) {
        rl_titlebar.setBackgroundColor(color);
    }

    public void setTextColor(int title1Color, int title2Color, int rightColor) {
        tv_title.setTextColor(title1Color);
        tv_title2.setTextColor(title2Color);
        tv_right.setTextColor(rightColor);
    }

    public void setTextRightColor(int rightColor) {
        tv_right.setTextColor(rightColor);
    }

    public void setTextRightBackgroundRes(int resid) {
        tv_right.setBackgroundResource(resid);
    }

    public TextView getTextRight() {
        return tv_right;
    }

    /**
     * bottomColor is applied only when showing the divider. Hiding it keeps the previous color.
     */
    public void isShowBottomDivide(boolean bol, int bottomColor) {
        view_divide.setVisibility(bol ? VISIBLE : GONE);
        if (bol)
            view_divide.setBackgroundColor(bottomColor);
    }

    public interface TitleBarClickListener {
        void onLeftClick();

        void onRightClick();

        void onRight2Click();
    }

    /**
     * One shared receiver for all three slot clicks. Setting it again replaces the previous one,
     * and null stops forwarding.
     */
    private TitleBarClickListener titleBarClickListener;

    public void setTitleBarClickListener(TitleBarClickListener titleBarClickListener) {
        this.titleBarClickListener = titleBarClickListener;
    }
}
