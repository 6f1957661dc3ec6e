/*
 * Copies the goods map view and goods list view from the inflated layout into the fragment's
 * fields, failing with the field's name when either id is missing; unbind clears both fields.
 */
package com.gardetro.taopingbao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.view.goods.GoodsListView;
import com.gardetro.taopingbao.view.goods.GoodsMapView;

public class TaoPingFragment$$ViewBinder<T extends TaoPingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.goodsMapview, "field 'goodsMapView'");
        target.goodsMapView = finder.castView(view, R.id.goodsMapview, "field 'goodsMapView'");
        view = finder.findRequiredView(source, R.id.goodsListview, "field 'goodsListView'");
        target.goodsListView = finder.castView(view, R.id.goodsListview, "field 'goodsListView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both references lets the fragment drop its views once they are unbound.
        target.goodsMapView = null;
        target.goodsListView = null;
    }
}
