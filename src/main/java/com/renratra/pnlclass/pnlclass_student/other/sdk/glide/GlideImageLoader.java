/*
 * Loads the image at a URL into an ImageView through Glide, tying the request to the lifecycle of
 * the given context.
 */
package com.renratra.pnlclass.pnlclass_student.other.sdk.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class GlideImageLoader {

    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
