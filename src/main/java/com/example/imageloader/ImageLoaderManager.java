package com.example.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads network images into views (Glide).
 */
public class ImageLoaderManager {

    private final Context context;

    private ImageLoaderManager(Context context) {
        this.context = context;
    }

    /**
     * Every call returns a new manager; nothing is cached.
     */
    public static ImageLoaderManager getInstance(Context context) {
        return new ImageLoaderManager(context);
    }

    /**
     * Shows the image at url in imageView.
     */
    public void diaplay(ImageView imageView, String url) {
        // Glide ties the request to the lifecycle of context when it is an Activity or Fragment.
        Glide.with(context).load(url).into(imageView);
    }
}
