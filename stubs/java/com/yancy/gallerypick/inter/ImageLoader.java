// Stand-in for GalleryPick's image-loader interface (com.yancy.gallerypick), which no Maven registry serves: written from this app's calls.
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/** Loads one image file into a view for the gallery; the app's loader.GlideImageLoader implements it. */
public interface ImageLoader {

    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);
}
