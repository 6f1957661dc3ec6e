/*
 * Backs the templet strip on the poster editing page. The selection is held as a templet id, not
 * as a position, so it survives updateDatas and list changes. Each row loads a thumbnail of a
 * fixed decode size from the picture server. A row shows the selection overlay when its id matches
 * the selected id, and a download icon when the templet is not stored locally.
 */
package com.gardetro.taopingbao.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.common.Constants;

import java.util.List;

/**
 * 海报制作页的模板条：缩略图，当前模板高亮，未下载的模板显示下载图标
 */
public class TempletMakingPreviewAdapter extends BaseAdapter<PosterTemplet> {

    /**
     * -1 means nothing is selected until one of the select or update methods is called.
     */
    private long selectedTempletId = -1;
    private int width, height;

    public TempletMakingPreviewAdapter(Context context, int layoutId, List<PosterTemplet> datas) {
        super(context, layoutId, datas);
        // Decode size of the thumbnails (16:9).
        width = AppUtil.dp2px(context, 112);
        height = AppUtil.dp2px(context, 63);
    }

    /**
     * Replaces the list and highlights the templet with the given id (none if it is not in the
     * list). A null list shows nothing.
     */
    public void updateDatas(List<PosterTemplet> datas, long selectedTempletId) {
        this.selectedTempletId = selectedTempletId;
        setDatas(datas);
    }

    public void selectTempletId(long templetId) {
        selectedTempletId = templetId;
        // Refreshes every row, so both the previously highlighted row and the newly selected one
        // are redrawn.
        notifyDataSetChanged();
    }

    public void selectTemplet(int position) {
        PosterTemplet templet = getItem(position);
        // A null item leaves the current selection unchanged.
        if (templet != null) {
            selectTempletId(templet.getId());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, PosterTemplet templet, int position) {
        SimpleDraweeView sdv = holder.getView(R.id.sdv_templet_landspace);
        View selected = holder.getView(R.id.view_templet_landspace_select);
        View download = holder.getView(R.id.iv_templet_landspace_down);
        // The thumbnail address is the picture server prefix followed by the templet's relative
        // path. The view's current controller is passed in so the recycled view can reuse it.
        sdv.setController(FrescoConfig.getDraweeController(
                Uri.parse(Constants.SERVER_API.SERVER_URL_PICTURE + templet.getSmalleffectsdrawingurl()),
                sdv.getController(), width, height));
        // getId() is a Long, so it is checked for null before it is unboxed. For example, id 5
        // with selectedTempletId 5 shows the overlay. A null id never does.
        selected.setVisibility(templet.getId() != null && templet.getId() == selectedTempletId ? View.VISIBLE : View.GONE);
        download.setVisibility(templet.isLocaLExist() ? View.GONE : View.VISIBLE);
    }
}
