/*
 * Maps file extensions to a numeric file type and a mime type through two static tables filled
 * once at class load, and classifies the numeric types as audio, video or image by range. Callers
 * pass either a bare suffix or a full path, and both reduce to the same lower-case extension. So
 * "MP4", ".mp4", "*.mp4" and "/sdcard/clip.mp4" all give type 21 and "video/mp4".
 */
package com.arcsoft.videoeditor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Media file types and mime types by file extension, for the suffixes of the editor's media filter
 * ("mp4", ".mp4", "*.mp4") and for file paths.
 */
public class MediaFile {

    private static final int FILE_TYPE_MP3  = 1;
    private static final int FILE_TYPE_M4A  = 2;
    private static final int FILE_TYPE_AAC  = 3;
    private static final int FILE_TYPE_WAV  = 4;
    private static final int FILE_TYPE_AMR  = 5;
    private static final int FILE_TYPE_OGG  = 6;
    /**
     * Each category is a contiguous range bounded by its FIRST and LAST constants. A new type must
     * be numbered inside its range, or the bounds moved, or the isAudioFileType, isVideoFileType
     * and isImageFileType checks will not see it.
     */
    private static final int FIRST_AUDIO_FILE_TYPE = FILE_TYPE_MP3;
    private static final int LAST_AUDIO_FILE_TYPE = FILE_TYPE_OGG;

    private static final int FILE_TYPE_MP4  = 21;
    private static final int FILE_TYPE_M4V  = 22;
    private static final int FILE_TYPE_3GPP = 23;
    private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
    private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_3GPP;

    private static final int FILE_TYPE_JPEG = 31;
    private static final int FILE_TYPE_PNG  = 32;
    private static final int FILE_TYPE_GIF  = 33;
    private static final int FILE_TYPE_BMP  = 34;
    private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPEG;
    private static final int LAST_IMAGE_FILE_TYPE = FILE_TYPE_BMP;

    /**
     * Both maps are declared above the static block, so they already exist when it runs; Java runs
     * static initializers in textual order.
     */
    private static final Map<String, Integer> sFileTypeMap = new HashMap<String, Integer>();
    private static final Map<String, String> sMimeTypeMap = new HashMap<String, String>();

    private static void addFileType(String extension, int fileType, String mimeType) {
        sFileTypeMap.put(extension, Integer.valueOf(fileType));
        sMimeTypeMap.put(extension, mimeType);
    }

    static {
        addFileType("mp3", FILE_TYPE_MP3, "audio/mpeg");
        addFileType("m4a", FILE_TYPE_M4A, "audio/mp4");
        addFileType("aac", FILE_TYPE_AAC, "audio/aac");
        addFileType("wav", FILE_TYPE_WAV, "audio/x-wav");
        addFileType("amr", FILE_TYPE_AMR, "audio/amr");
        addFileType("ogg", FILE_TYPE_OGG, "audio/ogg");
        addFileType("mp4", FILE_TYPE_MP4, "video/mp4");
        addFileType("m4v", FILE_TYPE_M4V, "video/mp4");
        addFileType("3gp", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("jpg", FILE_TYPE_JPEG, "image/jpeg");
        // Two extensions can share one type: "jpg" and "jpeg" both give 31.
        addFileType("jpeg", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("png", FILE_TYPE_PNG, "image/png");
        addFileType("gif", FILE_TYPE_GIF, "image/gif");
        addFileType("bmp", FILE_TYPE_BMP, "image/x-ms-bmp");
    }

    /**
     * The text after the last '.', in lower case; the whole text when it has no '.'.
     */
    private static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        // lastIndexOf returns -1 when there is no dot, so substring starts at 0. A dot only in a
        // folder name gives text containing a slash, such as "b/file" for "/a.b/file", which
        // matches no entry.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * The file type for a suffix or a file path; 0 when unknown.
     */
    public static int getFileMediaType(String path) {
        Integer fileType = sFileTypeMap.get(getExtension(path));
        // A null path becomes a null key, for which HashMap.get returns null, so the answer is 0.
        return fileType == null ? 0 : fileType.intValue();
    }

    /**
     * The mime type for a suffix or a file path; null when unknown.
     */
    public static String getFileMimeType(String path) {
        return sMimeTypeMap.get(getExtension(path));
    }

    public static boolean isAudioFileType(int fileType) {
        return fileType >= FIRST_AUDIO_FILE_TYPE && fileType <= LAST_AUDIO_FILE_TYPE;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE;
    }
}
