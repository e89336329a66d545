/*
 * Shows the about screen with a version string taken from the launching intent, and closes it when
 * the back key is released or a close broadcast arrives. The receiver is registered in onResume
 * and unregistered in onPause, so the broadcast is handled only while the screen is in the
 * foreground. Both close paths go through close, which finishes the activity once.
 */
package com.arcsoft.videoeditor.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.arcsoft.videoeditor.R;
import com.arcsoft.videoeditor.util.Constants;

public class About extends Activity{
    private String mVersionInfo;
    /**
     * Set when close calls finish, so a broadcast and a back key arriving together finish the
     * activity only once.
     */
    private boolean mFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        initUI();
        mFinished = false;
    }

    private void initUI() {
        TextView versionTV = (TextView) findViewById(R.id.about_version);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            mVersionInfo = extras.getString("VERSION_INFO");
            if(mVersionInfo != null){
                String versionInfo = getString(R.string.IDS_PNL_ABOUT_PRODUCENAME);
                // This is plain text replacement, not formatting: a template such as "Version %s"
                // with VERSION_INFO "2.1" shows "Version 2.1". Without the extra, the layout's own
                // text stays.
                String text = versionInfo.replace("%s", mVersionInfo);
                versionTV.setText(text);
            }
        }
    }

    private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Constants.CLOSE_ACTIVITY_ACTION)){
                About.this.close();
            }
        }
    };
    
    private void initCloseIntentReceive(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.CLOSE_ACTIVITY_ACTION);
        registerReceiver(mCloseReceiver, intentFilter);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mCloseReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initCloseIntentReceive();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Consumes the press so the default back handling does not finish the activity before
            // onKeyUp sets the result.
            case KeyEvent.KEYCODE_BACK:
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:{
                // Reports a cancelled result with an empty intent before closing.
                setResult(Activity.RESULT_CANCELED, new Intent());
                About.this.close();
                result = true;
                break;
            }
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    private void close(){
        if(!mFinished) {
            mFinished = true;
            finish();
        }
    }

}
