/*
 * Robolectric checks of sharing and rating. ShareActivity credits a share only for an app that is
 * installed and only when the share returns, while RateUsActivity opens the market page of the
 * app's own package. Each test first calls TestApp.launch, so the app is set up as it is from its
 * launcher and the stub API server is running.
 */
package com.telroren.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.telroren.videostatus.Activity.RateUsActivity;
import com.telroren.videostatus.Activity.ShareActivity;
import com.telroren.videostatus.CommonData.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void installedAppCreditsOnReturnAtMostSixTimesAVisit() throws Exception {
        TestApp.launch();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registers WhatsApp in the shadow package manager; Facebook is never registered, which is
        // why its tap later only shows a toast.
        shadowOf(share.getPackageManager()).installPackage(whatsapp);

        // Seven shares in one visit, each returning RESULT_OK through the chooser; the wrapped
        // intent must target WhatsApp's package.
        for (int i = 0; i < 7; i++) {
            share.findViewById(R.id.llWhatsapp).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals("com.whatsapp", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
            shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
        }
        // Only six of the seven returns are credited, and six credits make "03.00", so each
        // WhatsApp share is worth 0.5.
        assertEquals("6", PreferenceManager.getWhatsappShare());
        assertEquals("03.00", PreferenceManager.getWhatsappPoints());

        share.findViewById(R.id.llFacebook).performClick();
        assertEquals("This app is not installed on phone.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", PreferenceManager.getFacebookShare());

        share.findViewById(R.id.llOther).performClick();
        // The "other" share also goes through a chooser, and the wrapped intent must carry both a
        // file stream and a text.
        Intent other = (Intent) shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(other.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNotNull(other.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsOpensTheAppsMarketPage() throws Exception {
        TestApp.launch();
        RateUsActivity rateUs = Robolectric.buildActivity(RateUsActivity.class).setup().get();
        rateUs.findViewById(R.id.btnRate).performClick();

        Intent market = shadowOf(rateUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI names the app's own package id.
        assertEquals(Uri.parse("market://details?id=com.telroren.videostatus"), market.getData());
    }
}
