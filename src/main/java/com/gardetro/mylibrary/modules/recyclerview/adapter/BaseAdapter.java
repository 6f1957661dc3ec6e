/*
 * Generic RecyclerView adapter base that holds a list of items and builds holders through
 * BaseViewHolder from one layout id, one prebuilt view, or an array of layouts picked by view
 * type. Each bound row's item is handed to the subclass's convert. The add, remove and set methods
 * change mDatas and then fire the matching notify call, so list edits should go through them.
 */
package com.gardetro.mylibrary.modules.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected View itemView;

    protected int layoutId;

    protected Context mContext; // 上下文

    protected int[] layoutIds; // 多布局ID

    protected List<T> mDatas; // 数据

    /**
     * Only the layout-array constructor clears this, and onCreateViewHolder uses it to choose
     * between layoutId or itemView and the layoutIds lookup.
     */
    protected boolean singleViewType = true; // 是否是单类型布局

    /**
     * 单类型
     */
    public BaseAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        this.layoutId = layoutId;
        mDatas = datas;
    }

    /**
     * 使用view单类型
     */
    public BaseAdapter(Context context, View itemView, List<T> datas) {
        mContext = context;
        this.itemView = itemView;
        mDatas = datas;
    }

    /**
     * Leaves layoutId at 0 and itemView null while singleViewType stays true, so
     * onCreateViewHolder passes layoutId 0 unless a subclass sets one.
     */
    public BaseAdapter(Context mContext, List<T> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    /**
     * 多类型
     */
    public BaseAdapter(Context context, int[] layoutIds, List<T> datas) {
        mContext = context;
        this.layoutIds = layoutIds;
        mDatas = datas;
        singleViewType = false;
    }

    public void addData(T t) {
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        mDatas.add(t);
        // The new item is at the last index, e.g. size 4 after the add notifies position 3.
        notifyItemInserted(mDatas.size() - 1);
    }

    public void addDatas(List<T> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        int oldsize = mDatas.size();
        mDatas.addAll(datas);
        // The range starts at the old end: 3 existing plus 2 new notifies positions 3 and 4.
        notifyItemRangeInserted(oldsize, datas.size());
    }

    /**
     * 抽象方法
     */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public void removeAll() {
        if (mDatas != null && mDatas.size() != 0) {
            int oldsize = mDatas.size();
            mDatas.clear();
            notifyItemRangeRemoved(0, oldsize);
        }
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
        // Swaps the reference and refreshes all rows; null is accepted because getItemCount then
        // reports 0.
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        // Returns the adapter's own list, so edits made through it are not announced to
        // RecyclerView.
        return mDatas;
    }

    public T getItem(int position) {
        // A null list or a position at or past the end gives null instead of an item.
        return mDatas != null && mDatas.size() > position ? mDatas.get(position) : null;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (singleViewType) {
            return itemView != null ? BaseViewHolder.createViewHolder(mContext, itemView) : BaseViewHolder.createViewHolder(mContext, parent, layoutId);
        } else {
            // Unknown view types fall back to the first layout, e.g. with two layouts, type 5 uses
            // layoutIds[0].
            int realLayoutId = layoutIds[0];
            if (viewType >= 0 && viewType < layoutIds.length) {
                realLayoutId = layoutIds[viewType];
            }
            return BaseViewHolder.createViewHolder(mContext, parent, realLayoutId);
        }
    }

    /**
     * 绑定视图和数据
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The item is looked up by the bound position, and convert gets that same position.
        convert(holder, getItem(position), position);
    }

    /**
     * 条目个数
     */
    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

}
