/*
 * The start: runs MainUI in Robolectric as the launcher would, with the engine and media database
 * stand-ins, then prints the title, the options menu and what reached the engine, and saves a
 * screenshot to target/start.png. README: mvn -q test -Dtest=Start
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;

import com.arcsoft.videoeditor.MainUI;
import com.arcsoft.videoeditor.R;
import com.arcsoft.videoeditor.view.ImageSurfaceView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class Start {

    /** Clears the engine's record, mounts the card and registers the media stand-in. */
    public static void mountCardAndMediaStore() {
        VideoEditorEngine.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Starts MainUI from the intent, sizes its surface and lets init run. */
    public static ActivityController<MainUI> launch(Intent intent) {
        ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class, intent).setup();
        ImageSurfaceView surface = (ImageSurfaceView) controller.get().findViewById(R.id.ImageView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), PixelFormat.RGB_565, 864, 404);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller;
    }

    @Test
    public void start() throws Exception {
        mountCardAndMediaStore();
        MainUI mainUI = launch(new Intent(Intent.ACTION_MAIN)).get();
        System.out.println("Title: " + mainUI.getTitle());
        Menu menu = new RoboMenu(mainUI);
        mainUI.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item " + menu.getItem(i).getItemId() + ": "
                    + menu.getItem(i).getTitle());
        }
        for (String call : VideoEditorEngine.sCalls) {
            System.out.println("Engine: " + call);
        }
        View decor = mainUI.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
