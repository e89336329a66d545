/*
 * Runs a native video editing engine inside a single landscape activity and connects it to the
 * platform. Lifecycle, surface, key, touch, menu, phone, battery, storage and SD card events
 * become calls on the native methods declared near the end. The public s_VideoEditor* methods, the
 * timer, message and thread helpers, and the media query methods are the Java side of native
 * callbacks: surfaces, text rendering, menus, dialogs, wake locks and media library access.
 * Startup is split. onCreate shows a progress dialog, and a delayed message then runs init(),
 * which starts the engine and sets IsARCVideoEditorInitFinish. The key, touch, surface and
 * configuration handlers return early or defer to the base class until that flag is set. Results
 * from MediaManager and MediaFileMonitor come back through update() and are passed to native code.
 */
package com.arcsoft.videoeditor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.arcsoft.videoeditor.media.MediaFileMonitor;
import com.arcsoft.videoeditor.media.MediaManager;
import com.arcsoft.videoeditor.media.MediaScannerNotifier;
import com.arcsoft.videoeditor.media.mediaquery.MediaQueryData;
import com.arcsoft.videoeditor.util.ConfigFile;
import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.FileManager;
import com.arcsoft.videoeditor.util.MVEComDef;
import com.arcsoft.videoeditor.util.MediaFile;
import com.arcsoft.videoeditor.util.SDCardManager;
import com.arcsoft.videoeditor.view.About;
import com.arcsoft.videoeditor.view.ImageSurfaceView;
import com.arcsoft.videoeditor.view.InputText;
import com.arcsoft.videoeditor.view.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 
 * The main activity of the video editor.
 *
 */
public class MainUI extends Activity implements ImageSurfaceView.ImageSurfaceListener,View.OnCreateContextMenuListener,Observer,SDCardManager.SDCardEventListener {

   static {
      // Loads the engine library from a fixed absolute path when the class is first initialized. A
      // failed load is only logged, so the activity still starts, and the first call to any native
      // method then throws UnsatisfiedLinkError.
      try{
         System.load("/system/lib/libvideoeditor.so");
      }
      catch(UnsatisfiedLinkError ule){
         Log.e("VideoEditorJNIError", ule.getMessage());
      }
   }

   //set when the sd card is about to be removed
   private boolean isSdcardEJECT = false;
   
   /**
    *Request code of the text input activity.  
    */
   private static final int INPUT_TEXT = 0;
   /**
    *Request code of the settings activity.  
    */
   private static final int SETTINGS = INPUT_TEXT + 1;
   /**
    *Request code of the about activity.  
    */
   private static final int ABOUT = SETTINGS + 1;
   /**
    *Wake lock instance. 
    */
   private PowerManager.WakeLock mWakeLock = null;
   
   /**
    *LOW BATTERY LEVEL
    */
   private static final int LOW_BATTERY_LEVEL = 15;
   
   /**
    *SDCard Manager 
    */
   private SDCardManager mSDCardManager = null;

   /**
    * Surface view the engine draws into. initSurface finds it, every surface callback and
    * s_VideoEditorSetSurfaceRect reposition it, and freeGlobalVariables sets it to null.
    */
   private ImageSurfaceView iv = null;
   /**
    *BufferedText Instance 
    */
   private BufferedText mBufferedText = null;
   /**
    *Display Width 
    */
   private int mDisplayWidth;
   /**
    *Display Height 
    */
   private int mDisplayHeight;
  
   /**
    * Pixels reserved above the drawing surface. The surface is laid out starting at this y, and
    * onTouchEvent subtracts it from touch y so the engine gets coordinates relative to the surface
    * top.
    */
   private static final int SCREENOFFSET = 76;
   
   /**
    *Display Orientation 
    */
   private int mDisplayOrientation;

   /**
    * Created on demand by createMediaManager through initMediaManager. Each media query method
    * below checks it for null and returns a fixed fallback value when it is absent.
    */
   private MediaManager mMediaManager = null;
   /**
    * Watches media folders for changes. initMediaFileMonitor creates it, onSDCardEvent feeds it
    * card events, and onDestroy stops and drops it.
    */
   private MediaFileMonitor mMediaFileMonitor = null;
   /**
    * Handler bound to the looper of the thread that created it. update() posts file-change Bundles
    * to it so the native call in handleMessage runs on that looper. initMediaManager and
    * initMediaFileMonitor each replace it.
    */
   private FileObserverEventHandler foEventHandle = null;
   private MediaAsyncQueryEventHandler maqEventHandle = null;
   
   /**
    * Kept so unregisterPhoneManager can stop the same listener that initPhoneManager registered.
    */
   private PhoneListener mPhoneListener = null;
   /**
    *App Handle 
    */
   public int ARCAppHandle = 0;
   /**
    * Set to true right after ARCVideoEditorStart returns in init(), and never set back to false.
    * The event handlers, onDestroy's receiver and engine teardown, and
    * IsARCVideoEditorInitFinish() all test it.
    */
   private boolean IsARCVideoEditorInitFinish = false;

   /**
    * Static lock held by GetObserverPathThread. Two such threads, one from init and one from a
    * card mount, therefore never interleave the reset, path reload and restart of the file
    * monitor.
    */
   private static final Object syncLock = new Object();

   /**
    * Options menu entries, appended by s_VideoEditorWriteMenuItem with type 1 and turned into menu
    * items by onPrepareOptionsMenu. An entry whose dwMenuID is 0 opens a submenu.
    */
   private ArrayList <ARCMenuItem> g_aListMenu = null;

   /**
    * Context menu entries, written with type 2. The list is turned into menu items each time
    * onCreateContextMenu runs.
    */
   private ArrayList <ARCMenuItem> mContextMenuList = null;

   /**
    * Dialog created by onCreateDialog for text input, kept so s_VideoEditorCallback can cancel it
    * while it is showing.
    */
   private AlertDialog mInputTextDialog = null;

   /**
    * Last touch position, already shifted by SCREENOFFSET. onWindowFocusChanged reuses it to end
    * an unfinished gesture where it stopped.
    */
   private long mMouseX = -1 ;
   private long mMouseY = -1 ;

   /**
    * Set whenever native code clears the options list. onPrepareOptionsMenu rebuilds the menu only
    * while this is set, and then clears it.
    */
   private boolean bIsMenuChanged;
   /**
    * Tells s_VideoEditorLoadMenuFinished whether an open options menu must be closed and reopened
    * to show new items.
    */
   private boolean mOptionMenuisShowing;
   /**
    * True from building the context menu until an item is chosen or the menu closes. PhoneListener
    * closes the menu on a ringing call only while this is set.
    */
   private boolean mContextMenuisShowing;
   /**
    * True while a touch gesture is down. It lets onWindowFocusChanged end a gesture whose up event
    * never arrived here.
    */
   private boolean bMouseDownStatus = false;

   /**
    * Set by onPause and cleared by onResume. A focus loss after a pause therefore does not send
    * the focus change and surface change to the engine a second time.
    */
   private boolean bPauseAll = false;

   /**
    * Pairs the back key's down and up. onKeyDown clears it, and onKeyUp sends the user-back event
    * only when it was cleared, then sets it again. A back press whose down arrived before init()
    * leaves it as init set it, so the up goes to the base class.
    */
   private boolean mEatBackKey;

   /**
    * Maps a media type label to its position in the array last passed to
    * registerMediaPicker(String[]). getCurrentMediaType turns labels back into these numbers, or
    * -1, for native code.
    */
   private Map<String,Integer> mMediaTypeMap;

   /**
    * Text that onPrepareDialog copies into the input field. textInputproc sets it before calling
    * showDialog.
    */
   private String strInitText;
   /**
    * Gate for passing media query results to native code. createMediaManager sets it, while
    * destroyMediaManager and initMediaManager clear it. Both result paths drop data while it is
    * false.
    */
   private boolean isMediaManagerAlive;
   /**
    * Byte limit for text in the input dialog. It is read from the engine when that dialog is
    * created and enforced by ARCTextWatcher.
    */
   private long mTextMaxCount = 0;
   
   /**
    * Records a surface creation that arrived before init(). The delayed startup message replays
    * the surface setup and then clears this flag.
    */
   private boolean bSurfaceCreated = false;
   
  

   /**
    *Called after activity created. 
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.main);
      // The display size must be known before initSurface, because the surface width and height
      // are computed from it.
      initDeviceDisplay();
      initSurface();
      // The dialog cannot be cancelled, and it stays up until the delayed message below has run
      // init().
      final ProgressDialog mProgressDialog = new ProgressDialog(this);
         mProgressDialog.setMessage(getString(R.string.loading_message));
         mProgressDialog.setIndeterminate(true);
         mProgressDialog.setCancelable(false);
      mProgressDialog.show();
      // The handler is created on the UI thread, so init() and the native start run on that thread
      // 500 ms later, not inside onCreate.
      new Handler(){
         public void handleMessage(Message msg) 
         {
            // An activity left before this runs is not started.
            if (isDestroyed())
            {
               return;
            }
            init();
            // onImageSurfaceCreated only sets bSurfaceCreated when the engine has not started. The
            // steps it skipped are replayed here, now that the engine has started.
            if(bSurfaceCreated)
            {
               int iWidth = mDisplayWidth;
               // Rounds the width up to a multiple of 16: 854 becomes ((854 + 15) >> 4) << 4 = 869
               // >> 4 << 4 = 54 * 16 = 864, while 800 is already a multiple and stays as it is.
               if ((iWidth & 15) != 0) {
                  iWidth = ((iWidth + 15) >> 4) << 4;
               }
               iv.setLayoutParams(0, SCREENOFFSET, iWidth, mDisplayHeight - SCREENOFFSET);
               // The engine is told about the surface before s_VideoEditorGetSurface hands it the
               // Surface object, the same order onImageSurfaceCreated uses.
               ARCVideoEditorOnSurfaceCreated();
               s_VideoEditorGetSurface(0, 0, 0, 0, 0);
               bSurfaceCreated = false;
            }
            mProgressDialog.dismiss();
         };
      }.sendEmptyMessageDelayed(0, 500);
   }
   /**
    *Initializes the video editor. 
    */
   private boolean init() {
      // The menu lists, text buffer and phone listener are created before the engine starts, so
      // s_VideoEditorWriteMenuItem and the text callbacks find them in place once it runs.
      initMenu();
      initBufferedText();
      initPhoneManager();
      // The back key starts in the eaten state, so a back up with no matching down after init goes
      // to the base class.
      mEatBackKey = true;
      registerSystemEventReceiver();
      checkLowMemory();
      Intent i = getIntent();
      String action = i.getAction();
      // An ACTION_EDIT intent opens the editor on the file it points to. Any other start opens it
      // with no file.
      if(Intent.ACTION_EDIT.equals(action)){
         Uri uri = i.getData();
         String strPath = null;

         // Get the URI of the selected file 
         ContentResolver cr = getContentResolver();
         Cursor cur = cr.query(uri, null, null, null, null);            

         //Retrieves the ColumnIndex and returns it as an integer value.
         if (cur != null && cur.moveToFirst()) {
            // The path comes from the MediaStore DATA column of the first row. If the cursor is
            // null or empty, strPath stays null and the editor starts as if no file was given.
            int idIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            strPath = cur.getString(idIndex);
         }
         // The cursor is closed whether or not a row was read.
         if (cur != null) {
            cur.close();
         }
         // The handle returned by the start call is stored in ARCAppHandle. The init flag is set
         // only afterwards, so the guarded handlers keep ignoring events until the start call has
         // returned.
         ARCAppHandle = ARCVideoEditorStart(strPath);
         IsARCVideoEditorInitFinish = true;
         // The file monitor starts after the engine, because its path thread asks the engine for
         // the folder list.
         initMediaFileMonitor();
      }
      else
      {
         ARCAppHandle = ARCVideoEditorStart(null);
         IsARCVideoEditorInitFinish = true;

         initMediaFileMonitor();
      }
      return true;
   }
   /**
    *Init device display
    */
   private void initDeviceDisplay() {
      WindowManager windowManager = getWindowManager();
      Display display = windowManager.getDefaultDisplay();

      // Width and height are read before the landscape request below, so they are whatever the
      // display reports at this point.
      mDisplayWidth = display.getWidth();
      mDisplayHeight = display.getHeight();

      
      System.out.println("initDeviceDisplay w = " + mDisplayWidth + ", h = " + mDisplayHeight);
      
      /**
       * Landscape only.
       */
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      // This holds the requested orientation constant, not a measured orientation. Native code can
      // read or overwrite it through the display orientation callbacks.
      mDisplayOrientation = getRequestedOrientation();
   }
   /**
    *Init menu.
    */
   private void initMenu(){
      // Both lists start empty and bIsMenuChanged starts false. Until the engine writes items, the
      // options and context menus fall back to the base class.
      g_aListMenu = new ArrayList <ARCMenuItem>();
      mContextMenuList = new ArrayList <ARCMenuItem>();

      bIsMenuChanged = false;
      mOptionMenuisShowing = false;
      mContextMenuisShowing = false;
   }

