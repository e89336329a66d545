/*
 * Supplies the audio settings that the shared MediaPickerHelper logic reads: the MediaStore audio
 * URIs for external and internal storage, a fallback folder and MIME type for null or empty input,
 * the cursor columns and the display media type. The factory builds it with the no-arg constructor
 * and then calls initContext, so mContext is set before getMediaType reads it.
 */
package com.arcsoft.videoeditor.media.mediapicker;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore.Audio;

import com.arcsoft.videoeditor.R;

/**
 * The AudioPickerHelper is for audio picker, can pick audio from filesystem and media database.
 */
public class AudioPickerHelper extends MediaPickerHelper {
    private static final String TAG = "AudioPickerHelper";

    /**
     * Columns returned by getProjection; DATA is also the column deleteFileFromMediaDB filters on
     * through getDataColumn.
     */
    private static final String[] AUDIO_CURSOR_COLS = new String [] {
        Audio.Media._ID,
        Audio.Media.TITLE,
        Audio.Media.TITLE_KEY,
        Audio.Media.ALBUM,
        Audio.Media.ALBUM_ID,
        Audio.Media.ARTIST,
        Audio.Media.ARTIST_ID,
        Audio.Media.MIME_TYPE,
        Audio.Media.DURATION,
        Audio.Media.TRACK,
        Audio.Media.YEAR,
        Audio.Media.IS_MUSIC,
        Audio.Media.IS_RINGTONE,
        Audio.Media.SIZE,
        Audio.Media.DATA,
    };

    /**
     * Fallback for initPath and updatePath; parseMediaPath groups it as external only when it
     * starts with the SD card volume name and a card is present.
     */
    private static String[] AUDIO_PICK_PATH = new String[] {"/sdcard/mvedata/mymusic/"};
    private static String[] AUDIO_MIME_TYPE = new String[] {"audio/mpeg"};

    private static Uri AUDIO_EXTERNAL_URI = Audio.Media.EXTERNAL_CONTENT_URI;
    private static Uri AUDIO_INTERNAL_URI = Audio.Media.INTERNAL_CONTENT_URI;

    protected AudioPickerHelper() {
        super();
    }

    public AudioPickerHelper(Context context) {
        super(context);

    }

    /**
     * Holds no extra state, so a factory reuse keeps the earlier path, MIME type and sources.
     */
    @Override
    public void reset() {
        // do nothing.
    }

    @Override
    public Uri getExternalUri() {
        return AUDIO_EXTERNAL_URI;
    }

    @Override
    public Uri getInternalUri() {
        return AUDIO_INTERNAL_URI;
    }

    @Override
    public String[] getDefaultMediaPickerPath() {
        return AUDIO_PICK_PATH;
    }

    @Override
    public String[] getDefaultMediaPickerMimeType() {
        return AUDIO_MIME_TYPE;
    }


    @Override
    public String getMediaType() {
        return mContext.getString(R.string.media_type_audio);
    }

    @Override
    public String[] getProjection() {
        return AUDIO_CURSOR_COLS;
    }

    /**
     * Always the external table, so deleteFileFromMediaDB queries and deletes only external rows,
     * even for internal paths.
     */
    @Override
    public Uri getBaseUri() {
        return Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String getDataColumn() {
        return Audio.Media.DATA;
    }

    @Override
    public String getIdColumn() {
        return Audio.Media._ID;
    }

}
