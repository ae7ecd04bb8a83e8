/*
 * Shared static helpers for screens: toolbar setup with a points badge read from
 * PreferenceManager, a network check, a blocking loader dialog, two fixed-text alert dialogs, and
 * parsing a file name or extension out of a URL. Both alert dialogs go through alertDialog, which
 * inflates a layout, shows the dialog and then passes it to a DialogCreated callback that fills in
 * its views. The loader keeps its Dialog and indicator in static fields, so progressDialogShow
 * must run before progressDialogDismiss and only the most recent loader is tracked.
 */
package com.telroren.videostatus.CommonData;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;
import com.wang.avi.AVLoadingIndicatorView;
import com.telroren.videostatus.R;

import java.io.File;

public class Methods {
    private Activity activity;
    /**
     * Only a path, a VideoStatus folder under the public Downloads directory; nothing here creates
     * the folder.
     */
    public static File rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus");
    /**
     * This field and dialog are set by progressDialogShow and read by progressDialogDismiss; each
     * show overwrites both, so show and dismiss calls must pair one to one.
     */
    static AVLoadingIndicatorView avLoadingIndicatorView;
    static Dialog dialog;
    DialogCreated listener;

    /**
     * Callback through which alertDialog hands over the dialog once it is on screen, so the caller
     * can look up and bind its views.
     */
    public interface DialogCreated {
        public void onDialogCreated(AlertDialog alertDialog);
    }

    public Methods(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity must be an AppCompatActivity whose layout has R.id.toolbar containing tvTitle,
     * tvPoint and llPoint. When showPoints is true, the points badge is shown and animates the total
     * from PreferenceManager.getPoints().
     */
    public static void toolbar(Activity activity, String toolbarTitle, boolean showPoints) {
        // The cast throws ClassCastException for an Activity that is not an AppCompatActivity, and
        // setSupportActionBar needs the compat type.
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        Toolbar toolbarTop = activity.findViewById(R.id.toolbar);
        TextView tvTitle = toolbarTop.findViewById(R.id.tvTitle);
        HTextView tvPoint = toolbarTop.findViewById(R.id.tvPoint);
        LinearLayout llPoint = toolbarTop.findViewById(R.id.llPoint);

        tvTitle.setText(toolbarTitle);
        if (showPoints) {
            llPoint.setVisibility(View.VISIBLE);
            tvPoint.setAnimateType(HTextViewType.RAINBOW);
            tvPoint.animateText(PreferenceManager.getPoints());
        } else {
            llPoint.setVisibility(View.GONE);
        }
        // Must come before getSupportActionBar below, which returns the action bar installed by
        // this call.
        appCompatActivity.setSupportActionBar(toolbarTop);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow does the same as the system back action.
        toolbarTop.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check has
        // to come before isConnected.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        // A connected network counts only if it is Wi-Fi or mobile; any other type, such as
        // Ethernet or VPN, falls through to false.
        if (isConnected) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    public static void dialogNoInternet(Activity activity) {
        alertDialog(activity, R.layout.layout_dialog_no_internet, new DialogCreated() {
            @Override
            public void onDialogCreated(final AlertDialog alertDialog) {

                TextView title = alertDialog.findViewById(R.id.tvTitle);
                TextView description = alertDialog.findViewById(R.id.tvDescription);
                Button btnOk = alertDialog.findViewById(R.id.btnOk);

                title.setText("Ooops!");
                description.setText("No internet connection available.");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }

    public static void progressDialogShow(Activity activity) {

        // Each call builds a new Dialog and overwrites the static fields.
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.layout_loader);
        // Not cancelable, so the back key and taps outside leave it up until progressDialogDismiss
        // runs.
        dialog.setCancelable(false);
        // A transparent window background removes the default dialog frame, so only the layout's
        // indicator shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        avLoadingIndicatorView = dialog.findViewById(R.id.loader);
        avLoadingIndicatorView.show();
        dialog.show();

    }

    /**
     * Needs an earlier progressDialogShow; before one, both fields are null and this throws
     * NullPointerException.
     */
    public static void progressDialogDismiss() {
        avLoadingIndicatorView.hide();
        dialog.dismiss();
    }

    /**
     * Example: "videos/my%20cool_video.mp4" becomes "my%20cool_video.mp4" after the last '/', then
     * "my cool_video.mp4" with %20 replaced by a space, then "my cool video.mp4" with underscores
     * replaced, then "my cool video" once cut at the last '.'. The last segment must contain a
     * '.', or substring(0, -1) throws.
     */
    public static String getVideoNameFromUrl(String url) {
        String tempVideoName = url.substring(url.lastIndexOf('/') + 1);
        String videoName = tempVideoName.replaceAll("%20", " ");
        String tempVideoName2 = videoName.replaceAll("_", " ");
        return tempVideoName2.substring(0, tempVideoName2.lastIndexOf("."));
    }

    /**
     * Keeps the dot, so "clip.mp4" gives ".mp4". It takes the last '.' anywhere in the URL, and a
     * URL with no '.' makes substring(-1) throw.
     */
    public static String getExtensionFromUrl(String url) {
        return url.substring(url.lastIndexOf("."));
    }

    public static void dialogServerError(Activity activity) {
        alertDialog(activity, R.layout.layout_dialog_server_error, new DialogCreated() {
            @Override
            public void onDialogCreated(final AlertDialog alertDialog) {

                TextView title = alertDialog.findViewById(R.id.tvTitle);
                TextView description = alertDialog.findViewById(R.id.tvDescription);
                Button btnOk = alertDialog.findViewById(R.id.btnOk);

                title.setText("Ooops!");
                description.setText("Some problems occur from Server side.\nPlease try again later.");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Used by both fixed dialogs above; because the dialog is not cancelable, only a button inside
     * the layout can close it.
     */
    public static void alertDialog(Activity activity, int resource, final Methods.DialogCreated dialogCreated) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // Inflated with a null parent, so layout params on the layout's root view are not applied.
        alertDialogBuilder.setView(activity.getLayoutInflater().inflate(resource, null));
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The dialog is shown before the callback runs because an AlertDialog builds its content
        // view the first time it is shown; before that, findViewById in the callback would find
        // nothing.
        alertDialog.show();
        dialogCreated.onDialogCreated(alertDialog);
    }
}
