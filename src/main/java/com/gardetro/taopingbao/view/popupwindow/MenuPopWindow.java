/*
 * Popup showing text menu items in a vertical list, with item taps handled by a listener the
 * caller supplies. The menus list is the same object the adapter binds from, so setMenuText edits
 * it in place and refreshes one row. Text colour is layered at bind time: a per-position colour
 * wins over the colour from setTextColor(int), which wins over the layout's own colours.
 */
package com.gardetro.taopingbao.view.popupwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单 PopupWindow
 */
public class MenuPopWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private MenuAdapter menuAdapter;
    /**
     * Same list object handed to the adapter, so changes made here appear in a row once it is
     * refreshed.
     */
    private List<String> menus;
    /**
     * Boxed so that null can mean no colour has been set for all rows.
     */
    private Integer textColor;
    /**
     * Per-row colours keyed by position, created on the first per-position call.
     */
    private Map<Integer,Integer> colorMap;

    public MenuPopWindow(Context context, List<String> menus, RecyclerViewClickListener.OnItemClickListener onItemClickListener) {
        this.menus = menus;
        recyclerView = new RecyclerView(context);
        menuAdapter = new MenuAdapter(context, R.layout.adapter_menu_popwindow, menus);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(menuAdapter);
        new RecyclerViewClickListener(context, recyclerView).setOnItemClickListener(onItemClickListener);
        // Elevation needs API 21, so on older versions the popup and list get no 12 dp elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int elevation = AppUtil.dp2px(context, 12);
            setElevation(elevation);
            recyclerView.setElevation(elevation);
        }
        recyclerView.setBackgroundResource(R.color.white);
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An empty drawable set as the background, which together with outside touchable lets a
        // tap elsewhere close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void setAnima(int animaId) {
        setAnimationStyle(animaId);
    }

    /**
     * The catch swallows an out-of-range position or a list that cannot be changed, leaving the
     * menu untouched.
     */
    public void setMenuText(int position, String text) {
        try {
            menus.set(position, text);
            menuAdapter.notifyItemChanged(position);
        } catch (Exception e) {}
    }

    /**
     * This does not refresh any row, so the colour appears only when rows are next bound.
     */
    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Overrides the colour for one row and redraws that row at once.
     */
    public void setTextColor(int position, int color) {
        if (colorMap == null) colorMap = new HashMap<>();
        try {
            colorMap.put(position, color);
            menuAdapter.notifyItemChanged(position);
        } catch (Exception e) {}
    }

    private class MenuAdapter extends BaseAdapter<String> {

        /**
         * Text colours of the first bound row, captured once and used to restore rows when no
         * colour for all rows is set.
         */
        private ColorStateList defaultColors;

        public MenuAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item, int position) {
            View view_divider = holder.getView(R.id.view_divider);
            TextView textView = (TextView) holder.getView(R.id.tv_menu_popwindow);
            textView.setText(item);
            view_divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            if (defaultColors == null) defaultColors = textView.getTextColors();
            if (textColor != null) textView.setTextColor(textColor);
            else textView.setTextColor(defaultColors);
            // Applied last so that it overrides the colour for all rows.
            if (colorMap != null && colorMap.containsKey(position)) {
                Integer color = colorMap.get(position);
                if (color != null) textView.setTextColor(color);
            }
        }
    }
}
