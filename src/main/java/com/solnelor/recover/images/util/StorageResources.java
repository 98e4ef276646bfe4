package com.solnelor.recover.images.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class StorageResources {

    /**
     * Asks the media scanner to index the file or folder at path.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
