/*
 * Keeps a set of directory paths under FileObserver watch and passes on the file events that fall
 * under chosen top paths. initMediaFilePath fills the watch list, adding each top path's parent,
 * and startMediaFileObserver then builds one MediaFileObserver per path; each watcher reports back
 * to update through the observer proxy. update keeps only events whose path starts with a top
 * path, grows or shrinks the watch list when a directory is created or removed, tags the Bundle
 * and hands it to this Observable's own observers. Watched paths under the SD card volume are
 * cached, so an eject removes them and a later mount restores them.
 */
package com.arcsoft.videoeditor.media;

import android.os.Bundle;

import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.MVEComDef;
import com.arcsoft.videoeditor.util.SDCardManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MediaFileMonitor extends Observable implements Observer {

    /**
     * Directories that get a watcher, changed by init, by directory events and by SD card events.
     */
    private Set<String> mMediaFilePathSet;

    private Set<String> mMediaFileMimeTypeSet;

    /**
     * Running watchers; MediaFileObserver equality is by path ignoring case, so a path has at most
     * one entry here.
     */
    private Set<MediaFileObserver> mMediaFileObserverSet;

    /**
     * Watched paths starting with the SD card volume name, kept while the card is out so MOUNTED
     * can restore them; only endMediaFileObserver clears it.
     */
    private Set<String> mSDCardPathCache;

    /**
     * Prefixes that decide which events update acts on.
     */
    private Set<String> mTopPathSet;

    private MediaFileMonitor(String[] mediaFilePath, String[] mediaFileMimeType,
            Observer mediaFileEventObserver) {
        addObserver(mediaFileEventObserver);
        mMediaFilePathSet = new HashSet<String>(Arrays.asList(mediaFilePath));
        mMediaFileMimeTypeSet = new CopyOnWriteArraySet<String>(Arrays.asList(mediaFileMimeType));
        mMediaFileObserverSet = new HashSet<MediaFileObserver>();
        mSDCardPathCache = new HashSet<String>();
        mTopPathSet = new HashSet<String>();
    }

    public MediaFileMonitor(Observer mediaFileEventObserver) {
        addObserver(mediaFileEventObserver);
        mMediaFilePathSet = new HashSet<String>();
        mMediaFileMimeTypeSet = new HashSet<String>();
        mMediaFileObserverSet = new HashSet<MediaFileObserver>();
        mSDCardPathCache = new HashSet<String>();
        mTopPathSet = new HashSet<String>();
    }

    /**
     * Starts no watchers, so call startMediaFileObserver afterwards. The cache is built before the
     * top-path parents are added, so it holds only given media paths under the volume.
     */
    public void initMediaFilePath(String[] topPath, String[] mediaFilePath) {
        List<String> mediaFilePathList = Arrays.asList(mediaFilePath);
        mMediaFilePathSet.addAll(mediaFilePathList);
        buildSDCardPathCache();

        List<String> topPathList = Arrays.asList(topPath);
        mTopPathSet.addAll(topPathList);
        addParentPathOfTopPath();

        // With no card present, the volume's paths leave the watch list now but stay in the cache,
        // so a later MOUNTED event adds them back.
        if (!SDCardManager.hasSDCard()) {
            removeMediaFilePath(SDCardManager.getSDCardVolumeName(), true);
        }
    }

    /**
     * Stops and drops every watcher; the SD card cache is left as is.
     */
    public void clearMediaPath() {
        if (mMediaFilePathSet != null) {
            mMediaFilePathSet.clear();
            mTopPathSet.clear();
            stopMediaFileObserver();
        }
    }

    public void initMediaFileMimeType(String[] mediaFileMimeType) {
        List<String> mediaFileMimeTypeList = Arrays.asList(mediaFileMimeType);
        mMediaFileMimeTypeSet.addAll(mediaFileMimeTypeList);
    }

    public void clearMediaMimeType() {
        if (mMediaFileMimeTypeSet != null) {
            mMediaFileMimeTypeSet.clear();
        }
    }

    public void reset() {
        clearMediaPath();
        clearMediaMimeType();
    }

    /**
     * A path that already has a watcher, equal by path ignoring case, gets no second one.
     */
    public void startMediaFileObserver() {
        if (mMediaFilePathSet != null) {
            Iterator<String> mediaPathIter = mMediaFilePathSet.iterator();
            while (mediaPathIter.hasNext()) {
                String mediaPath = mediaPathIter.next();
                MediaFileObserver mediaFileObserver = new MediaFileObserver(mediaPath, this);
                if (mMediaFileObserverSet.add(mediaFileObserver)) {
                    mediaFileObserver.startWatching();
                }
            }
        }
    }

    public void stopMediaFileObserver() {
        if (mMediaFileObserverSet != null) {
            Iterator<MediaFileObserver> mediaFileObserverIter = mMediaFileObserverSet.iterator();
            while (mediaFileObserverIter.hasNext()) {
                MediaFileObserver mediaFileObserver = mediaFileObserverIter.next();
                mediaFileObserver.stopWatching();
            }

            mMediaFileObserverSet.clear();
        }

    }

    /**
     * Every set is cleared and set to null, after which the methods with null guards skip their
     * work.
     */
    public void endMediaFileObserver() {
        stopMediaFileObserver();

        clearMediaMimeType();

        mMediaFileObserverSet = null;
        mMediaFileMimeTypeSet = null;

        if (mMediaFilePathSet != null) {
            mMediaFilePathSet.clear();
            mMediaFilePathSet = null;
        }
        if (mTopPathSet != null) {
            mTopPathSet.clear();
            mTopPathSet = null;
        }
        if (mSDCardPathCache != null) {
            mSDCardPathCache.clear();
            mSDCardPathCache = null;
        }
    }

    /**
     * Both callers in this class pass includeSubDir false, so the path is added and its watcher
     * started; a path already present changes nothing.
     */
    private void addMediaFilePath(String mediaPath, boolean includeSubDir) {
        if (mMediaFilePathSet != null && mediaPath != null) {
            if (!includeSubDir) {
                mMediaFilePathSet.add(mediaPath);
            }
        }

        addMediaFileObserver(mediaPath, includeSubDir);
    }

    private void addMediaFilePath(Collection<String> collection) {
        if (mMediaFilePathSet != null && collection != null) {
            for (String mediaPath : collection) {
                addMediaFilePath(mediaPath, false);
            }
        }
    }

    /**
     * Matching ignores case, so with includeSubDir, removing "/sdcard" also drops "/SDCard/DCIM";
     * the matching watchers are stopped after the list is pruned.
     */
    private void removeMediaFilePath(String mediaPath, boolean includeSubDir) {
        if (mMediaFilePathSet != null && mediaPath != null) {
            Iterator<String> mediaPathIter = mMediaFilePathSet.iterator();
            while (mediaPathIter.hasNext()) {
                String mediaPathInList = mediaPathIter.next();
                if (includeSubDir) {
                    // The path itself and what lies under it, not siblings such as "/sdcard1" when
                    // removing "/sdcard".
                    if (mediaPathInList.equalsIgnoreCase(mediaPath)
                            || mediaPathInList.toLowerCase().startsWith(mediaPath.toLowerCase() + "/")) {
                        mediaPathIter.remove();
                    }
                } else {
                    if (mediaPathInList.equalsIgnoreCase(mediaPath)) {
                        mediaPathIter.remove();
                    }
                }
            }
        }

        removeMediaFileObserver(mediaPath, includeSubDir);
    }

    /**
     * A watcher starts only if no equal one is already in the set; a duplicate is dropped
     * unstarted.
     */
    private void addMediaFileObserver(String mediaPath, boolean includeSubDir) {
        if (mMediaFileObserverSet != null && mediaPath != null) {
            if (!includeSubDir) {
                MediaFileObserver mediaFileObserver = new MediaFileObserver(mediaPath, this);
                if (mMediaFileObserverSet.add(mediaFileObserver)) {
                    mediaFileObserver.startWatching();
                }
            }
        }
    }

    /**
     * Each matched watcher is stopped, then taken out through the iterator so the loop can go on
     * over the set.
     */
    private void removeMediaFileObserver(String mediaPath, boolean includeSubDir) {
        if (mMediaFileObserverSet != null && mediaPath != null) {
            Iterator<MediaFileObserver> mediaFileObserverIter = mMediaFileObserverSet.iterator();
            while (mediaFileObserverIter.hasNext()) {
                MediaFileObserver mediaFileObserver = mediaFileObserverIter.next();
                String observerPath = mediaFileObserver.getPath();
                if (includeSubDir) {
                    if (observerPath.equalsIgnoreCase(mediaPath)
                            || observerPath.toLowerCase().startsWith(mediaPath.toLowerCase() + "/")) {
                        mediaFileObserver.stopWatching();
                        mediaFileObserverIter.remove();
                    }
                } else {
                    if (observerPath.equalsIgnoreCase(mediaPath)) {
                        mediaFileObserver.stopWatching();
                        mediaFileObserverIter.remove();
                    }
                }
            }
        }
    }

    /**
     * Only adds: each watched path whose lower-cased form starts with the lower-cased volume name
     * joins the cache.
     */
    private void buildSDCardPathCache() {
        if (mMediaFilePathSet != null && mSDCardPathCache != null) {
            String sdcardName = SDCardManager.getSDCardVolumeName();
            if (sdcardName != null) {
                Iterator<String> mediaPathIter = mMediaFilePathSet.iterator();
                while (mediaPathIter.hasNext()) {
                    String mediaPathInList = mediaPathIter.next();
                    if (mediaPathInList.toLowerCase().startsWith(sdcardName.toLowerCase())) {
                        mSDCardPathCache.add(mediaPathInList);
                    }
                }
            }
        }
    }

    /**
     * Case-insensitive prefix test against each top path: with top "/sdcard/DCIM",
     * "/SDCARD/dcim/a.mp4" matches and "/sdcard/Music" does not. A null path gives false.
     */
    private boolean isObservedPath(String path) {
        boolean isObservedPath = false;

        if (path != null && mTopPathSet != null) {
            Iterator<String> mediaPathIter = mTopPathSet.iterator();
            while (mediaPathIter.hasNext()) {
                String mediaPathInList = mediaPathIter.next();
                if (path.toLowerCase().startsWith(mediaPathInList.toLowerCase())) {
                    isObservedPath = true;
                    break;
                }
            }
        }

        return isObservedPath;
    }

    /**
     * For top "/sdcard/DCIM/Camera", "/sdcard/DCIM" is watched if it is a directory, so the
     * parent's watcher reports the top folder's own creation or removal, whose path passes
     * isObservedPath.
     */
    private void addParentPathOfTopPath() {
        if (mTopPathSet != null) {
            Iterator<String> topPathIter = mTopPathSet.iterator();
            while (topPathIter.hasNext()) {
                String mediaPathInList = topPathIter.next();
                File mediaFile = new File(mediaPathInList);
                File parentPath = mediaFile.getParentFile();
                if ((parentPath != null) && parentPath.isDirectory()) {
                    mMediaFilePathSet.add(parentPath.getAbsolutePath());
                }
            }
        }
    }

    /**
     * A rename counts when either its old or its new path lies under a top path. The watch list is
     * updated before observers are told, and without setChanged, Observable's notifyObservers
     * would deliver nothing.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MediaFileObserver.MediaFileObserverProxy) {
            if (data != null && data instanceof Bundle) {
                Bundle observedData = (Bundle) data;
                long eventId = observedData.getLong(Constants.KEY_FILECHANGE_EVENTID);
                String path1 = observedData.getString(Constants.KEY_FILECHANGE_ITEM_NAME);
                String path2 = observedData.getString(Constants.KEY_FILECHANGE_ITEM_NAME_2);

                boolean isInterested = isObservedPath(path1) || isObservedPath(path2);

                if (isInterested) {
                    onFileChange(eventId, path1, path2);

                    observedData.putString("EVENT_TYPE", "FILE_CHANGE");
                    setChanged();
                    notifyObservers(observedData);
                }
            }
        }
    }

    /**
     * Only directory creation and removal change what is watched: a new directory gets its own
     * watcher, with no walk of its contents. Renames and file events leave the list alone.
     */
    private void onFileChange(long eventId, String path1, String path2) {
        if (MVEComDef.UM_MKDIR == eventId) {
            addMediaFilePath(path1, false);
        } else if (MVEComDef.UM_RMDIR == eventId) {
            removeMediaFilePath(path1, false);
        }
    }

    public void onSDCardEvent(Constants.SDCardEvent sdcardEvent) {
        if (Constants.SDCardEvent.MOUNTED == sdcardEvent) {
            addMediaFilePath(mSDCardPathCache);
        } else if (Constants.SDCardEvent.EJECT == sdcardEvent) {
            // The cache is rebuilt first, so directories added since init, such as through
            // UM_MKDIR, are remembered before the volume and all its subpaths are removed.
            buildSDCardPathCache();
            removeMediaFilePath(SDCardManager.getSDCardVolumeName(), true);
        }
    }
}
