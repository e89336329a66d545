/*
 * Robolectric tests of MainUI's media library calls against a media store filled by scanning real
 * files on the card. launchWithVideos builds the shared state: DCIM/Clips holds two videos and a
 * song, Other holds one video, all are scanned, and the video picker points at DCIM/Clips. Tests
 * then list, count, find, delete and rename through MainUI, checking the database with rows() and
 * the engine with the calls VideoEditorEngine recorded. Scans that MainUI starts run in the
 * background, so awaitRow and awaitDataSets poll with sleeps and main-looper idles, for 10 s at
 * most.
 */
package com.arcsoft.videoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.arcsoft.videoeditor.media.mediapicker.MediaPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Start;
import standin.VideoEditorEngine;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MediaLibraryTest {

    private static final Uri VIDEO = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    private MainUI mMainUI;
    private File mFolder;
    private File mFirst;
    private File mSecond;
    /**
     * Row ids of a.mp4 and b.mp4, in that order; tests expect them as MEDIA_SQLID_LIST and pass
     * them back as ids.
     */
    private int[] mIds;

    /** MainUI with the media filter set and a card folder holding two scanned videos. */
    private void launchWithVideos() throws Exception {
        Start.mountCardAndMediaStore();
        mMainUI = Start.launch(new Intent(Intent.ACTION_MAIN)).get();
        // The media manager is created before the filter is parsed; each extension in
        // "jpg;mp4;mp3;xyz" maps to one type, in order.
        assertTrue(mMainUI.createMediaManager());
        assertArrayEquals(new String[] {"Image", "Video", "Audio", "Unknown"},
                mMainUI.parshMediaFilter("jpg;mp4;mp3;xyz"));
        mFolder = new File(Environment.getExternalStorageDirectory(), "DCIM/Clips");
        mFirst = file(mFolder, "a.mp4");
        mSecond = file(mFolder, "b.mp4");
        file(mFolder, "song.mp3");
        file(new File(Environment.getExternalStorageDirectory(), "Other"), "c.mp4");
        // Each id is the last path segment of the Uri that the scan returned.
        mIds = new int[] {id(scan(mFirst)), id(scan(mSecond))};
        scan(new File(mFolder, "song.mp3"));
        scan(new File(Environment.getExternalStorageDirectory(), "Other/c.mp4"));
        // Only DCIM/Clips is set as the video path, so Other/c.mp4 is scanned but left out of the
        // list.
        mMainUI.setMediaPath("Video", new String[] {mFolder.getPath()}, false);
    }

    static File file(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        // Creates an empty file, or truncates an existing one.
        new FileOutputStream(file).close();
        return file;
    }

    static Uri scan(File file) {
        // Asks the media store provider to scan the path; the row Uri comes back under
        // EXTRA_STREAM.
        Bundle out = RuntimeEnvironment.getApplication().getContentResolver()
                .call(MediaStore.AUTHORITY, "scan_file", file.getPath(), null);
        return out.getParcelable(Intent.EXTRA_STREAM);
    }

    private static int id(Uri uri) {
        return (int) ContentUris.parseId(uri);
    }

    /** The paths that the media database holds for external videos. */
    static List<String> rows() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Rows are ordered by path, so the list comparisons below follow path order and not scan
        // order.
        Cursor cursor = resolver.query(VIDEO, new String[] {"_data"}, null, null, "_data");
        List<String> rows = new ArrayList<String>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        return rows;
    }

    /** Waits for the background scanner until the row is there (or gone), 10 s at most. */
    static boolean awaitRow(String path, boolean present) throws InterruptedException {
        // Checks up to 200 times, 50 ms apart; it returns whether the row's presence finally
        // matches the wanted state.
        for (int i = 0; i < 200 && rows().contains(path) != present; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows().contains(path) == present;
    }

    @Test
    public void filterRegistersPickersInItsOrder() throws Exception {
        launchWithVideos();
        // The two Clips videos are sent with offset 0 and location 2 each, while the song and
        // Other/c.mp4 are left out.
        assertEquals("ARCVideoEditorDataSetChanged({MEDIA_COUNT=2, MEDIA_COUNT_OFFSET=0,"
                + " MEDIA_LOCATION_LIST=[2, 2], MEDIA_SQLID_LIST=[" + mIds[0] + ", " + mIds[1] + "],"
                + " MEDIA_TYPE=1})", VideoEditorEngine.lastCall("ARCVideoEditorDataSetChanged"));
        int count = VideoEditorEngine.callsTo("ARCVideoEditorDataSetChanged").size();
        assertTrue(mMainUI.destroyMediaManager());
        // With the manager destroyed, setting a path sends no data set; after it is created again,
        // the same call sends exactly one.
        mMainUI.setMediaPath("Video", new String[] {mFolder.getPath()}, false);
        assertEquals(count, VideoEditorEngine.callsTo("ARCVideoEditorDataSetChanged").size());
        assertTrue(mMainUI.createMediaManager());
        mMainUI.setMediaPath("Video", new String[] {mFolder.getPath()}, false);
        assertEquals(count + 1, VideoEditorEngine.callsTo("ARCVideoEditorDataSetChanged").size());

        File photos = new File(Environment.getExternalStorageDirectory(), "Photos");
        file(photos, "p.jpg");
        file(photos, "p.png");
        file(photos, "v.3gp");
        // Photos holds p.jpg, p.png and v.3gp. Adding it counts 1 as Image and 0 as Video, and the
        // Unknown type adds 0.
        assertEquals(1, mMainUI.addMediaFileFolder("Image", photos.getPath(), false));
        assertEquals(0, mMainUI.addMediaFileFolder("Video", photos.getPath(), false));
        assertEquals(1, mMainUI.deleteMediaFileByFolder("Audio", mFolder.getPath(), false));
        assertEquals(0, mMainUI.addMediaFileFolder("Unknown", photos.getPath(), false));
    }

    @Test
    public void videosOfTheFolderAreListedAndCounted() throws Exception {
        launchWithVideos();
        assertArrayEquals(new String[] {mFirst.getPath(), mSecond.getPath()},
                mMainUI.getMediaListByPage("Video", 0, 10));
        assertEquals(2, mMainUI.getMediaCount("Video"));
        // The second argument is a start offset: from 1 only b.mp4 is left, and from 2, past the
        // end, the result is null.
        assertArrayEquals(new String[] {mSecond.getPath()}, mMainUI.getMediaListByPage("Video", 1, 10));
        assertNull(mMainUI.getMediaListByPage("Video", 2, 10));
        // A picker built directly for the same folder lists the same two paths.
        MediaPicker picker = new MediaPicker(mMainUI, mMainUI, "Video", new String[] {mFolder.getPath()}, null);
        assertArrayEquals(new String[] {mFirst.getPath(), mSecond.getPath()},
                picker.getMediaList(null, null, null, null, null, true));

        File other = new File(Environment.getExternalStorageDirectory(), "Other");
        // Switching the path to Other replaces the list with c.mp4, and the count follows it.
        mMainUI.setMediaPath("Video", new String[] {other.getPath()}, false);
        assertArrayEquals(new String[] {other.getPath() + "/c.mp4"}, mMainUI.getMediaListByPage("Video", 0, 10));
        assertEquals(1, mMainUI.getMediaCount("Video"));
    }

    @Test
    public void videosAreFoundBySqlId() throws Exception {
        launchWithVideos();
        // Looking up both ids gives the paths in id order; a single id gives its own path.
        assertArrayEquals(new String[] {mFirst.getPath(), mSecond.getPath()},
                mMainUI.getMediaListBySqlIdList("Video", mIds, 2, 0));
        assertEquals(mSecond.getPath(), mMainUI.getMediaFileNameBySqlId("Video", mIds[1], 2));
    }

    @Test
    public void addedFilesAreScannedIntoTheDatabase() throws Exception {
        launchWithVideos();
        File saved = file(mFolder, "saved.mp4");
        mMainUI.s_VideoEditorAddFileToDB(saved.getPath());
        assertTrue(awaitRow(saved.getPath(), true));

        // Sorted by title, the new file falls in the window of ids that the engine is given.
        File tail = file(mFolder, "0tail.mp4");
        // The data-set poll below waits for an id list that ends with the new file's id. It must
        // also hold 4 videos: a, b, saved and 0tail.
        mMainUI.addMediaFileToTail("Video", tail.getPath(), true);
        assertTrue(awaitRow(tail.getPath(), true));
        int id = mMainUI.findMediaFileSqlId("Video", tail.getPath(), 2);
        for (int i = 0; i < 200 && !VideoEditorEngine.lastCall("ARCVideoEditorDataSetChanged").contains(", " + id + "]"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(VideoEditorEngine.lastCall("ARCVideoEditorDataSetChanged"), VideoEditorEngine.lastCall("ARCVideoEditorDataSetChanged").contains("MEDIA_COUNT=4"));
        assertTrue(VideoEditorEngine.lastCall("ARCVideoEditorDataSetChanged"), VideoEditorEngine.lastCall("ARCVideoEditorDataSetChanged").contains(", " + id + "]"));
    }

    @Test
    public void videosAreFoundByName() throws Exception {
        launchWithVideos();
        // b.mp4 sits at index 1 and is found at location 2. A missing name gives -1 for index and
        // id, and so does a path outside the card for location.
        assertEquals(1, mMainUI.findMediaFileIndex("Video", mSecond.getPath()));
        assertEquals(-1, mMainUI.findMediaFileIndex("Video", mFolder.getPath() + "/none.mp4"));
        assertEquals(mIds[1], mMainUI.findMediaFileSqlId("Video", mSecond.getPath(), 2));
        assertEquals(-1, mMainUI.findMediaFileSqlId("Video", mFolder.getPath() + "/none.mp4", 2));
        assertEquals(2, mMainUI.findMediaFileLocation("Video", mSecond.getPath()));
        assertEquals(-1, mMainUI.findMediaFileLocation("Video", "/elsewhere/c.mp4"));
    }

    @Test
    public void videosAreDeletedByIdNameAndFolder() throws Exception {
        launchWithVideos();
        // Each delete removes the row; the later lookups and repeat deletes for those rows return
        // null or false.
        assertTrue(mMainUI.deleteMediaFileBySqlId("Video", mIds[0], false, 2));
        assertFalse(rows().contains(mFirst.getPath()));
        assertTrue(mMainUI.deleteMediaFileByName("Video", mSecond.getPath(), false));
        assertFalse(rows().contains(mSecond.getPath()));
        // Files no longer in the database are not found and not deleted again.
        assertNull(mMainUI.getMediaFileNameBySqlId("Video", mIds[0], 2));
        assertNull(mMainUI.getMediaListBySqlIdList("Video", mIds, 2, 0));
        assertFalse(mMainUI.deleteMediaFileBySqlId("Video", mIds[0], false, 2));
        assertFalse(mMainUI.deleteMediaFileByName("Video", mSecond.getPath(), false));

        // a.mp4 is scanned back in, then the folder delete with true removes 2 videos from disk;
        // the song in that folder is kept.
        scan(mFirst);
        assertEquals(2, mMainUI.deleteMediaFileByFolder("Video", mFolder.getPath(), true));
        assertFalse(rows().contains(mFirst.getPath()));
        assertFalse(mFirst.exists() || mSecond.exists());
        assertTrue(new File(mFolder, "song.mp3").exists());
    }

    @Test
    public void renamedFilesAndFoldersAreScannedAgain() throws Exception {
        launchWithVideos();
        File renamed = new File(mFolder, "z.mp4");
        assertTrue(mSecond.renameTo(renamed));
        // The old row is removed at once, while the new name is scanned in the background.
        mMainUI.renameMediaFileName("Video", mSecond.getPath(), renamed.getPath());
        assertFalse(rows().contains(mSecond.getPath()));
        assertTrue(awaitRow(renamed.getPath(), true));

        File moved = new File(Environment.getExternalStorageDirectory(), "DCIM/Moved");
        assertTrue(mFolder.renameTo(moved));
        // Renaming the folder counts its 2 videos and rescans them under the new folder; the final
        // sorted rows list shows only the moved files and Other/c.mp4.
        assertEquals(2, mMainUI.renameMediaFileFolder("Video", mFolder.getPath(), moved.getPath()));
        assertTrue(awaitRow(moved.getPath() + "/a.mp4", true));
        assertTrue(awaitRow(moved.getPath() + "/z.mp4", true));
        assertEquals(Arrays.asList(moved.getPath() + "/a.mp4", moved.getPath() + "/z.mp4",
                Environment.getExternalStorageDirectory() + "/Other/c.mp4"), rows());
    }

    /**
     * Idles until the engine has had at least that many data sets and no more come for a quarter
     * of a second, 10 s at most; fails if it has fewer.
     */
    private static int awaitDataSets(int count) throws InterruptedException {
        // last starts at -1, so at least one 250 ms idle always runs. For example, with count -1
        // the loop ends as soon as two readings in a row are equal, which is a quarter second
        // without new data sets; it runs 40 times at most.
        int last = -1;
        int now = VideoEditorEngine.callsTo("ARCVideoEditorDataSetChanged").size();
        for (int i = 0; i < 40 && (now < count || now != last); i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
            last = now;
            now = VideoEditorEngine.callsTo("ARCVideoEditorDataSetChanged").size();
        }
        assertTrue(now >= count);
        return now;
    }

    @Test
    public void foldersAndPathsOfThePicker() throws Exception {
        launchWithVideos();
        File more = new File(Environment.getExternalStorageDirectory(), "More");
        file(more, "m.mp4");
        file(new File(more, "sub"), "n.mp4");
        // The count of 2 includes sub/n.mp4 from the subfolder, and the folder is appended after
        // DCIM/Clips in the path list.
        assertEquals(2, mMainUI.addMediaFileFolder("Video", more.getPath(), false));
        assertArrayEquals(new String[] {mFolder.getPath(), more.getPath()}, mMainUI.getMediaPath("Video"));
        assertTrue(awaitRow(more.getPath() + "/sub/n.mp4", true));

        File fresh = file(mFolder, "fresh.mp4");
        // Returns 0 at once, while fresh.mp4 is scanned into the database in the background.
        assertEquals(0, mMainUI.updateMediaFileInFolder("Video", mFolder.getPath(), false));
        assertTrue(awaitRow(fresh.getPath(), true));
        // A scan that finds nothing, or ends on a file that is no media, still has the list sent again.
        File empty = new File(Environment.getExternalStorageDirectory(), "Empty");
        assertTrue(empty.mkdir());
        // A count of -1 only waits for quiet, giving the number already sent, so each following
        // wait requires at least one new data set.
        int sent = awaitDataSets(-1);
        mMainUI.updateMediaFileInFolder("Video", empty.getPath(), false);
        sent = awaitDataSets(sent + 1);
        file(empty, "notes.txt");
        mMainUI.updateMediaFileInFolder("Video", empty.getPath(), false);
        awaitDataSets(sent + 1);

        mMainUI.destroyMediaPath("Video");
        // Destroying the path leaves the single default video folder, /sdcard/mvedata/myvideo/.
        assertArrayEquals(new String[] {"/sdcard/mvedata/myvideo/"}, mMainUI.getMediaPath("Video"));
        assertEquals("a.mp4", mMainUI.getFileNameFromPath(mFirst.getPath()));
        // A folder path yields null rather than a name.
        assertNull(mMainUI.getFileNameFromPath(mFolder.getPath()));
    }
}
