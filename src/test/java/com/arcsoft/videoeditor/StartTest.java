package com.arcsoft.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Start;
import standin.VideoEditorEngine;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartTest {

    /** Idles the main looper until a call to the method has reached the engine, 10 s at most. */
    static List<String> awaitCalls(String method) throws InterruptedException {
        // Sleeping lets work posted from other threads reach the main looper, and idle then runs
        // it. 200 rounds of 50 ms give the 10 s bound, after which the returned list may still be
        // empty.
        for (int i = 0; i < 200 && VideoEditorEngine.callsTo(method).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return VideoEditorEngine.callsTo(method);
    }

    @Test
    public void startRunsTheEngineAndWatchesTheCard() throws Exception {
        Start.mountCardAndMediaStore();
        MainUI mainUI = Start.launch(new Intent(Intent.ACTION_MAIN)).get();

        // The recorded line shows that MainUI passes a null path to the engine at start.
        assertEquals("[ARCVideoEditorStart(null)]", VideoEditorEngine.callsTo("ARCVideoEditorStart").toString());
        assertTrue(mainUI.IsARCVideoEditorInitFinish());
        assertEquals("Video Editor | Main", mainUI.getTitle().toString());
        assertEquals(1, VideoEditorEngine.callsTo("ARCVideoEditorOnSurfaceCreated").size());
        // The surface is recorded as null and the format as 4, which is PixelFormat.RGB_565, the
        // format launch hands to surfaceChanged.
        assertEquals("[ARCVideoEditorSetSurface(null, 4)]",
                VideoEditorEngine.callsTo("ARCVideoEditorSetSurface").toString());

        awaitCalls("ARCVideoEditorGetMediaFileObserverPathList");
        Thread.sleep(500);
        File folder = new File(Environment.getExternalStorageDirectory(), "NewFolder");
        assertTrue(folder.mkdir());
        // The prefix matches system events whose id begins with 64. Bundles are printed with
        // sorted keys, so the folder shows as filechange_item_name=<path>.
        List<String> events = awaitCalls("ARCVideoEditorNotifySystemEvent(64");
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).contains("filechange_item_name=" + folder.getPath()));
    }
}
