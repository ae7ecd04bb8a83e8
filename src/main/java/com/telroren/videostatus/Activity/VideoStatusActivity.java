/*
 * Home screen that swaps one of three video-list fragments into flFragment from a bottom
 * navigation bar, setting the toolbar title to match. onCreate resets the shared
 * ApplicationClass.isDownloaded flag to false, which makes VideoPlayerActivity credit watch
 * points. It then shows a banner ad through SplashActivity and loads the category fragment first.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telroren.videostatus.CommonData.ApplicationClass;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.Fragment.CategoryVideoFragment;
import com.telroren.videostatus.Fragment.LanguageVideoFragment;
import com.telroren.videostatus.Fragment.TrendingVideoFragment;
import com.telroren.videostatus.R;

public class VideoStatusActivity extends AppCompatActivity {

    private Activity activity;
    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_status);

        activity = VideoStatusActivity.this;

        Methods.toolbar(activity, "Category Video", false);

        ApplicationClass.isDownloaded = false;

        SplashActivity.unityBannerAd(activity);

        bottomNavigationView = findViewById(R.id.bottomNavigationView);

        // The category tab is shown by default; each tab selection below replaces the content with
        // a new fragment instance rather than reusing one.
        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, new CategoryVideoFragment()).commit();

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                switch (menuItem.getItemId()) {

                    case R.id.navCategory:
                        Methods.toolbar(activity, "Category Video", false);
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, new CategoryVideoFragment()).commit();
                        return true;

                    case R.id.navLanguage:
                        Methods.toolbar(activity, "Language Video", false);
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, new LanguageVideoFragment()).commit();
                        return true;

                    case R.id.navTrending:
                        Methods.toolbar(activity, "Trending Video", false);
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, new TrendingVideoFragment()).commit();
                        return true;
                }
                // Unmatched item ids return false, so the bar does not mark them as selected.
                return false;
            }
        });
    }
}
