// Stand-in for ImagePreview (cc.shinichi.library.ImagePreview, BigImageViewPager): start() opens the current
// image in the device's image viewer (Intent ACTION_VIEW). Working replacement; drag-close and the download
// button belong to the original viewer and are not offered.
package cc.shinichi.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private final List<String> urls = new ArrayList<>();

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImage(String image) {
        urls.clear();
        urls.add(image);
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        urls.clear();
        urls.addAll(imageList);
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        urls.clear();
        for (ImageInfo info : imageInfoList) {
            urls.add(info.getOriginUrl());
        }
        return this;
    }

    /**
     * The flag is ignored and not stored, unlike the library, which keeps it to turn on
     * drag-to-close in its own viewer.
     */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        return this;
    }

    /**
     * Also ignored here, while the library uses this flag to show or hide its viewer's download
     * button.
     */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        return this;
    }

    public void start() {
        Context ctx = context;
        String url = index >= 0 && index < urls.size() ? urls.get(index) : null;
        // The singleton keeps nothing of this preview.
        context = null;
        urls.clear();
        index = 0;
        if (ctx == null || url == null || url.isEmpty()) {
            return;
        }
        Uri uri = url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*");
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w("ImagePreview", "no viewer for " + url, e);
        }
    }
}
