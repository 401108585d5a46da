package com.talnemex.widgets;

import android.widget.ImageView;

/**
 * An image loaded from a server: a url built for the view's size and scale type, the original
 * url, and how often (seconds, 0 = never) the picture is refreshed. BaseImageView loads it.
 */
public interface Image2 {
    String getImageUrl();

    String getImageUrl(int width, int height, ImageView.ScaleType scale);

    int getRefreshRate();
}
