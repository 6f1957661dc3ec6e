/*
 * Shows the detail of one official message as a list of image-and-text blocks. onCreate reads the
 * id, messageId and title extras, sets the title when given, attaches an initially empty adapter,
 * and then requests the blocks from the message API. The LoadingLayout shows a spinner during the
 * request, an empty-state picture on error or an empty list, and the list otherwise. The inner
 * adapter hides the image or the text of a block when that part is missing.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.message.tp.TPMsgOfficialDetailDto;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.MessageApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TPMsgDetailOfficialActivity extends BaseActivity {
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_tpmsg_detail_official)
    RecyclerView rv_detail;
    /**
     * id and messageId are passed directly to the detail request; either may be null if its extra
     * is absent.
     */
    private String id, messageId, title;
    private TPMsgOfficialDetailAdapter detailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpmsg_detail_official);
        id = getIntent().getStringExtra("id");
        messageId = getIntent().getStringExtra("messageId");
        title = getIntent().getStringExtra("title");
        if (title != null) {
            titleBar.setTitle(title);
        }
        // The adapter must exist before getDetail runs, because the request's result is handed to
        // it.
        initTPMsgOfficialDetailAdapter();
        getDetail();
    }

    private void initTPMsgOfficialDetailAdapter() {
        detailAdapter = new TPMsgOfficialDetailAdapter(this,
                R.layout.adapter_shop_detail_desc, null);
        rv_detail.setLayoutManager(new LinearLayoutManager(this));
        rv_detail.setAdapter(detailAdapter);
    }

    private void getDetail() {
        loadingLayout.showLoading();
        subscription = RxService.createApi(MessageApi.class)
                .getTPMsgDetailOfficial(id, messageId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseSubscriber<List<TPMsgOfficialDetailDto>>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                        loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, null, null);
                    }

                    @Override
                    public void onNext(List<TPMsgOfficialDetailDto> tpMsgOfficialDetailDtos) {
                        // Null and empty lists both show the empty state, so setDatas only
                        // receives a list with items.
                        if (tpMsgOfficialDetailDtos == null || tpMsgOfficialDetailDtos.size() == 0) {
                            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, null, null);
                        } else {
                            detailAdapter.setDatas(tpMsgOfficialDetailDtos);
                            loadingLayout.showContent();
                        }
                    }
                });
    }

    private class TPMsgOfficialDetailAdapter extends BaseAdapter<TPMsgOfficialDetailDto> {
        private int imgWidth, imgHeight;

        public TPMsgOfficialDetailAdapter(Context mContext, int layoutId, List<TPMsgOfficialDetailDto> datas) {
            super(mContext, layoutId, datas);
            // Images span the screen width minus 24 dp in a 4:3 shape; if 24 dp is 72 px on a 1080
            // px screen, the width is 1008 and the height 756.
            imgWidth = AppUtil.getScreenWidth(mContext) - AppUtil.dp2px(mContext, 24);
            imgHeight = imgWidth * 3 / 4;
        }

        @Override
        protected void convert(BaseViewHolder holder, TPMsgOfficialDetailDto tpMsgOfficialDetailDto, int position) {
            SimpleDraweeView sdv_img = holder.getView(R.id.sdv_shop_detail_desc_img);
            TextView tv_text = holder.getView(R.id.tv_shop_detail_desc_text);
            // Blocks without an image URL hide the image view; the explicit VISIBLE in the other
            // branch is needed because a recycled holder may have hidden it.
            if (TextUtils.isEmpty(tpMsgOfficialDetailDto.getContentImg())) {
                sdv_img.setVisibility(View.GONE);
            } else {
                sdv_img.setController(FrescoConfig.getDraweeController(
                        Uri.parse(tpMsgOfficialDetailDto.getContentImg()),
                        sdv_img.getController(), imgWidth, imgHeight));
                sdv_img.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(tpMsgOfficialDetailDto.getContent())
                    || tpMsgOfficialDetailDto.getContent().equals("null")) {
                tv_text.setVisibility(View.GONE);
            } else {
                // Content is rendered as HTML, so any tags in it become formatting.
                tv_text.setText(Html.fromHtml(tpMsgOfficialDetailDto.getContent()));
                tv_text.setVisibility(View.VISIBLE);
            }
        }
    }
}
