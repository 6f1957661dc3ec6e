/*
 * Binds one row of the message list: the shared convert step looks up the row's views, writes the
 * creation time with today's date replaced by "今天", and asks the message for its payload as the
 * type given by the subclass's type argument. Each subclass fills the views in onBindView and
 * reacts to taps in onItemClick. Taps on the whole row and on the "more" button both call
 * onItemClick. The owner can set a listener that subclasses use to report that a message was read.
 */
package com.gardetro.taopingbao.modules.message.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.bean.message.receive.HMessageType;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.ParameterizedType;

public abstract class MsgBaseViewHolder<T extends HMessageType> extends BaseViewHolder {

    /**
     * Pixel size handed to image loading in subclasses: the screen width minus 24 dp, and a fixed
     * height of 160 dp.
     */
    protected int imgWidth, imgHeight;
    private String today;
    protected TextView tv_time;
    protected SimpleDraweeView sdv_img;
    protected TextView tv_1;
    protected TextView tv_2;
    protected TextView tv_more;
    protected MaterialRippleLayout mrl_more;
    protected TextView tv_state;
    protected TextView tv_imgcount;

    public MsgBaseViewHolder(Context context, View itemView) {
        super(context, itemView);
        imgWidth = AppUtil.getScreenWidth(context) - AppUtil.dp2px(context, 24);
        imgHeight = AppUtil.dp2px(context, 160);
        // The "%tF" conversion gives the date as year-month-day. It is taken once, when the holder
        // is built, so every later bind compares against that same date.
        today = String.format("%tF", System.currentTimeMillis());
    }

    /**
     * 得到相关泛型的实际类型
     */
    private Class<T> getTClass() {
        // Only works when the concrete class directly extends MsgBaseViewHolder with a concrete
        // type argument, as MsgTPOrderViewHolder does with TPMessage. Otherwise the cast throws,
        // and convert catches and logs that.
        return (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Called on every bind. The view fields are looked up again from the given holder each time,
     * so onBindView in subclasses always sees the views of the row being bound. Returns this.
     */
    public MsgBaseViewHolder convert(BaseViewHolder holder, HMessage hMessage, final int position) {
        tv_time = (TextView) holder.getView(R.id.tv_msgcategory_time);
        sdv_img = (SimpleDraweeView) holder.getView(R.id.sdv_msgcategory_img);
        tv_1 = (TextView) holder.getView(R.id.tv_msgcategory_text1);
        tv_2 = (TextView) holder.getView(R.id.tv_msgcategory_text2);
        tv_more = (TextView) holder.getView(R.id.tv_msgcategory_more);
        mrl_more = (MaterialRippleLayout) holder.getView(R.id.mrl_msgcategory_more);
        tv_state = (TextView) holder.getView(R.id.tv_msgcategory_state);
        tv_imgcount = (TextView) holder.getView(R.id.tv_msgcategory_imgcount);

        String createddtm = hMessage.getCreateddtm() != null ? hMessage.getCreateddtm() : "";
        // The date text is replaced only where the creation time contains exactly the same
        // year-month-day text; any other date format is left as it is.
        tv_time.setText(createddtm.replace(today, "今天"));

        // If conversion or binding throws, the row keeps only the time text and the error is
        // logged. Click listeners from any earlier bind are cleared first.
        holder.itemView.setOnClickListener(null);
        if (mrl_more != null) {
            mrl_more.setOnClickListener(null);
        }
        try {
            // t and position are final and captured by both listeners, so a tap reports the
            // message and position as they were at this bind.
            final T t = (T) hMessage.getTypeMessage(getTClass());
            onBindView(holder, t, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(t, position);
                }
            });
            mrl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(t, position);
                }
            });
        } catch (Exception ex) {
            Log.e("MsgBaseViewHolder", "Failed to bind message at position " + position, ex);
        }

        return this;
    }

    /**
     * Runs after the view fields are set and before the click listeners are attached. An exception
     * thrown here skips the listeners.
     */
    protected abstract void onBindView(BaseViewHolder holder, T t, int position);

    /**
     * Does nothing by default; subclasses override it to navigate.
     */
    protected void onItemClick(T t, int position) {

    }

    /**
     * Set from outside through setListener; may be null, so callers check it before use.
     */
    protected OnMsgBaseViewHolderListener listener;

    public void setListener(OnMsgBaseViewHolderListener listener) {
        this.listener = listener;
    }

    public interface OnMsgBaseViewHolderListener {
        /**
         * Receives the position captured at bind time.
         */
        void onTpMsgOfficialHaveRead(int position);
    }
}
