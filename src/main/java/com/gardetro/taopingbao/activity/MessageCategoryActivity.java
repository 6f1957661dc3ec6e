/*
 * Shows a paged list of one message type, where the type is the category position string sent by
 * MessageActivity. getMessageList fetches a page of TPMessage from MessageApi, converts each to
 * HMessage, and either replaces the adapter data (page 1) or appends to it. pageIndex,
 * isRequesting and isOver are shared by the first load, pull-to-refresh, scroll-to-bottom and
 * onNewIntent, which reset or check them before asking for a page. Each row's view type comes from
 * MessageController's MsgTypeModel for its msgtype, and that picks the MsgBaseViewHolder subclass
 * that draws it.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.bean.message.tp.TPMessage;
import com.gardetro.taopingbao.modules.message.MessageController;
import com.gardetro.taopingbao.modules.message.MsgTypeModel;
import com.gardetro.taopingbao.modules.message.viewholder.MsgBaseViewHolder;
import com.gardetro.taopingbao.modules.message.viewholder.MsgTPDiscountViewHolder;
import com.gardetro.taopingbao.modules.message.viewholder.MsgTPOfficialViewHolder;
import com.gardetro.taopingbao.modules.message.viewholder.MsgTPOrderViewHolder;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.MessageApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class MessageCategoryActivity extends BaseActivity {
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rv_message_category)
    RecyclerView rv_message;
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private MessageCategoryAdapter messageCategoryAdapter;

    /**
     * type must be a numeric string, because every converted message calls Integer.parseInt on it.
     */
    private String title, type;
    /**
     * pageIndex is the next page to request, starting at 1; it advances only after a non-empty
     * page arrives.
     */
    private int pageIndex = 1, pageSize = 10;
    /**
     * isRequesting stops scroll and refresh from starting a second load; isOver is set once a page
     * comes back empty or shorter than pageSize.
     */
    private boolean isRequesting = false, isOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_category);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        titleBar.setTitle(title);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        rv_message.addOnScrollListener(onScrollListener);

        initMessageCategoryAdapter();
        getMessageList(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("lwl", "MessageCategoryActivity, onNewIntent");
        // setIntent makes the getIntent calls below read the new extras instead of the ones the
        // activity was started with.
        setIntent(intent);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        titleBar.setTitle(title);

        // The in-flight request for the old type is cancelled before the paging state is reset, so
        // its page cannot land in the new list.
        if(subscription != null)
            subscription.unsubscribe();
        isRequesting = false;
        pageIndex = 1;
        isOver = false;
        try {
            rv_message.scrollToPosition(0);
        }catch (Exception e){

        }
        // isFirst is true so the loading screen shows again, as on a fresh start.
        getMessageList(true);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is hidden at once, and a pull during a running request is ignored.
            swipeRefreshLayout.setRefreshing(false);
            if(!isRequesting) {
                pageIndex = 1;
                isOver = false;
                // With isFirst false there is no loading screen; an empty first page leaves the
                // current list as it is and only sets isOver.
                getMessageList(false);
            }
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A page loads when scrolling stops with the last item visible: with 10 items, last
            // visible position 9 plus 1 equals the count 10. isRequesting and isOver stop repeat
            // loads and loads past the end.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastVisibleItemPosition() + 1 == messageCategoryAdapter.getItemCount() &&
                    !isRequesting && !isOver) {
                Log.d("newMessage", "pageIndex=" + pageIndex);
                getMessageList(false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isSlidingToLast = dy > 0;
        }
    };

    private void initMessageCategoryAdapter() {
        // The adapter starts with no data; page 1 fills it through setDatas.
        messageCategoryAdapter = new MessageCategoryAdapter(this, null);
        rv_message.setLayoutManager(new LinearLayoutManager(this));
        rv_message.setAdapter(messageCategoryAdapter);
    }

    private void getMessageList(final boolean isFirst) {
        // Set before subscribing and cleared in both onNext and onError, so one request runs at a
        // time.
        isRequesting = true;
        if(isFirst)
            loadingLayout.showLoading();
        // Kept in the subscription field so onNewIntent can cancel it.
        subscription = RxService.createApi(MessageApi.class)
                .getTPMessages(type, pageIndex, pageSize)
                .compose(TransformUtils.all_io())
                .map(new Func1<List<TPMessage>, List<HMessage>>() {
                    @Override
                    public List<HMessage> call(List<TPMessage> tpMessages) {
                        // An empty or null page becomes null, which onNext treats as the end of
                        // the data.
                        if(tpMessages == null || tpMessages.size() == 0)
                            return null;
                        List<HMessage> hMessages = new ArrayList<>();
                        for(TPMessage tpMessage : tpMessages) {
                            // A non-numeric type makes parseInt throw here; RxJava's map passes
                            // that to onError.
                            hMessages.add(tpMessage.toHMessage(Integer.parseInt(type)));
                        }

                        // 将第一页的第一条消息更新到数据库
                        if(pageIndex == 1 && hMessages.size() > 0) {
                            // Only the first item of page 1, the newest message, is set to status
                            // 1 and written through MessageController; later pages write nothing.
                            HMessage newestMsg = hMessages.get(0);
                            newestMsg.setStatus(1);
                            MessageController.getmInstance().updateMsgDb(newestMsg, 0);
                        }

                        return hMessages;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<HMessage>>() {
                    @Override
                    public void onNext(List<HMessage> hMessages) {
                        isRequesting = false;
                        // An empty result always sets isOver. A first load shows the empty view, a
                        // later page shows a toast, and an empty refresh of page 1 shows nothing.
                        if(hMessages == null || hMessages.size() == 0) {
                            isOver = true;
                            if(isFirst) {
                                loadingLayout.showEmpty(
                                        "res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "暂无此类消息", null);
                            } else if(pageIndex > 1) {    // 没有更多的信息
                                ToastUtils.showShort("没有更多消息");
                            }
                            return;
                        }
                        loadingLayout.showContent();

                        // A short page is the last one, so 7 results for a pageSize of 10 stops
                        // further scroll loads; a full last page costs one more empty request.
                        if(hMessages.size() < pageSize)
                            isOver = true;

                        // Page 1 replaces the list, so a refresh or new intent drops rows from
                        // earlier pages.
                        if(1 == pageIndex)
                            messageCategoryAdapter.setDatas(hMessages);
                        else
                            messageCategoryAdapter.addDatas(hMessages);
                        pageIndex ++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a first load gives feedback on failure; pageIndex is unchanged, so
                        // the next scroll or refresh asks for the same page again.
                        isRequesting = false;
                        if(isFirst) {
                            loadingLayout.showContent();
                            ToastUtils.showShort("加载失败，请下拉刷新重试");
                        }
                    }
                });

    }

    public class MessageCategoryAdapter extends BaseAdapter<HMessage> {

        private LayoutInflater layoutInflater;

        public MessageCategoryAdapter(Context mContext, List<HMessage> mDatas) {
            super(mContext, mDatas);
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemViewType(int position) {
            // An unknown msgtype gets 32, which matches none of the VIEWTYPE constants, so
            // getViewHolder falls back to a plain BaseViewHolder.
            MsgTypeModel msgTypeModel = MessageController.getmInstance().getMsgTypeModel(getItem(position).getMsgtype());
            int result;
            if(msgTypeModel != null) {
                result = msgTypeModel.getViewType();
            } else {
                Log.d("lwl", "msgtype异常, msgtype = " + getItem(position).getMsgtype());
                result = 32;
            }
            return result;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent, viewType);    // 在此处获取相应的item布局
        }

        @Override
        protected void convert(BaseViewHolder holder, HMessage hMsgTitleIcon, int position) {
            // Only MsgBaseViewHolder subclasses fill in content and get the read listener; a plain
            // holder for an unknown type keeps the layout as inflated.
            if(holder instanceof MsgBaseViewHolder)
                ((MsgBaseViewHolder) holder).convert(holder, hMsgTitleIcon, position)
                        .setListener(onMsgBaseViewHolderListener);
        }

        private View getItemView(ViewGroup parent) {
            return layoutInflater.inflate(R.layout.adapter_msgcategory_normal, parent, false);
        }

        private View getItemView(ViewGroup parent, int layoutId) {
            return layoutInflater.inflate(layoutId, parent, false);
        }

        /**
         * View types 1 to 3 get their own holder class over the same normal layout; every other
         * value gets a plain BaseViewHolder.
         */
        private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder;
            if(viewType == VIEWTYPE_MSG_TP_OFFICIAL)
                viewHolder = new MsgTPOfficialViewHolder(mContext, getItemView(parent));
            else if(viewType == VIEWTYPE_MSG_TP_ORDER)
                viewHolder = new MsgTPOrderViewHolder(mContext, getItemView(parent));
            else if(viewType == VIEWTYPE_MSG_TP_DISCOUNT)
                viewHolder = new MsgTPDiscountViewHolder(mContext, getItemView(parent));
            else
                viewHolder = new BaseViewHolder(mContext, getItemView(parent));
            return viewHolder;
        }

    }


    // ------------------msgViewType start----------------------
    public static int VIEWTYPE_MSG_TP_OFFICIAL = 1;
    /**
     * getViewHolder compares these values with what getItemViewType takes from MsgTypeModel, so
     * they must match the view types the model hands out.
     */
    public static int VIEWTYPE_MSG_TP_ORDER = 2;
    public static int VIEWTYPE_MSG_TP_DISCOUNT = 3;
    // ------------------msgViewType end------------------------


    // ------------------MsgBaseViewHolder.OnMsgBaseViewHolderListener start----------------------
    MsgBaseViewHolder.OnMsgBaseViewHolderListener onMsgBaseViewHolderListener = new MsgBaseViewHolder.OnMsgBaseViewHolderListener() {
        @Override
        public void onTpMsgOfficialHaveRead(int position) {
            try{
                // The row's JSON msgcontent is parsed, its state set to 1 and written back, and
                // only that row is redrawn; this changes memory only, not the database. Any
                // exception, such as a bad position or unparsable content, is swallowed and the
                // row stays as it was.
                HMessage hMsgTitleIcon = messageCategoryAdapter.getItem(position);
                TPMessage tpMessage = JsonUtil.getData(hMsgTitleIcon.getMsgcontent(), TPMessage.class);
                tpMessage.setState(1);
                hMsgTitleIcon.setMsgcontent(JsonUtil.toJson(tpMessage));
                messageCategoryAdapter.getDatas().set(position, hMsgTitleIcon);
                messageCategoryAdapter.notifyItemChanged(position);
            }catch (Exception e) {

            }
        }
    };
    // ------------------MsgBaseViewHolder.OnMsgBaseViewHolderListener end----------------------
}
