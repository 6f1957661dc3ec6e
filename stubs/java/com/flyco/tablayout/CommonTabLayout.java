/* Stand-in for FlycoTabLayout (not served by any registry here at this API: the served 3.0.0 takes androidx types in setTabData): only the members this app calls. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of equal-width tabs (icon above title) that switches the given fragments in a container:
 * all are added once, and only the current one is shown. Each tab can show a small red dot.
 */
public class CommonTabLayout extends LinearLayout {
    /**
     * Fixed colours: this stub ignores the layout's XML attributes, whereas FlycoTabLayout reads
     * the selected and unselected title colours, text size and icon sizes from its tl_ attributes.
     */
    private static final int TEXT_SELECT_COLOR = 0xffffd119;
    private static final int TEXT_UNSELECT_COLOR = 0xff737980;

    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final ArrayList<TextView> mTitles = new ArrayList<>();
    private final ArrayList<View> mDots = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the tabs and adds the fragments to containerViewId, showing the first one. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        // This stub does not check the tab list, whereas FlycoTabLayout throws an
        // IllegalStateException when tabEntitys is null or empty.
        mFragmentManager = fa.getSupportFragmentManager();
        mFragments = fragments;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            ft.add(containerViewId, f);
            ft.hide(f);
        }
        ft.commit();
        mTabEntitys = tabEntitys;
        mCurrentTab = 0;
        removeAllViews();
        mTitles.clear();
        mDots.clear();
        for (int i = 0; i < tabEntitys.size(); i++) {
            addTab(i, tabEntitys.get(i));
        }
        updateTabs();
    }

    private void addTab(final int position, CustomTabEntity entity) {
        float dp = getResources().getDisplayMetrics().density;
        FrameLayout tab = new FrameLayout(getContext());
        TextView title = new TextView(getContext());
        title.setText(entity.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        title.setCompoundDrawablePadding((int) (2 * dp));
        tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View dot = new View(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xfff6404f);
        dot.setBackground(bg);
        dot.setVisibility(GONE);
        FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams((int) (8 * dp), (int) (8 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotLp.topMargin = (int) (4 * dp);
        dotLp.leftMargin = (int) (24 * dp);
        tab.addView(dot, dotLp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTab != position) {
                    setCurrentTab(position);
                    if (mListener != null) mListener.onTabSelect(position);
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        mTitles.add(title);
        mDots.add(dot);
    }

    private void updateTabs() {
        for (int i = 0; i < mTitles.size(); i++) {
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            TextView title = mTitles.get(i);
            title.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            title.setCompoundDrawablesWithIntrinsicBounds(0,
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon(), 0, 0);
        }
        if (mFragments != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                if (i == mCurrentTab) ft.show(mFragments.get(i));
                else ft.hide(mFragments.get(i));
            }
            ft.commit();
        }
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Shows the red dot on a tab. */
    public void showDot(int position) {
        if (position >= 0 && position < mDots.size()) mDots.get(position).setVisibility(VISIBLE);
    }

    /** Hides the tab's dot. */
    public void hideMsg(int position) {
        if (position >= 0 && position < mDots.size()) mDots.get(position).setVisibility(GONE);
    }
}