   /**
    *Init surface view. 
    */
   private void initSurface() {
      // onRestart runs this too. Each run looks the view up again, attaches this activity as its
      // surface listener and registers the view for the context menu.
      iv = (ImageSurfaceView)findViewById(R.id.ImageView);
      if(iv!=null){
         iv.setImageSurfaceListener(this);
         int iWidth = mDisplayWidth;
         // round the width up to a multiple of 16
         if ((iWidth & 15) != 0) {
            iWidth = ((iWidth + 15) >> 4) << 4;
         }
         // The surface starts SCREENOFFSET pixels down and fills the rest of the display height.
         // On a 480-pixel-high display it gets 480 - 76 = 404 pixels.
         iv.setLayoutParams(0, SCREENOFFSET, iWidth, mDisplayHeight - SCREENOFFSET);
         registerForContextMenu(iv);
      }
   }
   /**
    *Init bufferd text .
    */

   private void initBufferedText() {
      mBufferedText = new BufferedText();
   }

   /**
    * Listens to call state only. PhoneListener uses it to tell the engine about ringing calls, and
    * unregisterPhoneManager undoes it in onDestroy.
    */
   private void initPhoneManager() {
      TelephonyManager mPhoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      mPhoneListener = new PhoneListener();
      mPhoneMgr.listen(mPhoneListener,PhoneStateListener.LISTEN_CALL_STATE);
   }
   
   private void unregisterPhoneManager() {
      TelephonyManager mPhoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      if(mPhoneListener!=null){
         // LISTEN_NONE stops callbacks for this listener. Clearing the field makes a second call
         // do nothing.
         mPhoneMgr.listen(mPhoneListener,PhoneStateListener.LISTEN_NONE);
         mPhoneListener = null;
      }
   }

   /**
    * Drops the menu lists, media type map, text buffer and surface view, and resets ARCAppHandle
    * to 0. onDestroy calls it after ARCVideoEditorEnd, and no callback may use these fields once
    * it has run.
    */
   private void freeGlobalVariables() {
      if ( g_aListMenu != null )
      {
         g_aListMenu.clear();
         g_aListMenu = null;
      }

      if ( mContextMenuList != null )
      {
         mContextMenuList.clear();
         mContextMenuList = null;
      }

      if ( mMediaTypeMap != null )
      {
         mMediaTypeMap.clear();
         mMediaTypeMap = null;
      }      

      if (mBufferedText != null) 
      {
         mBufferedText.FreeBufferedText();
         mBufferedText = null;
      }

      if ( iv != null )
      {
         // Undoes the registerForContextMenu done in initSurface.
         unregisterForContextMenu(iv);
         iv = null;
      }

      ARCAppHandle = 0;
}
   /**
    * Gets the MediaManager instance, passing this activity as both arguments, and creates a new
    * type map and two handlers on the current thread's looper. Success means all three objects
    * exist. isMediaManagerAlive is left false for createMediaManager to set.
    */
   private boolean initMediaManager(){
      mMediaManager = MediaManager.getInstance(this,this);
      isMediaManagerAlive = false;
      mMediaTypeMap = new HashMap<String,Integer>();
      foEventHandle = new FileObserverEventHandler(Looper.myLooper());
      maqEventHandle = new MediaAsyncQueryEventHandler(Looper.myLooper());
      return (mMediaManager != null && foEventHandle !=null && maqEventHandle !=null );
   }
   
   /**
    * The monitor reset, the native path-list call and the monitor start run on a
    * GetObserverPathThread, not on the calling thread. The file handler is rebuilt on the caller's
    * looper.
    */
   private void initMediaFileMonitor(){
      mMediaFileMonitor = new MediaFileMonitor(this);
      foEventHandle = new FileObserverEventHandler(Looper.myLooper());
      (new GetObserverPathThread()).start();
   }
   
   /**
    * Drops the three media references without telling MediaManager. The next createMediaManager
    * then rebuilds them through initMediaManager.
    */
   private boolean clearMediaManager(){
      if(maqEventHandle != null){
         maqEventHandle = null;
      }
      if(foEventHandle != null){
         foEventHandle = null;
      }
      if(mMediaManager!=null){
         mMediaManager = null;
      }
      return true;
   }

   /**
    *Called when the video editor begins to start. 
    */
   private boolean checkForStart() {

      // Returns false when internal or SD card free space, as reported by SDCardManager, is below
      // 0x5dc00. Otherwise it returns checkLowMemory(), which is true when the system is low on
      // memory.
      if (SDCardManager.getInternalAvailableMemory() < 0x5dc00) {
         return false;
      }
      if (SDCardManager.getSDCardAvailableMemory() < 0x5dc00)
      {
         return false;
      }


      return checkLowMemory();

   }
   /**
    *Returns whether the system is low on memory. 
    */
   private boolean checkLowMemory (){
      ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 


      // Only the lowMemory flag of the filled MemoryInfo is used. The threshold and
      // available-memory figures are not read.
      ActivityManager.MemoryInfo ammi = new ActivityManager.MemoryInfo(); 

      am.getMemoryInfo(ammi); 


      /**
       * return true if the system considers itself to be low on memory and the application should take 
       * action to prevent background processes from being killed.
       */
      return ammi.lowMemory;
   }

   /**
    * Only the context menu is closed. An open options menu is left as it is.
    */
   private void closePopupMenu() {
      closeContextMenu();
   }

