/*
 * Queries the Android media content provider for one media type across one or more location
 * tables, merges the per-table cursors into mCursor, caches one page of paths and sql ids, and
 * reports each finished page to its Observers as a map. Most query paths copy the query
 * parameters, build an AsyncQueryCookie and call doQuery, which queries each location table either
 * inline or through QueryHandler. Every table result goes through onQueryComplete, which merges it
 * into mCursor and counts down the cookie. When the cookie asks for it, buildMediaMemoryCache then
 * fills mMediaList, mMediaQueryList, mTotalMediaCount and the cache window and closes the merged
 * cursor. File events and the add and rename calls delete rows through the helper and start
 * MediaScannerNotifier scans, and each finished scan triggers a fresh async query through
 * onScanCompleted. The cache window exists only after a non-empty cache build, so
 * prefetchMediaListForCache and the sql-id getMediaList need one first.
 */
package com.arcsoft.videoeditor.media.mediapicker;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.util.Log;

import com.arcsoft.videoeditor.media.MediaScannerNotifier;
import com.arcsoft.videoeditor.media.MediaScannerNotifierListener;
import com.arcsoft.videoeditor.media.mediaquery.MediaQueryCacheWindow;
import com.arcsoft.videoeditor.media.mediaquery.MediaQueryData;
import com.arcsoft.videoeditor.media.mediaquery.MediaQueryParameters;
import com.arcsoft.videoeditor.util.Constants.MediaFileLocation;
import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.MVEComDef;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

/*
 * This class searches the phone Media DB to find if there are all kind of Media
 * (Images, Videos, Music) in it.
 */
public class MediaPicker extends Observable implements MediaScannerNotifierListener {

    /**
     * Set to zero in postInit and not read anywhere in this class.
     */
    private volatile int mAsyncQueryingQueue;
    /**
     * Supplies the media type, picker paths, mime types, id and data column names, projection and
     * per-location URI paths that every query here is built from.
     */
    private IMediaPickerHelper mMediaPickerHelper;
    /**
     * Merged result of the per-location queries of the latest doQuery. doQuery closes it and
     * resets it to null, and it is replaced when the cache is built or a page is read.
     */
    protected Cursor mCursor;
    /**
     * Number of location tables still pending for the latest doQuery. It is set to the location
     * count and lowered by one on each completed table.
     */
    private volatile int mQueryTableCount;
    /**
     * Checked by the index-based lookups. It is false from postInit on, so those lookups go
     * through handleRequery.
     */
    protected boolean isCursorValid;
    protected QueryHandler mQueryHandler;
    /**
     * Token of the async queries; doQuery cancels by it, so stale async results are dropped.
     */
    final int MY_QUERY_TOKEN = 42;
    /**
     * Current query parameters. setMediaQueryParameters replaces it with a clone, and
     * buildMediaMemoryCache and findMediaFileIndex write its mStartIndex and mPageSize in place.
     */
    protected MediaQueryParameters mMediaQueryParameters;
    /**
     * Row count of the merged cursor at the last cache build, including rows outside the cached
     * page.
     */
    protected int mTotalMediaCount;
    protected Context mContext;
    protected MediaScannerNotifier mMediaScannerNotifier;
    /**
     * Paths of the cached page, in cursor order.
     */
    protected String[] mMediaList;
    /**
     * Entries of the cached page, sorted by sql id. It is not in the same order as mMediaList.
     */
    protected MediaQueryData[] mMediaQueryList;
    /**
     * Set by onFileChange and cleared by a successful cache build. While it is false, the
     * no-argument getMediaList returns the cached mMediaList without querying.
     */
    protected boolean mMediaListOutOfDate;
    /**
     * Created by the first cache build that finds rows, and reused and re-slid after that.
     */
    protected MediaQueryCacheWindow mMediaQueryCacheWindow;

    /**
     * Leaves every field unset and skips postInit, so the helper, query handler and parameters
     * stay null until a subclass sets them.
     */
    protected MediaPicker() {

    }

    /*
     * media datebase parameters
     * @param MediaType type of media which belongs to Image Video Music
     */
    public MediaPicker(Context context, Observer observer, String mediaType) {
        // The helper must be created before postInit, because postInit reads its type, paths and
        // mime types.
        mContext = context;
        MediaPickerHelperFactory mMediaPickerHelperFactory = new MediaPickerHelperFactory(context);

        mMediaPickerHelper = mMediaPickerHelperFactory.createMediaPickerHelper(mediaType);

        postInit(observer);
    }

    /*
     * media datebase parameters
     * @param MediaType type of media which belongs to Image Video Music
     * @param MediaPath media path in piker
     * @param MediaMimeType media mime type in piker
     */
    public MediaPicker(Context context, Observer observer, String mediaType, String[] mediaPath,
            String[] mediaMimeType) {
        mContext = context;
        MediaPickerHelperFactory mMediaPickerHelperFactory = new MediaPickerHelperFactory(context);

        // Same as the other constructor, except the factory also receives the picker paths and
        // mime types.
        mMediaPickerHelper = mMediaPickerHelperFactory.createMediaPickerHelper(mediaType,
                mediaPath, mediaMimeType);

        postInit(observer);
    }

    /**
     * Creates the query handler and the first query parameters from the helper, then resets the
     * cache state. It ends by registering the observer that receives every page notification.
     */
    private void postInit(Observer observer) {
        // AsyncQueryHandler posts its results through a Handler, so this constructor must run on a
        // thread that has a Looper.
        mQueryHandler = new QueryHandler(mContext);
        mCursor = null;
        mMediaQueryParameters = new MediaQueryParameters(mContext,
                mMediaPickerHelper.getMediaType(), mMediaPickerHelper.getMediaPickerPath(),
                mMediaPickerHelper.getMediaPickerMimeType());
        mMediaList = null;
        mMediaQueryList = null;
        mMediaScannerNotifier = null;
        mMediaListOutOfDate = false;// default value is false,which don't need to update mMediaList
        isCursorValid = false;// default value is false, which requires requery
        mQueryTableCount = 0;
        mTotalMediaCount = 0;
        mAsyncQueryingQueue = 0;
        // Swaps the new parameters for a clone of themselves, so callers never share this
        // instance.
        setMediaQueryParameters(mMediaQueryParameters);
        this.addObserver(observer);
    }

