package com.telvitia.developer.utils.utilcode;

import android.graphics.drawable.Drawable;

/**
 * The callback of ImageLoader.getImageDrawable. Declared in Java so that Kotlin implementers may
 * take the drawable as Drawable or as Drawable? (both forms are written in the app).
 */
public interface DrawableCallback {
    void onSuccess(Drawable drawable);
}
