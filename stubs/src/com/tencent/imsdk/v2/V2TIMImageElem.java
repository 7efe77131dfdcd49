// Stand-in for the Tencent IM SDK (V2TIM), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An image kept as the sender's local file: path is that file, and imageList holds one ORIGIN
 * entry whose url is the same file and whose uuid is a unique file name for the receiver's copy.
 */
public class V2TIMImageElem extends V2TIMElem {
    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path, String uuid) {
        this.path = path;
        imageList.add(new V2TIMImage(path, uuid));
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;

        private final String url;
        private final String uuid;
        private final int size;
        private final int width;
        private final int height;

        V2TIMImage(String url, String uuid) {
            this.url = url;
            this.uuid = uuid;
            this.size = (int) new File(url).length();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, bounds);
            this.width = Math.max(bounds.outWidth, 0);
            this.height = Math.max(bounds.outHeight, 0);
        }

        public String getUUID() {
            return uuid;
        }

        public int getType() {
            return V2TIM_IMAGE_TYPE_ORIGIN;
        }

        public int getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            copyFile(url, path, callback);
        }
    }
}
