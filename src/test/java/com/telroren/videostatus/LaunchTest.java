/*
 * Tests the splash screen's Get Start button. With both storage permissions granted it opens
 * login; without them it only asks for them. A stored Guest login type sends it straight to the
 * dashboard. With no active network it starts nothing and shows a no-connection dialog instead.
 */
package com.telroren.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.telroren.videostatus.Activity.DashboardActivity;
import com.telroren.videostatus.Activity.LoginActivity;
import com.telroren.videostatus.Activity.SplashActivity;
import com.telroren.videostatus.CommonData.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void getStartWithStorageGrantedOpensLogin() throws Exception {
        SplashActivity splash = TestApp.launch();
        // Both read and write storage must be granted before the button moves on.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        splash.findViewById(R.id.btnGetStart).performClick();

        TestApp.follow(splash, LoginActivity.class);
    }

    @Test
    public void getStartAsksForStorageThenGoesByLoginAndNetwork() throws Exception {
        SplashActivity splash = TestApp.launch();
        splash.findViewById(R.id.btnGetStart).performClick();
        // Without the grants, the tap only launches the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());

        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.sharedPreferences();
        // A stored Guest login type makes the button skip login.
        PreferenceManager.editorString("loginType", "Guest");
        splash.findViewById(R.id.btnGetStart).performClick();
        TestApp.follow(splash, DashboardActivity.class);

        ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the third tap stop before any screen is started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        splash.findViewById(R.id.btnGetStart).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("No internet connection available.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDescription)).getText().toString());
    }
}
