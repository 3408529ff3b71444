// Stand-in for Banner 1.x's ImageLoader, written from the app's callers (others.GlideImageLoader
// extends it and implements displayImage).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
