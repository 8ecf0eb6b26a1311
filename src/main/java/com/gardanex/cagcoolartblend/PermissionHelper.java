/*
 * Checks the storage read permission for an activity and requests it when needed. The request code
 * 123 routes the system callback to PermissionActivity's handler.
 */
package com.gardanex.cagcoolartblend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.vicart.pencildrawingartidea.R;

public class PermissionHelper {


    /**
     * Returns true only when the permission is already granted or the device runs below Android
     * 6.0, where it is granted at install. Otherwise it starts either the system request or an
     * explanation dialog and returns false, and the caller must wait for
     * onRequestPermissionsResult. When skipRationale is true, the dialog is always skipped.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean requestStoragePermission(final Context context, final Activity activity, boolean skipRationale) {
        boolean isAllowed = false;
        String message = activity.getResources().getString(R.string.permission_message);

        // Runtime permissions exist from API 23; older versions go to the granted branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // The explanation dialog appears only when this call returns true and
                // skipRationale is false. Otherwise the system request is made directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) && skipRationale == false) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The dialog cannot be dismissed without choosing a button.
                    builder.setCancelable(false);
                    builder.setMessage(message + "?");

                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining closes the calling activity without requesting.
                            activity.finish();
                        }
                    });

                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting makes the same system request as the direct path, with the
                            // same code.
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                    123);
                        }
                    });


                    builder.create().show();

                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                }


            } else {
                isAllowed = true;
            }
        } else {
            isAllowed = true;
        }

        return isAllowed;
    }

}
