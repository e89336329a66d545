/*
 * Registers pickers for the unknown type and for video, then removes the video one. It expects
 * both types to give empty answers: null paths and lists, a zero count, -1 for lookups, an
 * unfinished search and an empty file list.
 */
package com.arcsoft.videoeditor.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.arcsoft.videoeditor.R;

import java.util.Observable;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    @Test
    public void aTypeWithoutPickerAnswersAsNoManagerWould() {
        Context context = RuntimeEnvironment.getApplication();
        // The observer ignores every update, because the test only reads the manager's return
        // values.
        MediaManager manager = MediaManager.getInstance(context, new Observer() {
            public void update(Observable observable, Object data) {
            }
        });
        String unknown = context.getString(R.string.media_type_unknown);
        String video = context.getString(R.string.media_type_video);
        manager.registerMediaPicker(unknown);
        manager.registerMediaPicker(video);
        manager.unRegisterMediaPicker(video);

        for (String type : new String[] {unknown, video}) {
            // The path is set before each type is checked, so the null from getMediaPath shows
            // that neither type keeps it.
            manager.setMediaPath(type, new String[] {"/sdcard/a/"}, false);
            assertNull(manager.getMediaPath(type));
            assertNull(manager.getMediaList(type, 0, 10, true));
            assertEquals(0, manager.getMediaCount(type));
            assertEquals(-1, manager.findMediaFileIndex(type, "/sdcard/a/b.mp4"));
            assertEquals(-1, manager.findMediaFileLocation(type, "/sdcard/a/b.mp4"));
            assertFalse(manager.isAsynSearchComplete(type));
            assertArrayEquals(new String[0], manager.getFileListIn(type, "/sdcard/a/", true));
        }
    }
}
