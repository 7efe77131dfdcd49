// Stand-in for the Tencent IM SDK (V2TIM), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Base of the message elements; files of image and sound elements stay on this machine. */
public class V2TIMElem {

    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }

    /** "Downloads" a kept file: copies it from where the sender had it to path, then calls back on the main thread. */
    static void copyFile(String from, String path, V2TIMDownloadCallback callback) {
        File source = new File(from);
        File target = new File(path);
        if (!source.isFile()) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_FILE_NOT_FOUND, "file not found: " + from));
            return;
        }
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_IO_OPERATE_FAILED, String.valueOf(e.getMessage())));
            return;
        }
        long size = source.length();
        V2TIMManager.post(() -> {
            callback.onProgress(new V2ProgressInfo(size, size));
            callback.onSuccess();
        });
    }
}
