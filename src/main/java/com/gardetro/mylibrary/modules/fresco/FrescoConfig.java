package com.gardetro.mylibrary.modules.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Fresco 配置: the pipeline config for Fresco.initialize and the controllers the views load with.
 * Each controller reuses the view's old controller and decodes at the given size.
 */
public class FrescoConfig {

    /**
     * Downsampling is on so the resize options also shrink PNG and WebP images, not only JPEG.
     * Encoded images are held in Java heap buffers and JPEGs transcoded in Java, which need no
     * native library.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
    }

    public static DraweeController getDraweeController(Uri uri, DraweeController oldController, int width, int height) {
        return getDraweeController(uri, oldController, width, height, 0);
    }

    /**
     * rotation 90/180/270 forces that rotation (e.g. the MediaStore orientation of a photo); any
     * other value keeps Fresco's default, which follows the image's EXIF data.
     */
    public static DraweeController getDraweeController(Uri uri, DraweeController oldController, int width, int height, int rotation) {
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(buildRequest(uri, width, height, rotation))
                .setOldController(oldController)
                .setAutoPlayAnimations(true)
                .build();
    }

    public static DraweeController getDraweeController(Uri uri, DraweeController oldController, int width, int height,
                                                       ControllerListener<? super ImageInfo> controllerListener) {
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(buildRequest(uri, width, height, 0))
                .setOldController(oldController)
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(true)
                .build();
    }

    /**
     * 高斯模糊: decodes at 1/sampling of the given size, then box-blurs that small bitmap with the
     * given radius, so radius 40 with sampling 5 gives a strong blur cheaply. The box blur runs
     * without a Context, so context is unused.
     */
    public static DraweeController loadUrlInBlur(Uri uri, DraweeController oldController, int width, int height,
                                                 Context context, int radius, int sampling) {
        int s = Math.max(sampling, 1);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resize(width / s, height / s))
                .setPostprocessor(new BoxBlur(radius))
                .build();
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(oldController)
                .build();
    }

    /**
     * The copy and the box blur (three passes, as Fresco's IterativeBoxBlurPostProcessor) done in
     * Java, so they need no native library.
     */
    private static class BoxBlur extends BasePostprocessor {
        private final int radius;

        BoxBlur(int radius) {
            this.radius = Math.max(radius, 1);
        }

        @Override
        public void process(Bitmap dest, Bitmap source) {
            int w = source.getWidth(), h = source.getHeight();
            int[] pixels = new int[w * h], turned = new int[w * h];
            source.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < 3; i++) {
                blurRows(pixels, turned, w, h);
                blurRows(turned, pixels, h, w);
            }
            dest.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        /** Averages each channel over 2*radius+1 pixels of each row of in (w by h), written turned (h by w) into out. */
        private void blurRows(int[] in, int[] out, int w, int h) {
            for (int y = 0; y < h; y++) {
                for (int shift = 0; shift < 32; shift += 8) {
                    int sum = 0;
                    for (int i = -radius; i <= radius; i++) {
                        sum += in[y * w + Math.min(Math.max(i, 0), w - 1)] >>> shift & 0xff;
                    }
                    for (int x = 0; x < w; x++) {
                        out[x * h + y] = (shift == 0 ? 0 : out[x * h + y]) | sum / (2 * radius + 1) << shift;
                        sum += (in[y * w + Math.min(x + radius + 1, w - 1)] >>> shift & 0xff)
                                - (in[y * w + Math.max(x - radius, 0)] >>> shift & 0xff);
                    }
                }
            }
        }
    }

    /**
     * 缩放预览: shows the low-res image (e.g. the thumbnail) until the full image arrives, then
     * tells the view the image size so its zoom fits the new image.
     */
    public static DraweeController getZoomDraweeController(final PhotoDraweeView photoDraweeView, Uri lowResUri, Uri uri) {
        return Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(lowResUri))
                .setImageRequest(ImageRequest.fromUri(uri))
                .setOldController(photoDraweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) {
                            photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build();
    }

    /**
     * A null uri gives no request, so the view just shows its placeholder.
     */
    private static ImageRequest buildRequest(Uri uri, int width, int height, int rotation) {
        if (uri == null) {
            return null;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resize(width, height));
        if (rotation == 90 || rotation == 180 || rotation == 270) {
            builder.setRotationOptions(RotationOptions.forceRotation(rotation));
        }
        return builder.build();
    }

    /**
     * ResizeOptions rejects sizes below 1 (e.g. a view not measured yet); those decode at full size.
     */
    private static ResizeOptions resize(int width, int height) {
        return width > 0 && height > 0 ? new ResizeOptions(width, height) : null;
    }
}
