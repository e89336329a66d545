package com.arcsoft.videoeditor.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.arcsoft.videoeditor.util.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans a file or the files of a directory one at a time over a single MediaScannerConnection.
 */
public class MediaScannerNotifier implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerNotifierListener mCallback;

    private MediaScannerConnection mConnection;

    private Context mContext;

    private String mPath;

    private String mMimeType;

    private String[] mFileList;

    /**
     * Index into mFileList of the file currently being scanned.
     */
    private volatile int mCurrentFile;

    /**
     * 
     * @param context
     * @param path scanned path, support file path
     * @param mimeType scanned mime type
     */
    public MediaScannerNotifier(Context context, String path, String mimeType) {
        mContext = context;
        mFileList = null;
        mCurrentFile = 0;

        // The constructor always walks subfolders; startScan can choose otherwise.
        setParameters(path, mimeType, true);
        mConnection = new MediaScannerConnection(context, this);
    }

    public void registerMediaScannerNotifierListener(MediaScannerNotifierListener callback) {
        mCallback = callback;
    }

    public void setParameters(String path, String mimeType, boolean ifBrowseSubFolder) {
        // Null or empty arguments keep the previous path or MIME type.
        if (null != path && path.length() > 0) {
            mPath = path;
            handlePath(ifBrowseSubFolder);
        }

        if (null != mimeType && mimeType.length() > 0) {
            mMimeType = mimeType;
        }
    }

    private void handlePath(boolean ifBrowseSubFolder) {
        // Files listed for an earlier path are never scanned for this one.
        mFileList = null;

        File root = new File(mPath);
        if (root != null && root.isFile()) {
            mFileList = new String[1];
            mFileList[0] = mPath;
        } else if (root != null && root.isDirectory()) {

            if (!ifBrowseSubFolder) {
                File[] files = root.listFiles();

                List<String> fileList = new ArrayList<String>();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isFile()) {
                            fileList.add(files[i].getAbsolutePath());
                        }
                    }
                }

                // An empty directory leaves mFileList null.
                if (fileList.size() > 0) {
                    mFileList = new String[fileList.size()];
                    fileList.toArray(mFileList);
                }

            } else {
                FileManager fm = new FileManager();
                StringBuilder allFile = fm.retrieveAllFile(mPath);
                if (allFile != null) {
                    // Splitting relies on the separator FileManager used when building the string.
                    mFileList = allFile.toString().split(fm.getSeparator());
                }
            }
        }
    }

    public void startScan(String path, String mimeType, boolean ifBrowseSubFolder) {
        setParameters(path, mimeType, ifBrowseSubFolder);
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // With no files nothing is scanned: the connection is closed and the listener told at
        // once, with no uri.
        if (mFileList != null && mFileList.length > 0) {
            mCurrentFile = 0;
            mConnection.scanFile(mFileList[mCurrentFile], mMimeType);
        } else {
            mConnection.disconnect();
            if (mCallback != null) {
                mCallback.onScanCompleted(mPath, null);
            }
            mContext = null;
            mCallback = null;
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // the connection stays open while further files are queued for scanning
        boolean finished = true;
        try {
            if (uri != null) {
                // A failed scan (null uri) still advances; when it is the last file, the listener
                // is told with no uri.
                if (mCurrentFile < mFileList.length - 1) {
                    mCurrentFile++;
                    mConnection.scanFile(mFileList[mCurrentFile], mMimeType);
                    finished = false;
                } else {
                    // if scan completed and there is not new scan action
                    if (mCallback != null) {
                        mCallback.onScanCompleted(mPath, uri);
                    }
                }
            } else {
                if (mCurrentFile < mFileList.length - 1) {
                    mCurrentFile++;
                    mConnection.scanFile(mFileList[mCurrentFile], mMimeType);
                    finished = false;
                } else if (mCallback != null) {
                    mCallback.onScanCompleted(mPath, uri);
                }
            }
        } finally {
            // Context and callback are released, so this notifier cannot report again without a
            // new listener.
            if (finished) {
                mConnection.disconnect();
                mContext = null;
                mCallback = null;
            }
        }
    }
}