   /**
    * A later ACTION_EDIT intent does not restart the engine. Its file path is sent as a
    * single-edit event, with the path under KEY_SINGLEEDIT_MODE_PATH in lParam. Intents with
    * another action, or with no readable path, are ignored.
    */
   @Override
   protected void onNewIntent(Intent intent) {
      String action = intent.getAction();
      if (Intent.ACTION_EDIT.equals(action))
      {
         Uri uri = intent.getData();
         String strPath = null;

         // Get the URI of the selected file 
         ContentResolver cr = getContentResolver();
         Cursor cur = cr.query(uri, null, null, null, null);          

         //Retrieves the ColumnIndex and returns it as an integer value.
         if (cur != null && cur.moveToFirst()) {
            int idIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            strPath = cur.getString(idIndex);
         }
         if (cur != null) {
            cur.close();
         }
         if(strPath !=null && strPath.length() > 0)
         {
            Bundle mBundle = new Bundle();
            mBundle.putString(Constants.KEY_SINGLEEDIT_MODE_PATH, strPath);
            ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_SINGLEEDIT_MODE, new Bundle(), mBundle);

         }
      }
   }

   /**
    *Called before the activity is destroyed. 
    */
   @Override
   protected void onDestroy() {     
      // Teardown order: file monitor, wake lock, phone listener, receivers, engine end, then the
      // Java objects the callbacks use. The engine ends before freeGlobalVariables, so the menu
      // lists, text buffer and view still exist while ARCVideoEditorEnd runs.
      if(mMediaFileMonitor !=null){
         mMediaFileMonitor.endMediaFileObserver();
         mMediaFileMonitor = null;
      }
   
      // Releases a screen lock still held from s_VideoEditorControlBackLight.
      if (mWakeLock != null) {
         mWakeLock.release();
         mWakeLock = null;
      }

      mInputTextDialog = null;
      strInitText = null;

      unregisterPhoneManager();       
      // The receivers are registered and the editor started only by init(), which a quick exit
      // can come before.
      if (mBatteryLowReceiver != null && IsARCVideoEditorInitFinish)
      {
         unregisterReceiver(mBatteryLowReceiver);
         mBatteryLowReceiver = null;
      }
      if (mDeviceStorageLowReceiver != null && IsARCVideoEditorInitFinish)
      {
         unregisterReceiver(mDeviceStorageLowReceiver);
         mDeviceStorageLowReceiver = null;
      }
      
      if (mSDCardManager != null)
      {
            // mSDCardManager is dropped only after its receiver has been unregistered.
            if (mSDCardManager.getSDCardReceiver() != null)
            {
               unregisterReceiver(mSDCardManager.getSDCardReceiver());
               mSDCardManager = null;
            }
      }

      // Ends only an engine that init() started. An activity closed during the startup delay skips
      // this.
      if (IsARCVideoEditorInitFinish)
      {
         ARCVideoEditorEnd();
      }
      freeGlobalVariables();

      super.onDestroy();
   }

   /**
    *Called when the activity is started. 
    */
   @Override
   protected void onStart() {
      super.onStart();
   }

   /**
    *Called when the activity is re-started . 
    */
   @Override
   protected void onRestart() {
      // Repeats the view setup before the base onRestart, so the surface listener and the context
      // menu registration are in place when the activity returns.
      initSurface();
      super.onRestart();
   }
   /**
    *Called when the activity is stopped. 
    */
   @Override
   protected void onStop() {
      super.onStop();
   }
   /**
    *Called when the activity is put into pause. 
    */
   @Override
   protected void onPause() {

      // Tells the engine that focus and its surface changed, then sets bPauseAll so
      // onWindowFocusChanged does not send the same pair again while paused.
      ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_FOCUSCHANGE, new Bundle(), new Bundle());
      ARCVideoEditorOnSurfaceChanged();
      bPauseAll = true;
      super.onPause();
   }
   /**
    *Called when the activity rusumes.
    */
   @Override
   protected void onResume() {
      bPauseAll = false;
      super.onResume();
   }
   
   @Override
   public void
   onConfigurationChanged(Configuration newConfig)
   {
      // Configuration changes before native start only reach the base method.
      if (IsARCVideoEditorInitFinish == false)
      {
         super.onConfigurationChanged(newConfig);
         return;
      }
      // Landscape makes the surface visible again if it was hidden.
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
      {
         if (iv != null)
         {
            if(iv.getVisibility() != View.VISIBLE){
               iv.setVisibility(View.VISIBLE);
            }
         }

      }
      else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
      {
         // In portrait the engine is asked to change its layout first, and then the surface is
         // hidden. Returning to landscape only makes it visible again.
         ARCVideoEditorChangelayout();

         if (iv != null)
         {
            iv.setVisibility(View.GONE);
         }

      }
         
      super.onConfigurationChanged(newConfig);
   }

   /**
    *Called when the ImageSurface is changed.
    */
   public void onImageSurfaceChanged(SurfaceHolder holder, int format,
         int width, int height) {
      if (IsARCVideoEditorInitFinish == false)
      {
         return;
      }
      // The layout is computed from the stored display size, the same way as on creation, not from
      // the reported width and height.
      int iWidth = mDisplayWidth;
      if ((iWidth & 15) != 0) {
         iWidth = ((iWidth + 15) >> 4) << 4;
      }
      iv.setLayoutParams(0, SCREENOFFSET, iWidth, mDisplayHeight - SCREENOFFSET);

      // The arguments are ignored by s_VideoEditorGetSurface. It always passes the current surface
      // to native code as RGB_565.
      s_VideoEditorGetSurface(0, 0, 0, 0, 0);
      // The surface is handed over again before the engine is told that it changed.
      ARCVideoEditorOnSurfaceChanged();      
   }



   /**
    *Called when the ImageSurface is created.
    */

   public void onImageSurfaceCreated(SurfaceHolder holder){
      // Before init the engine cannot take the surface, so only bSurfaceCreated is recorded, and
      // onCreate's delayed message repeats these steps later.
      if (IsARCVideoEditorInitFinish == true)
      {
         int iWidth = mDisplayWidth;
         if ((iWidth & 15) != 0) {
            iWidth = ((iWidth + 15) >> 4) << 4;
         }
         iv.setLayoutParams(0, SCREENOFFSET, iWidth, mDisplayHeight - SCREENOFFSET);

         ARCVideoEditorOnSurfaceCreated();
         s_VideoEditorGetSurface(0, 0, 0, 0, 0);

      }
      else
      {
         bSurfaceCreated = true;
      }

   }

   /**
    *Called when the ImageSurface is destroyed.
    */
   public void onImageSurfaceDestroyed(SurfaceHolder holder) {

      // With no started engine, there is nothing to detach the surface from.
      if (IsARCVideoEditorInitFinish == false)
      {
         return;
      }
      ARCVideoEditorOnSurfaceDestoryed();
   }


   /**
    *Called by media kernel to load string defined in the resources.
    */
   public final String loadResString(int resId){
      return this.getString(resId);
   }

   /**
    *Called to quit the video editor.
    */
   public final void ExitMVEApp() {
      this.finish();
   }

   /**
    * Called to input text.
    * @param initText
    */
   public void textInputproc(String initText){
      // The text is stored first, because onPrepareDialog copies strInitText into the field each
      // time the dialog is shown. The dialog id is the title's string resource id.
      strInitText = initText;
      this.showDialog(R.string.input_text_title);
   }


   /**
    *Checks if the SD card is inserted.
    */
   public boolean checkSDCardIn() {
      // A read-only mount also counts as inserted. Every other storage state returns false.
      String state = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(state) ||
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
         return true;
      }
      return false;
   }
   /**
    *Called by media kernel to get acos value of the given double value.
    */
   public double getAcos(double d) {

      // StrictMath gives the same result on every platform, so the engine gets reproducible
      // values.
      return StrictMath.acos(d);
   }
   /**
    *Called by media kernel to clear all temp files generated under the given file path.
    */
   public void deleteAllTempFile(String tmpFilePath,
         String prefix) {
      FileManager.deleteFileWithPrefix(tmpFilePath, prefix);
   }

   /**
    *Called by media kernel to create a folder under the given path.
    */
   public boolean createDirectory(
         String szFullFileName) {
      return FileManager.createDirectory(szFullFileName);
   }

   /**
    *Called by media kernel to get the system time. 
    */
   public Bundle getSystemTime(){
      // Fields are read in the default time zone. Calendar.MONTH counts from zero, hence month + 1
      // below: a March date has MONTH 2 and is sent as 3.
      Calendar calendar = Calendar.getInstance();
      long year = calendar.get(Calendar.YEAR);
      long month = calendar.get(Calendar.MONTH);
      long day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
      long hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
      long minute = calendar.get(Calendar.MINUTE);
      long second = calendar.get(Calendar.SECOND);
      long milliSecond = calendar.get(Calendar.MILLISECOND);

      Bundle systemTime = new Bundle();
      systemTime.putLong(Constants.KEY_SYSTEMTIME_YEAR, year);
      systemTime.putLong(Constants.KEY_SYSTEMTIME_MONTH, month + 1);
      systemTime.putLong(Constants.KEY_SYSTEMTIME_DAY_OF_MONTH, day_of_month);
      systemTime.putLong(Constants.KEY_SYSTEMTIME_HOUR_OF_DAY, hour_of_day);
      systemTime.putLong(Constants.KEY_SYSTEMTIME_MINUTE, minute);
      systemTime.putLong(Constants.KEY_SYSTEMTIME_SECOND, second);
      systemTime.putLong(Constants.KEY_SYSTEMTIME_MILLISECOND, milliSecond);

      return systemTime;
   }
   /**
    *Starts the text input activity. 
    */
   private void ShowTextDialog(String initText)
   {
      // Opens the InputText activity with the initial text under KEY_INPUTTEXT_INIT_TEXT. Its
      // result returns to onActivityResult under request code INPUT_TEXT.
      Intent intent = new Intent(MainUI.this, InputText.class);

      Bundle bundle = new Bundle();    
      bundle.putString(Constants.KEY_INPUTTEXT_INIT_TEXT, initText);     
      intent.putExtras(bundle);

      startActivityForResult(intent, INPUT_TEXT);
   }
   /** 
    *Is called when returns from another activity. 
    */
   @Override 
   protected void onActivityResult(int requestCode, 
         int resultCode, Intent data) { 

      //Extract the data returned from the child Activity. 
      if(requestCode == INPUT_TEXT)
      {
         // RESULT_CANCELED is reported as a cancelled text input with no text. Any other result
         // must carry INPUT_TEXT or this throws.
         if(resultCode == RESULT_CANCELED)
         {
            ARCVideoEditorTextMsgProc(MVEComDef.UM_EDITINGTEXT_CANCEL, null, 0);
         }
         else
         {
            String inputText = data.getExtras().getString(Constants.KEY_INPUTTEXT_INPUT_TEXT);
            ARCVideoEditorTextMsgProc(MVEComDef.UM_EDITINGTEXT_DONE, inputText, inputText.length());
         }
      }
      else if(requestCode == SETTINGS)
      {
         // A cancelled settings screen sends nothing, so the engine keeps its current output
         // settings. ABOUT results match neither branch and are dropped.
         if (resultCode == RESULT_CANCELED)
         {
            /** 
             * Return not change. 
             */
         }
         else
         {
            // The values are split as the engine expects them: the changed flag goes in wParam,
            // and the resolution, save mode and save target go in lParam.
            int resolutionWidth = data.getExtras().getInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_WIDTH);
            int resolutionHeight = data.getExtras().getInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_HEIGHT);
            int saveMode = data.getExtras().getInt(Constants.KEY_OUTPUTSETTINGS_SAVE_MODE);
            int saveTarget = data.getExtras().getInt(Constants.KEY_OUTPUTSETTINGS_SAVE_TARGET);
            boolean isResolutionSettingsChanged = data.getExtras().getBoolean(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_CHANGED);

            Bundle wParam = new Bundle();
            wParam.putBoolean(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_CHANGED, isResolutionSettingsChanged);
            Bundle lParam = new Bundle();
            lParam.putInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_WIDTH, resolutionWidth);
            lParam.putInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_HEIGHT, resolutionHeight);
            lParam.putInt(Constants.KEY_OUTPUTSETTINGS_SAVE_MODE, saveMode);
            lParam.putInt(Constants.KEY_OUTPUTSETTINGS_SAVE_TARGET, saveTarget);

            ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_SETTINGS_CHANGE, wParam, lParam);
         }
      }
   }

   /**
    * Called when the key is dispatched
    * @param event
    * @return
    */
   @Override
   public boolean dispatchKeyEvent(KeyEvent event)
   {
      // Every key goes to the base dispatcher, which routes it to onKeyDown and onKeyUp below.
      return super.dispatchKeyEvent(event);
   }
   /**
    *Called when a key is pressed down. 
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) { 
      boolean isHandled = false; 

      if (IsARCVideoEditorInitFinish == false)
      {
         return super.onKeyDown(keyCode, event);
      }

      // The D-pad and the W, A, S and D keys map to the engine's up, down, left and right keys,
      // and the center key maps to OK. Each is sent as a key-down with lParam 0 and reported as
      // handled. Other keys go to the base class.
      switch (keyCode) 
      { 
         // Back is only marked here. The engine hears about it on key up.
         case KeyEvent.KEYCODE_BACK:
            mEatBackKey = false;
            isHandled = true;
            break;
         case KeyEvent.KEYCODE_DPAD_UP:
         case KeyEvent.KEYCODE_W:
            ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventDown, MVEComDef.ARC_EKeyBaseUp, 0);
            isHandled = true;
            break;
         case KeyEvent.KEYCODE_DPAD_DOWN:
         case KeyEvent.KEYCODE_S:
            ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventDown, MVEComDef.ARC_EKeyBaseDown, 0);
            isHandled = true;
            break;
         case KeyEvent.KEYCODE_DPAD_LEFT:
         case KeyEvent.KEYCODE_A:
            ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventDown, MVEComDef.ARC_EKeyBaseLeft, 0);
            isHandled = true;
            break;
         case KeyEvent.KEYCODE_DPAD_RIGHT: 
         case KeyEvent.KEYCODE_D:
            ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventDown, MVEComDef.ARC_EKeyBaseRight, 0);
            isHandled = true;
            break;
         case KeyEvent.KEYCODE_DPAD_CENTER: 
            ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventDown, MVEComDef.ARC_EKeyBaseOk, 0);
            isHandled = true;
            break;
            default:
            isHandled = super.onKeyDown(keyCode, event);
      } 
      return isHandled; 
   } 
   /**
    *Called when a key is released. 
    */
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) { 
      boolean isHandled = false; 

      if (IsARCVideoEditorInitFinish == false)
      {
         return super.onKeyUp(keyCode, event);
      }

      // Mirrors onKeyDown with key-up events for the same key codes.
      switch (keyCode) 
      { 
         // The user-back key is sent on release. This back press never reaches the base class, so
         // leaving the activity is up to the engine, through ExitMVEApp or notify id 1.
         case KeyEvent.KEYCODE_BACK:
            if(mEatBackKey)
            {
               isHandled = super.onKeyUp(keyCode, event);
            }else{
               mEatBackKey = true;
               ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventUp, MVEComDef.ARC_EKeyUserBack, 0);
               isHandled = true;
            }
            break;
         case KeyEvent.KEYCODE_DPAD_UP:
         case KeyEvent.KEYCODE_W:
            ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventUp, MVEComDef.ARC_EKeyBaseUp, 0);
            isHandled = true;
            break;
         case KeyEvent.KEYCODE_DPAD_DOWN:
         case KeyEvent.KEYCODE_S:
            ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventUp, MVEComDef.ARC_EKeyBaseDown, 0);
            isHandled = true;
            break;
         case KeyEvent.KEYCODE_DPAD_LEFT:
         case KeyEvent.KEYCODE_A:
            ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventUp, MVEComDef.ARC_EKeyBaseLeft, 0);
            isHandled = true;
            break;
         case KeyEvent.KEYCODE_DPAD_RIGHT:
         case KeyEvent.KEYCODE_D:
            ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventUp, MVEComDef.ARC_EKeyBaseRight, 0);
            isHandled = true;
            break;
         case KeyEvent.KEYCODE_DPAD_CENTER: 
            ARCVideoEditorMsgProc(MVEComDef.ARC_EKeyEventUp, MVEComDef.ARC_EKeyBaseOk, 0);
            isHandled = true;
            break;
            default:
            isHandled = super.onKeyUp(keyCode, event);
      }
      return isHandled; 
   } 


   /**
    *Forwards touch events to the editor. 
    */
   @Override 
   public boolean onTouchEvent(MotionEvent event) {
      boolean isHandled = false; 

      if (IsARCVideoEditorInitFinish == false)
      {
         return super.onTouchEvent(event);
      }

      // Y is made relative to the surface top: a touch at y = 100 reaches the engine as 100 - 76 =
      // 24. X is sent unchanged, since the surface starts at x = 0.
      mMouseX = (long) event.getX();
      mMouseY = (long) event.getY() - SCREENOFFSET;


      switch (event.getAction()) { 
         case MotionEvent.ACTION_DOWN: 
            bMouseDownStatus = true;
            ARCVideoEditorMsgProc(MVEComDef.ARC_EMouseEventDown, mMouseX, mMouseY);
            isHandled = true;
            break; 
         case MotionEvent.ACTION_MOVE: 
            bMouseDownStatus = true;
            ARCVideoEditorMsgProc(MVEComDef.ARC_EMouseEventMove, mMouseX, mMouseY);
            isHandled = true;
            break; 
         case MotionEvent.ACTION_UP: 
            bMouseDownStatus = false;
            ARCVideoEditorMsgProc(MVEComDef.ARC_EMouseEventUp, mMouseX, mMouseY);
            isHandled = true;
            break; 
         // Other actions, such as cancel, go to the base class and leave bMouseDownStatus as it
         // was. onWindowFocusChanged may later send the missing up.
         default: 
            isHandled = super.onTouchEvent(event);
            break; 
      } 

      return isHandled; 
   }
   /**
    *Is called prior to options menu being displayed to allow
    * application to prepare the menu. 
    */
   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // With no items, the menu is cleared once after a change and otherwise left to the base
      // class.
      if (g_aListMenu.isEmpty() == true)
      {
         // Menu is changed, need to clear menu.
         if (bIsMenuChanged == true)
         {
            bIsMenuChanged = false;
            menu.clear();
         }
         return super.onPrepareOptionsMenu(menu);
      }
      // repeat to open menu
      if (bIsMenuChanged == false)
      {
         // The items have not changed since the last build, so the menu built then is shown as it
         // is.
         mOptionMenuisShowing = true;
         return super.onPrepareOptionsMenu(menu);
      }

      if (IsARCVideoEditorInitFinish == false)
      {
         return super.onPrepareOptionsMenu(menu);
      }
      // The flag is cleared before building, so each change causes one rebuild.
      bIsMenuChanged = false;
      handleMenuCreate(menu, g_aListMenu);
      mOptionMenuisShowing = true;

      return super.onPrepareOptionsMenu(menu);
   }
   /**
    *Is called when the user selects an item in the options menu. 
    */
   @Override 
   public boolean onOptionsItemSelected(MenuItem item) {

      mOptionMenuisShowing = false;
      // The item id is the engine's MenuID from s_VideoEditorWriteMenuItem, sent as a menu
      // command.
      ARCVideoEditorMsgProc(MVEComDef.UM_SYSMSG_MENU_CMD, item.getItemId(), 0);
      return super.onOptionsItemSelected(item);
   }

   /**
    *Is called when an options menu is closed. 
    */
   @Override
   public void onOptionsMenuClosed(Menu menu)
   {
      super.onOptionsMenuClosed(menu);
      mOptionMenuisShowing = false;
   }
   /**
    *Is called when the context menu is created.
    */
   @Override
   public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfoIn) {

      // An empty list gives no custom menu. The engine is told that the popup is about to open
      // only when items exist.
      if(mContextMenuList.isEmpty()){
         super.onCreateContextMenu(menu, view, menuInfoIn);
         return;
      }

      // The popup notice is sent before the init check and before the list becomes menu items.
      ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_INIT_MENU_POPUP, new Bundle(), new Bundle());

      if (IsARCVideoEditorInitFinish == false)
      {
         super.onCreateContextMenu(menu, view, menuInfoIn);
         return;
      }
      handleMenuCreate(menu, mContextMenuList);

      menu.setHeaderTitle(R.string.IDS_PNL_OPTION_TITLE);

      mContextMenuisShowing = true;

      super.onCreateContextMenu(menu, view, menuInfoIn);
   }
   /**
    *Is called when an option in a context menu is selected. 
    */
   @Override
   public boolean onContextItemSelected(MenuItem item)
   {
      mContextMenuisShowing = false;

      ARCVideoEditorMsgProc(MVEComDef.UM_SYSMSG_MENU_CMD, item.getItemId(), 0);

      return super.onContextItemSelected(item);
   }

   /**
    *Is called when a context menu is closed. 
    */
   @Override
   public void onContextMenuClosed(Menu menu)
   {
      super.onContextMenuClosed(menu);
      mContextMenuisShowing = false;
   }

   /** 
    * Builds the given menu from the menu item list.  
    */
   private void handleMenuCreate(Menu menu, ArrayList <ARCMenuItem> menuList)
   {
      // Builds the menu from scratch in list order. An entry with dwMenuID 0 opens a submenu
      // titled dwTitleID with a new group id. bSubMenu entries join the latest submenu, other
      // entries join the top menu, and each keeps its own running order. A bSubMenu entry must
      // follow such a header. Example: [header T, A sub, B sub, C] gives submenu T holding A
      // (group 1, order 0) and B (group 1, order 1), plus C at top-level order 0.
      menu.clear();

      Iterator<ARCMenuItem> itMenu = menuList.iterator();

      SubMenu mSubMenu = null;
      int nGroupID = 0;
      int nOrder = 0;
      int nSubOrder = 0;

      while (itMenu.hasNext())
      {
         ARCMenuItem aMenuItem = itMenu.next();
         if (aMenuItem.dwMenuID == 0)
         {
            nGroupID++;
            nSubOrder = 0;
            mSubMenu = menu.addSubMenu(aMenuItem.dwTitleID);
         }
         else
         {
            MenuItem mMenuItem = null;
            if (aMenuItem.bSubMenu)
            {
               mMenuItem = mSubMenu.add(nGroupID, aMenuItem.dwMenuID, nSubOrder, aMenuItem.dwTitleID);
               mMenuItem.setCheckable(aMenuItem.bCheckable);
               mMenuItem.setChecked(aMenuItem.bChecked);
               mMenuItem.setEnabled(aMenuItem.bEnabled);
               mMenuItem.setVisible(aMenuItem.bVisible);
               nSubOrder++;
            }
            else
            {
               mMenuItem = menu.add(Menu.NONE, aMenuItem.dwMenuID, nOrder, aMenuItem.dwTitleID);
               mMenuItem.setCheckable(aMenuItem.bCheckable);
               mMenuItem.setChecked(aMenuItem.bChecked);
               mMenuItem.setEnabled(aMenuItem.bEnabled);
               mMenuItem.setVisible(aMenuItem.bVisible);
               nOrder++;
               // Icons are set only on top-level items, and only when dwIconID is non-zero.
               if (aMenuItem.dwIconID != 0)
               {
                  mMenuItem.setIcon(aMenuItem.dwIconID);
               }
            }
         }
      }
   }

   /**
    * Lets other code check whether init() has started the engine.
    */
   public boolean IsARCVideoEditorInitFinish(){
      return IsARCVideoEditorInitFinish;
   }

   /**
    *Is called when the current window focus changes.
    */
   @Override
   public void onWindowFocusChanged(boolean hasFocus)
   {
      // Losing focus without a pause, for example to a dialog or menu, sends the same engine
      // notices that onPause sends.
      if (hasFocus == false)
      {
         if (bPauseAll == false)
         {
            ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_FOCUSCHANGE, new Bundle(), new Bundle());
            ARCVideoEditorOnSurfaceChanged();
         }


         // A gesture still down is ended with a mouse-up at the last position sent.
         if(bMouseDownStatus)
         {
            ARCVideoEditorMsgProc(MVEComDef.ARC_EMouseEventUp, mMouseX, mMouseY);
            bMouseDownStatus = false;
         }
      }

      super.onWindowFocusChanged(hasFocus);
   }


   /**
    *Is called when the application is low on memory. 
    */
   @Override
   public void onLowMemory()
   {
      Log.i("MainUI","onLowMemory");
      // Shows the low-memory dialog. Its Exit button sends SYSEVENT_ID_LOWMEMORY, and Cancel does
      // nothing.
      showDialog(R.string.IDS_MSG_RAM_LOW_DURING_RUN);
      super.onLowMemory();
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      // Dialog ids are string resource ids that also serve as titles. As with any managed dialog,
      // this runs once per id, and later showDialog calls reuse the dialog built here.
      Dialog dialog = null;
      switch(id) {
         case R.string.IDS_MSG_BREAK_DURING_RUN:
            // The battery dialog cannot be dismissed by back. Its only button sends the
            // low-battery event to the engine.
            dialog = (new AlertDialog.Builder(this))
               .setCancelable(false)
               .setTitle(R.string.IDS_MSG_BREAK_DURING_RUN)
               .setPositiveButton(R.string.IDS_CMD_EXIT,
                     new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                     ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_LOWBATTERY, new Bundle(), new Bundle());
                  }
               }).create();
            break;
         case R.string.IDS_MSG_RAM_LOW_DURING_RUN:
            dialog = (new AlertDialog.Builder(this))
               .setTitle(R.string.IDS_MSG_RAM_LOW_DURING_RUN)
               .setPositiveButton(R.string.IDS_CMD_EXIT,
                     new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                     ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_LOWMEMORY, new Bundle(), new Bundle());
                  }
               }).setNegativeButton(R.string.IDS_CMD_CANCEL, 
                     new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                  }
               }).create();
            break;
         case R.string.IDS_MSG_RAM_LOW:
            dialog = (new AlertDialog.Builder(this))
               .setTitle(R.string.IDS_MSG_RAM_LOW)
               .setPositiveButton(R.string.IDS_CMD_EXIT,
                     new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                     ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_LOWSPACE, new Bundle(), new Bundle());
                  }
               }).setNegativeButton(R.string.IDS_CMD_CANCEL, 
                     new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                  }
               }).create();
            break;
         case R.string.input_text_title:
            // The engine's text limit is read here, once each time this dialog is built.
            mTextMaxCount = ARCVideoEditorGetTextMaxCount();
            LayoutInflater factory = LayoutInflater.from(this);
            final View textEntryView = factory.inflate(
                  R.layout.input_text_1, null);

            final EditText et = (EditText)textEntryView.findViewById(R.id.input_text_edit);

            et.addTextChangedListener(new ARCTextWatcher());

            et.setMaxLines(1);

            mInputTextDialog = 
               new AlertDialog.Builder(MainUI.this)
                  .setTitle(R.string.input_text_title)
                  .setView(textEntryView)
                  .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                     // Both buttons report to the engine the same way the InputText activity
                     // result does in onActivityResult.
                     public void onClick(DialogInterface dialog, int whichButton) {
                        String inputText = et.getText().toString();
                        ARCVideoEditorTextMsgProc(MVEComDef.UM_EDITINGTEXT_DONE, inputText, inputText.length());
                     }
                  })
                  .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                        ARCVideoEditorTextMsgProc(MVEComDef.UM_EDITINGTEXT_CANCEL, null, 0);
                     }
                  })
                  .create();
            dialog = mInputTextDialog;
            break;
            default:
            dialog = super.onCreateDialog(id);
            break;
      }
      return dialog;
   }

   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
      switch(id){
         case R.string.input_text_title:{
            // Runs on every showDialog, so the field starts with the text from the latest
            // textInputproc call.
            EditText et = (EditText) dialog.findViewById(R.id.input_text_edit);
            et.setText(strInitText);
         }
         break;
         default:
            break;
      }
      super.onPrepareDialog(id, dialog);
   }

   /**
    * Registered in registerSystemEventReceiver for both the battery-low and battery-changed
    * actions. Only battery-changed intents pass the check below.
    */
   private BroadcastReceiver mBatteryLowReceiver = new BroadcastReceiver(){

      @Override
      public void onReceive(Context context, Intent intent) {
         // Battery-changed is a sticky broadcast, so the current state is checked as soon as the
         // receiver is registered.
         if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED))
         {
            // Missing extras count as full and unknown status, which never shows the dialog.
            // Example: level 14 while discharging shows it; level 14 while charging, or level 15,
            // does not.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);     
            if(level < LOW_BATTERY_LEVEL && status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL)
            {
               showDialog(R.string.IDS_MSG_BREAK_DURING_RUN);
            }
         }
      }

   };

   /**
    * Called when the SD card state changes.
    */
   public void onSDCardEvent(Constants.SDCardEvent sdcardEvent)
   {
      // Card events become disk-change events carrying the card's volume name. An UNMOUNTED is
      // reported only after an EJECT and resets that state, so the engine sees about-to-remove
      // followed by one remove-complete.
      Log.i("MainUI,onSDCardEvent: ",
               sdcardEvent.ordinal()+ "");

     // Each card state maps to a disk-change event id; the two booleans state the same thing for
     // native code.
     if(Constants.SDCardEvent.MOUNTED == sdcardEvent)  
     {                                                                
        Bundle mBundle = new Bundle();
        mBundle.putLong(Constants.KEY_DISKCHANGE_EVENTID, MVEComDef.UMWP_DEVICEARRIVAL);
        mBundle.putBoolean(Constants.KEY_DISKCHANGE_ABOUT_TO_REMOVE, false);
        mBundle.putBoolean(Constants.KEY_DISKCHANGE_REMOVE_COMPLETE, false);
        mBundle.putString(Constants.KEY_DISKCHANGE_CARD_NAME, SDCardManager.getSDCardVolumeName());
        ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_DISKCHANGE, new Bundle(), mBundle);                                                                                 
     }                                                                                                                                                             
     else if(Constants.SDCardEvent.EJECT == sdcardEvent)                                                                                                
     {                   
          isSdcardEJECT = true;
          Bundle mBundle = new Bundle();
          mBundle.putLong(Constants.KEY_DISKCHANGE_EVENTID, MVEComDef.UMWP_MEMORYCARDABOUT2REMOVE);
          mBundle.putBoolean(Constants.KEY_DISKCHANGE_ABOUT_TO_REMOVE, true);
          mBundle.putBoolean(Constants.KEY_DISKCHANGE_REMOVE_COMPLETE, false);
          mBundle.putString(Constants.KEY_DISKCHANGE_CARD_NAME, SDCardManager.getSDCardVolumeName());
          ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_DISKCHANGE, new Bundle(), mBundle);                                                         
     }                                                                                                                      
     else if(Constants.SDCardEvent.UNMOUNTED == sdcardEvent)
     {                                                                                                                    
          if(!isSdcardEJECT) return;//prevent unmount multiple               
          Bundle mBundle = new Bundle();                
          mBundle.putLong(Constants.KEY_DISKCHANGE_EVENTID, MVEComDef.UMWP_DEVICEREMOVECOMPLETE);
          mBundle.putBoolean(Constants.KEY_DISKCHANGE_ABOUT_TO_REMOVE, false);
          mBundle.putBoolean(Constants.KEY_DISKCHANGE_REMOVE_COMPLETE, true);
          mBundle.putString(Constants.KEY_DISKCHANGE_CARD_NAME, SDCardManager.getSDCardVolumeName());
          ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_DISKCHANGE, new Bundle(), mBundle);                                                         
          isSdcardEJECT = false;                                                                                        
     }   
      // For MediaFileMonitor
      if(mMediaFileMonitor != null){
         // Every event, including a skipped unmount, is also passed to the file monitor.
         mMediaFileMonitor.onSDCardEvent(sdcardEvent);
      }           
   }

   private BroadcastReceiver mDeviceStorageLowReceiver = new BroadcastReceiver(){

      @Override
      public void onReceive(Context context, Intent intent) {
         if(intent.getAction().equals(Intent.ACTION_DEVICE_STORAGE_LOW))
         {
            String msg = "mDeviceStorageLowReceiver";
            Log.i("MainUI",msg);
            // The low storage dialog lets the user exit through a native event or cancel.
            showDialog(R.string.IDS_MSG_RAM_LOW);
         }
      }

   };

   public void registerSystemEventReceiver(){
      // init() calls this, which is why onDestroy unregisters the two receivers only after init
      // has run. Each call creates a new SDCardManager for the card receiver and its listener.
      IntentFilter batteryLowIntentFilter = new IntentFilter();
      batteryLowIntentFilter.addAction(Intent.ACTION_BATTERY_LOW);
      batteryLowIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);//battery change
      registerReceiver(mBatteryLowReceiver, batteryLowIntentFilter);
      registerReceiver(mDeviceStorageLowReceiver, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW));

      
      mSDCardManager = new SDCardManager();
      mSDCardManager.registerSDCardEventListener(this);
      registerReceiver(mSDCardManager.getSDCardReceiver(), SDCardManager.getSDCardIntent()); 

   }



   /**
    *Callbacks invoked from native code. 
    */
   /**
    * Passes the display surface to the native side.
    * @param dwCallbackData
    * @param top
    * @param left
    * @param bottom
    * @param right
    */

   public void s_VideoEditorGetSurface(int dwCallbackData, int top, int left, int bottom, int right){
      // Each surface setup path calls this to hand the view's current Surface to the engine.
      Surface sf = iv.getSurface();
      // The pixel format here must match the format tested in s_VideoEditorSetSurfaceRect.
      ARCVideoEditorSetSurface(sf,PixelFormat.RGB_565);
   }

   public int[] s_VideoEditorGetTextRect