    /**
     * Per-request state handed to every location query of one doQuery call: the page start and
     * size, the tables still pending, and whether the cache should be built once all tables have
     * answered.
     */
    private class AsyncQueryCookie {
        private int mStartIndex = 0;
        private int mPageSize = 0;
        private int mQueryTableCount = 0;
        private boolean mCacheSqlId = false;

        public AsyncQueryCookie() {
        };

        public void setStartIndex(int startIndex) {
            mStartIndex = startIndex;
        }

        public int getStartIndex() {
            return mStartIndex;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public void setQueryTableCount(int queryTableCount) {
            mQueryTableCount = queryTableCount;
        }

        public int getQueryTableCount() {
            return mQueryTableCount;
        }

        public void increaseQueryTableCount() {
            mQueryTableCount--;
        }

        /**
         * Called once for each completed location table, so the count reaches zero after the last
         * table of the request.
         */
        public void decreaseQueryTableCount() {
            mQueryTableCount--;
        }

        /**
         * True makes onQueryComplete build the cache and notify observers once the last table
         * returns. False leaves the merged cursor for the caller.
         */
        public void setCacheSqlId(boolean cacheSqlId) {
            mCacheSqlId = cacheSqlId;
        }

        public boolean getCacheSqlId() {
            return mCacheSqlId;
        }

    }

    /**
     * Builds the cache from the current mCursor on its own thread and sends observers the same
     * payload as onQueryComplete.
     */
    class AsyncQueryThread extends Thread {

        private AsyncQueryCookie mAsyncQueryCookie;

        public AsyncQueryThread(AsyncQueryCookie asyncQueryCookie) {
            mAsyncQueryCookie = asyncQueryCookie;
        };

        public void run() {
            boolean succeeded = handleQueryResult(mCursor, mAsyncQueryCookie);
            // buildMediaMemoryCache has already closed the cursor, so only the reference is
            // cleared here.
            mCursor = null;

            if (succeeded) {
                String mediaType = mMediaPickerHelper.getMediaType();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put(Constants.KEY_MEDIAMANAGER_MEDIA_TYPE, mediaType);
                data.put(Constants.KEY_MEDIAMANAGER_MEDIA_COUNT, mTotalMediaCount);
                data.put(Constants.KEY_MEDIAMANAGER_MEDIA_COUNT_OFFSET, mMediaQueryCacheWindow.getWindowLeft());
                data.put(Constants.KEY_MEDIAMANAGER_MEDIA_SQLID_LIST, mMediaQueryList);
                setChanged();
                notifyObservers(data);
            }
        }
    }

    /*
     * This class runs the media database queries asynchronously and hands the results
     * back to the picker
     */
    protected final class QueryHandler extends AsyncQueryHandler {

        public QueryHandler(Context context) {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // The cookie passed to startQuery comes back here unchanged, so all location tables of
            // one request count down the same object.
            MediaPicker.this.onQueryComplete(cursor, false, (AsyncQueryCookie) cookie);
        }
    }

    /**
     * Shared completion step for the synchronous and asynchronous queries. The requeryResult
     * argument is not read here.
     */
    private void onQueryComplete(Cursor cursor, boolean requeryResult,
            AsyncQueryCookie asyncQueryCookie) {
        // First mergeCursor
        mergeCursor(cursor);

        // The field counts the latest doQuery as a whole, while the cookie counts this one
        // request. Only the cookie decides when the cache is built.
        mQueryTableCount--;
        asyncQueryCookie.decreaseQueryTableCount();
        Log.i("MediaPicker onQueryComplete mQueryTableCount:", "" + mQueryTableCount);
        // Then build media cache once all tables are queried
        if (asyncQueryCookie.getQueryTableCount() <= 0 && asyncQueryCookie.getCacheSqlId()) {
            // Example: with two location tables and cacheSqlId true, the first call only merges
            // its rows and the second builds the cache from both tables and notifies.
            boolean succeeded = handleQueryResult(mCursor, asyncQueryCookie);
            // The build step has closed the cursor, so the reference is dropped to keep later
            // calls from reading it.
            mCursor = null;

            if (succeeded) {
                String mediaType = mMediaPickerHelper.getMediaType();
                Map<String, Object> data = new HashMap<String, Object>();
                // The payload carries the media type, the total row count, the window's left edge
                // as the offset, and the page's sql id entries.
                data.put(Constants.KEY_MEDIAMANAGER_MEDIA_TYPE, mediaType);
                data.put(Constants.KEY_MEDIAMANAGER_MEDIA_COUNT, mTotalMediaCount);
                data.put(Constants.KEY_MEDIAMANAGER_MEDIA_COUNT_OFFSET, mMediaQueryCacheWindow.getWindowLeft());
                data.put(Constants.KEY_MEDIAMANAGER_MEDIA_SQLID_LIST, mMediaQueryList);
                setChanged();
                notifyObservers(data);
            }
        }
    }

    // Cursor merge
    private void mergeCursor(Cursor cursor) {
        // A null result from a failed table adds nothing. On the first merge mCursor is null, and
        // MergeCursor skips null entries, so the result holds just the new rows.
        if (cursor != null) {
            Cursor mergedCursor = new MergeCursor(new Cursor[] {
                    mCursor, cursor
            });
            mCursor = mergedCursor;
        }
    }

