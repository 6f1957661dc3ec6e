/*
 * Popup offering three image actions (change, rotate and mirror) as icons, all handled by one
 * click handler that notifies a listener. Rotate and mirror close the popup after notifying, while
 * change leaves it open.
 */
package com.gardetro.taopingbao.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gardetro.taopingbao.R;

/**
 * 图片操作窗口
 */
public class ImgOperPopWindow extends PopupWindow implements View.OnClickListener {

    private ImageView img_change;
    private ImageView img_rotate;
    private ImageView img_mirror;
    private OnImgOperListener onImgOperListener;
    public void setOnImgOperListener(OnImgOperListener onImgOperListener) {
        this.onImgOperListener = onImgOperListener;
    }

    public ImgOperPopWindow(Context context) {
        View conentView = LayoutInflater.from(context).inflate(R.layout.popwindow_imgoper, null);
        img_change = (ImageView) conentView.findViewById(R.id.iv_oper_change);
        img_rotate = (ImageView) conentView.findViewById(R.id.iv_oper_rotate);
        img_mirror = (ImageView) conentView.findViewById(R.id.iv_oper_mirror);
        // This window is the click handler for all three icons, and onClick tells them apart by
        // view id.
        img_change.setOnClickListener(this);img_rotate.setOnClickListener(this);img_mirror.setOnClickListener(this);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable with outside touches allowed, so tapping elsewhere closes the popup, helped by
        // the transparent background set below.
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        // Change does not call dismiss, so the popup stays open until something else closes it.
        if (v.getId() == R.id.iv_oper_change) {
            if (onImgOperListener != null) onImgOperListener.onChange();
        } else if (v.getId() == R.id.iv_oper_rotate) {
            if (onImgOperListener != null) onImgOperListener.onRotate();
            dismiss();
        } else if (v.getId() == R.id.iv_oper_mirror) {
            if (onImgOperListener != null) onImgOperListener.onMirror();
            dismiss();
        }
    }

    /**
     * Each callback fires only when a listener is set.
     */
    public interface OnImgOperListener {
        void onChange();
        void onRotate();
        void onMirror();
    }
}
