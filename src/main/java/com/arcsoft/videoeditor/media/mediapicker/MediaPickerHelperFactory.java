/*
 * Maps each media type name to a helper class, creates that helper by reflection on first request
 * and caches it, so later requests for the same type get the same instance. Both create methods
 * look up the class name, call the no-arg constructor and then initContext; the three-argument
 * form also runs initPath and initMimeType before caching. On a cache hit only reset is called,
 * which does nothing in the shown helpers. An unknown type, or a failed reflection step, yields
 * null.
 */
package com.arcsoft.videoeditor.media.mediapicker;

import android.content.Context;

import com.arcsoft.videoeditor.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The MediaPickerHelperFactory used to create MediaPickerHelper for picture/audio/video.
 * If there are some IMediaPickerHelper instances that use the same mediaType or parameter,
 * will reset the IMediaPickerHelper and reuse it. That means one type MediaPickerHelper will only 
 * have one IMediaPickerHelper instance.
 * Each time return MediaPickerHelper by method createMediaPickerHelper(), should call the 
 * MediaPickerHelper.reset() at first.
 *
 */
public class MediaPickerHelperFactory {

    /**
     * Keys are the R.string media_type_* values, the same strings each helper's getMediaType
     * returns, so a caller may pass that result back in; values are fully qualified class names.
     */
    private Map<String, String> mMediaPickerHelperFactoryMap;
    /**
     * One helper per media type, filled lazily and never removed.
     */
    private Map<String, IMediaPickerHelper> mMediaPickerHelperMap;
    private Context mContext;

    public MediaPickerHelperFactory(Context context) {
        mContext = context;
        mMediaPickerHelperFactoryMap = new HashMap<String, String>();
        mMediaPickerHelperMap = new HashMap<String, IMediaPickerHelper>();
        buildMediaPickerHelperFactoryMap();
    }

    private void buildMediaPickerHelperFactoryMap() {
        mMediaPickerHelperFactoryMap.put(mContext.getString(R.string.media_type_image),"com.arcsoft.videoeditor.media.mediapicker.ImagePickerHelper");
        mMediaPickerHelperFactoryMap.put(mContext.getString(R.string.media_type_audio),"com.arcsoft.videoeditor.media.mediapicker.AudioPickerHelper");
        mMediaPickerHelperFactoryMap.put(mContext.getString(R.string.media_type_video),"com.arcsoft.videoeditor.media.mediapicker.VideoPickerHelper");
    }

    /**
     * A helper first built here has null path and MIME arrays and no sources until updatePath and
     * updateMimeType are called.
     */
    public IMediaPickerHelper createMediaPickerHelper(String mediaType){
        if((mMediaPickerHelperFactoryMap != null) && mMediaPickerHelperFactoryMap.containsKey(mediaType)){
            if(!mMediaPickerHelperMap.containsKey(mediaType)){
                String mediaPickerHelperClassName = mMediaPickerHelperFactoryMap.get(mediaType);
                if(mediaPickerHelperClassName != null){
                    try {
                        // newInstance needs a no-arg constructor reachable from this package; the
                        // protected ones in the helpers qualify.
                        Class<?> mediaPickerHelperClass = Class.forName(mediaPickerHelperClassName);
                        MediaPickerHelper mediaPickerHelper = (MediaPickerHelper) mediaPickerHelperClass.newInstance();
                        mediaPickerHelper.initContext(mContext);
                        mMediaPickerHelperMap.put(mediaType, mediaPickerHelper);
                    } catch (ClassNotFoundException e) {
                        // The failure is only printed; nothing is cached, so the get below returns
                        // null and the next call tries again.
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mMediaPickerHelperMap.get(mediaType).reset();
            }

            return mMediaPickerHelperMap.get(mediaType);
        }
        return null;
    }

    /**
     * If the type is already cached, path and mimeType are ignored and only reset runs; change
     * them through updatePath or updateMimeType. For a new helper, null or empty arrays fall back
     * to its defaults, e.g. the video type with a null path uses its default folder.
     */
    public IMediaPickerHelper createMediaPickerHelper(String mediaType, String[] path, String[] mimeType){
        if((mMediaPickerHelperFactoryMap != null) && mMediaPickerHelperFactoryMap.containsKey(mediaType)){
            if(!mMediaPickerHelperMap.containsKey(mediaType)){
                String mediaPickerHelperClassName = mMediaPickerHelperFactoryMap.get(mediaType);
                if(mediaPickerHelperClassName != null){
                    try {
                        Class<?> mediaPickerHelperClass = Class.forName(mediaPickerHelperClassName);
                        MediaPickerHelper mediaPickerHelper = (MediaPickerHelper) mediaPickerHelperClass.newInstance();
                        mediaPickerHelper.initContext(mContext);
                        mediaPickerHelper.initPath(path);
                        mediaPickerHelper.initMimeType(mimeType);
                        mMediaPickerHelperMap.put(mediaType, mediaPickerHelper);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mMediaPickerHelperMap.get(mediaType).reset();
            }
            return mMediaPickerHelperMap.get(mediaType);
        }
        return null;
    }

}