    /*
     * The input parameter eventId represents the event type. The other two input
     * parameters represent the event source path and target path separately.
     */
    public void onFileChange(long eventId, String sourcePath, String targetPath) {

        // Every event marks the cached list stale, even an eventId that matches no branch below.
        mMediaListOutOfDate = true; // set flag if files in the path may be changed

        // Create, make-dir, rename and update events start a scan of the new or changed path, and
        // the scan's completion later re-queries through onScanCompleted. Delete events only
        // remove rows, so they trigger no query of their own.
        if (MVEComDef.UM_CREATE == eventId) {
            // Scan and add file
            startPick(sourcePath, null, false);
        } else if (MVEComDef.UM_MKDIR == eventId) {
            // Scan and add file recursively
            startPick(sourcePath, null, true);
        } else if (MVEComDef.UM_DELETE == eventId) {
            // Removes the deleted file's rows from the media database through the helper. No scan
            // or re-query follows.
            mMediaPickerHelper.deleteFileFromMediaDB(sourcePath);
        } else if (MVEComDef.UM_RMDIR == eventId) {
            // Delete old file
            mMediaPickerHelper.deleteFileFromMediaDB(sourcePath);
        } else if (MVEComDef.UM_RENAMEITEM == eventId) {
            // Delete old file and add new file
            mMediaPickerHelper.deleteFileFromMediaDB(sourcePath);
            startPick(targetPath, null, false);
        } else if (MVEComDef.UM_RENAMEFOLDER == eventId) {
            // Delete old file and add new files recursively
            mMediaPickerHelper.deleteFileFromMediaDB(sourcePath);
            startPick(targetPath, null, true);
        } else if (MVEComDef.UM_UPDATEITEM == eventId) {
            // Delete old file and scan again
            mMediaPickerHelper.deleteFileFromMediaDB(sourcePath);
            startPick(sourcePath, null, false);
        } else if (MVEComDef.UM_UPDATEDIR == eventId) {
            // Delete old files and scan again recursively
            mMediaPickerHelper.deleteFileFromMediaDB(sourcePath);
            startPick(sourcePath, null, true);
        } else if (MVEComDef.UM_ATTRIBUTES == eventId) {
            // Replace old with new
            mMediaPickerHelper.deleteFileFromMediaDB(sourcePath);
            // Attribute changes rescan recursively, like the directory events.
            startPick(sourcePath, null, true);
        }
    }

    /* !Implementation of the MediaScannerNotifierListener class! */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Re-copies the current parameters and re-runs the last page query asynchronously. With
        // cacheSqlId true, observers get the rebuilt page after every table answers.
        setMediaQueryParameters(mMediaQueryParameters);
        AsyncQueryCookie asyncQueryCookie = new AsyncQueryCookie();
        asyncQueryCookie.setStartIndex(mMediaQueryParameters.mStartIndex);
        asyncQueryCookie.setPageSize(mMediaQueryParameters.mPageSize);
        asyncQueryCookie.setCacheSqlId(true); // new scanned file, need to update cache

        doQuery(false, asyncQueryCookie);
    }

    /* Get all the media path List from the media database */
    public String[] getMediaList() {
        // Returns the cache from the last build, which is null if no build has succeeded yet.
        if (mMediaListOutOfDate == false) {
            return mMediaList;
        } else {
            setMediaQueryParameters(mMediaQueryParameters);

            AsyncQueryCookie asyncQueryCookie = new AsyncQueryCookie();
            asyncQueryCookie.setStartIndex(mMediaQueryParameters.mStartIndex);
            asyncQueryCookie.setPageSize(mMediaQueryParameters.mPageSize);
            asyncQueryCookie.setCacheSqlId(false);
            // With cacheSqlId false the async results are only merged into mCursor, and this call
            // returns null at once.
            doQuery(false, asyncQueryCookie);

            return null;
        }

    }

    /* Get all the media path List from the media database */
    public String[] getMediaList(String[] filterTypes, String[] filterWords, String extraWhere,
            String sortType, String sortOrder, int startIndex, int pageSize, boolean isSync) {
        // Builds a full parameter set from the helper's type, paths and mime types plus the
        // caller's filters, sort and paging, then delegates to the parameter-based getMediaList.
        MediaQueryParameters mediaQueryParameters = new MediaQueryParameters(mContext,
                mMediaPickerHelper.getMediaType(), mMediaPickerHelper.getMediaPickerPath(),
                mMediaPickerHelper.getMediaPickerMimeType(), filterTypes, filterWords, extraWhere,
                sortType, sortOrder, startIndex, pageSize);

        return getMediaList(mediaQueryParameters, isSync);
    }

    /* Get all the media path List from the media database */
    public String[] getMediaList(String[] filterTypes, String[] filterWords, String extraWhere,
            String sortType, String sortOrder, boolean isSync) {
        // A start index and page size of 0 leave the paging to buildMediaMemoryCache: the page
        // starts at row 0 and is capped at MEDIA_QUERY_SQLID_CACHE_WINDOW_SIZE rows.
        MediaQueryParameters mediaQueryParameters = new MediaQueryParameters(mContext,
                mMediaPickerHelper.getMediaType(), mMediaPickerHelper.getMediaPickerPath(),
                mMediaPickerHelper.getMediaPickerMimeType(), filterTypes, filterWords, extraWhere,
                sortType, sortOrder, 0, 0);

        return getMediaList(mediaQueryParameters, isSync);
    }

    /*
     * Get all the media path List from the media database. isSync: true mean that the
     * query is synchronous
     */
    public String[] getMediaList(MediaQueryParameters mediaQueryParameters, boolean isSync) {

        // From here on the given parameters, as a copy, become the picker's current parameters for
        // later prefetch and scan-triggered queries.
        setMediaQueryParameters(mediaQueryParameters);

        AsyncQueryCookie asyncQueryCookie = new AsyncQueryCookie();
        asyncQueryCookie.setStartIndex(mMediaQueryParameters.mStartIndex);
        asyncQueryCookie.setPageSize(mMediaQueryParameters.mPageSize);
        asyncQueryCookie.setCacheSqlId(false);
        doQuery(isSync, asyncQueryCookie);

        if (isSync) {
            // The synchronous doQuery leaves the merged cursor in mCursor because cacheSqlId is
            // false, so the cache is built here, which also closes that cursor.
            boolean success = handleQueryResult(mCursor, asyncQueryCookie); // update total
                                                                            // mMediaQueryList and
                                                                            // count
            if (success) {
                return mMediaList;
            } else {
                return null;
            }
        } else {
            // Async results arrive only as merged cursors, because cacheSqlId is false. This
            // method returns null and sends no notification for them.
            return null;
        }
    }

