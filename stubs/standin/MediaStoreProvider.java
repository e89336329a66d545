/*
 * Stand-in for the device's media database and scanner (Android's MediaStore provider, authority
 * "media"), which Robolectric does not have: a small ContentProvider over one in-memory SQLite
 * table. Tests and the start register it with Robolectric.setupContentProvider.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.arcsoft.videoeditor.util.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " title TEXT, title_key TEXT, mime_type TEXT, album TEXT, album_id INTEGER,"
                + " album_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT,"
                + " duration INTEGER, track INTEGER, year INTEGER, is_music INTEGER,"
                + " is_ringtone INTEGER, _size INTEGER, resolution TEXT, volume TEXT, kind TEXT)");
        return true;
    }

    /** The where clause that limits a statement to the uri's volume, kind and id. */
    private String scope(Uri uri, String selection, List<String> args) {
        List<String> segments = uri.getPathSegments();
        args.add(0, segments.get(0));
        args.add(1, segments.get(1));
        String where = "volume = ? AND kind = ?";
        if (segments.size() > 3) {
            args.add(2, segments.get(3));
            where += " AND _id = ?";
        }
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    private static List<String> argList(String[] selectionArgs) {
        return new ArrayList<String>(
                selectionArgs == null ? new ArrayList<String>() : Arrays.asList(selectionArgs));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> args = argList(selectionArgs);
        String where = scope(uri, selection, args);
        return mDatabase.query("media", projection, where, args.toArray(new String[args.size()]),
                null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = argList(selectionArgs);
        String where = scope(uri, selection, args);
        return mDatabase.delete("media", where, args.toArray(new String[args.size()]));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Throws here, unlike Android's media provider, which adds a row and returns its uri.
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Throws here, unlike Android's media provider, which changes matching rows and returns
        // their count.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, unlike Android's media provider, which answers with the MIME
        // type of its collections and items.
        return null;
    }

    /** "scan_file": an existing file gets or refreshes its row; a missing one loses it. */
    @Override
    public Bundle call(String method, String path, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        mDatabase.delete("media", "_data = ?", new String[] {path});
        File file = new File(path);
        int fileType = MediaFile.getFileMediaType(path);
        String kind = MediaFile.isImageFileType(fileType) ? "images"
                : MediaFile.isVideoFileType(fileType) ? "video"
                : MediaFile.isAudioFileType(fileType) ? "audio" : null;
        Bundle out = new Bundle();
        if (!file.isFile() || kind == null) {
            return out;
        }
        String volume = path.startsWith(Environment.getExternalStorageDirectory().getPath())
                ? "external" : "internal";
        String name = file.getName();
        String title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        // Only path, title, title key, mime type, music flag, size, volume and kind are filled.
        // Android's scanner also reads tags such as artist, album and duration from the file.
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("title", title);
        values.put("title_key", title.toLowerCase());
        values.put("mime_type", MediaFile.getFileMimeType(path));
        values.put("is_music", MediaFile.isAudioFileType(fileType) ? 1 : 0);
        values.put("_size", file.length());
        values.put("volume", volume);
        values.put("kind", kind);
        long id = mDatabase.insert("media", null, values);
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(
                Uri.parse("content://media/" + volume + "/" + kind + "/media"), id));
        return out;
    }
}
