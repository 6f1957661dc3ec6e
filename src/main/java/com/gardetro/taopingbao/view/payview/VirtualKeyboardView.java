/*
 * Numeric keypad laid out as a 3-by-4 grid of twelve keys whose meaning comes from position alone.
 * Positions 0 to 8 are digits 1 to 9, position 9 is a blank grey key, position 10 is digit 0 and
 * position 11 is delete. The adapter's binding and itemClick both depend on this mapping, so
 * changing one means changing the other. Taps and long presses go through itemClick to the
 * registered listener as onNumber or onDel.
 */
package com.gardetro.taopingbao.view.payview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.views.decoration.GridSpacingItemDecoration;
import com.gardetro.taopingbao.R;

import java.util.List;

/**
 * 密码键盘
 */
public class VirtualKeyboardView extends RelativeLayout {
    /**
     * Grid found by id rv_keybord in the inflated layout.
     */
    private RecyclerView rv_keybord;
    private KeyboardAdapter keyboardAdapter;
    private OnVirtualKeyboardClickListener onVirtualKeyboardClickListener;
    public void setOnVirtualKeyboardClickListener(OnVirtualKeyboardClickListener onVirtualKeyboardClickListener) {
        this.onVirtualKeyboardClickListener = onVirtualKeyboardClickListener;
    }

    public VirtualKeyboardView(Context context) {
        super(context);
        init();
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout to this view, so the call returns this
        // view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_virtual_keyboard,this);
        rv_keybord = (RecyclerView) view.findViewById(R.id.rv_keybord);
        initKeyboardAdapter();
    }

    private void initKeyboardAdapter() {
        // The null list is fine because the adapter fixes the item count at twelve.
        keyboardAdapter = new KeyboardAdapter(getContext(), R.layout.adapter_virtual_keyboard, null);
        rv_keybord.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Three columns with a spacing value of 1 between keys.
        rv_keybord.addItemDecoration(new GridSpacingItemDecoration(3,1,false));
        rv_keybord.setHasFixedSize(true);
        rv_keybord.setAdapter(keyboardAdapter);
    }

    private class KeyboardAdapter extends BaseAdapter<String> {

        @Override
        public int getItemCount() {
            return 12;
        }

        public KeyboardAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item, final int position) {
            // Both views are reset first because a recycled holder may have been bound as the
            // delete key or as a digit.
            TextView btnKey = (TextView) holder.getView(R.id.btn_keys);
            RelativeLayout imgDelete = (RelativeLayout) holder.getView(R.id.imgDelete);
            btnKey.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.GONE);
            // The blank key gets empty text and a flat grey background with no pressed selector.
            // It still gets click listeners, but itemClick ignores position 9.
            if (position == 9) {
                btnKey.setText("");
                holder.itemView.setBackgroundColor(0xFFE0E0E0);
            } else if (position == 11) {
                imgDelete.setVisibility(View.VISIBLE);
                btnKey.setVisibility(View.GONE);
                holder.itemView.setBackgroundResource(R.drawable.selector_gird_item_del);
            } else {
                // For example, position 0 shows "1", position 8 shows "9" and position 10 shows
                // "0".
                btnKey.setText(String.valueOf(position != 10 ? position+1 : 0));
                holder.itemView.setBackgroundResource(R.drawable.selector_gird_item);
            }
            // The position is captured as final at each bind, and every key sends it to itemClick.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });
            // Returning true consumes the long press, so releasing the finger does not also fire a
            // click.
            holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemClick(position);
                    return true;
                }
            });
        }
    }

    /**
     * Forwards an item tap to itemClick with the same position mapping.
     */
    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            itemClick(position);
        }
    };

    /**
     * Forwards an item long press to itemClick with the same position mapping.
     */
    RecyclerViewClickListener.OnItemLongClickListener onItemLongClickListener = new RecyclerViewClickListener.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(int position, View view) {
            itemClick(position);
        }
    };

    /**
     * Maps a position to a key event. Position 9 does nothing, 11 sends onDel and the rest send a
     * digit, for example 4 sends "5" and 10 sends "0". Nothing is sent when no listener is set.
     */
    private void itemClick(int position) {
        if (position != 9) {
            if (position == 11) {
                if (onVirtualKeyboardClickListener != null) onVirtualKeyboardClickListener.onDel();
            } else {
                int i = position == 10 ? 0 : position+1;
                if (onVirtualKeyboardClickListener != null) onVirtualKeyboardClickListener.onNumber(String.valueOf(i));
            }
        }
    }

    /**
     * Receives digits as one-character strings from "0" to "9", plus delete presses.
     */
    public interface OnVirtualKeyboardClickListener {
        void onNumber(String number);
        void onDel();
    }
}
