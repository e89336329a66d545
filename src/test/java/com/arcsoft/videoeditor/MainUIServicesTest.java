/*
 * Robolectric tests that launch MainUI in landscape with a mounted card and media store, then
 * drive its engine-facing services: text buffers, timers, messages, threads, system events, file
 * monitoring and small helpers. Results are checked against the calls that VideoEditorEngine
 * recorded, looked up by the start of their text. Main-looper work runs only when a test calls
 * idle() or idleFor, so posted callbacks and broadcast receivers have not run until then. File
 * events come from a background observer, so those tests poll with sleeps instead of idling once.
 */
package com.arcsoft.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import com.arcsoft.videoeditor.media.MediaFileMonitor;
import com.arcsoft.videoeditor.media.MediaFileObserver;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import standin.Start;
import standin.VideoEditorEngine;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainUIServicesTest {

    /**
     * Set by launch(); pauseAndCallsReachTheEngine uses it to drive the activity through pause.
     */
    private ActivityController<MainUI> mController;

    private MainUI launch() {
        // The card and media store are mounted before the launch, so the activity starts with
        // storage present; helpersServeTheEngine later expects checkSDCardIn to be true.
        Start.mountCardAndMediaStore();
        mController = Start.launch(new Intent(Intent.ACTION_MAIN));
        return mController.get();
    }

    private static void idle() {
        // Runs what is queued on the main looper and due at the current virtual time, without
        // moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void broadcast(Intent intent) {
        // The broadcast is only queued on the main looper, so idling here makes every receiver run
        // before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    private static int count(String prefix) {
        // Matches by prefix. For example, "ARCTimerCallback(9" would also match a call whose first
        // argument is 90, so the prefixes used below are picked to stay distinct.
        return VideoEditorEngine.callsTo(prefix).size();
    }

    @Test
    public void textIsMeasuredBrokenAndDrawnForTheEngine() {
        MainUI mainUI = launch();
        // Sizes text buffer 0 to 200 by 40; the size reads back as that pair.
        mainUI.s_VideoEditorReAllocTextBuf(0, 200, 40);
        assertEquals("[200, 40]", java.util.Arrays.toString(mainUI.s_VideoEditorGetTextBufWH(0)));

        int[] one = mainUI.s_VideoEditorGetTextRect(0, "Hello", 0, 0, 200, 40, 20, 0, 1f, 0);
        int[] size = mainUI.s_VideoEditorGetTextPixelsSize(0, "Hello", 0, 0, 200, 40, 20, 0, 0, 1f, 0);
        // The third and fourth entries of the rect are treated as width and height: a single word
        // must measure more than 32 and less than 232 wide, and have some height. The pixel-size
        // call must agree with that width.
        assertTrue(one[2] > 32 && one[2] < 200 + 32 && one[3] > 0);
        assertEquals(one[2], size[0]);
        int[] two = mainUI.s_VideoEditorGetTextRect(0, "Hello\nWorld", 0, 0, 200, 40, 20, 0, 1f, 0);
        // Two lines report a width of 400, twice the 200-wide box.
        assertEquals(400, two[2]);

        String text = "one two three four five six";
        int[] plain = mainUI.s_VideoEditorBreakText(0, text, 100, 20, 0, text.length(), 0, 0);
        // Called like the one above but with 0x40 as the last argument. The returned break index
        // must be positive, no larger than the plain break, and fall just after a space. For
        // example, a break of 8 ends "one two " at its space.
        int[] words = mainUI.s_VideoEditorBreakText(0, text, 100, 20, 0, text.length(), 0, 0x40);
        assertTrue(words[0] > 0 && words[0] <= plain[0] && words[1] > 0);
        assertEquals(' ', text.charAt(words[0] - 1));

        // Drawing returns the buffer size, and at least one RGB-lit pixel proves glyphs were
        // written.
        assertEquals("[200, 40]", java.util.Arrays.toString(mainUI.s_VideoEditorDrawTextToBuf(
                0, "Hi", 0, 0, 200, 40, 20, 0, 0, 1f, 1 | 8, 0)));
        assertTrue(lit(mainUI.s_VideoEditorGetTextBuf(0)) > 0);

        mainUI.s_VideoEditorReAllocTextBuf(0, 200, 20);
        mainUI.s_VideoEditorDrawTextToBuf(0, "ABC", 0, 0, 200, 20, 20, 0, 0, 1f, 1 | 8, 0);
        // With a 20-row buffer, the rightmost lit column of "ABC" starts near the top, in row 0 to
        // 3. The overflow case below expects that column to start below row 8 instead.
        assertTrue(lastColumnTop(mainUI.s_VideoEditorGetTextBuf(0), 200) < 4);
        // A text that does not fit ends in dots, which sit low on the line.
        mainUI.s_VideoEditorDrawTextToBuf(0, "ABCDEFGHIJKLMNOPQRSTUVWXYZ ABCDEFGHIJKLMNOPQRSTUVWXYZ",
                0, 0, 200, 20, 20, 0, 0, 1f, 1 | 8, 0);
        assertTrue(lastColumnTop(mainUI.s_VideoEditorGetTextBuf(0), 200) > 8);

        // No width, or one narrower than a glyph, draws and measures nothing instead of hanging.
        mainUI.s_VideoEditorDrawTextToBuf(0, "W", 0, 0, 0, 20, 20, 0, 0, 1f, 1 | 8, 0);
        // A 2-pixel width still returns the requested size [2, 20] rather than hanging.
        assertEquals("[2, 20]", java.util.Arrays.toString(mainUI.s_VideoEditorDrawTextToBuf(
                0, "W", 0, 0, 2, 20, 20, 0, 0, 1f, 1 | 8, 0)));
        mainUI.s_VideoEditorReAllocTextBuf(0, 2, 20);
        // A zero-width rect reports zero height.
        assertEquals(0, mainUI.s_VideoEditorGetTextRect(0, "W", 0, 0, 0, 20, 20, 0, 1f, 0)[3]);

        // Bottom alignment moves the lines down as one block, the last ending at the bottom.
        mainUI.s_VideoEditorReAllocTextBuf(0, 200, 80);
        // The same two lines are drawn twice, with only the last flag changed, so any difference
        // in the lit rows comes from the alignment.
        mainUI.s_VideoEditorDrawTextToBuf(0, "AB\nCD", 0, 0, 200, 80, 20, 0, 0, 1f, 1 | 8, 0);
        int[] top = litRows(mainUI.s_VideoEditorGetTextBuf(0), 200);
        mainUI.s_VideoEditorDrawTextToBuf(0, "AB\nCD", 0, 0, 200, 80, 20, 0, 0, 1f, 1 | 16, 0);
        int[] bottom = litRows(mainUI.s_VideoEditorGetTextBuf(0), 200);
        // The last lit row must lie in rows 76 to 79 of the 80-row buffer. The equal spans show
        // that the block moved without its line gap changing.
        assertTrue(bottom[1] >= 76 && bottom[1] < 80);
        assertEquals(top[1] - top[0], bottom[1] - bottom[0]);
    }

    /** The first and last lit rows. */
    private static int[] litRows(int[] pixels, int width) {
        // -1 marks "none yet", so a blank buffer returns [-1, -1].
        int[] rows = {-1, -1};
        for (int i = 0; i < pixels.length; i++) {
            // Masking with 0xffffff ignores the alpha byte, so a pixel counts as lit only when one
            // of its colour channels is nonzero.
            if ((pixels[i] & 0xffffff) != 0) {
                // The first hit fixes rows[0]; every later hit moves rows[1]. For example, with
                // width 200, pixel 4123 lies in row 20.
                rows[0] = rows[0] < 0 ? i / width : rows[0];
                rows[1] = i / width;
            }
        }
        return rows;
    }

    private static int lit(int[] pixels) {
        int lit = 0;
        for (int pixel : pixels) {
            if ((pixel & 0xffffff) != 0) {
                lit++;
            }
        }
        return lit;
    }

    /** The first lit row of the rightmost lit column. */
    private static int lastColumnTop(int[] pixels, int width) {
        int column = -1;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xffffff) != 0) {
                // The column is the index modulo the width. For example, with width 200, pixel
                // 4123 is in column 123.
                column = Math.max(column, i % width);
            }
        }
        // Walks down that column one row at a time: with width 200, it checks indexes 123, 323,
        // 523 and so on, returning the first lit row.
        for (int i = column; i < pixels.length; i += width) {
            if ((pixels[i] & 0xffffff) != 0) {
                return i / width;
            }
        }
        return -1;
    }

    @Test
    public void timersMessagesAndThreadsCallBackTheEngine() throws Exception {
        final MainUI mainUI = launch();
        MainUI.ARCTimer once = mainUI.ARCTimerCreate();
        // A one-shot timer due after 100 ms; idling a full second proves it fires exactly once,
        // with the user values 7 and 8.
        mainUI.ARCTimerSet(once, 100, 7, 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("[ARCTimerCallback(7, 8)]", VideoEditorEngine.callsTo("ARCTimerCallback").toString());

        MainUI.ARCTimer repeat = mainUI.ARCTimerCreate();
        mainUI.ARCTimerSetEx(repeat, 100, true, 9, 1);
        // A 100 ms repeating timer over 350 ms fires at 100, 200 and 300 ms, which gives 3
        // callbacks. After the cancel, a further 500 ms adds none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(3, count("ARCTimerCallback(9"));
        mainUI.ARCTimerCancel(repeat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, count("ARCTimerCallback(9"));
        // The engine may cancel a repeating timer from its own callback.
        MainUI.ARCTimer selfCancel = mainUI.new ARCTimer() {
            public void TimerCallback(int pfnTimerProc, int pUserData) {
                super.TimerCallback(pfnTimerProc, pUserData);
                mainUI.ARCTimerCancel(this);
            }
        };
        mainUI.ARCTimerSetEx(selfCancel, 100, true, 10, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, count("ARCTimerCallback(10"));

        MainUI.ARCMessage message = mainUI.ARCMessageCreate();
        mainUI.ARCMessagePost(message, 5, 1, 2, "five");
        mainUI.ARCMessagePost(message, 6, 1, 2, "six");
        mainUI.ARCMessagePost(message, 8, 3, 4, "eight");
        // Messages 5 and 6 are posted, then removed with the arguments 5 and 7, so only message 8
        // reaches the engine when the looper idles.
        mainUI.ARCMessageRemove(message, 5, 7);
        idle();
        assertEquals("[ARCHandleMessage(8, 3, 4, eight)]", VideoEditorEngine.callsTo("ARCHandleMessage").toString());

        Thread thread = mainUI.ARCThreadCreate(11, 12);
        mainUI.ARCThreadExit(thread);
        assertFalse(thread.isAlive());
        String proc = VideoEditorEngine.lastCall("ARCThreadProc");
        // The thread procedure gets 11 and 12 and is recorded with a thread name other than the
        // test thread's, showing that it ran on its own thread.
        assertTrue(proc, proc.startsWith("ARCThreadProc(11, 12, ") && !proc.contains(Thread.currentThread().getName()));

        final boolean[] resumed = new boolean[1];
        Thread suspended = new Thread() {
            public void run() {
                mainUI.ARCThreadSuspend(this);
                resumed[0] = true;
            }
        };
        suspended.start();
        // Polls for at most 100 times 20 ms, about 2 s, until the thread blocks in
        // ARCThreadSuspend; resumed must still be false at that point.
        for (int i = 0; i < 100 && suspended.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(20);
        }
        assertFalse(resumed[0]);
        // Resume must release the waiting thread so that it sets resumed; join caps the wait at 5
        // s.
        mainUI.ARCThreadResume(suspended);
        suspended.join(5000);
        assertTrue(resumed[0]);
    }

    @Test
    public void pauseAndCallsReachTheEngine() {
        MainUI mainUI = launch();
        // Writes one menu item into menu 2; finishing the load and idling shows it as the latest
        // dialog.
        mainUI.s_VideoEditorWriteMenuItem(2, 9, R.string.IDS_MENU_UNMARK, 0, false, false, true, true, false, true);
        mainUI.s_VideoEditorLoadMenuFinished(2);
        idle();
        Dialog contextMenu = ShadowDialog.getLatestDialog();
        assertTrue(contextMenu.isShowing());
        TelephonyManager telephony = (TelephonyManager) mainUI.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // A ringing call must notify the engine once with event 128 and close the open context
        // menu.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertEquals(1, count("ARCVideoEditorNotifySystemEvent(128"));
        assertFalse(contextMenu.isShowing());
        // Returning to idle must not send a second 128 event.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1, count("ARCVideoEditorNotifySystemEvent(128"));

        mController.pause();
        // Pausing and then losing window focus together yield a single event 16.
        mainUI.onWindowFocusChanged(false);
        assertEquals(1, count("ARCVideoEditorNotifySystemEvent(16"));
    }

    private static Intent battery(int level, int status) {
        // The level is read from the plain "level" extra and the state from
        // BatteryManager.EXTRA_STATUS.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    private static void clickExit(int title, boolean exit) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checks that the dialog title is the expected string resource. The positive button is
        // then clicked to exit and the negative one to stay, and idling runs the click's handling.
        assertEquals(RuntimeEnvironment.getApplication().getString(title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(exit ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void lowBatteryMemoryAndStorageAskToExit() {
        MainUI mainUI = launch();
        // A low level while charging or full, or a 50 level while discharging, must not show a
        // dialog; only level 10 while discharging asks to exit.
        broadcast(battery(10, BatteryManager.BATTERY_STATUS_CHARGING));
        broadcast(battery(10, BatteryManager.BATTERY_STATUS_FULL));
        broadcast(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        broadcast(battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING));
        clickExit(R.string.IDS_MSG_BREAK_DURING_RUN, true);
        assertEquals(1, count("ARCVideoEditorNotifySystemEvent(256"));

        mainUI.onLowMemory();
        clickExit(R.string.IDS_MSG_RAM_LOW_DURING_RUN, true);
        assertEquals(1, count("ARCVideoEditorNotifySystemEvent(512"));

        broadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        // Declining the storage-low dialog sends no 1024 event; accepting the second one sends
        // exactly one.
        clickExit(R.string.IDS_MSG_RAM_LOW, false);
        assertEquals(0, count("ARCVideoEditorNotifySystemEvent(1024"));
        broadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        clickExit(R.string.IDS_MSG_RAM_LOW, true);
        assertEquals(1, count("ARCVideoEditorNotifySystemEvent(1024"));
    }

    private static Intent card(String action) {
        // The data Uri is the card's root folder, which the receivers compare against the card
        // they watch.
        return new Intent(action, Uri.fromFile(Environment.getExternalStorageDirectory()));
    }

    /** Makes the file or folder and waits for the engine to hear of it, 10 s at most. */
    private static String awaitFileEvent(int before) throws InterruptedException {
        // Polls up to 200 times 50 ms, 10 s in all, until a new event 64 is recorded. It returns
        // that event's text, or null if the count is still at before, and it does not create any
        // file itself.
        for (int i = 0; i < 200 && count("ARCVideoEditorNotifySystemEvent(64") == before; i++) {
            Thread.sleep(50);
            idle();
        }
        return count("ARCVideoEditorNotifySystemEvent(64") == before ? null : VideoEditorEngine.lastCall("ARCVideoEditorNotifySystemEvent(64");
    }

    @Test
    public void cardAndFileChangesReachTheEngine() throws Exception {
        MainUI mainUI = launch();
        // Waits until the engine has been asked for the paths to watch, then gives the observer
        // half a second to start before files are made.
        StartTest.awaitCalls("ARCVideoEditorGetMediaFileObserverPathList");
        Thread.sleep(500);
        File root = Environment.getExternalStorageDirectory();
        File clip = new File(root, "clip.mp4");
        assertTrue(clip.createNewFile());
        // Creating the file is reported with eventid 2 and deleting it with eventid 4, each
        // carrying the full path.
        assertTrue(awaitFileEvent(0).contains("filechange_eventid=2, filechange_item_name=" + clip.getPath()));
        assertTrue(clip.delete());
        assertTrue(awaitFileEvent(1).contains("filechange_eventid=4, filechange_item_name=" + clip.getPath()));

        // The activity's monitor is fetched by reflection, so the events below can be fed in
        // directly without waiting on the kernel.
        MediaFileMonitor monitor = ReflectionHelpers.getField(mainUI, "mMediaFileMonitor");
        MediaFileObserver observer = new MediaFileObserver(root.getPath(), monitor);
        observer.onEvent(FileObserver.MOVED_FROM, "a.mp4");
        observer.onEvent(FileObserver.MOVED_TO, "b.mp4");
        // A MOVED_FROM followed by a MOVED_TO becomes one event, eventid 1, that names both the
        // old and the new path.
        assertTrue(awaitFileEvent(2).contains("filechange_eventid=1, filechange_item_name=" + root + "/a.mp4,"
                + " filechange_item_name_2=" + root + "/b.mp4"));
        // The kernel marks a deleted directory with IN_ISDIR, as it is no longer on disk to check.
        observer.onEvent(FileObserver.DELETE | 0x40000000, "Sub");
        assertTrue(awaitFileEvent(3).contains("filechange_eventid=16, filechange_item_name=" + root + "/Sub,"));

        broadcast(card(Intent.ACTION_MEDIA_UNMOUNTED));
        // UNMOUNTED alone sends no disk event; the card change is reported only after EJECT.
        assertEquals(0, count("ARCVideoEditorNotifySystemEvent(32"));
        broadcast(card(Intent.ACTION_MEDIA_EJECT));
        broadcast(card(Intent.ACTION_MEDIA_UNMOUNTED));
        assertTrue(new File(root, "Gone").mkdir());
        // While the card is out, a new folder produces no file event within the 10 s wait.
        assertNull(awaitFileEvent(4));
        broadcast(card(Intent.ACTION_MEDIA_MOUNTED));
        // Eject, unmount and remount are reported in that order, with eventids 4, 2 and 1 and
        // their about-to-remove and remove-complete flags.
        assertEquals("[ARCVideoEditorNotifySystemEvent(32, {}, {diskchange_about_to_remove=true,"
                + " diskchange_card_name=" + root + ", diskchange_eventid=4, diskchange_remove_complete=false}),"
                + " ARCVideoEditorNotifySystemEvent(32, {}, {diskchange_about_to_remove=false,"
                + " diskchange_card_name=" + root + ", diskchange_eventid=2, diskchange_remove_complete=true}),"
                + " ARCVideoEditorNotifySystemEvent(32, {}, {diskchange_about_to_remove=false,"
                + " diskchange_card_name=" + root + ", diskchange_eventid=1, diskchange_remove_complete=false})]",
                VideoEditorEngine.callsTo("ARCVideoEditorNotifySystemEvent(32").toString());
        // Gives monitoring time to restart after the remount; a folder made afterwards is reported
        // with eventid 8.
        Thread.sleep(500);
        File back = new File(root, "Back");
        assertTrue(back.mkdir());
        assertTrue(awaitFileEvent(4).contains("filechange_eventid=8, filechange_item_name=" + back.getPath()));
    }

    @Test
    public void helpersServeTheEngine() throws Exception {
        MainUI mainUI = launch();
        Bundle time = mainUI.getSystemTime();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), time.getLong("systemtime_year"));
        // Calendar counts months from 0, so the helper's month must equal Calendar's value plus 1.
        assertEquals(now.get(Calendar.MONTH) + 1, time.getLong("systemtime_month"));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), time.getLong("systemtime_day_of_month"));

        File folder = new File(Environment.getExternalStorageDirectory(), "tmp/work");
        assertTrue(mainUI.createDirectory(folder.getPath()) && folder.isDirectory());
        File temp = new File(folder, "mve_1.tmp");
        File kept = new File(folder, "clip.tmp");
        assertTrue(temp.createNewFile() && kept.createNewFile());
        // Only names that start with "mve_" are removed: mve_1.tmp goes and clip.tmp stays.
        mainUI.deleteAllTempFile(folder.getPath(), "mve_");
        assertTrue(!temp.exists() && kept.exists());

        assertTrue(mainUI.checkSDCardIn());
        assertEquals("Video Editor", mainUI.loadResString(R.string.IDS_APP_MVETITLE));
        // getAcos(-1) must equal pi to within 1e-9.
        assertEquals(Math.PI, mainUI.getAcos(-1), 1e-9);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mainUI.s_VideoEditorGetDisplayOrientation());
        // The orientation set to 1 reads back as 1.
        mainUI.s_VideoEditorSetDisplayOrientation(1);
        assertEquals(1, mainUI.s_VideoEditorGetDisplayOrientation());
        assertEquals(mainUI.getWindowManager().getDefaultDisplay().getWidth(), mainUI.s_VideoEditorGetDisplayWidth());
        assertEquals(mainUI.getWindowManager().getDefaultDisplay().getHeight(), mainUI.s_VideoEditorGetDisplayHeight());

        View surface = mainUI.findViewById(R.id.ImageView);
        // With a first argument of 1, the top margin becomes 76 for these values.
        mainUI.s_VideoEditorSetSurfaceRect(1, 5, 6, 70, 80);
        assertEquals(76, ((FrameLayout.LayoutParams) surface.getLayoutParams()).topMargin);
        // With a first argument of 4, the margins and size are taken exactly as given: left 5, top
        // 6, width 70, height 80.
        mainUI.s_VideoEditorSetSurfaceRect(4, 5, 6, 70, 80);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surface.getLayoutParams();
        assertEquals("5 6 70 80", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);

        mainUI.s_VideoEditorControlBackLight(true, 4);
        // Turning the backlight on takes a held wake lock. Calling again while on keeps that same
        // lock held, turning it off releases it, and turning it on again takes a new lock.
        PowerManager.WakeLock dim = ShadowPowerManager.getLatestWakeLock();
        assertTrue(dim.isHeld());
        mainUI.s_VideoEditorControlBackLight(true, 2);
        assertTrue(dim == ShadowPowerManager.getLatestWakeLock() && dim.isHeld());
        mainUI.s_VideoEditorControlBackLight(false, 0);
        assertFalse(dim.isHeld());
        mainUI.s_VideoEditorControlBackLight(true, 2);
        assertTrue(ShadowPowerManager.getLatestWakeLock() != dim && ShadowPowerManager.getLatestWakeLock().isHeld());

        mainUI.s_VideoEdtorCloseOtherApp();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent must be the music service "pause" command.
        Intent pause = sent.get(sent.size() - 1);
        assertEquals("com.android.music.musicservicecommand", pause.getAction());
        assertEquals("pause", pause.getStringExtra("command"));
    }
}
