/*
 * Lists templet types that have at least one templet in the local database, each shown with its
 * count, and opens TempletLocalActivity for a tapped type. Each onResume queries the database on
 * an IO thread and fills fresh local lists. Back on the main thread it copies them into types and
 * counts, which the adapter reads by the same position, and shows or hides the empty label.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.poster.TempletType;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.db.PosterTempletDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 模板管理：列出本地已下载模板的类型，点击进入该类型的本地模板（TempletLocalActivity）
 */
public class TempletManagerActivity extends BaseActivity {

    @Bind(R.id.rv_templet_manager)
    RecyclerView rv_type;
    @Bind(R.id.tv_templet_manager_empty)
    TextView tv_empty;

    /**
     * Parallel lists: counts.get(i) is the number of local templets of types.get(i), and the two
     * are only refilled together on the main thread.
     */
    private List<TempletType> types = new ArrayList<>();
    private List<Long> counts = new ArrayList<>();
    private TypeAdapter typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templet_manager);
        titleBar.setTitle("模板管理");
        // The adapter is given the same types list that loadLocalTypes refills in place.
        typeAdapter = new TypeAdapter(this, R.layout.adapter_settingview, types);
        rv_type.setLayoutManager(new LinearLayoutManager(this));
        rv_type.setAdapter(typeAdapter);
        new RecyclerViewClickListener(this, rv_type).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent(TempletManagerActivity.this, TempletLocalActivity.class);
                // putExtra takes the TempletType object itself, so the type has to be Serializable
                // or Parcelable to be put there.
                intent.putExtra("templetType", types.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Reloaded on every return, so deletions made in TempletLocalActivity show here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadLocalTypes();
    }

    private void loadLocalTypes() {
        // Results gather in these lists on the IO thread and replace the shown lists only on the
        // main thread, so the adapter never reads a list that is half filled.
        final List<TempletType> localTypes = new ArrayList<>();
        final List<Long> localCounts = new ArrayList<>();
        addSubscription(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Only types with at least one downloaded templet are listed.
                for (TempletType type : GreenDaoManager.getInstance().getDaoSession().getTempletTypeDao().loadAll()) {
                    // One count query per type; e.g. three types with 5, 0 and 2 templets give two
                    // rows, counted 5 and 2.
                    long count = GreenDaoManager.getInstance().getDaoSession().getPosterTempletDao().queryBuilder()
                            .where(PosterTempletDao.Properties.Postertypeid.eq(type.getId())).count();
                    if (count > 0) {
                        localTypes.add(type);
                        localCounts.add(count);
                    }
                }
                // A single signal is emitted; the data travels through the captured lists, not
                // through the emitted value.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        types.clear();
                        types.addAll(localTypes);
                        counts.clear();
                        counts.addAll(localCounts);
                        typeAdapter.notifyDataSetChanged();
                        // The empty label shows only when no type has a local templet.
                        tv_empty.setVisibility(types.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    private class TypeAdapter extends BaseAdapter<TempletType> {

        public TypeAdapter(Context context, int layoutId, List<TempletType> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, TempletType templetType, int position) {
            ImageView iv_left = holder.getView(R.id.iv_settingview_left);
            TextView tv_left = holder.getView(R.id.tv_settingview_left);
            TextView tv_right = holder.getView(R.id.tv_settingview_right);
            iv_left.setVisibility(View.GONE);
            tv_left.setText(templetType.getName());
            // Reads the count by row position, relying on counts matching types index for index;
            // e.g. a count of 5 shows as 5个.
            tv_right.setText(counts.get(position) + "个");
        }
    }
}
