/*
 * Opens this app's store listing when Rate is tapped, first through a market: URI and, if no app
 * handles that, through the listing's web address.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.R;

public class RateUsActivity extends AppCompatActivity {

    private Activity activity;
    private Intent intent;
    private Button btnRate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);

        activity = RateUsActivity.this;
        Methods.toolbar(activity,getResources().getString(R.string.rateUs),false);

        btnRate = findViewById(R.id.btnRate);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name comes from the running app, so the link follows whatever
                // application ID the build uses.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
            }
        });
    }
}
