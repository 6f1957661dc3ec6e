package com.gardetro.mylibrary.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Headers are addressed by header index, from 0 to getNumHeaders() minus 1, separately from the
 * item positions used by the inherited ListAdapter methods. getHeaderView and getCountForHeader
 * both take a header index, so the two must agree on the same order of headers.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /**
     * Get the number of headers in the list.
     *
     * @return headers count
     */
    int getNumHeaders();

    /**
     * Get a View that displays the header data at the specified position in the data set. You can either create a View
     * manually or inflate it from an XML layout file. When the View is inflated, the parent View (GridView,
     * ListView...) will apply layout parameters of this View for this header's LayoutParams unless you use
     * {@link android.view.LayoutInflater#inflate(int, android.view.ViewGroup, boolean)}
     * to specify a root view and to prevent attachment to the root.
     *
     * @param position position of the header item
     * @param convertView the old view to reuse, if possible. Note: You should check that this view is non-null and of an
     * appropriate type before using. If it is not possible to convert this view to display the correct data,
     * this method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return header View corresponding to the data at the specified position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Get a unique header ID for the given adapter item. If the adapter has stable IDs for headers (each item is in only one group, headers are stable), the adapter
     * should return true for {@link android.widget.Adapter#hasStableIds()}. If the adapter does not have stable IDs for headers, it should
     * return {@link android.widget.AdapterView#INVALID_ROW_ID}
     *
     * @param position position of the header to get;
     * @return the header ID
     */
    long getHeaderId(int position);

    /**
     * Get a the number of items in the group at the header position
     *
     * @param headerPosition position of the header to get size for
     * @return the header group size
     */
    int getCountForHeader(int headerPosition);
}
