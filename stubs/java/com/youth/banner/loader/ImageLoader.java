/* Stand-in for Banner 1.4 (com.youth.banner; not served by any registry here at this API): only the members this app calls. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Makes the banner's page views and loads an image into each. */
public abstract class ImageLoader {

    /** path is an element of the list given to Banner.setImages. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
