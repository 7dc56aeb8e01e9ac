/*
 * Requests Android runtime permissions for one activity and, once the system stops prompting for a
 * permission, can point the user to the app's settings page. The constructor prepares the settings
 * intent and an alert dialog whose Ok button opens that page. requestPermission returns true only
 * if the permission is already held or the OS is older than Marshmallow; otherwise it starts a
 * system request or shows the dialog and returns false. The outcome of a system request arrives
 * later in the activity's result callback under code 321. A flag in PreferencesHelper, keyed by
 * the permission name, records that a permission has been asked for before.
 */
package com.syvofen.app.android.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

public class PermissionHelper {
    /**
     * Every request from this helper uses this one code, so the activity cannot tell single and
     * batch requests apart by code.
     */
    private static int PERMISSION_REQUEST_CODE = 321;

    private Intent mIntent;
    private Activity mContext;
    private AlertDialog mDialog;

    public PermissionHelper(Activity context) {
        mContext = context;
        setUpDialog(context);
        initializeIntentToAppSetting(context);
    }

    /**
     * Below Marshmallow, permissions are granted at install time, so this is always true there.
     */
    public static boolean checkPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Turns a permission into the group label used in the settings message; any permission not
     * listed gets an empty label.
     */
    private String getReadablePermission(String permission) {
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "Calendar";
            case Manifest.permission.CAMERA:
                return "Camera";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                return "Contacts";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "Location";
            case Manifest.permission.RECORD_AUDIO:
                return "Microphone";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                return "Telephone";
            case Manifest.permission.BODY_SENSORS:
                return "Body Sensors";
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                return "SMS";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "Storage";
            default:
                return "";
        }
    }

    /*
     * SET UP TO OPEN APPLICATION DETAILS SETTINGS INTENT TO CHANGE PERMISSION FROM SETTINGS
     * */
    private void initializeIntentToAppSetting(Activity context) {
        mIntent = new Intent();
        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI for this app makes the settings screen open on this app's own details
        // page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        mIntent.setData(uri);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /*
     * Setup dialog box to take necessary action
     * */
    private void setUpDialog(Activity context) {
        // The dialog is built once and reused; showDialog changes only its message.
        mDialog = new AlertDialog.Builder(context)
                .setTitle("Permission Request")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ok opens the app's settings page and then closes the dialog; Cancel only
                        // closes it.
                        mContext.startActivity(mIntent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    private void showDialog(String message) {
        mDialog.setMessage(message);
        mDialog.show();
    }


    /**
     * @param permission          String of permission to request
     * @param isPermanentRequired Show dialog that TELL USER TO ENABLE THH PERMISION MANUALLY FOR SMOOTH FUNCTIONAL USAGE OF THE APRROPRIATE FEATURES
     * @return if permission is granted or not
     */
    public boolean requestPermission(String permission, boolean isPermanentRequired) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                // The system shows its own prompt on a first request and after a refusal it may
                // still ask about; once it asks no more, the dialog sends the user to the settings.
                if (!PreferencesHelper.getBoolean(permission, false) || ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
                    // The flag is set before asking. First call: flag false, so a request is made.
                    // After a refusal the system can still ask about, the rationale is true, so it
                    // asks again. Once the flag is true and the rationale is false, the dialog
                    // path is taken instead.
                    PreferencesHelper.put(permission, true);
                    ActivityCompat.requestPermissions(mContext, new String[]{permission}, PERMISSION_REQUEST_CODE);
                } else {
                    // When isPermanentRequired is false, nothing is shown and the method still
                    // returns false.
                    if (isPermanentRequired)
                        showDialog("Please Enable " + getReadablePermission(permission) + " Permission  from App Settings to Let the App Work Correctly");
                }
                // Returns false even when a request was just started, because the user's answer
                // arrives later.
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for several permissions at once without checking them first, recording the flag or
     * returning a result; below Marshmallow it does nothing.
     */
    public void requestPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(mContext, permissions, PERMISSION_REQUEST_CODE);
        }
    }
}
