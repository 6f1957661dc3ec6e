/*
 * Shows a bottom popup that offers three text actions and, above them, a sideways strip of the
 * newest photos, reporting each choice to a SelPicClickListener. The constructor builds the action
 * list at once, then starts a worker thread that loads recent photos and posts message 100 to the
 * handler. The handler either hides the strip when nothing came back or attaches a
 * PhotoGalleryAdapter that reads the shared photoLatest list. Dismissing the popup resets the host
 * activity's window alpha to fully opaque through backgroundAlpha.
 */
package com.gardetro.taopingbao.view.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.views.decoration.HorizontalItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bean.image.PhotoSD;
import com.gardetro.taopingbao.util.SDCardPhotoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * --------------图片选择窗口--------------
 */
public class SelectPicPopWindow extends PopupWindow {

    private View view;
    private Activity activity;
    private RecyclerView recyclerView;
    private List<String> labels;//文字数组
    private PhotoChooseAdapter adapter;
    /**
     * Assigned only by the worker thread started in the constructor and null until then;
     * getItemCount and the handler both allow for null.
     */
    private ArrayList<PhotoSD> photoLatest;//最近的照片
    private SelPicClickListener selPicClickListener;
    /**
     * Pixel sizes converted once from dp in the constructor and truncated to int; at a density of
     * 2.0, 15dp, 3dp and 180dp become 30, 6 and 360 pixels.
     */
    private int pad15dp;
    private int dp3;
    private int dp180;

    /**
     * With no listener set, every list click and photo click is silently ignored.
     */
    public void setSelPicClickListener(SelPicClickListener selPicClickListener) {
        this.selPicClickListener = selPicClickListener;
    }

    public SelectPicPopWindow(final Activity activity) {
        super(activity);
        this.activity = activity;

        pad15dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
        dp180 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, activity.getResources().getDisplayMetrics());
        dp3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, activity.getResources().getDisplayMetrics());

        view = LayoutInflater.from(this.activity).inflate(R.layout.popview_choose_pic, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_popview);
        //下面弹出的视图
        ListView lvPop = (ListView) view.findViewById(R.id.list_popview);
        // labels is built before the adapter is attached, so getCount and getView find the three
        // entries.
        initList();
        adapter = new PhotoChooseAdapter();
        lvPop.setAdapter(adapter);
        // itemsOnClick, poponDismissListener and handler are instance field initializers declared
        // further down; Java runs them before the constructor body, so they are already non-null
        // here and when the worker thread posts.
        lvPop.setOnItemClickListener(itemsOnClick);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // photoLatest is assigned before the message is sent, so when the handler runs
                // case 100 it reads the loaded result, which may be null or empty.
                photoLatest = SDCardPhotoUtil.getLatestImagePaths(activity, 100);
                handler.sendEmptyMessage(100);
            }
        }).start();

        // 设置SelectPicPopWindow的View
        setContentView(view);
        // 设置SelectPicPopWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置SelectPicPopWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popview获取焦点
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());// 设置空背景
        this.setOutsideTouchable(true);// 设置SelectPicPopWindow弹出窗体外部可点击
        this.setOnDismissListener(poponDismissListener);
        //设置动画
        setAnimationStyle(R.style.anmi_bottom_in_out);
    }

    /**
     * initial item content
     */
    private void initList() {
        labels = new ArrayList<>();
        labels.add("拍照");
        labels.add("相册");
        labels.add("取消");
    }

    /**
     * popview dismiss listener
     */
    PopupWindow.OnDismissListener poponDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            // 设置背景颜色变亮
            backgroundAlpha(1.0f);
        }
    };

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha 实现对背景颜色进行改变 1.0亮 0.0暗
     */
    public void backgroundAlpha(float bgAlpha) {
        // The window attributes are written back with setAttributes, since changing the alpha
        // field alone does not update the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * item click listener
     */
    AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {

        /**
         * handle camera / album / cancel items
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selPicClickListener != null) {
                // Positions follow the order of labels in initList: 0 is camera, 1 album, 2
                // cancel; any other position does nothing.
                switch (position) {
                    case 0:
                        selPicClickListener.onChickCamera();
                        break;
                    case 1:
                        selPicClickListener.onChickAlbum();
                        break;
                    case 2:
                        selPicClickListener.onChickCancle();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public class PhotoChooseAdapter extends BaseAdapter {

        /**
         * get count
         */
        @Override
        public int getCount() {
            return labels.size();
        }

        /**
         * get item
         */
        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        /**
         * get item id
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * get show view
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh centered TextView on each call with 15dp padding on all sides and
            // 18sp text.
            TextView textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(pad15dp,pad15dp,pad15dp,pad15dp);
            textView.setTextSize(18);
            // Position 2 is the cancel label and is drawn light gray; the other two use a fixed
            // opaque color.
            if (position == 2)
                textView.setTextColor(Color.LTGRAY);
            else
                textView.setTextColor(0xffffd919);
            textView.setText(labels.get(position));
            return textView;
        }
    }

    /**
     * Callbacks for the three list actions plus onChickImage, which receives the Uri of a tapped
     * recent photo.
     */
    public interface SelPicClickListener {
        void onChickCamera();

        void onChickAlbum();

        void onChickCancle();

        void onChickImage(Uri uri);
    }

    /**
     * Called from the handler only when at least one photo was loaded; the HORIZONTAL
     * LinearLayoutManager makes the strip scroll sideways, with dp3 passed for each side to the
     * item decoration.
     */
    private void initPhoto() {
        PhotoGalleryAdapter adapter = new PhotoGalleryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(dp3, dp3, dp3, dp3));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that creates the popup; the worker thread posts here so the RecyclerView is changed on that
     * thread, not the worker.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // A null and an empty result are treated alike: the strip is hidden and only
                    // the three actions remain.
                    if (photoLatest == null || photoLatest.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        initPhoto();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(new SimpleDraweeView(activity));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each item is dp180 tall and as wide as getWidthByHeight reports for that height, so
            // photos of different shapes get different widths.
            int dpwidth = photoLatest.get(position).getWidthByHeight(activity, dp180);
            Log.d("photograllery", "width===" + dpwidth + ", height===" + dp180 + ", prewidth=" + photoLatest.get(position).getWidth() + ", path===" + photoLatest.get(position).getPath());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpwidth, dp180);
            // Only the first item gets a dp3 left margin; new params are set on every bind, so a
            // recycled view that last showed position 0 loses that margin.
            if (position == 0) {
                params.leftMargin = dp3;
            }
            holder.itemView.setLayoutParams(params);
            // The image request is sized to dpwidth by dp180, matching the layout params set just
            // above.
            holder.simpleDraweeView.setController(FrescoConfig.getDraweeController(photoLatest.get(position).getUri(), holder.simpleDraweeView.getController(), dpwidth, dp180));
            holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selPicClickListener != null) {
                        // Uses the position captured at bind time to pick which photo's Uri is
                        // reported.
                        selPicClickListener.onChickImage(photoLatest.get(position).getUri());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoLatest != null ? photoLatest.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView simpleDraweeView;

            public ViewHolder(View itemView) {
                super(itemView);
                // The item view is the SimpleDraweeView created in onCreateViewHolder, so this
                // cast holds.
                simpleDraweeView = (SimpleDraweeView) itemView;
            }
        }
    }
}
