/*
 * Lets the user search for places in a given city and returns the chosen one to the caller. Each
 * edit of the search box sends a POI city search, and onGetPoiResult fills the list with the
 * results. Tapping a row, or pressing the keyboard search key (which takes the first row), stores
 * that place's name and starts a reverse geocode of its location. onGetReverseGeoCodeResult then
 * puts the location, name and city into the result intent and closes the screen. The POI search
 * and the geocoder are created in onCreate and released in onDestroy.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.util.FormatUtil;

import java.util.List;

public class BDMapSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

    @Bind(R.id.et_bdmap_search)
    EditText et_search;
    @Bind(R.id.rv_bdmap_search)
    RecyclerView rv_search;

    private PoiSearch mPoiSearch = null;
    private GeoCoder geoCoder;

    /**
     * Name of the last picked place. It is set just before a reverse geocode starts and read back
     * in that geocode's callback, so after two quick picks it holds the later one.
     */
    private String name;
    /**
     * City passed in by the caller under the "city" extra. Every POI search is limited to it.
     */
    private String city;

    private PoiResultAdapter poiResultAdapter;

    private boolean isSearchFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdmap_search);

        city = getIntent().getStringExtra("city");

        initSearchView();

        initPoiResultAdapter();

        // Both search objects report to this activity, so the callbacks below run here. They are
        // created in onCreate, before the user can type and trigger the first search.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @OnClick(R.id.mrl_bdmap_search_cancle)
    public void cancle() {
        finish();
    }

    private void initPoiResultAdapter(){
        // The adapter starts with no data, so the list stays empty until the first search result
        // arrives.
        poiResultAdapter = new PoiResultAdapter(this, R.layout.adapter_bdmap_search, null);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        //设置固定大小
        rv_search.setHasFixedSize(true);
        rv_search.setAdapter(poiResultAdapter);

        new RecyclerViewClickListener(this, rv_search).setOnItemClickListener(onItemClickListener);
    }

    private void initSearchView() {
        et_search.addTextChangedListener(onTextChangeListener);
        et_search.setOnEditorActionListener(onEditorActionListener);
    }

    TextWatcher onTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty box sends no search, so clearing the text leaves the last results on
            // screen.
            if (s.length() > 0) {
                isSearchFinish = false;
                mPoiSearch.searchInCity(new PoiCitySearchOption()
                        .city(city)
                        .keyword(s.toString()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search key is handled. It picks the first listed result, the same as
            // tapping row 0, and does nothing when the list is empty. Returning false in every
            // case leaves the key to the editor's own handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (poiResultAdapter.getDatas() != null && poiResultAdapter.getDatas().size() > 0) {
                    name = poiResultAdapter.getDatas().get(0).name;
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(poiResultAdapter.getDatas().get(0).location));
                }
                return false;
            }
            return false;
        }
    };

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // The name is stored before the request so that the reverse geocode callback can send
            // it back along with the location.
            name = poiResultAdapter.getItem(position).name;
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(poiResultAdapter.getItem(position).location));
        }
    };

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result or a no-match result clears the list. Otherwise the list shows whatever
        // getAllPoi returns.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            poiResultAdapter.setDatas(null);
        } else {
            poiResultAdapter.setDatas(poiResult.getAllPoi());
        }
        isSearchFinish = true;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * On success this ends the screen. The geocoded location, the name stored when the result was picked, and
     * the city from the address detail go back to the caller.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A failed lookup, or one without address detail, leaves the screen open so the user can
        // pick another result.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR
                || reverseGeoCodeResult.getAddressDetail() == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("searchLatLng", reverseGeoCodeResult.getLocation());
        bundle.putString("searchName", name);
        bundle.putString("city", reverseGeoCodeResult.getAddressDetail().city);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each row shows the POI's name and address. The distance line appears only when
     * Constants.myll holds a position.
     */
    private class PoiResultAdapter extends BaseAdapter<PoiInfo>{

        public PoiResultAdapter(Context context, int layoutId, List<PoiInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, PoiInfo item, int position) {
            TextView tv_name = holder.getView(R.id.tv_bdmap_poisearch_name);
            TextView tv_address = holder.getView(R.id.tv_bdmap_poisearch_address);
            TextView tv_distance = holder.getView(R.id.tv_bdmap_poisearch_distance);

            tv_name.setText(item.name);
            tv_address.setText(item.address);
            if (Constants.myll != null) {
                // The distance is measured from the shared position in Constants.myll to the POI's
                // location and formatted by FormatUtil.
                double distance = DistanceUtil.getDistance(Constants.myll,item.location);
                tv_distance.setText(FormatUtil.formatDistance(distance));
                tv_distance.setVisibility(View.VISIBLE);
            } else {
                tv_distance.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The POI search and the geocoder are released before super.onDestroy.
        mPoiSearch.destroy();
        geoCoder.destroy();
        super.onDestroy();
    }
}
