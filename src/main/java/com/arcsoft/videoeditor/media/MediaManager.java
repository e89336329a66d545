/*
 * Keeps a map from media type to MediaPicker and forwards each query, delete, rename and scan call
 * to the picker for the given type, so registerMediaPicker must run for a type before any other
 * call on it does real work. Folder operations combine the picker with direct disk access:
 * getFileListIn walks a folder and filters its files by mime type through MediaFile, and
 * deleteMediaFileByFolder and addMediaFileFolder build on it. Picker notifications come back
 * through update, which tags them and sends them on to the observers added through getInstance or
 * later.
 */
package com.arcsoft.videoeditor.media;

import android.content.Context;

import com.arcsoft.videoeditor.media.mediapicker.MediaPicker;
import com.arcsoft.videoeditor.media.mediapicker.MediaPickerHelperFactory;
import com.arcsoft.videoeditor.util.Constants.MediaFileLocation;
import com.arcsoft.videoeditor.util.FileManager;
import com.arcsoft.videoeditor.util.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The media library behind MainUI: one MediaPicker per registered media type. Each call hands on
 * to the picker of its type; with no picker for the type it answers null, 0, -1 or false. Query
 * results of the pickers go on to this manager's observers with EVENT_TYPE set to ASYNC_QUERY.
 */
public class MediaManager extends Observable implements Observer {

    /**
     * Used only to build new pickers in registerMediaPicker.
     */
    private Context mContext;

    /**
     * Used only to test whether a type is supported; the helper it makes is not kept.
     */
    private MediaPickerHelperFactory mMediaPickerHelperFactory;

    /**
     * Holds at most one picker per type; a type absent from the map makes every forwarding method
     * return its fallback value.
     */
    private Map<String, MediaPicker> mMediaPickerMap;

    private MediaManager(Context context, Observer observer) {
        mContext = context;
        mMediaPickerHelperFactory = new MediaPickerHelperFactory(context);
        mMediaPickerMap = new HashMap<String, MediaPicker>();
        // The observer is added during construction, so it receives results from the first query
        // onward.
        addObserver(observer);
    }

    /**
     * A new manager for the context, with the observer added.
     */
    public static MediaManager getInstance(Context context, Observer observer) {
        return new MediaManager(context, observer);
    }

    /**
     * Makes the type's picker once; a type that has no picker helper registers nothing.
     */
    public void registerMediaPicker(String mediaType) {
        // A repeat registration keeps the existing picker, so mime types and paths already set on
        // it survive.
        if (!mMediaPickerMap.containsKey(mediaType)
                && mMediaPickerHelperFactory.createMediaPickerHelper(mediaType) != null) {
            // The manager passes itself to the picker, and update acts only on notifications whose
            // source is a MediaPicker.
            mMediaPickerMap.put(mediaType, new MediaPicker(mContext, this, mediaType));
        }
    }

    public void unRegisterMediaPicker(String mediaType) {
        // Removing a type drops its picker and that picker's settings; registering the type again
        // starts from a fresh picker.
        mMediaPickerMap.remove(mediaType);
    }

