/*
 * Replacement for the Permissions library of nabinbhandari (not served by any registry here):
 * calls the handler when every permission is granted, else asks the system for them, after a
 * rationale dialog where the system says one is due.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {

    public static void check(Context context, final String[] permissions, String rationale, Options options, PermissionHandler handler) {
        final Activity activity = (Activity) context;
        boolean rationaleDue = false;
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationaleDue |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (granted) {
            handler.onGranted();
        } else if (rationaleDue) {
            new AlertDialog.Builder(activity).setTitle(options.rationaleDialogTitle).setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, 1))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }
    }

    public static class Options {
        String rationaleDialogTitle;

        /** The replacement shows no settings dialog: the system's own request takes its place. */
        public Options setSettingsDialogTitle(String title) {
            return this;
        }

        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }
    }
}
