/*
 * Robolectric tests that drive MainUI in landscape through keys, touches, menus, child screens and
 * engine callbacks, then check the calls that VideoEditorEngine records as text. Start mounts a
 * card and media store and launches the activity. lastCall takes a prefix, such as a function name
 * plus its first argument, and the expected string is the whole recorded call. Child screens are
 * built from the intent that MainUI started, and their results are fed back with receiveResult.
 */
package com.arcsoft.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.ListPreference;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.videoeditor.util.MVEComDef;
import com.arcsoft.videoeditor.view.About;
import com.arcsoft.videoeditor.view.InputText;
import com.arcsoft.videoeditor.view.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import standin.Start;
import standin.VideoEditorEngine;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainUIScreensTest {

    /**
     * Set only by launch, so only tests that use launch can drive its lifecycle afterwards.
     */
    private ActivityController<MainUI> mController;

    private MainUI launch() {
        Start.mountCardAndMediaStore();
        mController = Start.launch(new Intent(Intent.ACTION_MAIN));
        return mController.get();
    }

    private static void key(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Draining the main looper runs any work the key handlers posted, so the assertions see
        // its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(MainUI mainUI, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter to
        // these tests.
        mainUI.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextScreen(MainUI mainUI) {
        // Each call consumes the next started intent, so a second screen needs a second call.
        return shadowOf(mainUI).getNextStartedActivityForResult().intent;
    }

    @Test
    public void editIntentStartsOnItsFileAndLaterOnesAreSentOn() throws Exception {
        Start.mountCardAndMediaStore();
        File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        new FileOutputStream(clip).close();
        // Scanning the empty file through the media store gives a content Uri in EXTRA_STREAM. The
        // edit intent carries that Uri, and the engine is expected to start with the resolved file
        // path.
        Bundle scanned = RuntimeEnvironment.getApplication().getContentResolver()
                .call(MediaStore.AUTHORITY, "scan_file", clip.getPath(), null);
        Uri uri = scanned.getParcelable(Intent.EXTRA_STREAM);

        MainUI mainUI = Start.launch(new Intent(Intent.ACTION_EDIT, uri)).get();
        assertEquals("ARCVideoEditorStart(" + clip.getPath() + ")", VideoEditorEngine.lastCall("ARCVideoEditorStart"));

        mainUI.onNewIntent(new Intent(Intent.ACTION_EDIT, uri));
        // An edit intent for the running activity is passed on as system event 4096, with the path
        // under singleedit_mode_path.
        assertEquals("ARCVideoEditorNotifySystemEvent(4096, {}, {singleedit_mode_path=" + clip.getPath() + "})",
                VideoEditorEngine.lastCall("ARCVideoEditorNotifySystemEvent(4096"));

        // Clearing the recorded calls gives meaning to the final null check, since the 4096 call
        // above would otherwise still match.
        VideoEditorEngine.sCalls.clear();
        assertTrue(clip.delete());
        // Rescanning after the deletion drops the Uri's entry, so the next edit intent has no file
        // to resolve and sends nothing.
        RuntimeEnvironment.getApplication().getContentResolver()
                .call(MediaStore.AUTHORITY, "scan_file", clip.getPath(), null);
        mainUI.onNewIntent(new Intent(Intent.ACTION_EDIT, uri));
        assertEquals(null, VideoEditorEngine.lastCall("ARCVideoEditorNotifySystemEvent(4096"));
    }

    @Test
    public void keysAndTouchReachTheEngine() {
        MainUI mainUI = launch();
        key(mainUI, KeyEvent.KEYCODE_DPAD_UP);
        key(mainUI, KeyEvent.KEYCODE_S);
        key(mainUI, KeyEvent.KEYCODE_A);
        key(mainUI, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Each key gives a down call (4097) and an up call (4098). The expected codes are 1 for
        // DPAD_UP, 2 for S, 3 for A and 4 for DPAD_RIGHT.
        assertEquals("[ARCVideoEditorMsgProc(4097, 1, 0), ARCVideoEditorMsgProc(4098, 1, 0),"
                + " ARCVideoEditorMsgProc(4097, 2, 0), ARCVideoEditorMsgProc(4098, 2, 0),"
                + " ARCVideoEditorMsgProc(4097, 3, 0), ARCVideoEditorMsgProc(4098, 3, 0),"
                + " ARCVideoEditorMsgProc(4097, 4, 0), ARCVideoEditorMsgProc(4098, 4, 0)]",
                VideoEditorEngine.callsTo("ARCVideoEditorMsgProc").toString());

        touch(mainUI, MotionEvent.ACTION_DOWN, 10, 100);
        touch(mainUI, MotionEvent.ACTION_MOVE, 20, 120);
        // The expected y values are the touch y less 76: here 120 gives 44, and on release 76
        // gives 0, while x passes through unchanged.
        assertEquals("ARCVideoEditorMsgProc(4102, 20, 44)", VideoEditorEngine.lastCall("ARCVideoEditorMsgProc"));
        mainUI.onWindowFocusChanged(false);
        // Losing focus mid-drag sends 4101 at the last moved point.
        assertEquals("ARCVideoEditorMsgProc(4101, 20, 44)", VideoEditorEngine.lastCall("ARCVideoEditorMsgProc"));
        touch(mainUI, MotionEvent.ACTION_UP, 30, 76);
        assertEquals("ARCVideoEditorMsgProc(4101, 30, 0)", VideoEditorEngine.lastCall("ARCVideoEditorMsgProc"));

        assertFalse(mainUI.isFinishing());
        key(mainUI, KeyEvent.KEYCODE_BACK);
        // Back reaches the engine as an up event with code 257 and then finishes the activity.
        assertEquals("ARCVideoEditorMsgProc(4098, 257, 0)", VideoEditorEngine.lastCall("ARCVideoEditorMsgProc"));
        assertTrue(mainUI.isFinishing());
    }

    @Test
    public void menusShowTheEngineItemsAndSendTheChoice() {
        MainUI mainUI = launch();
        Menu menu = new RoboMenu(mainUI);
        mainUI.onPrepareOptionsMenu(menu);
        // With no engine menu loaded, the options menu has three built-in items, the second titled
        // Settings with an icon; choosing the first sends 268435520 with argument 1.
        assertEquals(3, menu.size());
        assertEquals("Settings", menu.getItem(1).getTitle());
        assertNotNull(menu.getItem(1).getIcon());
        mainUI.onOptionsItemSelected(menu.getItem(0));
        assertEquals("ARCVideoEditorMsgProc(268435520, 1, 0)", VideoEditorEngine.lastCall("ARCVideoEditorMsgProc"));

        // Menu 1 is written and loaded, so the next prepare shows "View" with a checked "Mark"
        // beneath it.
        mainUI.s_VideoEditorWriteMenuItem(1, 0, R.string.IDS_MENU_VIEW, 0, false, false, true, true, false, true);
        mainUI.s_VideoEditorWriteMenuItem(1, 7, R.string.IDS_MENU_MARK, 0, true, true, true, true, true, false);
        mainUI.s_VideoEditorLoadMenuFinished(1);
        menu = new RoboMenu(mainUI);
        mainUI.onPrepareOptionsMenu(menu);
        assertEquals("View", menu.getItem(0).getTitle());
        assertEquals("Mark", menu.getItem(0).getSubMenu().getItem(0).getTitle());
        assertTrue(menu.getItem(0).getSubMenu().getItem(0).isChecked());

        // After menu 1 is cleared, the same menu object prepares to zero items, so old items are
        // removed and not only replaced.
        mainUI.s_VideoEditorClearMenuItem(1);
        mainUI.onPrepareOptionsMenu(menu);
        assertEquals(0, menu.size());

        mainUI.s_VideoEditorWriteMenuItem(2, 9, R.string.IDS_MENU_UNMARK, 0, false, false, true, true, false, true);
        // Loading menu 2 opens a context-menu dialog titled Options and, once the looper runs,
        // sends system event 32768.
        mainUI.s_VideoEditorLoadMenuFinished(2);
        idle();
        assertEquals("ARCVideoEditorNotifySystemEvent(32768, {}, {})", VideoEditorEngine.lastCall("ARCVideoEditorNotifySystemEvent"));
        Dialog contextMenu = ShadowDialog.getLatestDialog();
        assertTrue(contextMenu.isShowing());
        assertEquals("Options", shadowOf(contextMenu).getTitle().toString());
    }

    @Test
    public void titleBarShowsMainAndSub() {
        MainUI mainUI = launch();
        mainUI.s_VideoEditorSetTitleBar(R.string.IDS_PNL_SETTING_TITLE, 0, true);
        assertEquals("Setting title", mainUI.getTitle().toString());
        // A zero main title leaves the previous title in place; when both are set, they are joined
        // as main, " | ", sub.
        mainUI.s_VideoEditorSetTitleBar(0, R.string.IDS_PNL_VE_MAIN, true);
        assertEquals("Setting title", mainUI.getTitle().toString());
        mainUI.s_VideoEditorSetTitleBar(R.string.IDS_APP_MVETITLE, R.string.IDS_PNL_SETTING_TITLE, true);
        assertEquals("Video Editor | Setting title", mainUI.getTitle().toString());
    }

    @Test
    public void settingsScreenReturnsTheChoiceToTheEngine() {
        MainUI mainUI = launch();
        // Item id 2 opens Settings, whose lists start as 320X240 and normal.
        mainUI.onOptionsItemSelected(new RoboMenu(mainUI).add(0, 2, 0, "Settings"));
        Intent intent = nextScreen(mainUI);
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, intent).setup();
        ListPreference resolution = (ListPreference) settings.get().findPreference("resolution");
        ListPreference saveMode = (ListPreference) settings.get().findPreference("save_mode");
        assertEquals("320X240", resolution.getSummary());
        assertEquals("normal", saveMode.getSummary());

        // Choosing mms limits resolution to the single value 176X144 and disables the list.
        saveMode.setValue("mms");
        assertEquals(1, resolution.getEntryValues().length);
        assertEquals("176X144", resolution.getValue());
        assertFalse(resolution.isEnabled());

        key(settings.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(settings.get().isFinishing());
        shadowOf(mainUI).receiveResult(intent, shadowOf(settings.get()).getResultCode(),
                shadowOf(settings.get()).getResultIntent());
        // The result reaches the engine as system event 65536, with the changed flag and the
        // chosen width, height, save mode and save target.
        assertEquals("ARCVideoEditorNotifySystemEvent(65536, {outputsettings_resolution_changed=true},"
                + " {outputsettings_resolution_height=144, outputsettings_resolution_width=176,"
                + " outputsettings_save_mode=1, outputsettings_save_target=1})",
                VideoEditorEngine.lastCall("ARCVideoEditorNotifySystemEvent(65536"));

        mainUI.onOptionsItemSelected(new RoboMenu(mainUI).add(0, 2, 0, "Settings"));
        intent = nextScreen(mainUI);
        // Reopening passes the values chosen last time as extras.
        assertEquals(176, intent.getIntExtra("outputsettings_resolution_width", 0));
        assertEquals(1, intent.getIntExtra("outputsettings_save_mode", 0));
        settings = Robolectric.buildActivity(Settings.class, intent).setup();
        // The engine's text-cancel callback also closes an open Settings screen.
        mainUI.s_VideoEditorCallback(0, MVEComDef.UM_EDITINGTEXT_CANCEL, null, null);
        idle();
        assertTrue(settings.get().isFinishing());

        // Opened with no extras, it still closes with a result.
        settings = Robolectric.buildActivity(Settings.class, new Intent(mainUI, Settings.class)).setup();
        key(settings.get(), KeyEvent.KEYCODE_BACK);
        assertEquals(Activity.RESULT_OK, shadowOf(settings.get()).getResultCode());
        assertFalse(shadowOf(settings.get()).getResultIntent().getBooleanExtra("outputsettings_resolution_changed", true));
    }

    @Test
    public void aboutScreenShowsTheVersion() {
        MainUI mainUI = launch();
        // Item id 3 opens About, which shows the app name and version.
        mainUI.onOptionsItemSelected(new RoboMenu(mainUI).add(0, 3, 0, "About"));
        About about = Robolectric.buildActivity(About.class, nextScreen(mainUI)).setup().get();
        assertEquals("Video Editor 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        key(about, KeyEvent.KEYCODE_BACK);
        assertTrue(about.isFinishing());
    }

    @Test
    public void textDialogKeepsToTheEngineLimit() {
        MainUI mainUI = launch();
        // The centre key opens a text dialog, which is empty the first time.
        key(mainUI, KeyEvent.KEYCODE_DPAD_CENTER);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = (EditText) dialog.findViewById(R.id.input_text_edit);
        assertEquals("", edit.getText().toString());
        edit.setText("0123456789012345678901234567890123");
        // Thirty-four digits are cut to 30.
        assertEquals("012345678901234567890123456789", edit.getText().toString());
        edit.setText("abcdefghijklmnopqrstuvwxyz\u00e9\u00e9\u00e9");
        // The expected values fit a limit of 30 where a plain letter counts 1 and é counts 2: 26
        // letters plus two é make 30, and a third é would make 32, so it is cut.
        assertEquals("abcdefghijklmnopqrstuvwxyz\u00e9\u00e9", edit.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK sends 268435470 with the text and its length in characters, 28.
        assertEquals("ARCVideoEditorTextMsgProc(268435470, abcdefghijklmnopqrstuvwxyz\u00e9\u00e9, 28)",
                VideoEditorEngine.lastCall("ARCVideoEditorTextMsgProc"));

        key(mainUI, KeyEvent.KEYCODE_DPAD_CENTER);
        // Reopening shows the same EditText, which still holds the last accepted text.
        assertEquals("abcdefghijklmnopqrstuvwxyz\u00e9\u00e9", edit.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel sends 268435471 with null and 0.
        assertEquals("ARCVideoEditorTextMsgProc(268435471, null, 0)", VideoEditorEngine.lastCall("ARCVideoEditorTextMsgProc"));

        key(mainUI, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(dialog.isShowing());
        // The engine cancel callback dismisses the dialog, and the dialog still reopens
        // afterwards; the pair is checked twice.
        mainUI.s_VideoEditorCallback(0, MVEComDef.UM_EDITINGTEXT_CANCEL, null, null);
        assertFalse(dialog.isShowing());
        key(mainUI, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(dialog.isShowing());
        mainUI.s_VideoEditorCallback(0, MVEComDef.UM_EDITINGTEXT_CANCEL, null, null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textScreenReturnsTheTrimmedText() {
        MainUI mainUI = launch();
        // Notify code 8202 starts the InputText screen instead of the in-place dialog.
        mainUI.s_VideoEditorNotify(0, 8202, 0);
        Intent intent = nextScreen(mainUI);
        ActivityController<InputText> screen = Robolectric.buildActivity(InputText.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text_edit)).setText("  hello  ");
        dialog.findViewById(R.id.input_text_button_ok).performClick();
        idle();
        assertTrue(screen.get().isFinishing());
        shadowOf(mainUI).receiveResult(intent, shadowOf(screen.get()).getResultCode(),
                shadowOf(screen.get()).getResultIntent());
        // Surrounding spaces are trimmed, so "  hello  " reaches the engine as hello with length
        // 5.
        assertEquals("ARCVideoEditorTextMsgProc(268435470, hello, 5)", VideoEditorEngine.lastCall("ARCVideoEditorTextMsgProc"));

        mainUI.s_VideoEditorNotify(0, 8202, 0);
        intent = nextScreen(mainUI);
        screen = Robolectric.buildActivity(InputText.class, intent).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.input_text_button_cancel).performClick();
        idle();
        shadowOf(mainUI).receiveResult(intent, shadowOf(screen.get()).getResultCode(),
                shadowOf(screen.get()).getResultIntent());
        // A cancelled screen sends the same cancel call as the dialog.
        assertEquals("ARCVideoEditorTextMsgProc(268435471, null, 0)", VideoEditorEngine.lastCall("ARCVideoEditorTextMsgProc"));

        mainUI.s_VideoEditorNotify(0, 8202, 0);
        screen = Robolectric.buildActivity(InputText.class, nextScreen(mainUI)).setup();
        mainUI.s_VideoEditorCallback(0, MVEComDef.UM_EDITINGTEXT_CANCEL, null, null);
        idle();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void portraitHidesTheSurfaceAndLandscapeShowsIt() {
        MainUI mainUI = launch();
        Configuration config = new Configuration(mainUI.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        mainUI.onConfigurationChanged(config);
        // One portrait change makes exactly one layout call to the engine and hides the image
        // view; the return to landscape shows it again.
        assertEquals(1, VideoEditorEngine.callsTo("ARCVideoEditorChangelayout").size());
        assertEquals(View.GONE, mainUI.findViewById(R.id.ImageView).getVisibility());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        mainUI.onConfigurationChanged(config);
        assertEquals(View.VISIBLE, mainUI.findViewById(R.id.ImageView).getVisibility());
    }

    @Test
    public void leavingOrTurningBeforeInitIsSafe() {
        Start.mountCardAndMediaStore();
        // Set up with Robolectric's default intent instead of Start.launch, and the assertions
        // below expect the engine never to start.
        ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class).setup();
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Android requires the base method to be called, as the framework checks through mCalled.
        ReflectionHelpers.setField(controller.get(), "mCalled", false);
        controller.configurationChange(config);
        assertTrue((Boolean) ReflectionHelpers.getField(controller.get(), "mCalled"));
        // Destroying before the engine starts must leave the receiver count unchanged.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        controller.pause().stop().destroy();
        // Advancing one second runs any delayed work posted during setup, so a late engine start
        // would show up in the counts below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, VideoEditorEngine.callsTo("ARCVideoEditorStart").size());
        assertEquals(0, VideoEditorEngine.callsTo("ARCVideoEditorEnd").size());
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void exitFinishesAndDestroyReleasesEverything() {
        MainUI mainUI = launch();
        // Turning the backlight on takes a wake lock, which destroy must release.
        mainUI.s_VideoEditorControlBackLight(true, 2);
        // Notify code 1 finishes the activity.
        mainUI.s_VideoEditorNotify(0, 1, 0);
        assertTrue(mainUI.isFinishing());

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        TelephonyManager telephony = (TelephonyManager) mainUI.getSystemService(
                android.content.Context.TELEPHONY_SERVICE);
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        mController.pause().stop().destroy();
        assertFalse(wakeLock.isHeld());
        // A ringing call after destroy must not reach the engine as system event 128.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(0, VideoEditorEngine.callsTo("ARCVideoEditorNotifySystemEvent(128").size());
        // Destroy unregisters three receivers and ends the engine exactly once.
        assertEquals(receivers - 3, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        assertEquals(1, VideoEditorEngine.callsTo("ARCVideoEditorEnd").size());
    }
}
