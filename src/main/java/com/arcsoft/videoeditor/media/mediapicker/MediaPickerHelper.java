package com.arcsoft.videoeditor.media.mediapicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.Constants.MediaFileLocation;
import com.arcsoft.videoeditor.util.SDCardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The MediaPickerHelper is abstract class and is the base class of all MediaPickerHelpers.
 * MediaPickerHelper would be use by MediaPicker to get all information user selected.
 */
public abstract class MediaPickerHelper implements IMediaPickerHelper{

    protected Context mContext;
    protected Uri mBaseUri;
    protected String[] mMediaPickPath;
    protected String[] mMediaMimeType;
    /**
     * One entry per storage location found by parseMediaPath, at most one external and one
     * internal for the current paths.
     */
    protected List<MediaSource> mMediaSourceList;

    /**
     * A group of search paths that live on the same storage location, with the content URI used to
     * query them.
     */
    private static class MediaSource {
        private String[] mMediaFilePath;
        private Constants.MediaFileLocation mLocation;
        private Uri mUri;

        public MediaSource(String[] mediaFilePath, MediaFileLocation location, Uri uri) {
            super();
            this.mMediaFilePath = mediaFilePath;
            this.mLocation = location;
            this.mUri = uri;
        }
        /**
         * Paths are compared in order and ignoring case, and URIs are compared by path only. Any
         * null field throws.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (!(obj instanceof MediaSource))
                return false;
            MediaSource other = (MediaSource) obj;
            if (mMediaFilePath.length != other.mMediaFilePath.length)
                return false;
            else {
                for (int i = 0; i < mMediaFilePath.length; i++) {
                    if (!mMediaFilePath[i].equalsIgnoreCase(other.mMediaFilePath[i])) return false;
                }
            }

            if (mLocation != other.mLocation) return false;
            if (!mUri.getPath().equalsIgnoreCase(other.mUri.getPath())) return false;
            return true;
        }

        /**
         * Uses the array identity hash and the full URI hash. Two instances that compare equal can
         * still hash differently.
         */
        @Override
        public int hashCode() {
            int result = 17;
            result = 37 * result + mMediaFilePath.hashCode();
            for (int i = 0; i < mMediaFilePath.length; i++) {
                result = 37 * result + mMediaFilePath[i].hashCode();    // needs to eliminate nulls
            }
            result = 37 * result + mLocation.hashCode();  // needs to eliminate nulls
            result = 37 * result + mUri.hashCode();  // needs to eliminate nulls
            return result;
        }
    }

    public MediaPickerHelper(Context context) {
        mContext = context;
        mMediaSourceList = new ArrayList<MediaSource>();
    }

    public MediaPickerHelper() {
        mMediaSourceList = new ArrayList<MediaSource>();
    }

    @Override
    public final void initContext(Context context) {
        mContext = context;
    }

    /**
     * A null or empty array falls back to the subclass default before the paths are split into
     * source groups.
     */
    @Override
    public final void initPath(String[] path) {
        if (path !=null && path.length > 0) {
            this.mMediaPickPath = path;
        } else {
            this.mMediaPickPath = getDefaultMediaPickerPath();
        }
        parseMediaPath(mMediaPickPath);
    }

    @Override
    public final void initMimeType(String[] mimeType) {
        if (mimeType !=null && mimeType.length > 0) {
            this.mMediaMimeType = mimeType;
        } else {
            this.mMediaMimeType = getDefaultMediaPickerMimeType();
        }
    }

    /**
     * Same fallback and grouping as initPath; the new groups replace the earlier ones.
     */
    @Override
    public final void updatePath(String[] path) {
        if (path !=null && path.length > 0) {
            this.mMediaPickPath = path;
        } else {
            this.mMediaPickPath = getDefaultMediaPickerPath();
        }
        parseMediaPath(mMediaPickPath);
    }

    @Override
    public final void updateMimeType(String[] mimeType) {
        if (mimeType !=null && mimeType.length > 0) {
            this.mMediaMimeType = mimeType;
        } else {
            this.mMediaMimeType = getDefaultMediaPickerMimeType();
        }
    }

    @Override
    public String[] getMediaPickerPath() {
        return mMediaPickPath;
    }

    @Override
    public String[] getMediaPickerMimeType() {
        return mMediaMimeType;
    }

