/*
 * Binds ProgramScreenshotActivity's views: bind looks up the screenshot list, the ripple-wrapped
 * request button and its label by resource id, stores them in the target's fields and sends clicks
 * on the button to target.screenshot(). unbind clears the same three fields.
 */
package com.gardetro.taopingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;

public class ProgramScreenshotActivity$$ViewBinder<T extends ProgramScreenshotActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, quoting the given description, when the id is absent from the
        // layout, so all three ids must exist in the inflated view tree.
        view = (View) finder.findRequiredView(source, R.id.rv_program_screenshot, "field 'rv_screenshot'");
        target.rv_screenshot = (RecyclerView) finder.castView(view, R.id.rv_program_screenshot, "field 'rv_screenshot'");
        view = (View) finder.findRequiredView(source, R.id.mrl_program_screenshot, "field 'mrl_screenshot' and method 'screenshot'");
        target.mrl_screenshot = (MaterialRippleLayout) finder.castView(view, R.id.mrl_program_screenshot, "field 'mrl_screenshot'");
        // The ButterKnife debouncing listener drops rapid repeat clicks, so a quick double tap
        // starts one request, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.screenshot();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_program_screenshot, "field 'tv_screenshot'");
        target.tv_screenshot = (TextView) finder.castView(view, R.id.tv_program_screenshot, "field 'tv_screenshot'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views; they stay null until
        // bind runs again.
        target.rv_screenshot = null;
        target.mrl_screenshot = null;
        target.tv_screenshot = null;
    }
}
