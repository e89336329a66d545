/*
 * An Android preference screen that lets the user pick an output resolution and a save mode,
 * starting from values passed in the launching intent's extras and handing the final choice back
 * to the caller as a result. onCreate loads the two list preferences and fills them through
 * initUI. While the screen is resumed, changes to shared preferences go to updateResolution and
 * updateSaveMode; choosing the MMS save mode shrinks the resolution list to 176x144. The back key
 * and the close-activity broadcast both end in close, which sets the result once through
 * sendResult and finishes. getResolution, getSaveMode, parseResolution and parseSaveMode convert
 * between the integer codes in the bundle and the string values stored by the preferences.
 */
package com.arcsoft.videoeditor.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.arcsoft.videoeditor.R;
import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.MVEComDef;

public class Settings extends PreferenceActivity implements
                                                SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Guards close so the result is set and finish is called only once, even if the back key and
     * the close broadcast both arrive.
     */
    private boolean mFinished;
    /**
     * Set on back key-down, so that only a back key-up following a key-down seen by this activity
     * closes the screen.
     */
    private boolean mKeyDown;
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_SAVE_MODE = "save_mode";
    private ListPreference mResolution;
    private ListPreference mSaveMode;
    /**
     * Width and height as received in the extras, which sendResult compares against the final
     * choice; it stays null when the intent has no extras.
     */
    private int[] mOriginalResolution;
    
    public Settings() {
        mFinished = false;
        mKeyDown = false;
    }


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.settings);
        init();
    }

    private void init() {
        mResolution = (ListPreference) findPreference(KEY_RESOLUTION);
        mSaveMode = (ListPreference) findPreference(KEY_SAVE_MODE);
        getPreferenceScreen().setPersistent(false);
        initUI();
        mFinished = false;	  
    }

    private void initUI() {
        // With no extras nothing here runs: the preferences keep their current values and enable
        // state.
        Bundle bundle = getIntent().getExtras();
        if(null != bundle) {
            mOriginalResolution = new int[2];
            mOriginalResolution[0] = bundle.getInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_WIDTH);
            mOriginalResolution[1] = bundle.getInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_HEIGHT);
            
            // For example, width 640 and height 480 give "640X480"; only the automatic width and
            // height pair maps to the automatic entry value.
            String strResolution = getResolution(bundle.getInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_WIDTH), bundle.getInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_HEIGHT));
            String strSaveMode = getSaveMode(bundle.getInt(Constants.KEY_OUTPUTSETTINGS_SAVE_MODE));
            boolean resolutionEnable = bundle.getBoolean(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_ENABLE);
            boolean saveModeEnable = bundle.getBoolean(Constants.KEY_OUTPUTSETTINGS_SAVE_MODE_ENABLE);
            
            // MMS save mode only allows the 176x144 resolution
            if(MVEComDef.SAVE_MODE_MMS == bundle.getInt(Constants.KEY_OUTPUTSETTINGS_SAVE_MODE)) {
                String[] strEntries = new String[1];
                strEntries[0] = getString(R.string.resolution_settings_176X144_entry);
                String[] strEntryValues = new String[1];
                strEntryValues[0] = getString(R.string.resolution_settings_176X144_entry_value);
                mResolution.setEntries(strEntries);
                mResolution.setEntryValues(strEntryValues);
                // Overrides the incoming resolution so the value matches the only entry left in
                // the list.
                strResolution = getString(R.string.resolution_settings_176X144_entry_value);
            }
            
            // init runs from onCreate and the change listener is registered only in onResume, so
            // these setValue calls do not reach onSharedPreferenceChanged.
            mResolution.setValue(strResolution);
            mSaveMode.setValue(strSaveMode);
	  
            mResolution.setSummary(strResolution);
	     mSaveMode.setSummary(strSaveMode);
	  
            // A preference is enabled only when the caller allows it and it offers more than one
            // entry; under MMS the resolution list has one entry, so it is disabled either way.
            if(!resolutionEnable) {
                mResolution.setEnabled(false);
            }else {
                if(mResolution.getEntries().length <= 1) {
                    mResolution.setEnabled(false);
                }else {
                    mResolution.setEnabled(true);
                }	      
            }

            if(!saveModeEnable) {
                mSaveMode.setEnabled(false);
            }else {
                if(mSaveMode.getEntries().length <= 1) {
                    mSaveMode.setEnabled(false);
                }else {
                    mSaveMode.setEnabled(true);
                }
            }
        }
    }
	
    /**
     * Called from onResume and paired with unregisterReceiver in onPause, so the receiver is
     * registered only while the screen is in the foreground.
     */
    private void initCloseIntentReceive() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.CLOSE_ACTIVITY_ACTION);
        registerReceiver(mCloseReceiver, filter);
    }
	
    private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver(){
        @Override public void onReceive(Context context, Intent intent) {
            // close ignores repeat calls through mFinished, so a broadcast arriving after a
            // back-key close does nothing.
            if (intent.getAction().equals(Constants.CLOSE_ACTIVITY_ACTION))
                close();
            }
    };
	
    @Override
    protected void onPause() {
        super.onPause();
        // Undoes both registrations made in onResume.
        unregisterReceiver(mCloseReceiver);
        getPreferenceScreen().getSharedPreferences()
        .unregisterOnSharedPreferenceChangeListener(this);
        
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().
        registerOnSharedPreferenceChangeListener(this);
        initCloseIntentReceive();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
        Preference preference) {
        // Clicking one list while the other list's dialog is showing cancels the clicked
        // preference's dialog. getDialog is null until a dialog has been shown, hence the null
        // checks.
        if(preference == mResolution) {
            Dialog resolution = mResolution.getDialog();
            Dialog save = mSaveMode.getDialog();
            if ((null != save) && save.isShowing() && (null != resolution))
                resolution.cancel();
        }else if(preference == mSaveMode) {
            Dialog resolution = mResolution.getDialog();
            Dialog save = mSaveMode.getDialog();
            if ((null != resolution) && resolution.isShowing() && (null != save))
                save.cancel();
        }
        return super.onPreferenceTreeClick(preferenceScreen,preference);
    }

    /**
    * Handle events for the preference
    */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
        String key) {

        // Runs for each matching write to shared preferences while resumed, including setValue
        // calls made from updateSaveMode. The default strings are used only when the key is
        // missing.
        if (key.equals(KEY_RESOLUTION)) {
            String val = sharedPreferences.getString(key, "resolution not set");
            updateResolution(val);
        } else if (key.equals(KEY_SAVE_MODE)) {
            String val = sharedPreferences.getString(key, "save mode not set");
	    updateSaveMode(val);
        }
	  	  
    }

    private void updateResolution(String val) {
        // The summary shows the stored value string, such as "640X480", not the entry label.
        mResolution.setSummary(val);
        if(mResolution.getEntries().length <= 1) {
            mResolution.setEnabled(false);
        }else {
            mResolution.setEnabled(true);
        }
    }

    private void updateSaveMode(String val) {
        // Choosing MMS replaces the resolution list with a single 176x144 entry and forces that
        // value. setValue also stores it, so sendResult later reads "176X144".
        if(val.equalsIgnoreCase(getString(R.string.save_mode_settings_mms_entry_value))) {
            String[] strEntries = new String[1];
            strEntries[0] = getString(R.string.resolution_settings_176X144_entry);
            String[] strEntryValues = new String[1];
            strEntryValues[0] = getString(R.string.resolution_settings_176X144_entry_value);
            mResolution.setEntries(strEntries);
            mResolution.setEntryValues(strEntryValues);
            String strResolution = getString(R.string.resolution_settings_176X144_entry_value);
            mResolution.setValue(strResolution);
            updateResolution(strResolution);
        }else {
            // Any other mode restores the full list from resources but keeps the current value and
            // summary, so a 176x144 value forced earlier by MMS stays selected until the user
            // changes it.
            mResolution.setEntries(R.array.entries_list_resolution_settings);
            mResolution.setEntryValues(R.array.entryvalues_list_resolution_settings);
            updateResolution(mResolution.getSummary().toString());
        }
	   
        mSaveMode.setSummary(val);
        if(mSaveMode.getEntries().length <= 1) {
            mSaveMode.setEnabled(false);
        }else {
       	    mSaveMode.setEnabled(true);
        }
    } 

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is consumed here. Closing waits for the key-up in onKeyUp.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mKeyDown = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
            }
        return result;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mKeyDown) {
                    close();
                    // Cleared so a later key-up without a new key-down is ignored.
                    mKeyDown = false;
                }
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    private void sendResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Both values are read back from shared preferences, where the list preferences store the
        // user's choice; "320X240", for example, becomes {320, 240}.
        int[] resolution = parseResolution(getPreferenceScreen().getSharedPreferences().getString(KEY_RESOLUTION,""));
        int saveMode = parseSaveMode(getPreferenceScreen().getSharedPreferences().getString(KEY_SAVE_MODE,""));
        boolean resolutionChanged = false;
        // mOriginalResolution is set by initUI only when the intent carried extras; without them
        // there is nothing to compare and the resolution counts as unchanged.
        if(null != mOriginalResolution && (mOriginalResolution[0] != resolution[0] || mOriginalResolution[1] != resolution[1])) {
            resolutionChanged = true;
        }

        bundle.putInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_WIDTH, resolution[0]);
        bundle.putInt(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_HEIGHT, resolution[1]);
        bundle.putInt(Constants.KEY_OUTPUTSETTINGS_SAVE_MODE, saveMode);
        // The save target is fixed to the card code whatever was chosen.
        bundle.putInt(Constants.KEY_OUTPUTSETTINGS_SAVE_TARGET, MVEComDef.SAVE_TARGET_CARD);
        bundle.putBoolean(Constants.KEY_OUTPUTSETTINGS_RESOLUTION_CHANGED, resolutionChanged);
        intent.putExtras(bundle);
        // RESULT_OK is set on every path that reaches here, whether close was triggered by the
        // back key or by the broadcast.
        setResult(RESULT_OK, intent);
    }

    
    private String getResolution(int width, int height) {
        String strResolution = null;
        // parseResolution maps the automatic value back to the automatic width and height, so the
        // pair survives the round trip.
        if(width == MVEComDef.RESOL_AUTO_CX && height == MVEComDef.RESOL_AUTO_CY) {
            strResolution = getString(R.string.resolution_settings_automatic_entry_value);
        }else {
            // Uses an uppercase X so that parseResolution's split on "X" recovers the two numbers.
            strResolution = width + "X" + height;
        }
        return strResolution;
    }

    private String getSaveMode(int val) {
        String strSaveMode = null;
        // Only the normal and MMS codes are known; any other code returns null, which is then
        // passed to setValue and setSummary.
        if(val == MVEComDef.SAVE_MODE_NORMAL) {
            strSaveMode = getString(R.string.save_mode_settings_normal_entry_value);
        }else if(MVEComDef.SAVE_MODE_MMS == val) {
            strSaveMode = getString(R.string.save_mode_settings_mms_entry_value);
        }
        return strSaveMode;
    }

    private int[] parseResolution(String val) {
        int[] resolution = new int[2];
        // The automatic entry value is matched ignoring case; any other value must hold two
        // integers around an uppercase X, so "176X144" gives {176, 144}.
        if(val.equalsIgnoreCase(getString(R.string.resolution_settings_automatic_entry_value))) {
            resolution[0] = MVEComDef.RESOL_AUTO_CX;
            resolution[1] = MVEComDef.RESOL_AUTO_CY;
        }else {
            String[] string = val.split("X");
            resolution[0] = Integer.parseInt(string[0]);
            resolution[1] =  Integer.parseInt(string[1]);
        }
        return resolution;
    }

    private int parseSaveMode(String val) {
        // Any value other than the normal or MMS entry value falls back to the normal code.
        int saveMode = MVEComDef.SAVE_MODE_NORMAL;
        // Matching ignores case, mirroring the string values produced by getSaveMode.
        if(val.equalsIgnoreCase(getString(R.string.save_mode_settings_normal_entry_value))) {
            saveMode = MVEComDef.SAVE_MODE_NORMAL;
        }else if(val.equalsIgnoreCase(getString(R.string.save_mode_settings_mms_entry_value))) {
            saveMode = MVEComDef.SAVE_MODE_MMS;
        }
        return saveMode;
    }
    
    /**
     * Runs sendResult before finish so the result is set while the activity is still open; both
     * preferences are then disabled, and later calls do nothing.
     */
    private void close() {
        if (!mFinished) {
            mFinished = true;
            sendResult();
            if(null != mResolution) {
                mResolution.setEnabled(false);
            }
            if(null != mSaveMode) {
                mSaveMode.setEnabled(false);
            }
            finish();
        }
    }
}
