/*
 * Supplies the video settings that MediaPickerHelper reads: MediaStore video URIs for external and
 * internal storage, a fallback folder and MIME type used when initPath or initMimeType get null or
 * empty input, the projection and the display media type. The factory creates it by reflection and
 * then calls initContext before any lookup of getMediaType.
 */
package com.arcsoft.videoeditor.media.mediapicker;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore.Video;

import com.arcsoft.videoeditor.R;

/**
 * The VideoPickerHelper is for video picker, can pick video from filesystem and media database.
 */
public class VideoPickerHelper extends MediaPickerHelper {
    private static final String TAG = "VideoPickerHelper";
    /**
     * Returned by getProjection; DATA is the column deleteFileFromMediaDB uses to match paths.
     */
    private static final String[] VIDEO_CURSOR_COLS = new String[] {
        Video.Media._ID,
        Video.Media.ALBUM,
        Video.Media.ARTIST,
        Video.Media.DURATION,
        Video.Media.MIME_TYPE,
        Video.Media.RESOLUTION,
        Video.Media.TITLE,
        Video.Media.DATA,
    };

    /**
     * A path here counts as external only when it starts with the SD card volume name and a card
     * is present.
     */
    private static String[] VIDEO_PICK_PATH = new String[] {"/sdcard/mvedata/myvideo/"};
    private static String[] VIDEO_MIME_TYPE = new String[] {"video/mp4"};

    private static Uri VIDEO_EXTERNAL_URI = Video.Media.EXTERNAL_CONTENT_URI;
    private static Uri VIDEO_INTERNAL_URI = Video.Media.INTERNAL_CONTENT_URI;

    protected VideoPickerHelper() {
        super();
    }

    public VideoPickerHelper(Context context) {
        super(context);

    }

    /**
     * No state of its own, so factory reuse leaves path, MIME type and sources unchanged.
     */
    @Override
    public void reset() {
        // do nothing.
    }

    @Override
    public Uri getExternalUri() {
        return VIDEO_EXTERNAL_URI;
    }

    @Override
    public Uri getInternalUri() {
        return VIDEO_INTERNAL_URI;
    }

    @Override
    public String[] getDefaultMediaPickerPath() {
        return VIDEO_PICK_PATH;
    }

    @Override
    public String[] getDefaultMediaPickerMimeType() {
        return VIDEO_MIME_TYPE;
    }

    @Override
    public String getMediaType() {
        return mContext.getString(R.string.media_type_video);
    }

    @Override
    public String[] getProjection() {
        return VIDEO_CURSOR_COLS;
    }

    /**
     * Always external, so deleteFileFromMediaDB removes rows only from the external video table.
     */
    @Override
    public Uri getBaseUri() {
        return Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String getDataColumn() {
        return Video.Media.DATA;
    }

    @Override
    public String getIdColumn() {
        return Video.Media._ID;
    }

}
