/*
 * Connects the home screen's six buttons to the screens they open, and redraws the toolbar each
 * time the activity resumes. Button ids in entries and activity classes in screens are paired by
 * index. A click finds its id's position in entries and starts the class at the same position in
 * screens.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.R;

/**
 * Home screen: the points in the toolbar and one entry for each of the app's screens.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private Intent intent;

    /**
     * Parallel to screens: entries[i] opens screens[i], so both arrays must keep the same length
     * and order. BrowseTest keeps its own copy of this pairing.
     */
    private final int[] entries = {R.id.btnVideoStatus, R.id.btnMyDownload, R.id.btnMyProfile, R.id.btnMyWallet, R.id.btnShare, R.id.btnRateUs};
    private final Class<?>[] screens = {VideoStatusActivity.class, MyDownloadActivity.class, MyProfileActivity.class,
            MyWalletActivity.class, ShareActivity.class, RateUsActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = DashboardActivity.this;

        for (int entry : entries) {
            findViewById(entry).setOnClickListener(this);
        }
    }

    @Override
    protected void onPostResume() {
        // Shows the points again when the user comes back from a screen that earned some.
        super.onPostResume();
        Methods.toolbar(activity, getResources().getString(R.string.app_name), true);
    }

    @Override
    public void onClick(View v) {
        // Checks every entry against the clicked id. A view whose id is not in entries starts
        // nothing.
        for (int i = 0; i < entries.length; i++) {
            if (v.getId() == entries[i]) {
                intent = new Intent(activity, screens[i]);
                startActivity(intent);
            }
        }
    }
}
