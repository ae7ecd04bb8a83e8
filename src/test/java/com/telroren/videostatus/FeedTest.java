/*
 * Checks that a failing feed load closes the progress dialog its caller opened and shows the
 * server error dialog. The completion callback must not run and the loaded flag must stay false.
 * Two kinds of failure are covered: a bad reply for one language key, and a stopped server.
 */
package com.telroren.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.telroren.videostatus.Activity.SplashActivity;
import com.telroren.videostatus.CommonData.ApiService;
import com.telroren.videostatus.CommonData.ApplicationClass;
import com.telroren.videostatus.CommonData.Methods;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /** Waits for the loader that the callers show to close, and returns the message shown then. */
    private static String messageAfterLoader(Dialog loader) {
        // Polls until the loader closes, then reads the message from the newest dialog, which is
        // the error dialog opened after it.
        TestApp.await(() -> !loader.isShowing());
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.tvDescription);
        return description.getText().toString();
    }

    @Test
    public void failedFeedsCloseTheLoaderAndShowTheServerErrorKeepingTheKeysBeforeTheFault() throws Exception {
        // Languages load in order. After the failure, Kannada, loaded before Kashmiri, keeps its
        // videos, while Kashmiri and Urdu stay empty.
        SplashActivity splash = TestApp.launch("Kashmiri");
        AtomicBoolean loaded = new AtomicBoolean();

        // The dialog is opened here the way real callers open it before starting a load.
        Methods.progressDialogShow(splash);
        new ApiService(splash, () -> loaded.set(true)).loadLanguageWiseVideos();

        assertTrue(messageAfterLoader(ShadowDialog.getLatestDialog()).startsWith("Some problems occur from Server side."));
        assertEquals(TestApp.VIDEOS_PER_KEY, SplashActivity.langKannada.size());
        assertTrue(SplashActivity.langKashmiri.isEmpty());
        assertTrue(SplashActivity.langUrdu.isEmpty());
        assertFalse(loaded.get());
        assertFalse(ApplicationClass.isLanguageApiLoaded);

        // With the server stopped the request cannot connect, and it must still lead to the same
        // message.
        TestApp.stopServer();
        Methods.progressDialogShow(splash);
        new ApiService(splash, () -> loaded.set(true)).loadTrendingVideos();

        assertTrue(messageAfterLoader(ShadowDialog.getLatestDialog()).startsWith("Some problems occur from Server side."));
        assertFalse(loaded.get());
    }
}
