/*
 * Stand-in for the native editing engine, libvideoeditor.so, which is not rebuilt here. A
 * Robolectric shadow of MainUI's native methods: it records every call that reaches it, one line
 * each with the method and its arguments, and plays the engine as plainly as it can.
 */
package standin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.arcsoft.videoeditor.MainUI;
import com.arcsoft.videoeditor.R;
import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.MVEComDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

@Implements(MainUI.class)
public class VideoEditorEngine extends ShadowActivity {

    /** Every call that reached the engine, oldest first. */
    public static final List<String> sCalls = new CopyOnWriteArrayList<String>();

    @RealObject
    private MainUI mMainUI;

    private int mWidth = 320;
    private int mHeight = 240;
    private int mSaveMode = 0;
    private int mSaveTarget = 1;
    private String mLastText = null;

    @Resetter
    public static void reset() {
        sCalls.clear();
    }

    /** The recorded lines that start with the given text, such as a method's name. */
    public static List<String> callsTo(String prefix) {
        List<String> calls = new ArrayList<String>();
        for (String call : sCalls) {
            if (call.startsWith(prefix)) {
                calls.add(call);
            }
        }
        return calls;
    }

    /** The last recorded line that starts with the given text; null when there is none. */
    public static String lastCall(String prefix) {
        List<String> calls = callsTo(prefix);
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    private static void record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i > 0 ? ", " : "").append(format(args[i]));
        }
        sCalls.add(line.append(')').toString());
    }

    private static String format(Object arg) {
        if (arg instanceof Bundle) {
            Bundle bundle = (Bundle) arg;
            StringBuilder text = new StringBuilder("{");
            for (String key : new TreeSet<String>(bundle.keySet())) {
                text.append(text.length() > 1 ? ", " : "").append(key).append('=')
                        .append(format(bundle.get(key)));
            }
            return text.append('}').toString();
        } else if (arg instanceof int[]) {
            return Arrays.toString((int[]) arg);
        } else if (arg instanceof Object[]) {
            return Arrays.toString((Object[]) arg);
        } else if (arg instanceof byte[]) {
            return new String((byte[]) arg);
        }
        return String.valueOf(arg);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        boolean showDialog(int id, Bundle args);
    }

    /**
     * Shows a managed dialog as Android does (created once, prepared at every show), in place of
     * ShadowActivity's, which prepares it only when it is created.
     */
    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        return Reflector.reflector(ActivityReflector.class, mMainUI).showDialog(id, args);
    }

    @Implementation
    public int ARCVideoEditorStart(String path) {
        record("ARCVideoEditorStart", path);
        mMainUI.s_VideoEditorWriteMenuItem(1, 1, R.string.IDS_MENU_HOME, R.drawable.menu_icon_home,
                false, false, true, true, false, true);
        mMainUI.s_VideoEditorWriteMenuItem(1, 2, R.string.IDS_MENU_SETTINGS,
                R.drawable.menu_icon_settings, false, false, true, true, false, false);
        mMainUI.s_VideoEditorWriteMenuItem(1, 3, R.string.IDS_MENU_ABOUT, R.drawable.menu_icon_about,
                false, false, true, true, false, false);
        mMainUI.s_VideoEditorLoadMenuFinished(1);
        mMainUI.s_VideoEditorSetTitleBar(R.string.IDS_APP_MVETITLE, R.string.IDS_PNL_VE_MAIN, true);
        return 1;
    }

    @Implementation
    public int ARCVideoEditorOnSurfaceCreated() {
        record("ARCVideoEditorOnSurfaceCreated");
        return 0;
    }

    @Implementation
    public int ARCVideoEditorOnSurfaceChanged() {
        record("ARCVideoEditorOnSurfaceChanged");
        return 0;
    }

    @Implementation
    public int ARCVideoEditorOnSurfaceDestoryed() {
        record("ARCVideoEditorOnSurfaceDestoryed");
        return 0;
    }

    @Implementation
    public void ARCVideoEditorSetSurface(Object surface, int pixelFormat) {
        record("ARCVideoEditorSetSurface", surface, pixelFormat);
    }

    @Implementation
    public int ARCVideoEditorMsgProc(int msg, long wParam, long lParam) {
        record("ARCVideoEditorMsgProc", msg, wParam, lParam);
        if (msg == MVEComDef.UM_SYSMSG_MENU_CMD && wParam == 2) {
            mMainUI.s_VideoEditorShowSettingsDialog(mWidth, mHeight, mSaveMode, mSaveTarget, true, true);
        } else if (msg == MVEComDef.UM_SYSMSG_MENU_CMD && wParam == 3) {
            mMainUI.s_VideoEditorShowAboutDialog("1.0");
        } else if (msg == MVEComDef.ARC_EKeyEventUp && wParam == MVEComDef.ARC_EKeyBaseOk) {
            mMainUI.textInputproc(mLastText);
        } else if (msg == MVEComDef.ARC_EKeyEventUp && wParam == MVEComDef.ARC_EKeyUserBack) {
            mMainUI.ExitMVEApp();
        }
        return 0;
    }

    @Implementation
    public int ARCVideoEditorTextMsgProc(int msg, String text, long length) {
        record("ARCVideoEditorTextMsgProc", msg, text, length);
        if (msg == MVEComDef.UM_EDITINGTEXT_DONE) {
            mLastText = text;
        }
        return 0;
    }

    @Implementation
    public int ARCVideoEditorChangelayout() {
        record("ARCVideoEditorChangelayout");
        return 0;
    }

    @Implementation
    public void ARCVideoEditorNotifySystemEvent(long nEventID, Bundle wParam, Bundle lParam) {
        record("ARCVideoEditorNotifySystemEvent", nEventID, wParam, lParam);
        if (nEventID == MVEComDef.SYSEVENT_ID_SETTINGS_CHANGE) {
            mWidth = lParam.getInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_WIDTH);
            mHeight = lParam.getInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_HEIGHT);
            mSaveMode = lParam.getInt(Constants.KEY_OUTPUTSETTINGS_SAVE_MODE);
            mSaveTarget = lParam.getInt(Constants.KEY_OUTPUTSETTINGS_SAVE_TARGET);
        }
    }

    @Implementation
    public int ARCVideoEditorGetTextMaxCount() {
        record("ARCVideoEditorGetTextMaxCount");
        return 30;
    }

    @Implementation
    public int ARCVideoEditorEnd() {
        record("ARCVideoEditorEnd");
        return 0;
    }

    @Implementation
    public void ARCHandleMessage(Handler handler, int Msg, int wParam, int lParam, Object obj) {
        record("ARCHandleMessage", Msg, wParam, lParam, obj);
    }

    @Implementation
    public void ARCTimerCallback(int pfnTimerProc, int pUserData) {
        record("ARCTimerCallback", pfnTimerProc, pUserData);
    }

    @Implementation
    public int ARCThreadProc(int pfnTimerProc, int pUserData) {
        record("ARCThreadProc", pfnTimerProc, pUserData, Thread.currentThread().getName());
        return 0;
    }

    @Implementation
    public void ARCVideoEditorGetMediaFileObserverPathList() {
        record("ARCVideoEditorGetMediaFileObserverPathList");
        String[] path = new String[] {Environment.getExternalStorageDirectory().getPath()};
        mMainUI.s_VideoEditorSetMediaFileObserverPathList(path, path);
    }

    @Implementation
    public void ARCVideoEditorDataSetChanged(Bundle data) {
        record("ARCVideoEditorDataSetChanged", data);
    }
}