    /*
     * Prefech media file list for cache Must call setMediaQueryParameters before this function
     */
    public void prefetchMediaListForCache(int startIndex, int listCount) {
        // At most one slide per call is done, and the left check comes first. When the window does
        // not move, nothing is queried.
        boolean bPrefetch = false;
        if (mMediaQueryCacheWindow.shouldSlideLeft(startIndex)
                && mMediaQueryCacheWindow.canSlideLeft()) {
            mMediaQueryCacheWindow.slideLeft();
            bPrefetch = true;
        } else if (mMediaQueryCacheWindow.shouldSlideRight(startIndex + listCount)
                && mMediaQueryCacheWindow.canSlideRight()) {
            mMediaQueryCacheWindow.slideRight();
            bPrefetch = true;
        }
        if (bPrefetch) {
            Log.i("prefetchMediaListForCache", "" + mMediaQueryParameters.mStartIndex);
            // The new page starts at the window's left edge. The clone made on the next line
            // carries that start into the cookie.
            mMediaQueryParameters.mStartIndex = mMediaQueryCacheWindow.getWindowLeft();
            setMediaQueryParameters(mMediaQueryParameters);

            AsyncQueryCookie asyncQueryCookie = new AsyncQueryCookie();
            asyncQueryCookie.setStartIndex(mMediaQueryParameters.mStartIndex);
            asyncQueryCookie.setPageSize(mMediaQueryParameters.mPageSize);
            // The result rebuilds the cache and notifies observers asynchronously, while the
            // caller's own lookup below goes on synchronously.
            asyncQueryCookie.setCacheSqlId(true); // for prefetch, need to update cache
            doQuery(false, asyncQueryCookie);
        }

    }

    /* Get media file list according to sql id list. Must call setMediaQueryParameters before this */
    public String[] getMediaList(int[] sqlIdList, MediaFileLocation location, boolean isSync,
            int startIndex) {
        // Support prefetch
        prefetchMediaListForCache(startIndex, sqlIdList.length);

        // Null is returned when the query fails or matches no row.
        String[] outputMediaList = null;

        // Form selection
        StringBuilder selections = new StringBuilder();
        String idColumn = mMediaPickerHelper.getIdColumn();
        // Example: three ids give the selection "(id = ? OR id = ? OR id = ?)", with the ids as
        // string arguments in the same order.
        selections.append("(");
        for (int i = 0; i < sqlIdList.length - 1; i++) {
            selections.append(idColumn + " = ?");
            selections.append(" OR ");
        }
        selections.append(idColumn + " = ?");
        selections.append(")");
        String selection = selections.toString();

        // Fill selection args
        String[] selectionArgs = new String[sqlIdList.length];
        for (int i = 0; i < sqlIdList.length; i++) {
            selectionArgs[i] = Integer.toString(sqlIdList[i]);
        }

        // Get Cursor result
        Cursor c = null;

        try {
            // Only the table for the given location is searched. An UnsupportedOperationException
            // leaves c null, so null is returned.
            c = mContext.getContentResolver().query(
                    getUriFromPath(mMediaPickerHelper.getUriPathByLocation(location)),
                    mMediaPickerHelper.getProjection(), selection, selectionArgs, null);
        } catch (UnsupportedOperationException e) {
        }
        // If success create output
        if (c != null) {
            /* output paths sorted by sql id */
            Map<Integer, String> mSortedMap = new TreeMap<Integer, String>();
            if (c.moveToFirst()) {
                do {
                    int columnIndex = c.getColumnIndex(mMediaPickerHelper.getIdColumn());
                    int id = c.getInt(columnIndex);
                    columnIndex = c.getColumnIndex(mMediaPickerHelper.getDataColumn());
                    String thePath = c.getString(columnIndex);
                    mSortedMap.put(id, thePath);

                } while (c.moveToNext());
            }

            if (!mSortedMap.isEmpty()) {
                outputMediaList = new String[mSortedMap.size()];
                mSortedMap.values().toArray(outputMediaList);
            }
            c.close();
        }
        return outputMediaList;
    }

    /*
     * Get all the media path List from the media database in the page mode
     */
    public String[] getMediaList(int startIndex, int pageSize, boolean isSync) {
        // Runs the full query synchronously over every location table, then copies out the rows
        // from startIndex on. It does not touch the cache fields.
        Log.i("MediaPicker getMediaList  start time:", "" + System.currentTimeMillis());

        // Creating return value
        String[] outputMediaList = null;

        // First, query media files synchronously
        AsyncQueryCookie asyncQueryCookie = new AsyncQueryCookie();
        asyncQueryCookie.setStartIndex(startIndex);
        asyncQueryCookie.setPageSize(pageSize);
        asyncQueryCookie.setCacheSqlId(false);
        // cacheSqlId false keeps the merged cursor open for the loop below instead of building the
        // cache.
        doQuery(true, asyncQueryCookie);
        // Not check whether cursor is valid

        // If success create return value; a start at or past the last row gives null.
        if (mCursor != null && !mCursor.moveToPosition(startIndex)) {
            mCursor.close();
            mCursor = null;
        }
        if (mCursor != null) {
            int count = 0;

            List<String> myList = new ArrayList<String>();

            /* sql id sorted query data */
            Map<Integer, MediaQueryData> mSortedMap = new TreeMap<Integer, MediaQueryData>();
            // The loop reads at least one row. With pageSize 3 it reads three rows, or fewer if
            // the cursor ends first, and a pageSize of 0 or less reads only the start row.
            do {
                count++;

                int columnIndex = mCursor.getColumnIndex(mMediaPickerHelper.getIdColumn());
                int id = mCursor.getInt(columnIndex);
                columnIndex = mCursor.getColumnIndex(mMediaPickerHelper.getDataColumn());
                String thePath = mCursor.getString(columnIndex);
                myList.add(thePath);
                MediaFileLocation location = mMediaPickerHelper.getMediaFileLocationByPath(thePath);

                MediaQueryData mediaQueryData = new MediaQueryData(id,
                        mMediaPickerHelper.parseMediaFileLocationToInt(location));
                // Entries are keyed by sql id, so the notified list is sorted by id while the
                // returned paths keep cursor order.
                mSortedMap.put(mediaQueryData.getSqlId(), mediaQueryData);

            } while (mCursor.moveToNext() && count < pageSize);
            mCursor.close();
            mCursor = null;

            outputMediaList = new String[myList.size()];
            myList.toArray(outputMediaList);

            // broadcast
            MediaQueryData[] outputMediaQueryList = new MediaQueryData[mSortedMap.size()];
            mSortedMap.values().toArray(outputMediaQueryList);

            String mediaType = mMediaPickerHelper.getMediaType();
            Map<String, Object> data = new HashMap<String, Object>();
            data.put(Constants.KEY_MEDIAMANAGER_MEDIA_TYPE, mediaType);
            data.put(Constants.KEY_MEDIAMANAGER_MEDIA_COUNT, mTotalMediaCount);
            // Unlike the cache build, the offset here is the caller's startIndex, not the window
            // edge.
            data.put(Constants.KEY_MEDIAMANAGER_MEDIA_COUNT_OFFSET, startIndex);
            data.put(Constants.KEY_MEDIAMANAGER_MEDIA_SQLID_LIST, outputMediaQueryList);
            setChanged();
            notifyObservers(data);
        }

        Log.i("MediaPicker getMediaList  end time:", "" + System.currentTimeMillis());

        return outputMediaList;
    }

