/*
 * Told once a scan of path ends; uri may be null.
 */
package com.arcsoft.videoeditor.media;

import android.net.Uri;

public interface MediaScannerNotifierListener {

    public abstract void onScanCompleted(String path, Uri uri);
}