    public void setMediaMimeType(String mediaType, String[] mediaMimeType) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        if (mediaPicker != null) {
            mediaPicker.updateMimeType(mediaMimeType);
        }
    }

    public void setMediaPath(String mediaType, String[] mediaPath, boolean includeSubFolder) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        if (mediaPicker != null) {
            mediaPicker.updatePath(mediaPath);
        }
    }

    public String[] getMediaPath(String mediaType) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.getMediaPickerPath() : null;
    }

    /**
     * Sets the picker back to its default path.
     */
    public void clearMediaPath(String mediaType) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        if (mediaPicker != null) {
            mediaPicker.updatePath(null);
        }
    }

    public int getMediaCount(String mediaType) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.getMediaCount() : 0;
    }

    public String[] getMediaList(String mediaType, int[] sqlIdList, MediaFileLocation location,
            boolean isSync, int startIndex) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null
                ? mediaPicker.getMediaList(sqlIdList, location, isSync, startIndex) : null;
    }

    public String[] getMediaList(String mediaType, int startIndex, int pageSize, boolean isSync) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.getMediaList(startIndex, pageSize, isSync) : null;
    }

    public String getMediaFileNameByIndex(String mediaType, int index) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.getMediaFileNameByIndex(index) : null;
    }

    public String getMediaFileNameBySqlId(String mediaType, int sqlId, MediaFileLocation location) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.getMediaFileNameBySqlId(sqlId, location) : null;
    }

    public String deleteMediaFileByIndex(String mediaType, int index, MediaFileLocation location) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.deleteMediaFileByIndex(index, location) : null;
    }

    public String deleteMediaFileBySqlId(String mediaType, int sqlId, MediaFileLocation location) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.deleteMediaFileBySqlId(sqlId, location) : null;
    }

    public int deleteMediaFileByName(String mediaType, String fileName) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.deleteMediaFileByName(fileName) : 0;
    }

    /**
     * Deletes the folder's rows; with deleteFromDisk the folder's files of the type go from disk
     * too.
     */
    public int deleteMediaFileByFolder(String mediaType, String folder, boolean deleteFromDisk) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        if (mediaPicker == null) {
            return 0;
        }
        // The disk list includes sub-folders and is gathered before the picker call; when
        // deleteFromDisk is false, the empty array makes the loop below do nothing.
        String[] files = deleteFromDisk ? getFileListIn(mediaType, folder, true) : new String[0];
        int count = mediaPicker.deleteMediaFileByFolder(folder, deleteFromDisk);
        for (int i = 0; i < files.length; i++) {
            // The result of File.delete is ignored, so a file that cannot be removed is skipped
            // without any signal.
            new File(files[i]).delete();
        }
        // The count is what the picker reports, not the number of files removed from disk.
        return count;
    }

    /**
     * The files in the folder, and below it when asked, whose mime type is one of the picker's;
     * an empty array when there are none.
     */
    public String[] getFileListIn(String mediaType, String folder, boolean includeSubFolder) {
        List<String> fileList = new ArrayList<String>();
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        if (mediaPicker != null) {
            String[] files = null;
            // Both branches produce an array of absolute paths, possibly with null entries, which
            // the filter loop below reads the same way.
            if (includeSubFolder) {
                FileManager fm = new FileManager();
                StringBuilder allFile = fm.retrieveAllFile(folder);
                if (allFile != null) {
                    // retrieveAllFile returns null when no file exists anywhere under the folder,
                    // which leaves files null and the result empty.
                    files = allFile.toString().split(fm.getSeparator());
                }
            } else {
                // listFiles gives null when the folder does not exist or is not a directory; the
                // result is then an empty array.
                File[] folderFiles = new File(folder).listFiles();
                if (folderFiles != null) {
                    files = new String[folderFiles.length];
                    for (int i = 0; i < folderFiles.length; i++) {
                        // Sub-folders become null entries instead of being removed, which keeps
                        // the indexes aligned with folderFiles; the filter loop skips them.
                        files[i] = folderFiles[i].isFile() ? folderFiles[i].getAbsolutePath() : null;
                    }
                }
            }
            // Matching is by exact mime string. For "/sdcard/a/Clip.MP4", the extension is lowered
            // to "mp4", which gives "video/mp4", and the file is kept only when the picker's list
            // contains "video/mp4".
            List<String> mimeTypes = Arrays.asList(mediaPicker.getMediaPickerMimeType());
            // The files != null test in the loop condition covers both empty cases above.
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i] != null && mimeTypes.contains(MediaFile.getFileMimeType(files[i]))) {
                    fileList.add(files[i]);
                }
            }
        }
        return fileList.toArray(new String[fileList.size()]);
    }

    /**
     * The picker's paths less the folder, and less the folders below it when asked.
     */
    public void removeMediaPath(String mediaType, String folder, boolean includeSubFolder) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        if (mediaPicker == null || mediaPicker.getMediaPickerPath() == null) {
            return;
        }
        // A trailing slash on both sides stops a sibling such as "/sdcard/DCIMX" from matching the
        // folder "/sdcard/DCIM" as a prefix.
        String parent = folder.endsWith("/") ? folder : folder + "/";
        List<String> paths = new ArrayList<String>();
        String[] mediaPath = mediaPicker.getMediaPickerPath();
        for (int i = 0; i < mediaPath.length; i++) {
            String path = mediaPath[i].endsWith("/") ? mediaPath[i] : mediaPath[i] + "/";
            // Matching ignores case. With folder "/sdcard/DCIM" and paths "/sdcard/dcim",
            // "/sdcard/DCIM/Camera" and "/sdcard/DCIMX", the first is always dropped, the second
            // is dropped only when includeSubFolder is true, and the third is always kept.
            if (!path.equalsIgnoreCase(parent)
                    && !(includeSubFolder && path.toLowerCase().startsWith(parent.toLowerCase()))) {
                // Kept entries go back in their original spelling, without the added slash.
                paths.add(mediaPath[i]);
            }
        }
        // Removing every path hands the picker an empty array, not the null that clearMediaPath
        // passes.
        mediaPicker.updatePath(paths.toArray(new String[paths.size()]));
    }

    public int findMediaFileIndex(String mediaType, String fileName) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        // -1 is the answer when no picker exists for the type.
        return mediaPicker != null ? mediaPicker.findMediaFileIndex(fileName) : -1;
    }

    public int findMediaFileSqlId(String mediaType, String fileName, MediaFileLocation location) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.findMediaFileSqlId(fileName, location) : -1;
    }

    public int findMediaFileLocation(String mediaType, String fileName) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.findMediaFileLocation(fileName) : -1;
    }

    public boolean addMediaFile(String mediaType, String fileName, boolean notifyDataSetChanged) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null && mediaPicker.addMediaFile(fileName, notifyDataSetChanged);
    }

    public int renameMediaFileName(String mediaType, String oldName, String newName) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.renameMediaFileName(oldName, newName) : 0;
    }

    public int renameMediaFileFolder(String mediaType, String oldName, String newName) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.renameMediaFileFolder(oldName, newName) : 0;
    }

    /**
     * Scans the folder's own files.
     */
    public int updateMediaFileInFolder(String mediaType, String folder, boolean notifyDataSetChanged) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        // The folder is scanned with false as the second argument, so only the files directly in
        // it are taken; addMediaFileFolder passes true to scan the whole tree.
        return mediaPicker != null ? mediaPicker.updateMediaFileInFolder(folder, false) : 0;
    }

    /**
     * The folder joins the picker's paths and its files are scanned with sub-folders; answers how
     * many files of the type it holds.
     */
    public int addMediaFileFolder(String mediaType, String folder, boolean notifyDataSetChanged) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        if (mediaPicker == null) {
            return 0;
        }
        List<String> paths = new ArrayList<String>();
        // With no path set yet, the new list holds the folder alone.
        if (mediaPicker.getMediaPickerPath() != null) {
            paths.addAll(Arrays.asList(mediaPicker.getMediaPickerPath()));
        }
        // The folder is appended as given, after the existing paths.
        paths.add(folder);
        mediaPicker.updatePath(paths.toArray(new String[paths.size()]));
        mediaPicker.updateMediaFileInFolder(folder, true);
        // The count is read back from disk with sub-folders, so it counts the matching files
        // present now rather than the rows the scan added. For example, a tree with two .mp4 files
        // and one .txt file returns 2 for a picker that lists "video/mp4".
        return getFileListIn(mediaType, folder, true).length;
    }

    public int doAsynchronousSearch(String mediaType) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null ? mediaPicker.doAsynchronousSearch() : 0;
    }

    public boolean isAsynSearchComplete(String mediaType) {
        MediaPicker mediaPicker = mMediaPickerMap.get(mediaType);
        return mediaPicker != null && mediaPicker.isAsynSearchComplete();
    }

    /**
     * A result map of one of the pickers goes on to this manager's observers.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void update(Observable observable, Object data) {
        if (observable instanceof MediaPicker && data instanceof Map<?, ?>) {
            // The cast assumes String keys, and the put below changes the picker's own map in
            // place rather than a copy.
            Map<String, Object> observedData = (Map<String, Object>) data;
            // Observers tell these results apart from other notifications by this key.
            observedData.put("EVENT_TYPE", "ASYNC_QUERY");
            // Observable.notifyObservers does nothing unless setChanged was called first, so
            // without this line no result would be sent on.
            setChanged();
            notifyObservers(observedData);
        }
    }
}