    /*
     * Get the opened MediaPath's Media count
     */
    public int getMediaCount() {
        // Reflects only the last cache build. It is 0 before any build and after a build on an
        // empty result.
        return mTotalMediaCount;
    }

    /*
     * Acquire this path's media name by index
     */
    public String getMediaFileNameByIndex(int Index) {
        // Check invalid
        if (mCursor == null || mCursor.isClosed() == true) {
            return null;
        }

        if (isCursorValid == false) {
            boolean ret = handleRequery(mCursor);
            if (ret == false) {
                return null;
            }
        }

        mCursor.moveToPosition(Index);

        int columnIndex = mCursor.getColumnIndex(mMediaPickerHelper.getDataColumn());
        // Index must be a valid row, because the moveToPosition result is not checked before this
        // read.
        String thePath = mCursor.getString(columnIndex);

        // Check valid
        if (isValidMediaFile(thePath)) {
            return thePath;
        }

        // Invalid
        return null;
    }

    /*
     * Acquire this path's media name by sql id
     */
    public String getMediaFileNameBySqlId(int sqlId, MediaFileLocation location) {

        // Reads a single row by appending the sql id to the location's table URI.
        Uri theUri = ContentUris.withAppendedId(
                getUriFromPath(mMediaPickerHelper.getUriPathByLocation(location)), sqlId);

        Cursor c = null;
        try {
            c = mContext.getContentResolver().query(theUri, mMediaPickerHelper.getProjection(),
                    null, null, null);
        } catch (UnsupportedOperationException e) {
        }

        String theFileName = null;
        if (c != null) {
            // A row that no longer exists gives null.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(mMediaPickerHelper.getDataColumn());
                theFileName = c.getString(columnIndex);
            }
            c.close();
        }

