/*
 * Wraps Android's FileObserver for one path and turns raw events into Bundles that hold an event
 * id and one or two full paths. onEvent joins the watched path with the entry name, and
 * OnFileChange maps the event bits to an MVEComDef id, pairing a MOVED_FROM with the next MOVED_TO
 * as one rename. The Bundle then goes to the proxy, a static field that each constructor replaces,
 * so every instance notifies through the one built last. Equality and hash use the path ignoring
 * case.
 */
package com.arcsoft.videoeditor.media;

import android.os.Bundle;
import android.os.FileObserver;
import android.util.Log;

import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.MVEComDef;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class MediaFileObserver extends FileObserver {

    private static MediaFileObserverProxy mMediaFileObserverProxy;

    private String mPath;

    /**
     * Name from a MOVED_FROM that waits for its MOVED_TO; cleared once the rename is sent.
     */
    private String fileChangeRenamedItem;

    public MediaFileObserver(String path, Observer observer) {
        super(path, FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_FROM
                | FileObserver.MOVED_TO | FileObserver.ATTRIB | FileObserver.MOVE_SELF);
        this.mPath = path;
        this.fileChangeRenamedItem = null;
        mMediaFileObserverProxy = new MediaFileObserverProxy(observer);
    }

    /**
     * A null or empty name means the event concerns the watched path itself; otherwise
     * "/sdcard/DCIM" and "a.mp4" give "/sdcard/DCIM/a.mp4", and a path already ending in "/" gets
     * no second slash.
     */
    @Override
    public void onEvent(int event, String path) {
        String item = null;
        if (null == path || path.length() <= 0) {
            item = mPath;
        } else {
            StringBuffer itemBuffer = new StringBuffer();
            itemBuffer.append(mPath);
            if ('/' != itemBuffer.charAt(itemBuffer.length() - 1)) {
                itemBuffer.append("/");
            }
            itemBuffer.append(path);
            item = itemBuffer.toString();
        }

        OnFileChange("file", event, item);
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    /**
     * @return the path which is being watched for changes in the file system,
     *         could be a single file or a directory.
     */
    public String getPath() {
        return mPath;
    }

    /**
     * Later branches overwrite eventid and the names, so ATTRIB wins over CREATE or DELETE. A
     * Bundle is sent only from the innermost branch, so an event with a MOVED_FROM, MOVE_SELF,
     * MODIFY or DELETE_SELF bit sends nothing.
     */
    private void OnFileChange(String tag, int event, String path) {
        long eventid = 0;

        File target = new File(path);
        // A deleted entry is no longer on disk, so inotify's IN_ISDIR bit (0x40000000) in the
        // event tells that it was a directory and DELETE maps to UM_RMDIR.
        boolean bDir = target.isDirectory() || (event & 0x40000000) != 0;
        String itemName = null;
        String itemName2 = null;
        boolean ifNeedNotify = false;

        if ((event & FileObserver.CREATE) != 0) {
            Log.d("OnFileChange", path + " CREATE");
            eventid = bDir ? MVEComDef.UM_MKDIR : MVEComDef.UM_CREATE;
            itemName = path;
            itemName2 = null;
            ifNeedNotify = true;
        }

        if ((event & FileObserver.DELETE) != 0) {
            Log.d("OnFileChange", path + " DELETE");
            eventid = bDir ? MVEComDef.UM_RMDIR : MVEComDef.UM_DELETE;
            itemName = path;
            itemName2 = null;
            ifNeedNotify = true;
        }

        // DELETE_SELF is not reported
        if ((event & FileObserver.DELETE_SELF) == 0) {
            if ((event & FileObserver.MOVED_FROM) != 0) {
                fileChangeRenamedItem = path;
            } else {
                if ((event & FileObserver.MOVED_TO) != 0) {
                    Log.d("OnFileChange", "MOVED_FROM: " + fileChangeRenamedItem + " MOVED_TO:" + path);
                    eventid = bDir ? MVEComDef.UM_RENAMEFOLDER : MVEComDef.UM_RENAMEITEM;
                    // A MOVED_TO with no pending MOVED_FROM is dropped without notice.
                    if (fileChangeRenamedItem == null || fileChangeRenamedItem.length() <= 0) {
                        return;
                    }
                    itemName = fileChangeRenamedItem;
                    itemName2 = path;
                    fileChangeRenamedItem = null;
                    ifNeedNotify = true;
                }

                // not support
                if ((event & FileObserver.MOVE_SELF) != 0) {
                    Log.d("OnFileChange", path + " MOVE_SELF");
                } else if ((event & FileObserver.MODIFY) == 0) {
                    if ((event & FileObserver.ATTRIB) != 0) {
                        Log.d("OnFileChange", path + " ATTRIB");
                        eventid = bDir ? MVEComDef.UM_UPDATEDIR : MVEComDef.UM_UPDATEITEM;
                        itemName = path;
                        itemName2 = null;
                        ifNeedNotify = true;
                    }

                    if (ifNeedNotify) {
                        Bundle data = new Bundle();
                        data.putLong(Constants.KEY_FILECHANGE_EVENTID, eventid);
                        data.putString(Constants.KEY_FILECHANGE_ITEM_NAME, itemName);
                        data.putString(Constants.KEY_FILECHANGE_ITEM_NAME_2, itemName2);
                        mMediaFileObserverProxy.onFileChange(data);
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;

        if (obj == this) {
            result = true;
        } else if (!(obj instanceof MediaFileObserver)) {
            result = false;
        } else {
            MediaFileObserver rhs = (MediaFileObserver) obj;
            // Equality ignores case, as does hashCode.
            result = this.mPath.equalsIgnoreCase(rhs.mPath);
        }

        return result;
    }

    /**
     * The hash is 17 * 37 = 629 plus the hash of the lower-cased path, so "/SDCard" and "/sdcard"
     * hash alike.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result;
        return result + this.mPath.toLowerCase().hashCode();
    }

    /**
     * Null until the first MediaFileObserver is built.
     */
    public static MediaFileObserverProxy getProxyInstance() {
        return mMediaFileObserverProxy;
    }

    /**
     * Observable proxy class.
     */
    public static class MediaFileObserverProxy extends Observable {

        public MediaFileObserverProxy(Observer observer) {
            this.addObserver(observer);
        }

        /**
         * setChanged must come first, or Observable's notifyObservers sends nothing.
         */
        public void onFileChange(Bundle data) {
            this.setChanged();
            this.notifyObservers(data);
        }
    }
}
