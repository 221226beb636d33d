package com.elbefen.mynciclib.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The preview's zoomable image view: the PhotoView library's ImageView (pinch, double tap, pan).
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