        return theFileName;
    }

    /*
     * delete file from MediaDB by index
     */
    public String deleteMediaFileByIndex(int Index, MediaFileLocation location) {
        // Check invalid
        if (mCursor == null || mCursor.isClosed() == true) {
            // Same cursor preconditions as getMediaFileNameByIndex.
            return null;
        }

        if (isCursorValid == false) {
            boolean ret = handleRequery(mCursor);
            if (ret == false) {
                return null;
            }
        }

        mCursor.moveToPosition(Index);

        // Acquire path for return value
        int columnIndex = mCursor.getColumnIndex(mMediaPickerHelper.getDataColumn());
        String thePath = mCursor.getString(columnIndex);

        // Acquire intID for deleting
        columnIndex = mCursor.getColumnIndex(mMediaPickerHelper.getIdColumn());
        int intID = mCursor.getInt(columnIndex);

        // Check valid
        if (isValidMediaFile(thePath)) {
            // Deletes by id from the given location's table, and only if the file still exists
            // under a picker path. The path is returned only when at least one row was removed.
            int deleted = mContext.getContentResolver().delete(
                    getUriFromPath(mMediaPickerHelper.getUriPathByLocation(location)),
                    mMediaPickerHelper.getIdColumn() + "=?", new String[] {
                        Integer.valueOf(intID).toString()
                    });
            if (deleted > 0) {
                return thePath;
            }
        }

        // Invalid
        return null;

    }

    /*
     * delete file from MediaDB by sql id
     */
    public String deleteMediaFileBySqlId(int sqlId, MediaFileLocation location) {

        // The name lookup doubles as an existence check: an id with no row deletes nothing and
        // gives null.
        String theFileName = getMediaFileNameBySqlId(sqlId, location);

        if (theFileName != null) {
            Uri theUri = ContentUris.withAppendedId(
                    getUriFromPath(mMediaPickerHelper.getUriPathByLocation(location)), sqlId);

            try {
                // The name is returned whether or not this delete succeeds or throws.
                mContext.getContentResolver().delete(theUri, null, null);
            } catch (UnsupportedOperationException e) {
            }
            return theFileName;
        } else {
            return null;
        }

    }

    /*
     * Delete file from MediaDB
     */
    public int deleteMediaFileByName(String filename) {
        if (filename == null) {
            return 0;
        }

        // The table to search is chosen from the file's own path.
        MediaFileLocation location = mMediaPickerHelper.getMediaFileLocationByPath(filename);
        String selection = mMediaPickerHelper.getDataColumn() + " = ?";
        String[] selectionArgs = {
            filename
        };
        Cursor c = null;

        try {
            c = mContext.getContentResolver().query(
                    getUriFromPath(mMediaPickerHelper.getUriPathByLocation(location)),
                    mMediaPickerHelper.getProjection(), selection, selectionArgs, null);
        } catch (UnsupportedOperationException e) {
        }

        // A name with no row in the database deletes nothing.
        if (c != null && !c.moveToFirst()) {
            // Only the first matching row is used. A closed, nulled cursor here makes the method
            // return 0.
            c.close();
            c = null;
        }
        if (c != null) {
            int columnIndex = c.getColumnIndex(mMediaPickerHelper.getDataColumn());
            String thePath = c.getString(columnIndex);

            int deleted = 0;
            // Check valid
            if (isValidMediaFile(thePath)) {
                // Acquire intID for deleting
                columnIndex = c.getColumnIndex(mMediaPickerHelper.getIdColumn());
                long intID = c.getLong(columnIndex);

                Uri theUri = ContentUris.withAppendedId(
                        getUriFromPath(mMediaPickerHelper.getUriPathByLocation(location)), intID);
                try {
                    // Returns the provider's deleted-row count, which stays 0 if the delete
                    // throws.
                    deleted = mContext.getContentResolver().delete(theUri, null, null);
                } catch (UnsupportedOperationException e) {
                }

            }
            c.close();
            return deleted;
        } else {
            return 0;
        }

    }

    /*
     * Delete file from MediaDB by folder path
     */
    public int deleteMediaFileByFolder(String folderPath, boolean deleteFromDisk) {

        // The table is chosen from the folder path, and rows are only removed from the media
        // database. deleteFromDisk is not read.
        MediaFileLocation location = mMediaPickerHelper.getMediaFileLocationByPath(folderPath);

        // A plain prefix match: "/x/a" matches "/x/a/1.jpg" and also "/x/ab.jpg". Any % or _
        // inside folderPath acts as a LIKE wildcard.
        String selection = mMediaPickerHelper.getDataColumn() + " LIKE ?";
        String[] selectionArgs = {
            folderPath + '%'
        };

        // Returns the number of deleted rows. An exception from the provider is not caught here.
        return mContext.getContentResolver().delete(
                getUriFromPath(mMediaPickerHelper.getUriPathByLocation(location)), selection,
                selectionArgs);
    }

    /*
     * Find the index of a media file in the current query result
     */
    public int findMediaFileIndex(String path) {
        // First, query media files synchronously
        AsyncQueryCookie asyncQueryCookie = new AsyncQueryCookie();
        // Re-runs the current query synchronously and searches the rows from the current start
        // index on. It does not touch the cache.
        asyncQueryCookie.setStartIndex(mMediaQueryParameters.mStartIndex);
        asyncQueryCookie.setPageSize(mMediaQueryParameters.mPageSize);
        asyncQueryCookie.setCacheSqlId(false);
        doQuery(true, asyncQueryCookie);
        // Not check whether cursor is valid

        // If success create return value
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                // Corrects the stored parameters in place: a negative start becomes 0, and an
                // unset page size becomes the full row count.
                if (mMediaQueryParameters.mStartIndex < 0) {
                    mMediaQueryParameters.mStartIndex = 0;
                }
                if (mMediaQueryParameters.mPageSize <= 0) {
                    mMediaQueryParameters.mPageSize = mCursor.getCount();
                }

                mCursor.moveToPosition(mMediaQueryParameters.mStartIndex);
                // The index counts from the start position, not from row 0. With mStartIndex 10
                // and the match at row 13, the result is 3.
                int index = -1;
                String thePath;
                do {
                    index++;
                    int dataColumnIndex = mCursor.getColumnIndex(mMediaPickerHelper.getDataColumn());
                    thePath = mCursor.getString(dataColumnIndex);
                } while ((!isValidMediaFile(thePath) || !thePath.equalsIgnoreCase(path))
                        && mCursor.moveToNext() && index < mMediaQueryParameters.mPageSize);

                // Only closed, not nulled, so later code that checks mCursor for null still sees
                // this closed cursor.
                mCursor.close();

                // Re-checks the last row read, because the loop can also end by running out of
                // rows or page.
                if (!isValidMediaFile(thePath) || !thePath.equalsIgnoreCase(path)) {
                    return -1;
                }
                return index;
            } else {
                mCursor.close();

                return -1;
            }
        }

        return -1;
    }

    /* Find the mediafile sql id based on the path and location */
    public int findMediaFileSqlId(String mediaFileName, MediaFileLocation location) {
        // The name is used as the LIKE pattern with no added wildcard, so it matches the exact
        // path. SQLite LIKE ignores ASCII case, and % or _ in the name act as wildcards.
        String selection = mMediaPickerHelper.getDataColumn() + " LIKE ?";
        String[] selectionArgs = {
            mediaFileName
        };

        Cursor c = null;

        try {
            c = mContext.getContentResolver().query(
                    getUriFromPath(mMediaPickerHelper.getUriPathByLocation(location)),
                    mMediaPickerHelper.getProjection(), selection, selectionArgs, null);
        } catch (UnsupportedOperationException e) {
        }

        int intID = -1;
        if (c != null) {
            // No matching row leaves -1.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(mMediaPickerHelper.getIdColumn());
                intID = c.getInt(columnIndex);
            }
            c.close();
        }

        return intID;
    }

    /* Find the mediafile location based on the path */
    public int findMediaFileLocation(String mediaFilePath) {
        // Maps the path to a location, then to the integer code used in MediaQueryData.
        MediaFileLocation mediaFileLocation = mMediaPickerHelper
                .getMediaFileLocationByPath(mediaFilePath);
        return mMediaPickerHelper.parseMediaFileLocationToInt(mediaFileLocation);
    }

    /*
     * Add new media file
     */
    public boolean addMediaFile(String filename, boolean overwrite) {
        // Starts a recursive scan of the path and returns true at once. The scan's completion
        // later triggers the re-query. overwrite is not read.
        startPick(filename, null, true);
        return true;
    }

    /*
     * Rename file in MediaDB
     */
    public int renameMediaFileName(String oldfilename, String newfilename) {
        // Returns the helper's delete result for the old name, and the new name is scanned
        // whatever that result is.
        int rlt = mMediaPickerHelper.deleteFileFromMediaDB(oldfilename);
        startPick(newfilename, null, true);
        return rlt;
    }

    /*
     * Rename folder in MediaDB
     */
    public int renameMediaFileFolder(String oldfolder, String newfolder) {

        // The new folder is scanned only if the helper deleted something for the old folder.
        // Otherwise 0 is returned and nothing is scanned.
        int filesCount = mMediaPickerHelper.deleteFileFromMediaDB(oldfolder);
        if (filesCount > 0) {
            startPick(newfolder, null, true);
        }

        return filesCount;
    }

    /*
     * Update files in folder
     */
    public int updateMediaFileInFolder(String newfolder, boolean needRecursive) {
        // add new file
        startPick(newfolder, null, needRecursive);

        // Always 0. The scan result arrives later through onScanCompleted.
        return 0;
    }

    /*
     * Return the row count of the current query cursor
     */
    public int doAsynchronousSearch() {
        // 0 when no merged cursor is held, for example after a cache build has consumed it.
        if (mCursor == null || mCursor.isClosed() == true) {
            return 0;
        } else {
            return mCursor.getCount();
        }
    }

    /*
     * return the current asynchronous search value
     */
    public boolean isAsynSearchComplete() {
        // Always true, because the synchronous paths finish before returning and the async paths
        // report through observers.
        return true;
    }

    /*
     * Build memory cache for file ID; tempCursor is closed here
     */
    protected boolean buildMediaMemoryCache(Cursor tempCursor, AsyncQueryCookie asyncQueryCookie) {
        // If cursor is null, then do nothing
        if (tempCursor == null) {
            // A null cursor, for example when every table query failed, leaves all cache fields
            // unchanged.
            return false;
        }

        // The total counts every merged row, not just the cached page.
        mTotalMediaCount = tempCursor.getCount();

        // The request's paging overwrites the current parameters, so later prefetches start from
        // this page.
        mMediaQueryParameters.mStartIndex = asyncQueryCookie.getStartIndex();
        mMediaQueryParameters.mPageSize = asyncQueryCookie.getPageSize();

        if (mTotalMediaCount > 0) {
            // Check startindex and pagenumber
            if (mMediaQueryParameters.mStartIndex < 0) {
                // Example: with 50 rows, start -1 and page 0, the page becomes rows 0 to 49 if the
                // window size constant is at least 50, and otherwise the first window-size rows.
                mMediaQueryParameters.mStartIndex = 0;
            }
            if (mMediaQueryParameters.mPageSize <= 0) {
                // An unset page size becomes the row count, capped at the sql id cache window size.
                mMediaQueryParameters.mPageSize = Math.min(mTotalMediaCount,
                        Constants.MEDIA_QUERY_SQLID_CACHE_WINDOW_SIZE);
            }

            // Create mMediaQueryCacheWindow
            if (mMediaQueryCacheWindow == null) {
                // The window is created only once, using the first build's start and page size and
                // that build's total. Later builds only re-slide it.
                mMediaQueryCacheWindow = new MediaQueryCacheWindow(mMediaQueryParameters.mStartIndex,
                        mMediaQueryParameters.mPageSize, 2, 8, 0, mTotalMediaCount);
            }

            // Going through media cursor, from mMediaQueryParameters.mStartIndex(inclusive)
            int count = 0;
            // Positions the cursor on the first row of the page before the loop reads it.
            tempCursor.moveToPosition(mMediaQueryParameters.mStartIndex);

            Log.i("MediaPicker buildMediaMemoryCache mTotalMediaCount:", "" + mTotalMediaCount);
            Log.i("MediaPicker buildMediaMemoryCache cursor.moveToPosition:",
                    "" + mMediaQueryParameters.mStartIndex);

            // Keyed by sql id, so rows from different location tables that share an id keep only
            // the last one read.
            Map<Integer, MediaQueryData> myMap = new TreeMap<Integer, MediaQueryData>();
            // The paths of the same rows, in cursor order, are kept for getMediaList.
            List<String> myList = new ArrayList<String>();

            Log.i("MediaPicker buildMediaMemoryCache do-while start time:", ""
                    + System.currentTimeMillis());

            // Reads exactly mPageSize rows, or fewer if the cursor ends: count reaches the page
            // size right after the last wanted row.
            do {
                count++;

                // Get current path
                int columnIndex = tempCursor.getColumnIndex(mMediaPickerHelper.getDataColumn());
                String oneMediaFile = tempCursor.getString(columnIndex);
                myList.add(oneMediaFile);

                // Acquire file's mSqlId
                columnIndex = tempCursor.getColumnIndex(mMediaPickerHelper.getIdColumn());
                int mID = tempCursor.getInt(columnIndex);

                // Acquire one path's location
                MediaFileLocation location = mMediaPickerHelper.getMediaFileLocationByPath(oneMediaFile);

                // Put media data into memory cache
                MediaQueryData mediaQueryData = new MediaQueryData(mID, mMediaPickerHelper
                        .parseMediaFileLocationToInt(location));

                myMap.put(mediaQueryData.getSqlId(), mediaQueryData);
            } while (tempCursor.moveToNext() && count < mMediaQueryParameters.mPageSize);

            Log.i("MediaPicker buildMediaMemoryCache do-while end time:", ""
                    + System.currentTimeMillis());

            // Get cache info
            mMediaQueryCacheWindow.SetSlide(mMediaQueryParameters.mStartIndex,
                    mMediaQueryParameters.mStartIndex + mMediaQueryParameters.mPageSize);

            mMediaQueryList = new MediaQueryData[myMap.size()];
            myMap.values().toArray(mMediaQueryList);
            mMediaList = new String[myList.size()];
            myList.toArray(mMediaList);

            // Set dirty flag
            mMediaListOutOfDate = false;
        } else {
            // An empty result still updates mTotalMediaCount to 0 but keeps the previous page
            // arrays, and it reports failure so no observer is notified.
            tempCursor.close();
            return false;
        }
        // The cursor passed in is always closed on the non-null paths, so callers must not use it
        // afterwards.
        tempCursor.close();

        return true;
    }

    /**
     * True only for an existing regular file whose parent matches folderPath, ignoring case, with
     * or without a trailing slash. For example, "/a/b/c.jpg" is in "/a/b" and in "/a/b/".
     */
    private boolean isFileInCurrentFolder(String filePath, String folderPath) {
        // Check invalid
        File theFile = new File(filePath);
        if (theFile.exists() == false || theFile.isFile() == false) {
            return false;
        }

        // Check parent folder
        if (theFile.getParent().equalsIgnoreCase(folderPath) == true
                || (theFile.getParent() + "/").equalsIgnoreCase(folderPath)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts a path only if the file exists and the path starts with one of the helper's picker
     * paths, ignoring case. For example, picker path "/sdcard/DCIM" accepts "/SDCARD/dcim/x.jpg"
     * when that file exists.
     */
    private boolean isValidMediaFile(String filePath) {
        // Check exist
        File theFile = new File(filePath);
        if (theFile.exists() == false) {
            return false;
        }

        // Check folder
        String[] mediaPickPath = mMediaPickerHelper.getMediaPickerPath();
        for (int i = 0; i < mediaPickPath.length; i++) {
            if (filePath.toLowerCase().startsWith(mediaPickPath[i].toLowerCase()) == true) {
                return true;
            }
        }

        return false;
    }

    /**
     * Wraps the cache build with timing logs. The result is the cache build's own success flag.
     */
    private boolean handleQueryResult(Cursor tempCursor, AsyncQueryCookie asyncQueryCookie) {

        Log.i("MediaPicker buildMediaMemoryCache start time:", "" + System.currentTimeMillis());
        boolean bSuccess = buildMediaMemoryCache(tempCursor, asyncQueryCookie);

        Log.i("MediaPicker buildMediaMemoryCache end time:", "" + System.currentTimeMillis());

        return bSuccess;
    }

    /*
     * Requery is not supported, always fails
     */
    private boolean handleRequery(Cursor tempCursor) {
        // Always reports failure, so the index-based lookups return null whenever isCursorValid is
        // false.
        return false;
    }

    private Uri getUriFromPath(String uriPath) {
        return Uri.parse("content://media" + uriPath);
    }

    /*
     * start the media scanner
     */
    private void startPick(String path, String mimeType, boolean recursive) {
        // Each call replaces the previous notifier reference. This picker is registered as the
        // listener, so every finished scan calls onScanCompleted.
        mMediaScannerNotifier = new MediaScannerNotifier(mContext, path, mimeType);
        mMediaScannerNotifier.registerMediaScannerNotifierListener(this);
        mMediaScannerNotifier.startScan(path, mimeType, recursive);
    }

    /*
     * update the path of the media file
     */
    public void updatePath(String[] mediaPath) {
        // update WHERE in MediaQueryParameters
        mMediaPickerHelper.updatePath(mediaPath);
        // Stores the new paths in the current parameters so that the following query filters by
        // them.
        mMediaQueryParameters.setMediaPath(mMediaPickerHelper.getMediaPickerPath());

        Log.i("MediaPicker doQuery start time:", "" + System.currentTimeMillis());

        AsyncQueryCookie asyncQueryCookie = new AsyncQueryCookie();
        asyncQueryCookie.setStartIndex(mMediaQueryParameters.mStartIndex);
        asyncQueryCookie.setPageSize(mMediaQueryParameters.mPageSize);
        asyncQueryCookie.setCacheSqlId(true); // change path need to update cache
        // A synchronous query with cacheSqlId true, so the cache is rebuilt and observers are
        // notified before this method returns.
        doQuery(true, asyncQueryCookie);

        Log.i("MediaPicker doQuery end time:", "" + System.currentTimeMillis());
    }

    /*
     * update the mimeType of the media file
     */
    public void updateMimeType(String[] mediaMimeType) {
        // update where in MediaQueryparameters
        mMediaPickerHelper.updateMimeType(mediaMimeType);
        // Only updates the stored filter. The next query picks it up, and nothing is re-queried
        // here.
        mMediaQueryParameters.setMediaMimeType(mMediaPickerHelper.getMediaPickerMimeType());
    }

    /*
     * get the media path
     */
    public String[] getMediaPickerPath() {
        return mMediaPickerHelper.getMediaPickerPath();
    }

    /*
     * get the media mimetype
     */
    public String[] getMediaPickerMimeType() {
        return mMediaPickerHelper.getMediaPickerMimeType();
    }

    /*
     * Keep a copy of the given media query parameters.
     */
    public final boolean setMediaQueryParameters(MediaQueryParameters mediaQueryParameters) {
        // if input value is NULL the current parameters are kept.
        if (mediaQueryParameters != null) {
            try {
                // The clone cuts the link to the caller's object, so their later edits do not
                // reach the picker. If cloning fails, the old parameters stay and true is still
                // returned.
                mMediaQueryParameters = (MediaQueryParameters) mediaQueryParameters.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /*
     * Query result
     */
    protected void doQuery(boolean isSync, AsyncQueryCookie asyncQueryCookie) {
        // Cancels pending async queries of earlier requests, which all use this token, and drops
        // their partial merge. This keeps results from two requests out of one cursor.
        mQueryHandler.cancelOperation(MY_QUERY_TOKEN);
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }

        // check valid
        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver != null) {
            int mediaFileLocationCount = mMediaPickerHelper.getMediaFileLocationCount();
            // One query per location table. The shared cookie counts the answers down, and the
            // cache is built only after the last one.
            mQueryTableCount = mediaFileLocationCount;
            asyncQueryCookie.setQueryTableCount(mediaFileLocationCount);

            Log.i("MediaPicker doQuery mQueryTableCount:", "" + mQueryTableCount);
            for (int i = 0; i < mediaFileLocationCount; i++) {
                if (isSync) {
                    Log.i("MediaPicker doQuery sync-query start time:", ""
                            + System.currentTimeMillis());
                    // synchronous
                    Cursor tempCursor = null;
                    try {
                        // Synchronous queries run one after another on the calling thread, each
                        // merged before the next one starts.
                        tempCursor = contentResolver
                                .query(getUriFromPath(mMediaPickerHelper.getUriPathByIndex(i)),
                                        mMediaPickerHelper.getProjection(),
                                        mMediaQueryParameters.getWhere(),
                                        mMediaQueryParameters.getWhereArgs(),
                                        mMediaQueryParameters.getOrderBy());
                    } catch (UnsupportedOperationException e) {
                        // An unsupported table ends the whole request. Tables queried before it
                        // stay merged in mCursor, and the cookie never reaches zero, so no cache
                        // build follows.
                        return;
                    }

                    Log.i("MediaPicker doQuery sync-query end time:", ""
                            + System.currentTimeMillis());

                    // followed by cursor handle
                    onQueryComplete(tempCursor, isSync, asyncQueryCookie);

                } else {
                    // asynchronous

                    Log.i("MediaPicker doQuery async-query location:", "" + i);

                    // Async answers come back through QueryHandler.onQueryComplete in whatever
                    // order the tables finish. Merging does not depend on that order, but the
                    // sql-id map does.
                    mQueryHandler.startQuery(MY_QUERY_TOKEN, asyncQueryCookie,
                            getUriFromPath(mMediaPickerHelper.getUriPathByIndex(i)),
                            mMediaPickerHelper.getProjection(), mMediaQueryParameters.getWhere(),
                            mMediaQueryParameters.getWhereArgs(), mMediaQueryParameters.getOrderBy());
                }

            }

        }
    }

}
