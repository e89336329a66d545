package com.arcsoft.videoeditor.media.mediapicker;

import android.content.Context;
import android.net.Uri;

import com.arcsoft.videoeditor.util.Constants.MediaFileLocation;

/**
 * The IMediaPickerHelper define all methods that MediaPicker needed.
 * Use to separate MediaPicker and MediaPickerHelper.
 *
 */
public interface IMediaPickerHelper {

    /**
     * init the context of application.
     * @param context
     */
    public void initContext(Context context);

    /**
     * init the Path, will parse the Path all path belong to Internal&External.
     * @param path the search path of media picker, if null, will use the default path instead.
     */
    public void initPath(String[] path);

    /**
     * init the MimeType.
     * @param mimeType the mime type of media picker, if null, will use the default mime type instead.
     */
    public void initMimeType(String[] mimeType);

    /**
     * reset the MediaPickerHelper status, should call before each time get MediaPickerHelper instance.
     */
    public void reset();

    /**
     * update the search path of MediaPicker.
     * @param path
     */
    public void updatePath(String[] path);

    /**
     * update the path mime type of MediaPicker.
     * @param mimeType
     */
    public void updateMimeType(String[] mimeType);

    /**
     * return the current media picker's path.
     * @return MediaPicker search path
     */
    public String[] getMediaPickerPath();

    /**
     * return the current media picker's mime type.
     * @return MediaPicker mime type
     */
    public String[] getMediaPickerMimeType();

    /**
     * return media picker's media type.
     * @return media picker display media type.
     */
    public String getMediaType();

    /**
     * return media picker's cursor colume projection.
     * @return media picker cursor colume.
     */
    public String[] getProjection();

    /**
     * return the base URI for media picker.
     * @return media picker's URI.
     */
    public Uri getBaseUri();

    /**
     * return media picker data file's path colume.
     * @return data file path colume.
     */
    public String getDataColumn();

    /**
     * return the colume of media file id(Unique).
     * @return the colume of media file id.
     */
    public String getIdColumn();

    /**
     * get the count of path list.
     * @return the count of path list.
     */
    public int getMediaFileLocationCount();

    /**
     * get media files full path by path list id
     * @param index path list id.
     * @return media files path.
     */
    public String[] getMediaFilePathByIndex(int index);

    /**
     * get media files Uri by path list id
     * @param index path list id.
     * @return media files Uri.
     */
    public String getUriPathByIndex(int index);

    /**
     * get media files Uri by MediaFileLocation
     * @param location MediaFileLocation.
     * @return media files Uri.
     */
    public String getUriPathByLocation(MediaFileLocation location);

    /**
     * get media files location(Internal/External) by path list id
     * @param index path list id.
     * @return media files location.
     */
    public MediaFileLocation getMediaFileLocationByIndex(int index);

    /**
     * get media files location(Internal/External) by path
     * @param filePath path of file.
     * @return media files location.
     */
    public MediaFileLocation getMediaFileLocationByPath(String filePath);

    /**
     * parse MediaFileLocation to int value
     * @param location MediaFileLocation
     * @return int value
     */
    public int parseMediaFileLocationToInt(MediaFileLocation location);

    /**
     * delete media from MediaDatabase
     * @param filePath file path
     * @return number of rows deleted
     */
    public int deleteFileFromMediaDB(String filePath);

}
