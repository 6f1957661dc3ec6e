// Stand-in for PhotoDraweeView (me.relex.photodraweeview, not served by any registry here): a
// Fresco SimpleDraweeView that shows the whole photo and zooms in and out on a double tap.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class PhotoDraweeView extends SimpleDraweeView {

    private static final float ZOOMED = 2.5f;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean zoomIn = getScaleX() == 1f;
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(zoomIn ? ZOOMED : 1f);
                setScaleY(zoomIn ? ZOOMED : 1f);
                return true;
            }
        });
    }

    /** Loads the photo and shows it whole once it has arrived. */
    public void setPhotoUri(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                })
                .build());
    }

    /** A new image of this size is shown: undo any zoom so it appears whole. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
