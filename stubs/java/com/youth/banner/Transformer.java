/* Stand-in for Banner 1.4 (com.youth.banner; not served by any registry here at this API): only the members this app calls. */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page transitions for Banner.setBannerAnimation. Each is a small transform of the page by its position (-1..1). */
public class Transformer {
    /**
     * Several names share one class in this stub: BackgroundToForeground, ScaleInOut and ZoomIn
     * give the same zoom; CubeIn, CubeOut and Tablet the same cube; RotateDown and RotateUp one
     * rotation; DepthPage and Stack one depth effect; and ForegroundToBackground, ZoomOut and
     * ZoomOutSlide one zoom-out. Banner instead gives each name its own transformer class, so
     * these effects look alike here where the library's differ.
     */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> Accordion = AccordionTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> BackgroundToForeground = ZoomInTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ForegroundToBackground = ZoomOutTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> CubeIn = CubeTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> CubeOut = CubeTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> FlipHorizontal = FlipHorizontalTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> FlipVertical = FlipVerticalTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> RotateDown = RotateTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> RotateUp = RotateTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ScaleInOut = ZoomInTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> Stack = DepthPageTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> Tablet = CubeTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ZoomIn = ZoomInTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ZoomOut = ZoomOutTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ZoomOutSlide = ZoomOutTransformer.class;

    /** Plain slide. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }

    /** The page folds in from its edge. */
    public static class AccordionTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    }

    /** Pages turn like the faces of a cube. */
    public static class CubeTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? page.getWidth() : 0f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(90f * position);
        }
    }

    /** The leaving page stays put, fading and shrinking, while the next one slides over it. */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position > 0 && position < 1) {
                float scale = 0.75f + 0.25f * (1 - position);
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else {
                page.setAlpha(1f);
                page.setTranslationX(0f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            }
        }
    }

    /** The page flips around its vertical axis. */
    public static class FlipHorizontalTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(page.getWidth() * -position);
            page.setRotationY(180f * position);
            page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
        }
    }

    /** The page flips around its horizontal axis. */
    public static class FlipVerticalTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(page.getWidth() * -position);
            page.setRotationX(180f * position);
            page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
        }
    }

    /** Pages swing around a point below them. */
    public static class RotateTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight());
            page.setRotation(-15f * position);
        }
    }

    /** The entering page grows to full size while the leaving one shrinks. */
    public static class ZoomInTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = Math.max(0f, 1f - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(scale);
        }
    }

    /** Side pages shrink and fade. */
    public static class ZoomOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = Math.max(0.85f, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
        }
    }
}
