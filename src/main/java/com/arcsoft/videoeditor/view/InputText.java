/*
 * Collects one line of text in a dialog and returns it as the activity result. onCreate reads the
 * initial text, registers a close broadcast receiver and shows the dialog. OK stores the trimmed
 * text and dismisses, Cancel only dismisses, and a close broadcast cancels the dialog. Each of
 * these paths ends in the dismiss listener, which sets RESULT_OK with the text when one was stored
 * and RESULT_CANCELED otherwise, then unregisters the receiver and finishes.
 */
package com.arcsoft.videoeditor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.videoeditor.R;
import com.arcsoft.videoeditor.util.Constants;

public class InputText extends Activity {
    private final static int INPUT_TEXT_ID = 0;
    /**
     * Enforced by a LengthFilter, so typing or pasting past 150 characters is cut off.
     */
    private final static int MAX_CHAR_COUNT = 150;

    /**
     * Stays null until OK is pressed; being non-null is what makes the dismiss listener report
     * RESULT_OK.
     */
    private String mInputText;

    private String mInitText;
    private AlertDialog mAlertDialog = null;
    private AlertDialog mInputTextDialog = null;

    /**
     * Follows the orientation across configuration changes that reach this activity.
     */
    private int mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Configuration configuration = getResources().getConfiguration();
        mCurrentOrientation = configuration.orientation;

        // Registered here and unregistered only in close, so each instance registers once and
        // releases the receiver when it finishes.
        initCloseIntentReceive();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mInitText = bundle.getString(Constants.KEY_INPUTTEXT_INIT_TEXT);
        }
        // On first use for this id, showDialog calls onCreateDialog, which builds the input
        // dialog, and then shows it.
        showDialog(INPUT_TEXT_ID);

        mAlertDialog = new AlertDialog.Builder(this)
            .setMessage(R.string.input_text_invalid)
            .setPositiveButton(
                R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
    }

    private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Constants.CLOSE_ACTIVITY_ACTION)){
                // Cancelling also dismisses the dialog, so the dismiss listener sets a cancelled
                // result and closes the activity.
                if(mInputTextDialog != null && mInputTextDialog.isShowing()){
                    mInputTextDialog.cancel();
                }
            }
        }
    };

    private void initCloseIntentReceive(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.CLOSE_ACTIVITY_ACTION);
        registerReceiver(mCloseReceiver, intentFilter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(mCurrentOrientation != newConfig.orientation) {
            mCurrentOrientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        // A new view is inflated on each call, and the button handlers look up their fields in
        // this same instance.
        final View inputTextView = LayoutInflater.from(this).inflate(R.layout.input_text, null);

        switch (id) {
            case INPUT_TEXT_ID: {
                mInputTextDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.input_text_title).setView(inputTextView).create();

                final EditText et = (EditText) inputTextView.findViewById(R.id.input_text_edit);
                // When no initial text was passed, this is null and the field starts empty.
                et.setText(mInitText);

                et.setMaxLines(1);
                et.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(MAX_CHAR_COUNT)
                });

                TextView info = (TextView)inputTextView.findViewById(R.id.input_text_hint);
                info.setMaxLines(1);
                info.setText(R.string.input_text_hint);

                Button btnOk = (Button)inputTextView.findViewById(R.id.input_text_button_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) inputTextView.findViewById(R.id.input_text_edit);
                        // Stored before dismiss because the dismiss listener reads it. The text is
                        // trimmed, so "  hi  " becomes "hi", and blank input becomes an empty
                        // string that still counts as OK.
                        mInputText = tv.getText().toString().trim();
                        mInputTextDialog.dismiss();
                    }
                });

                Button btnCancel = (Button)inputTextView.findViewById(R.id.input_text_button_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mInputTextDialog.dismiss();
                    }
                });

                // Runs for OK, Cancel, the close broadcast and any other cancel of the dialog, so
                // the result is always set here.
                mInputTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent();

                        if(mInputText != null){
                            Bundle bundle = new Bundle();
                            bundle.putString(Constants.KEY_INPUTTEXT_INPUT_TEXT, mInputText);
                            intent.putExtras(bundle);
                            setResult(Activity.RESULT_OK, intent);
                        } else {
                            setResult(Activity.RESULT_CANCELED, intent);
                        }

                        // Empties the field after its value has been copied out into the result.
                        et.getText().clear();
                        // Unregisters the receiver and finishes, which pairs with the registration
                        // in onCreate.
                        close();
                    };
                });

                dialog = mInputTextDialog;
            }
                break;

            default:
                break;
        }

        // Null for any id other than INPUT_TEXT_ID.
        return dialog;

    }

    private void close(){
        unregisterReceiver(mCloseReceiver);
        finish();
    }

}
