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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = DashboardActivity.this;

        int[] entries = {R.id.btnVideoStatus, R.id.btnMyDownload, R.id.btnMyProfile, R.id.btnMyWallet, R.id.btnShare, R.id.btnRateUs};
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
        switch (v.getId()) {
            case R.id.btnVideoStatus:
                intent = new Intent(activity, VideoStatusActivity.class);
                break;
            case R.id.btnMyDownload:
                intent = new Intent(activity, MyDownloadActivity.class);
                break;
            case R.id.btnMyProfile:
                intent = new Intent(activity, MyProfileActivity.class);
                break;
            case R.id.btnMyWallet:
                intent = new Intent(activity, MyWalletActivity.class);
                break;
            case R.id.btnShare:
                intent = new Intent(activity, ShareActivity.class);
                break;
            case R.id.btnRateUs:
                intent = new Intent(activity, RateUsActivity.class);
                break;
        }
        startActivity(intent);
    }
}
