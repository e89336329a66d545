/*
 * Supplies the image settings that MediaPickerHelper reads: MediaStore image URIs per storage
 * location, a fallback folder and MIME type for null or empty input, a four-column projection and
 * the display media type. getMediaType reads mContext, so initContext or the Context constructor
 * must run first.
 */
package com.arcsoft.videoeditor.media.mediapicker;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore.Images;

import com.arcsoft.videoeditor.R;

/**
 * The ImagePickerHelper is for picture picker, can pick picture from filesystem and media database.
 */
public class ImagePickerHelper extends MediaPickerHelper {
    private static final String TAG = "ImagePickerHelper";

    /**
     * DATA in this list is the column that deleteFileFromMediaDB matches file paths against.
     */
    private static final String[] IMAGE_CURSOR_COLS = new String [] {
        Images.Media._ID,
        Images.Media.TITLE,
        Images.Media.MIME_TYPE,
        Images.Media.DATA
    };

    /**
     * Used when initPath or updatePath get null or an empty array, then grouped by parseMediaPath
     * like any caller path.
     */
    private static String[] IMAGE_PICK_PATH = new String[] {"/sdcard/mvedata/mypictures/"};
    private static String[] IMAGE_MIME_TYPE = new String[] {"image/jpeg"};

    private static Uri IMAGE_EXTERNAL_URI = Images.Media.EXTERNAL_CONTENT_URI;
    private static Uri IMAGE_INTERNAL_URI = Images.Media.INTERNAL_CONTENT_URI;

    protected ImagePickerHelper() {
        super();
    }

    public ImagePickerHelper(Context context) {
        super(context);
    }

    /**
     * Nothing to clear; a reused helper keeps its current path and MIME settings.
     */
    @Override
    public void reset() {
        // do nothing.
    }

    @Override
    public Uri getExternalUri() {
        return IMAGE_EXTERNAL_URI;
    }

    @Override
    public Uri getInternalUri() {
        return IMAGE_INTERNAL_URI;
    }

    @Override
    public String[] getDefaultMediaPickerPath() {
        return IMAGE_PICK_PATH;
    }

    @Override
    public String[] getDefaultMediaPickerMimeType() {
        return IMAGE_MIME_TYPE;
    }


    @Override
    public String getMediaType() {
        return mContext.getString(R.string.media_type_image);
    }

    @Override
    public String[] getProjection() {
        return IMAGE_CURSOR_COLS;
    }

    /**
     * Fixed to external storage, so deletions through deleteFileFromMediaDB never touch the
     * internal image table.
     */
    @Override
    public Uri getBaseUri() {
        return Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String getDataColumn() {
        return Images.Media.DATA;
    }

    @Override
    public String getIdColumn() {
        return Images.Media._ID;
    }

}