(int dwCallbackData, String szTextBuf, int lMaxScreenX, int lMaxScreenY, int lStartScreenX, int lStartScreenY, int dwTextLen, int dwStyle, float nSize, int dwFont)
{
               // Text measuring, line breaking and drawing are delegated to BufferedText with the
               // same arguments minus the callback data. The int arrays it returns go straight
               // back to the caller.
               return mBufferedText.getTextRect(szTextBuf, lMaxScreenX, lMaxScreenY, lStartScreenX, lStartScreenY, dwTextLen, dwStyle, nSize, dwFont);
}

public int[] s_VideoEditorBreakText(int dwCallbackData, String szTextBuf, int boundWidth, int lTextSize, int lStart, int lEnd, int style, int align)
         {
            return mBufferedText.breakText(szTextBuf, boundWidth, lTextSize, lStart, lEnd, style, align);
         }

public int[] s_VideoEditorDrawTextToBuf(int dwCallbackData, String szTextBuf, int lFlag, int lTransparence, int dwMaxLine, int dwYSpacing, int dwFont, int dwTextLen, int dwStyle, float nSize, int lShercolor, int dwTextColor)
         {
             return mBufferedText.drawTextToBuf(szTextBuf,lFlag ,lTransparence, dwMaxLine, dwYSpacing, dwFont, dwTextLen, dwStyle, nSize, lShercolor, dwTextColor);
         }


 //Text input is not handled through this callback.

 public void s_VideoEditorInputText(int hHandle, String inputText, int length)
  {
  }


   public int[] s_VideoEditorGetTextPixelsSize(int hHandle, String szText, int nPosX, int nPosYSpacing, int nBufferRW, int nBufferRH, int nRowNum, int nTextLen, int nLeft, float nZoomSize, int dwFont) {
      return mBufferedText.getTextPixelsSize(szText,nPosX,nPosYSpacing,nBufferRW,nBufferRH,nRowNum,nTextLen,nLeft,nZoomSize,dwFont);
   }   

   /**
    *Called by kernel to get the text buffer.
    */
   public int[] s_VideoEditorGetTextBuf(int hHandle) {
      return mBufferedText.getTextBuf();
   }

   public int[] s_VideoEditorGetTextBufWH(int hHandle) {
      return mBufferedText.getTextBufWH();
   }

   public void s_VideoEditorReAllocTextBuf(int hHandle, int width, int height) {
      // The text buffer is reallocated as RGB_565, the same format set on the surface.
      mBufferedText.ReAllocTextBuffer(width, height, Bitmap.Config.RGB_565);
   }

   /**
    * Called by kernel to notify the given info.
    */
   public void s_VideoEditorNotify(int hHandle, int dwNotifyID, int dwParam)
   {
        // Only two notify ids are acted on: 1 finishes the activity, and 8202 opens the InputText
        // activity with no initial text. Every other id does nothing.
        switch(dwNotifyID)
        {
           case 1: // quit app
              this.finish();
              break;
           case 8202: // input text
              ShowTextDialog(null);
              break;
           default:
              break;
        }

   }
   public void s_VideoEditorAddFileToDB(String FullFileName){
        // Hands the file path to MediaScannerNotifier and starts a scan of that single path.
        new MediaScannerNotifier(this, FullFileName, null).startScan(FullFileName, null, false);
   }


   public void s_VideoEditorSetSurfaceRect(int pixelFormat, int x, int y, int w, int h) {
	   // Only RGB_565 requests move the view, matching the format set in s_VideoEditorGetSurface.
	   // Other formats are ignored.
	   if(pixelFormat == PixelFormat.RGB_565)
	   {
	      iv.setLayoutParams(x, y, w, h);
	   }
   }

  public void s_VideoEditorSetTitleBar(int TitleMainID, int TitleSubID, boolean bForceUpdate)
   {
      // An id of 0 means no text. With no main id the title is left unchanged, and a non-zero sub
      // id is appended as "Main | Sub".
      if (TitleMainID != 0x00)
      {
         String strTitle = getString(TitleMainID);
         if (TitleSubID != 0x00)
         {
            strTitle = strTitle.concat(" | ");
            strTitle = strTitle.concat(getString(TitleSubID));
         }
         super.setTitle(strTitle);
      }
   }

   // menu type 1: options menu, 2: context menu
   public void s_VideoEditorWriteMenuItem(int MenuType, int MenuID, int TitleID, int IconID, boolean Checkable,
         boolean Checked, boolean Enabled, boolean Visible,boolean SubMenu, boolean bClearList)
         {
      // Items are appended in call order, which is the order handleMenuCreate shows them.
      // bClearList empties the list first, and for the options menu it also sets bIsMenuChanged so
      // the next onPrepareOptionsMenu rebuilds it. The context list needs no flag, because
      // onCreateContextMenu rebuilds it each time.
      if (1 == MenuType)
      {
         if(bClearList == true)
         {
            bIsMenuChanged = true;
            g_aListMenu.clear();
         }
         g_aListMenu.add(new ARCMenuItem(MenuID, TitleID, IconID, Checkable, Checked, Enabled, Visible,SubMenu));
      }
      else if (2 == MenuType)
      {
         if(bClearList == true)
         {
            mContextMenuList.clear();
         }
         mContextMenuList.add(new ARCMenuItem(MenuID, TitleID, IconID, Checkable, Checked, Enabled, Visible,SubMenu));

      }
         }

   public void s_VideoEditorClearMenuItem(int menuType)
   {
      // Clearing the options list also marks it changed, so an empty menu is cleared on the next
      // prepare.
      if (1 == menuType)
      {
         bIsMenuChanged = true;
         g_aListMenu.clear();
      }
      else if (2 == menuType)
      {
         mContextMenuList.clear();
      }

   }

   public void s_VideoEditorLoadMenuFinished(int menuType){
      if (1 == menuType)
      {
         // An open options menu is closed and reopened so that onPrepareOptionsMenu runs again. If
         // a write cleared the list, bIsMenuChanged makes that run rebuild the menu. A closed menu
         // stays closed.
         if (mOptionMenuisShowing == true)
         {
            closeOptionsMenu();
            mOptionMenuisShowing = false;
            openOptionsMenu();
            mOptionMenuisShowing = true;
         }

      }
      else if (2 == menuType)
      {
         // The context menu is opened right away on the surface view, which runs
         // onCreateContextMenu.
         openContextMenu(iv);
      }
   }

   public int s_VideoEditorGetDisplayWidth()
   {
      return mDisplayWidth;
   }

   public int s_VideoEditorGetDisplayHeight()
   {
      return mDisplayHeight;
   }

   public int s_VideoEditorGetDisplayOrientation()
   {
      // Width and height are the values read in initDeviceDisplay. The orientation is whatever was
      // last requested there or set by the engine.
      return mDisplayOrientation;
   }

   public void s_VideoEditorSetDisplayOrientation(int displayOrientation)
   {
      mDisplayOrientation = displayOrientation;
   }


   public void s_VideoEditorShowSettingsDialog(int resolutionWidth, int resolutionHeight, int saveMode, int saveTarget,
         boolean isResolutionEnabled, boolean isSaveModeEnabled)
         {
      // The current values and two enable flags go to the Settings activity. The edited values
      // come back through onActivityResult under request code SETTINGS.
      Intent intent = new Intent(MainUI.this, Settings.class);

      Bundle bundle = new Bundle();    
      bundle.putInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_WIDTH, resolutionWidth);
      bundle.putInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_HEIGHT, resolutionHeight);
      bundle.putInt(Constants.KEY_OUTPUTSETTINGS_SAVE_MODE, saveMode);
      bundle.putInt(Constants.KEY_OUTPUTSETTINGS_SAVE_TARGET, saveTarget);
      bundle.putBoolean(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_ENABLE, isResolutionEnabled);
      bundle.putBoolean(Constants.KEY_OUTPUTSETTINGS_SAVE_MODE_ENABLE, isSaveModeEnabled);
      intent.putExtras(bundle);

      startActivityForResult(intent, SETTINGS);
         }
   public void s_VideoEditorShowAboutDialog(String versionInfo)
   {
      // The version text is passed under VERSION_INFO. onActivityResult does nothing with the
      // ABOUT result.
      Intent intent = new Intent(MainUI.this, About.class);

      Bundle bundle = new Bundle();    
      bundle.putString("VERSION_INFO", versionInfo);
      intent.putExtras(bundle);

      startActivityForResult(intent, ABOUT);   
   }

   // mode 2: bright screen, 4: dim screen
   public void s_VideoEditorControlBackLight(boolean flag,int mode){
      // Holds at most one wake lock. A request while one is held is ignored, even for another
      // mode, and a mode other than 2 or 4 takes no lock. A false flag releases and drops it, as
      // onDestroy also does.
      if(flag)
      {
         if(mWakeLock == null)
         {
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            if (2 == mode) {
               mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MainUI");
            }
            else if (4 == mode) {		
               mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK , "MainUI");
            }
            if (mWakeLock != null) {
               mWakeLock.acquire();
            }
         }
      }
      else
      {
         if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
         }
      }      
   }

   public void s_VideoEditorSetMediaFileObserverPathList(String []topPathList, String []mediaPathList){
      // Path lists arriving when no monitor exists are dropped.
      if(mMediaFileMonitor != null){
         mMediaFileMonitor.initMediaFilePath(topPathList, mediaPathList);
      }   
   }

   public void s_VideoEditorCallback(int panelId, int eventId, Bundle wParam, Bundle lParam)
   {
      // Only a cancelled text edit is handled. A CLOSE_ACTIVITY_ACTION broadcast goes out, and the
      // input dialog is cancelled if it is showing.
      switch(eventId)
      {
         case MVEComDef.UM_EDITINGTEXT_CANCEL:
         {
            Intent intent = new Intent();
            intent.setAction(Constants.CLOSE_ACTIVITY_ACTION);
            sendBroadcast(intent);             

            // The dialog is kept, since showDialog shows the same one again.
            if(mInputTextDialog!=null && mInputTextDialog.isShowing())
            {
               mInputTextDialog.cancel();
            }
         }
         break;
         default:
            break;                   
      }
   }

   public void s_VideoEdtorCloseOtherApp(){
      // Sends a command broadcast asking any music service that listens for it to pause.
      Intent iMusic = new Intent("com.android.music.musicservicecommand");
      iMusic.putExtra("command", "pause");
      sendBroadcast(iMusic);   
   }


   /**
    *Timer, message and thread helpers used by native code.
    */
   public ARCTimer ARCTimerCreate() {
      // Each timer is a new ARCTimer, whose TimerCallback forwards to native ARCTimerCallback.
      // ARCTimerDestroy frees nothing and returns 0.
      return new ARCTimer();
   }


   public int ARCTimerDestroy(ARCTimer hTimer){
      return 0;
   }

   public int ARCTimerCancel(ARCTimer hTimer){
      return hTimer.TimerCancel();
   }

   public int ARCTimerSet(ARCTimer hTimer, int dwTimeElapsed, int pfnTimerProc, int pUserData){
      // Set and SetEx pass the native callback pointer and user data to MPTimer as plain ints, and
      // return its result.
      return hTimer.TimerSet
      (dwTimeElapsed,pfnTimerProc,pUserData);
   }

   public int ARCTimerSetEx(ARCTimer hTimer, int dwTimeElapsed,boolean bRepeat, int pfnTimerProc, int pUserData){
      return hTimer.	TimerSetEx
      (dwTimeElapsed,bRepeat,pfnTimerProc,pUserData);
   }

   /**
    * Messages follow the same pattern: ARCMessage forwards HandleMessage to native
    * ARCHandleMessage, and ARCMessageDestroy returns 0.
    */
   public ARCMessage ARCMessageCreate(){
      return new ARCMessage();
   }


   public int ARCMessageDestroy(ARCMessage hMessage)
   {
      return 0;
   }

   public int ARCMessageRemove(ARCMessage hMessage, int msgStart,int msgEnd)
   {
      return hMessage.RemoveMessage(msgStart,msgEnd);
   }

   public int ARCMessagePost(ARCMessage hMessage, int Msg, int wParam, int lParam, Object obj)
   {
      return hMessage.PostMessage(Msg, wParam, lParam, obj);
   }

   public Thread  ARCThreadCreate(final int pfnTimerProc, final int pUserData)
   {
      // Starts a Java thread that runs native ARCThreadProc with the two ints. The returned Thread
      // is the handle passed to the exit, sleep, suspend and resume helpers.
      Runnable ThreadProc = new Runnable() 
      {
         public void run() 
         {
            ARCThreadProc(pfnTimerProc, pUserData);
         }
      };
      Thread hThread = new Thread(ThreadProc);
      hThread.start();

      return hThread;
   }


   public int ARCThreadExit(Thread hThread)
   {
      // Blocks the caller until the thread ends. An interrupt or other exception ends the wait
      // early, and 0 is returned either way.
      if (hThread.isAlive())
      {
         try 
         {
            hThread.join();
         } 
         catch (Exception e) 
         {
         }

      }
      return 0;

   }

   public int ARCThreadDestroy(Thread hThread){
      return 0;
   }

   public int ARCThreadSleep(Thread hThread,int dwSleepTime){
      try 
      {
         // Sleeps the calling thread. An interrupt cuts the sleep short and still returns 0.
         Thread.sleep(dwSleepTime);
      }
      catch (Exception e) 
      {
      }

      return 0;
   }

   public synchronized int ARCThreadResume(Thread hThread)
   {     
      // Suspend and resume use the activity's own monitor, whichever Thread is passed. Resume
      // wakes one caller waiting in ARCThreadSuspend, and a resume with no waiter has no effect.
      notify();
      return 0;
   }

   public synchronized int ARCThreadSuspend(Thread hThread)
   {
      try
      {
         // Waits on the activity monitor until ARCThreadResume notifies. An interrupt prints a
         // stack trace and also returns 0.
         wait();
      }
      catch (InterruptedException e) 
      {
         e.printStackTrace();
      }
      return 0;
   }

   /**
    * Inner class, so that the callback reaches the native method on this activity instance.
    */
   public class ARCTimer extends MPTimer
   {
      public void TimerCallback(int pfnTimerProc, int pUserData)
      {
         ARCTimerCallback(pfnTimerProc, pUserData);
      }
   }


   /**
    * Inner class, so that HandleMessage reaches the native ARCHandleMessage on this activity,
    * passing its arguments through unchanged.
    */
   public class ARCMessage extends MPMessage
   {	
      public void HandleMessage(Handler handler, int Msg, int wParam, int lParam,Object obj)
      {

         ARCHandleMessage(handler, Msg, wParam, lParam,obj);
      }
   }

   /**
    *Native methods.
    */
   public native int ARCVideoEditorStart(String path);
   /**
    * These are bound to the library loaded in the static block, and each throws
    * UnsatisfiedLinkError if that load failed.
    */
   public native int ARCVideoEditorOnSurfaceCreated();
   public native int ARCVideoEditorOnSurfaceChanged();
   public native int ARCVideoEditorOnSurfaceDestoryed();

   public native void ARCVideoEditorSetSurface(Object surface, int pixelFormat);

   public native int ARCVideoEditorMsgProc(int msg, long wParam, long lParam);
   public native int ARCVideoEditorTextMsgProc(int msg, String text, long length);
   public native int	ARCVideoEditorChangelayout();
   public native int	ARCVideoEditorOnSaveSnapshot();
   public native void ARCVideoEditorNotifySystemEvent(long nEventID, Bundle wParam, Bundle lParam);
   public native void ARCVideoEditorOnOutputSettingsChanged(Bundle wParam, Bundle lParam);
   public native int ARCVideoEditorGetTextMaxCount();
   public native int ARCVideoEditorOnRestart(Object surface, int format);
   public native int ARCVideoEditorEnd();
   public native void ARCHandleMessage(Handler handler, int Msg, int wParam, int lParam,Object obj);
   public native void ARCTimerCallback(int pfnTimerProc, int pUserData);
   public native int ARCThreadProc(int pfnTimerProc, int pUserData);
   public native void ARCVideoEditorFileChangeEvent(long eventType, byte[] oldPath, long oldPathLength, byte[] newPath, long newPathLength, boolean isDirectory);
   public native void ARCVideoEditorGetMediaFileObserverPathList();
   public native void ARCVideoEditorDataSetChanged(Bundle data);
   
   /**
    * Runs on the looper it was built with. update() posts FILE_CHANGE Bundles here, carrying the
    * marker string checked below.
    */
   public class FileObserverEventHandler extends Handler{
      public FileObserverEventHandler(Looper looper){
         super(looper);
      }
      @Override
      public void handleMessage(Message msg) {
         String obj = "From FileObserverThread";
         // msg.obj must be a String. The equals check keeps only messages carrying the marker that
         // update() attaches.
         if(((String)msg.obj).equals(obj)){
            Bundle lParam = msg.getData();
            // File-change data from the monitor goes to native code as a file-change system event,
            // with the Bundle as lParam.
            ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_FILECHANGE, new Bundle(), lParam);
         }      
      }
   }
   
   /**
    * Same pattern as the file handler, with a case-insensitive marker. The media type label
    * becomes its registered number, or -1, and the SQL id list is passed on unchanged, only while
    * isMediaManagerAlive is true.
    */
   public class MediaAsyncQueryEventHandler extends Handler{
      public MediaAsyncQueryEventHandler(Looper looper){
         super(looper);
      }
      @Override
      public void handleMessage(Message msg) {
         String obj = "From MediaManager";
         if(((String)msg.obj).equalsIgnoreCase(obj)){
            Bundle data = msg.getData();
            String mediaType = data.getString(Constants.KEY_MEDIAMANAGER_MEDIA_TYPE);
            int sMediaType = getCurrentMediaType(mediaType);
            int[] mediaSqlIdList = data.getIntArray(Constants.KEY_MEDIAMANAGER_MEDIA_SQLID_LIST);
            Bundle newData = new Bundle();
            newData.putInt(Constants.KEY_MEDIAMANAGER_MEDIA_TYPE, sMediaType);
            newData.putIntArray(Constants.KEY_MEDIAMANAGER_MEDIA_SQLID_LIST, mediaSqlIdList);
            if(isMediaManagerAlive){
               ARCVideoEditorDataSetChanged(newData);
            }
         }      
      }
   }
   
   

   /**
    * Started from initMediaFileMonitor and again after a card mount. It resets the monitor, asks
    * the engine for its observer path list, then starts observing.
    * s_VideoEditorSetMediaFileObserverPathList is the entry that loads paths into the monitor. The
    * null checks cover onDestroy clearing the monitor meanwhile.
    */
   class GetObserverPathThread extends Thread{
      public void run(){
         synchronized(syncLock){
            if(mMediaFileMonitor != null){
               mMediaFileMonitor.reset();
            }   
            ARCVideoEditorGetMediaFileObserverPathList();
            if(mMediaFileMonitor != null){
               mMediaFileMonitor.startMediaFileObserver();
            }   
         }
      }
   }


   /**
    * Reuses the existing objects when all three exist, and otherwise builds them.
    * isMediaManagerAlive ends true in both cases, even when initMediaManager reports failure, and
    * the return value carries that result.
    */
   public boolean createMediaManager(){
      boolean result;
      if(mMediaManager != null && foEventHandle !=null && maqEventHandle !=null){
         isMediaManagerAlive = true;
         result = true;
      }else{
         result = initMediaManager();
         isMediaManagerAlive = true;
      }
      return result;
   }

   /**
    * Only stops passing query results to the engine. The manager and handlers are kept for the
    * next createMediaManager.
    */
   public boolean destroyMediaManager(){
      isMediaManagerAlive = false;
      return true;
   }

   private void registerMediaPicker(){
      // Registers each picker type taken from the properties file, and only while a manager
      // exists.
      String[] mediaType = getMediaPickerType();
      if(mMediaManager !=null){
         for(int i = 0;i < mediaType.length;++i){
            mMediaManager.registerMediaPicker(mediaType[i]);
         }
      }        
   }

   private void unRegisterMediaPicker(){
      String[] mediaType = getMediaPickerType();
      if(mMediaManager !=null){
         for(int i = 0;i < mediaType.length;++i){
            mMediaManager.unRegisterMediaPicker(mediaType[i]);
         }
      }        
   }

   /**
    * Takes the value of each properties key whose lowercase form contains both "media" and
    * "picker", uppercased. The set drops duplicates and keeps first-seen order. Example:
    * MediaPicker1=video and media_picker_2=Video give one entry, VIDEO.
    */
   private String[] getMediaPickerType(){
      ConfigFile configFile = new ConfigFile("/sdcard/media.properties");
      String[] mediaType = configFile.getKeySet();
      Set<String> keySet = new CopyOnWriteArraySet<String>();
      for(int i=0; i<mediaType.length; ++i){
         if(mediaType[i].toLowerCase().contains("media") && mediaType[i].toLowerCase().contains("picker")){   
            keySet.add(configFile.getValue(mediaType[i]).toUpperCase());
         }   
      }
      String[] mediaPickerType = new String[keySet.size()];
      keySet.toArray(mediaPickerType);
      return mediaPickerType;
   }
   
   private String parseMediaType(String mediaType){
      return mediaType;
   }
   
   /**
    * Values outside the enum range, such as -1, give a null location instead of throwing.
    */
   private Constants.MediaFileLocation parseMediaFileLocation(int mediaFileLocation){
      Constants.MediaFileLocation location = null;
      if(mediaFileLocation >= 0 && mediaFileLocation < Constants.MediaFileLocation.values().length){
         location = Constants.MediaFileLocation.values()[mediaFileLocation];
      }   
      return location;
   }   

   /**
    * Splits a ';'-separated filter, classifies each entry through MediaFile as an image, audio,
    * video or unknown label from the string resources, and keeps each label once in first-seen
    * order. The labels are registered with their positions as type numbers, and their MIME types
    * are grouped. Example: entries classified video, image, image give [video, image], numbered 0
    * and 1.
    */
   public String[] parshMediaFilter(String mediaFilter){
      Log.i("MainUI parshMediaFilter start time:",""+System.currentTimeMillis());
      String[] mediaSuffixs = mediaFilter.split(";");  
      Set<String> mediaTypeSet = new CopyOnWriteArraySet<String>();
      for(int i = 0;i < mediaSuffixs.length;++i){
        int iMediaFileType = MediaFile.getFileMediaType(mediaSuffixs[i]);
      		
         String sMediaFileType = null;
        if(MediaFile.isImageFileType(iMediaFileType)){
           sMediaFileType = getString(R.string.media_type_image);
        }else if(MediaFile.isAudioFileType(iMediaFileType)){
           sMediaFileType = getString(R.string.media_type_audio);
        }else if(MediaFile.isVideoFileType(iMediaFileType)){
           sMediaFileType = getString(R.string.media_type_video);
        }else{
           sMediaFileType = getString(R.string.media_type_unknown);
      }     
        mediaTypeSet.add(sMediaFileType);
      }
      String[] mediaTypes = new String[mediaTypeSet.size()];
      mediaTypeSet.toArray(mediaTypes);
      registerMediaPicker(mediaTypes);
      parseMediaMimeType(mediaTypes,mediaFilter);
      Log.i("MainUI parshMediaFilter end time:",""+System.currentTimeMillis());
      return mediaTypes;       
   }
   
   /**
    * Repeats the same classification so each entry's MIME type lands in its label's set. Every
    * label found here was produced the same way in parshMediaFilter, so its set exists.
    */
   private void parseMediaMimeType(String[] mediaTypes,String mediaFilter){
      Map<String, Set<String>> mediaMimeTypeMap = new HashMap<String, Set<String>>();
      for(int i = 0;i < mediaTypes.length;++i){
         Set<String> mimeTypeSet = new CopyOnWriteArraySet<String>();
         mediaMimeTypeMap.put(mediaTypes[i], mimeTypeSet);
      }
      String[] mediaSuffixs = mediaFilter.split(";");  
      for(int i = 0;i < mediaSuffixs.length;++i){
        int iMediaFileType = MediaFile.getFileMediaType(mediaSuffixs[i]);
      		
         String sMediaFileType = null;
        if(MediaFile.isImageFileType(iMediaFileType)){
           sMediaFileType = getString(R.string.media_type_image);
        }else if(MediaFile.isAudioFileType(iMediaFileType)){
           sMediaFileType = getString(R.string.media_type_audio);
        }else if(MediaFile.isVideoFileType(iMediaFileType)){
           sMediaFileType = getString(R.string.media_type_video);
        }else{
           sMediaFileType = getString(R.string.media_type_unknown);
      }     
         Set<String> mimeTypeSet = mediaMimeTypeMap.get(sMediaFileType);
         String mediaMimeType = MediaFile.getFileMimeType(mediaSuffixs[i]);
         if(mimeTypeSet != null){
            mimeTypeSet.add(mediaMimeType);
         }
      }
      setMediaMimeType(mediaMimeTypeMap);      
   }
   
   private void setMediaMimeType(Map<String, Set<String>> mediaMimeTypeMap){
      // Nothing is sent without a manager or with an empty map. Otherwise each label gets its MIME
      // types as an array.
      if(mMediaManager != null && mediaMimeTypeMap != null && !mediaMimeTypeMap.isEmpty()){
         String[] mediaTypes = new String[mediaMimeTypeMap.keySet().size()];
         mediaMimeTypeMap.keySet().toArray(mediaTypes);
         for(int i = 0;i< mediaTypes.length;++i){
            String[] mediaMimeType = new String[mediaMimeTypeMap.get(mediaTypes[i]).size()];
            mediaMimeTypeMap.get(mediaTypes[i]).toArray(mediaMimeType);
            mMediaManager.setMediaMimeType(parseMediaType(mediaTypes[i]),mediaMimeType);
         }
      }
   }

   
   public void registerMediaPicker(String mediaType){
      if(mMediaManager !=null){
         mMediaManager.registerMediaPicker(mediaType);
      }
   }

   /**
    * The array position becomes the number getCurrentMediaType returns, so the order of the labels
    * decides which numbers the engine sees.
    */
   private void registerMediaPicker(String[] mediaType){
      if(mMediaManager !=null){
         for(int i = 0;i < mediaType.length;++i){
            mMediaManager.registerMediaPicker(mediaType[i]);
            setCurrentMediaType(mediaType[i],i);
         }
      }        
   }   
   
   public void unRegisterMediaPicker(String mediaType){
      if(mMediaManager !=null){
         mMediaManager.unRegisterMediaPicker(mediaType);
      }      
   }

   public void setMediaPath(String mediaType, final String[] mediaPath, boolean includeSubFolder)
   {
	  Log.i("MainUI setMediaPath start time:",""+System.currentTimeMillis());
      if(mMediaManager !=null){
         mMediaManager.setMediaPath(parseMediaType(mediaType),mediaPath, includeSubFolder);
      }
      Log.i("MainUI setMediaPath end time:",""+System.currentTimeMillis());
   }

   public String[] getMediaPath(String mediaType){
      String[] mediaPath = null;
      if(mMediaManager !=null){
         mediaPath = mMediaManager.getMediaPath(parseMediaType(mediaType));      
      }
      return mediaPath;
   }

   public void destroyMediaPath(String mediaType){
      if(mMediaManager !=null){
         mMediaManager.clearMediaPath(parseMediaType(mediaType));      
      }
   }

   /**
    * Returns 0 when there is no manager.
    */
   public int getMediaCount(String mediaType){
      Log.i("MainUI getMediaCount start time:",""+System.currentTimeMillis());
      int mediaCount;
      if(mMediaManager !=null){
         Log.i("MainUI getMediaCount end time:",""+System.currentTimeMillis());
         mediaCount = mMediaManager.getMediaCount(parseMediaType(mediaType));
      }else{
         mediaCount = 0;
      }
      return mediaCount;
   }

   public String[] getMediaListBySqlIdList(String mediaType, int[] sqlIdList,int location, int startIndex){
      Log.i("MainUI getMediaListBySqlIdList start time:",""+System.currentTimeMillis());
      String[] mediaList;
      if(mMediaManager !=null){
         mediaList = mMediaManager.getMediaList(parseMediaType(mediaType), sqlIdList, parseMediaFileLocation(location), true, startIndex);
         Log.i("MainUI getMediaListBySqlIdList end time:",""+System.currentTimeMillis());
      }else{
         mediaList = null;
      }
      return mediaList;
   }

   public String[] getMediaListByPage(String mediaType, int startIndex, int pageSize){    
      Log.i("MainUI getMediaListByPage start time:",""+System.currentTimeMillis());
      String[] mediaList;
      if(mMediaManager !=null){
         mediaList = mMediaManager.getMediaList(parseMediaType(mediaType), startIndex, pageSize, false);
      Log.i("MainUI getMediaListByPage end time:",""+System.currentTimeMillis());
      }else{
         mediaList = null;
      }
      return mediaList;
   }

   public String getMediaFileNameByIndex(String mediaType, int index){
      String fileName;
      if(mMediaManager !=null){
         fileName = mMediaManager.getMediaFileNameByIndex(parseMediaType(mediaType), index);
      }else{
         fileName = null;
      }
      return fileName;
   }

   public String getMediaFileNameBySqlId(String mediaType, int sqlId, int location){
      Log.i("MainUI getMediaFileNameBySqlId start time:",""+System.currentTimeMillis());
      String fileName;
      if(mMediaManager !=null){
         fileName = mMediaManager.getMediaFileNameBySqlId(parseMediaType(mediaType), sqlId, parseMediaFileLocation(location));
         Log.i("MainUI getMediaFileNameBySqlId end time:",""+System.currentTimeMillis());
      }else{
         fileName = null;
      }
      return fileName;
   }

   /**
    * Works only for an existing regular file and returns null otherwise. Example: "/a/b/c.mp4" has
    * parent "/a/b" of length 4, so substring(5) gives "c.mp4".
    */
   public String getFileNameFromPath(String fullFileName){
      String fileName;
      File file = new File(fullFileName);
      if(file.exists() && file.isFile()){
         String currentFolder = file.getParent();
         fileName = fullFileName.substring(currentFolder.length()+1);
      }else{
         fileName = null;
      }   
      return fileName;
   }

   /**
    * True means the manager named a file it removed. It is false when there is no manager.
    */
   public boolean deleteMediaFileByIndex(String mediaType, int index, boolean deleteFile, int location){
      String deleteFileName = null;
      if(mMediaManager !=null){
         deleteFileName = mMediaManager.deleteMediaFileByIndex(parseMediaType(mediaType), index, parseMediaFileLocation(location));
      }
      return deleteFileName != null ;
   }

   public boolean deleteMediaFileBySqlId(String mediaType, int sqlId, boolean deleteFile , int location){
      String deleteFileName = null;
      if(mMediaManager !=null){
         deleteFileName = mMediaManager.deleteMediaFileBySqlId(parseMediaType(mediaType), sqlId, parseMediaFileLocation(location));
      }
      return deleteFileName != null;   
   }


   public boolean deleteMediaFileByName(String mediaType, String fileName, boolean deleteFile){
      int count = 0;
      if(mMediaManager !=null){
         count = mMediaManager.deleteMediaFileByName(parseMediaType(mediaType), fileName);
      }
      return count != 0;   
   }

   /**
    * The files are listed recursively before deletion, so the count is how many the folder held.
    * Then they are deleted, and the folder's media path is removed. Returns 0 when there is no
    * manager.
    */
   public int deleteMediaFileByFolder(String mediaType, String folder, boolean deleteFromDisk){
      int count = 0;
      if(mMediaManager !=null){
         String[] files = mMediaManager.getFileListIn(parseMediaType(mediaType), folder, true);
         mMediaManager.deleteMediaFileByFolder(parseMediaType(mediaType), folder, deleteFromDisk);
         mMediaManager.removeMediaPath(parseMediaType(mediaType), folder, true);
         count = files.length;
      }
      return count;
   }
   
   public int findMediaFileIndex(String mediaType, String fileName){
      int index = -1;
      if(mMediaManager !=null){
         index = mMediaManager.findMediaFileIndex(parseMediaType(mediaType), fileName);
      }
      return index;
   }
   
   public int findMediaFileSqlId(String mediaType, String fileName, int mediaFileLocation){
      int sqlId = -1;
      if(mMediaManager !=null){
         sqlId = mMediaManager.findMediaFileSqlId(parseMediaType(mediaType), fileName, parseMediaFileLocation(mediaFileLocation));
      }
      return sqlId;
   }
   
   public int findMediaFileLocation(String mediaType, String fileName){
      int location = -1;
      if(mMediaManager !=null){
         location = mMediaManager.findMediaFileLocation(parseMediaType(mediaType), fileName);
      }
      return location;
   }

   /**
    * Returns true even when there is no manager.
    */
   public boolean addMediaFileToTail(String mediaType, String fileName, boolean notifyDataSetChanged){
      if(mMediaManager !=null){
         mMediaManager.addMediaFile(parseMediaType(mediaType), fileName, notifyDataSetChanged);
      }
      return true;
   }

   public void removeMediaFile(String mediaType, int index, int location){
      deleteMediaFileByIndex(mediaType, index, false, location);
   }   

   /**
    * The index is looked up by the old name before the rename, so it is where oldName was. Without
    * a manager it is 0.
    */
   public int renameMediaFileName(String mediaType, String oldName, String newName){
      int index = 0;
      if(mMediaManager !=null){
         index = findMediaFileIndex(mediaType, oldName);
         mMediaManager.renameMediaFileName(parseMediaType(mediaType), oldName, newName);
      }
      return index;
   }

   public int renameMediaFileFolder(String mediaType, String oldName, String newName){
      int count = 0;
      if(mMediaManager !=null){
         count = mMediaManager.renameMediaFileFolder(parseMediaType(mediaType), oldName, newName);
      }
      return count;
   }

   public int updateMediaFileInFolder(String mediaType, String folder, boolean notifyDataSetChanged){
      int count = 0;
      if(mMediaManager !=null){
         count = mMediaManager.updateMediaFileInFolder(parseMediaType(mediaType), folder, notifyDataSetChanged);
         
      }
      return count;
   }

   public int addMediaFileFolder(String mediaType, String folder, boolean notifyDataSetChanged){
      int count = 0;
      if(mMediaManager !=null){
         count = mMediaManager.addMediaFileFolder(parseMediaType(mediaType), folder, notifyDataSetChanged);
      }
      return count;
   }  

   public int doAsynchronousSearch(String mediaType){
      int count = 0;
      if(mMediaManager !=null){
         count = mMediaManager.doAsynchronousSearch(parseMediaType(mediaType));
      }
      return count;
   }
   
   public boolean isAsynSearchComplete(String mediaType){
      boolean isAsynSearchComplete = false;
      if(mMediaManager !=null){
         isAsynSearchComplete = mMediaManager.isAsynSearchComplete(parseMediaType(mediaType));
      }
      return isAsynSearchComplete;
   }
   
   private void setCurrentMediaType(String mediaType, int index){
      if(mMediaTypeMap != null){
        mMediaTypeMap.put(mediaType, new Integer(index));
      }
   }
   
   private int getCurrentMediaType(String mediaType){
      // Example: after registering [video, image], "image" gives 1. An unregistered label or a
      // missing map gives -1.
      return mMediaTypeMap != null &&   mMediaTypeMap.containsKey(mediaType) ? mMediaTypeMap.get(mediaType).intValue(): -1;
   }

   /**
    * Handles two sources. MediaManager sends a Map for async query results, or a Bundle for file
    * changes and card mounts. MediaFileMonitor sends Bundles for file changes. File changes go
    * through foEventHandle, so the native call runs on that handler's looper rather than on the
    * notifying thread.
    */
   public void update(Observable observable, Object data){
      if(observable instanceof MediaManager){
         if(data instanceof Map<?,?>){
            @SuppressWarnings("unchecked")
			Map<String,Object> observedData = (Map<String,Object>)data;
            String eventType = (String)observedData.get("EVENT_TYPE");
            
            // Only async query results are handled from a Map. A missing count or offset becomes
            // 0.
            if(eventType == null || !eventType.equalsIgnoreCase("ASYNC_QUERY")){
               return;
            }
            String mediaType = (String)observedData.get(Constants.KEY_MEDIAMANAGER_MEDIA_TYPE);
            Integer mIntegerCount = (Integer)observedData.get(Constants.KEY_MEDIAMANAGER_MEDIA_COUNT);
            Integer mIntegerOffset = (Integer)observedData.get(Constants.KEY_MEDIAMANAGER_MEDIA_COUNT_OFFSET);
            int mediaCount = 0;
            int mediaCountOffset = 0;
            if(mIntegerCount != null){
               mediaCount = mIntegerCount.intValue();
            }
            if(mIntegerOffset != null){
               mediaCountOffset = mIntegerOffset.intValue();
            }
            int sMediaType = getCurrentMediaType(mediaType);
            MediaQueryData[] mediaQueryList = (MediaQueryData[])observedData.get(Constants.KEY_MEDIAMANAGER_MEDIA_SQLID_LIST);
            if(mediaQueryList != null ){
               // The query records are split into two parallel arrays at matching indices: SQL ids
               // and locations.
               int[] mediaSqlIdList = new int[mediaQueryList.length];
               int[] mediaLocationList = new int[mediaQueryList.length];
               for(int i = 0; i < mediaQueryList.length; ++i){
                  mediaSqlIdList[i] = mediaQueryList[i].getSqlId();
                  mediaLocationList[i] = mediaQueryList[i].getLocation();
               }
               Bundle wParam = new Bundle();
               wParam.putInt(Constants.KEY_MEDIAMANAGER_MEDIA_TYPE, sMediaType);
               wParam.putInt(Constants.KEY_MEDIAMANAGER_MEDIA_COUNT,mediaCount);
               wParam.putInt(Constants.KEY_MEDIAMANAGER_MEDIA_COUNT_OFFSET, mediaCountOffset);
               wParam.putIntArray(Constants.KEY_MEDIAMANAGER_MEDIA_SQLID_LIST, mediaSqlIdList);
               wParam.putIntArray(Constants.KEY_MEDIAMANAGER_MEDIA_LOCATION_LIST, mediaLocationList);
               if(isMediaManagerAlive){
                  ARCVideoEditorDataSetChanged(wParam);
               }
            }
         }else if(data instanceof Bundle){
            Bundle observedData = (Bundle)data;
            String eventType = observedData.getString("EVENT_TYPE");  
            if(eventType == null){
               return;
            }else if(eventType.equalsIgnoreCase("FILE_CHANGE")){
               // A file change is passed on through the handler, and a card mount starts a fresh
               // GetObserverPathThread to reload the observer paths.
               String obj = "From FileObserverThread";
               Message msg = foEventHandle.obtainMessage(1, 1, 1, obj);
               msg.setData(observedData);
               foEventHandle.sendMessage(msg);
            }else if(eventType.equalsIgnoreCase("FILE_CHANGE_SDCARD_MOUNTED")){
               (new GetObserverPathThread()).start();
            }   
         }   
      }else if(observable instanceof MediaFileMonitor){
         // Only Bundle data from the monitor is used, and only FILE_CHANGE events are passed on.
         if(data == null || !(data instanceof Bundle)) return;
         Bundle observedData = (Bundle)data;
         String eventType = observedData.getString("EVENT_TYPE");  
         if(eventType.equalsIgnoreCase("FILE_CHANGE")){
            String obj = "From FileObserverThread";
            Message msg = foEventHandle.obtainMessage(1, 1, 1, obj);
            msg.setData(observedData);
            foEventHandle.sendMessage(msg);
         }
      }
    }

   /**
    * Plain record of one menu entry as the engine wrote it. handleMenuCreate treats dwMenuID 0 as
    * a submenu header.
    */
   public class ARCMenuItem 
   {
      public int dwMenuID;
      public int dwTitleID;
      public int dwIconID;
      public boolean bCheckable;
      public boolean bChecked;
      public boolean bEnabled;
      public boolean bVisible;
      public boolean bSubMenu;

      ARCMenuItem(int MenuID, int TitleID, int IconID, boolean Checkable, boolean Checked, boolean Enabled,
            boolean Visible, boolean SubMenu)
      {
         dwMenuID = MenuID;
         dwTitleID = TitleID;
         dwIconID = IconID;
         bCheckable = Checkable;
         bChecked = Checked;
         bEnabled = Enabled;
         bSubMenu = SubMenu;
         bVisible = Visible;
      }
   };

   public class ARCTextWatcher implements TextWatcher {

      private int mTextCharNum = 0;

      /**
       * Trims characters from the end until the text's byte length in the default charset fits
       * mTextMaxCount, then deletes the excess from the field in one step. Example, one byte per
       * character with a limit of 10: 12 characters shrink to 11, then 10, and delete(10, 12)
       * removes the last two. A multi-byte character counts all of its bytes.
       */
      @Override
      public void afterTextChanged(Editable s) {

         String szText = s.toString();

         // limit the text count

         byte[] ByteStr = szText.getBytes();
         mTextCharNum = szText.length();
         boolean bFlag = false;

         while( ByteStr.length > mTextMaxCount)
         {
            mTextCharNum--;
            szText = szText.substring(0, mTextCharNum);
            ByteStr = szText.getBytes();
            bFlag = true;
         }

         if(bFlag)
         {
            // Deleting from the Editable runs this watcher again. The text now fits, so bFlag
            // stays false and nothing more is removed.
            s.delete(mTextCharNum, s.length());
         }    
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
            int count) {
      }

   }

   public class PhoneListener extends PhoneStateListener {
      @Override
      public void onCallStateChanged(int state, String incomingNumber) {
         switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            	// A ringing call closes an open context menu before the engine is told about the
            	// call. Off-hook and idle states only reach the base class.
            	if(mContextMenuisShowing){
            		closePopupMenu();
            	}
            	ARCVideoEditorNotifySystemEvent(MVEComDef.SYSEVENT_ID_CALL, new Bundle(), new Bundle());
               break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
               break;
            case TelephonyManager.CALL_STATE_IDLE:
               break;
         }
         super.onCallStateChanged(state, incomingNumber);
      }
    }   


}
