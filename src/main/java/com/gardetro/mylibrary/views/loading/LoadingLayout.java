/*
 * Switches one container between a loading animation, an empty or error panel with an image and
 * two texts, and the caller's own content. It picks children by index. While constructing, init
 * puts the loading view at index 0 and the empty view at index 1, so the first child declared in
 * XML lands at index 2. The nested views read outer fields filled from XML attributes, so those
 * fields and dp180 must be set before the nested views are built. Every show method also starts or
 * stops the loading animation, and taps on the empty panel go to the refresh listener.
 */
package com.gardetro.mylibrary.views.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gardetro.mylibrary.R;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.util.AppUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class LoadingLayout extends ViewFlipper {
    /**
     * Pixel size of 180 dp, used for the empty panel's image.
     */
    private int dp180;

    private LoadingView loading;
    private EmptyView view_empty;

    private View.OnClickListener onRefershListener;
    private int normalTextSize = 12;
    /**
     * Resource id of the animation shown while loading; 0 when the attribute is absent.
     */
    private int anmiId;
    private AnimationDrawable animationDrawable;
    private int text1Color;
    private int text2Color;
    private int text1Size;
    private int text2Size;

    public LoadingLayout(Context context) {
        super(context);
        init(null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (null != attrs) {
            // Read only when inflated from XML; with the one-argument constructor the colours and
            // sizes stay 0.
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
            anmiId = typedArray.getResourceId(R.styleable.LoadingLayout_loadingAnmiResId, 0);
            text1Color = typedArray.getResourceId(R.styleable.LoadingLayout_text1ColorResId,0);
            text2Color = typedArray.getResourceId(R.styleable.LoadingLayout_text2ColorResId,0);
            // Sizes are plain integers later passed to setTextSize, which treats them as sp.
            text1Size = typedArray.getInt(R.styleable.LoadingLayout_text1Size, normalTextSize);
            text2Size = typedArray.getInt(R.styleable.LoadingLayout_text2Size, normalTextSize);
            typedArray.recycle();
        }
        // Must run before EmptyView is built, because that view takes its image size from dp180.
        dp180 = AppUtil.dp2px(getContext(), 180);
        LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loading = new LoadingView(getContext());
        view_empty = new EmptyView(getContext());
        loading.setLayoutParams(params);
        view_empty.setLayoutParams(params);

        addView(view_empty, 0);
        // Both views go in at index 0, so after this call loading is child 0 and the empty view is
        // child 1, ahead of any XML children.
        addView(loading, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children have been added, so it covers them too and leaves only the
        // last child's visibility as it was.
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(GONE);
        }
        // The listener is read at click time, so setonRefershListener works whether it is called
        // before or after inflation.
        view_empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefershListener != null) {
                    onRefershListener.onClick(v);
                }
            }
        });
    }

    public void setonRefershListener(OnClickListener onRefershListener) {
        this.onRefershListener = onRefershListener;
    }

    public void showLoading() {
        LoadingLayout.this.setDisplayedChild(0);
        showLoadAnmi(true);
    }

    public void showEmpty(String uri, String text1, String text2) {
        view_empty.show(uri, text1, text2);
        // Child 1 is the empty panel; its content is filled in before it is shown.
        LoadingLayout.this.setDisplayedChild(1);
        showLoadAnmi(false);
    }

    public void showError(String uri, String text1, String text2) {
        view_empty.show(uri,text1,text2);
        LoadingLayout.this.setDisplayedChild(1);
        // Same panel and behaviour as showEmpty; only the image and texts passed by the caller
        // differ.
        showLoadAnmi(false);
    }

    public void showContent() {
        // Child 2 is the first child declared in XML, so this needs at least one such child.
        LoadingLayout.this.setDisplayedChild(2);
        showLoadAnmi(false);
    }


    /**
     * An inner class, so at construction it reads the outer dp180 and text attribute fields.
     */
    private class EmptyView extends LinearLayout {
        private SimpleDraweeView img;
        private TextView textView1;
        private TextView textView2;

        public EmptyView(Context context) {
            super(context);
            init();
        }

        private void init() {
            this.setOrientation(LinearLayout.VERTICAL);
            this.setGravity(Gravity.CENTER_HORIZONTAL);
            img = new SimpleDraweeView(getContext());
            textView1 = new TextView(getContext());
            textView2 = new TextView(getContext());

            LinearLayout.LayoutParams params = new LayoutParams(dp180, dp180);
            img.setLayoutParams(params);

            LinearLayout.LayoutParams params_text = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params_text.gravity = Gravity.CENTER_HORIZONTAL;
            textView1.setLayoutParams(params_text);
            textView2.setLayoutParams(params_text);

            textView1.setTextSize(text1Size);
            textView2.setTextSize(text2Size);

            // The colour ids are resolved here; a colour id of 0 keeps the default text colour.
            if (text1Color != 0) {
                textView1.setTextColor(ContextCompat.getColor(getContext(),text1Color));
            }
            if (text2Color != 0) {
                textView2.setTextColor(ContextCompat.getColor(getContext(),text2Color));
            }

            this.addView(img);
            this.addView(textView1);
            this.addView(textView2);
        }

        private void show(String uri, String text1, String text2) {
            try {
                // A null uri hides the image and a null text2 hides the second line; text1 is set
                // on every call that gets this far, even to null.
                if (uri == null) {
                    img.setVisibility(GONE);
                } else {
                    img.setVisibility(VISIBLE);
                    // Passes the parsed uri, the current controller and dp180 for both sizes to
                    // the Fresco helper.
                    img.setController(FrescoConfig.getDraweeController(Uri.parse(uri), img.getController(), dp180, dp180));
                }
                textView1.setText(text1);
                if (text2 == null) {
                    textView2.setVisibility(GONE);
                } else {
                    textView2.setVisibility(VISIBLE);
                    textView2.setText(text2);
                }
            } catch (Exception e) {
                // A failure is only logged at debug level, so the panel may be left partly
                // updated.
                Log.d("LoadingLayout", "e = " + e.getMessage());
            }

        }

    }

    /**
     * Built inside the outer init after anmiId has been read, so the animation id from XML is
     * already known.
     */
    private class LoadingView extends LinearLayout {
        public LoadingView(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            this.setOrientation(LinearLayout.VERTICAL);
            this.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(context);
            // Without loadingAnmiResId anmiId is 0, so the background is empty and animationDrawable
            // stays null; showLoadAnmi allows for that. A non-animation resource fails this cast.
            imageView.setBackgroundResource(anmiId);
            animationDrawable = (AnimationDrawable) imageView.getBackground();
            this.addView(imageView);
        }
    }

    /**
     * Does nothing without an animation; the isRunning checks make repeated start or stop calls
     * have no further effect.
     */
    private void showLoadAnmi(boolean isShow) {
        if (animationDrawable != null) {
            if (isShow) {
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }
    }
}