    /**
     * Sorts each path by a case-insensitive prefix match. SD card paths count only when a card is
     * present. A path that matches neither volume is dropped. The sets remove exact duplicates but
     * keep paths that differ only in case. The groups found replace those of earlier paths.
     */
    private void parseMediaPath(String[] mediaPath) {
        mMediaSourceList.clear();
        Set<String> externalMediaFilePathSet = new CopyOnWriteArraySet<String>();
        Set<String> internalMediaFilePathSet = new CopyOnWriteArraySet<String>();
        String sdcardPath = SDCardManager.getSDCardVolumeName();
        String dataPath = SDCardManager.getDataVolumeName();
        final boolean hasSDcard = SDCardManager.hasSDCard();
        for (int i = 0; i < mediaPath.length; i++) {
            // The SD card test comes first, so a path matching both volume names is treated as
            // external.
            if ((mediaPath[i].toLowerCase().startsWith(sdcardPath.toLowerCase())) && hasSDcard) {
                externalMediaFilePathSet.add(mediaPath[i]);
            } else if (mediaPath[i].toLowerCase().startsWith(dataPath.toLowerCase())) {
                internalMediaFilePathSet.add(mediaPath[i]);
            }
        }
        if (!externalMediaFilePathSet.isEmpty()) {
            String[] externalMediaFilePath = externalMediaFilePathSet.toArray(new String[externalMediaFilePathSet.size()]);
            mMediaSourceList.add(new MediaSource(externalMediaFilePath, MediaFileLocation.EXTERNAL, getExternalUri()));
        }
        if (!internalMediaFilePathSet.isEmpty()) {
            String[] internalMediaFilePath = internalMediaFilePathSet.toArray(new String[internalMediaFilePathSet.size()]);
            mMediaSourceList.add(new MediaSource(internalMediaFilePath, MediaFileLocation.INTERNAL, getInternalUri()));
        }
    }

    @Override
    public final int getMediaFileLocationCount() {
        return mMediaSourceList.size();
    }

    /**
     * Returns a new array holding new string objects, so callers cannot change the stored paths.
     * An index out of range throws.
     */
    @Override
    public final String[] getMediaFilePathByIndex(int index) {
        String[] mediaPath = mMediaSourceList.get(index).mMediaFilePath;
        String[] copyOfmediaPath = new String[mediaPath.length];
        for (int i = 0; i < mediaPath.length; i++) {
            copyOfmediaPath[i] = new StringBuffer(mediaPath[i]).toString();
        }
        return copyOfmediaPath;
    }

    @Override
    public final String getUriPathByIndex(int index) {
        return mMediaSourceList.get(index).mUri.getPath();
    }

    /**
     * When several groups share a location, the last one wins. Returns null when there is no
     * match.
     */
    @Override
    public final String getUriPathByLocation(MediaFileLocation location) {
        int count = mMediaSourceList.size();
        int index = -1;
        for (int i = 0; i < count; i++) {
            if (location == mMediaSourceList.get(i).mLocation) {
                index = i;
            }
        }
        if (-1 == index) {
            return null;
        }
        return mMediaSourceList.get(index).mUri.getPath();
    }

    @Override
    public final MediaFileLocation getMediaFileLocationByIndex(int index) {
        return mMediaSourceList.get(index).mLocation;
    }

    /**
     * Both the file path and the stored prefixes are compared in lower case. The last matching
     * group wins, and null means no match.
     */
    @Override
    public final MediaFileLocation getMediaFileLocationByPath(String filePath) {
        int count = mMediaSourceList.size();
        int index = -1;
        for (int i = 0; i < count; i++) {
            String[] mediaPath = mMediaSourceList.get(i).mMediaFilePath;
            for (int j = 0; j < mediaPath.length; j++) {
                if (filePath.toLowerCase().startsWith(mediaPath[j].toLowerCase())) {
                    index = i;
                }
            }
        }
        if (-1 == index) {
            return null;
        }
        return mMediaSourceList.get(index).mLocation;
    }

    /**
     * Fixed mapping: NONE=0, INTERNAL=1, EXTERNAL=2, ALL=3, and -1 for anything else, including
     * null.
     */
    @Override
    public final int parseMediaFileLocationToInt(MediaFileLocation location) {
        if (location == MediaFileLocation.NONE) {
            return 0;
        } else if (location == MediaFileLocation.INTERNAL) {
            return 1;
        } else if (location == MediaFileLocation.EXTERNAL) {
            return 2;
        } else if (location == MediaFileLocation.ALL) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * Matches the row whose path is filePath and, for a folder, every row under it; LIKE's
     * wildcards in the path are escaped. Every matching row is deleted, and the count of deleted
     * rows is returned.
     */
    @Override
    public int deleteFileFromMediaDB(String filePath) {
        int deleteCount = 0;
        String col[] = {getIdColumn(), getDataColumn()};
        StringBuilder where = new StringBuilder();
        where.append(getDataColumn() + " = ? OR " + getDataColumn() + " LIKE ? ESCAPE '\\'");
        String keywords[] = { filePath,
                filePath.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/%" };

        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(getBaseUri(), col, where.toString(), keywords, null);
        if (cursor != null && cursor.getCount() > 0) {
            deleteCount = resolver.delete(getBaseUri(), where.toString(), keywords);
        }
        if (cursor != null) {
            cursor.close();
        }

        return deleteCount;

    }

    /**
     * return MediaPicker external uri that MediaPicker used to query all path's media files.
     * @return MediaPicker external uri.
     */
    protected abstract Uri getExternalUri();

    /**
     * return MediaPicker internal uri that MediaPicker used to query all path's media files.
     * @return MediaPicker internal uri.
     */
    protected abstract Uri getInternalUri();

    /**
     * return MediaPicker default search path.
     * @return MediaPicker default search path.
     */
    protected abstract String[] getDefaultMediaPickerPath();

    /**
     * return MediaPicker default mime type.
     * @return MediaPicker default mime type.
     */
    protected abstract String[] getDefaultMediaPickerMimeType();

}
