package com.telroren.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telroren.videostatus.Activity.SplashActivity;
import com.telroren.videostatus.CommonData.ApiService;
import com.telroren.videostatus.CommonData.ApplicationClass;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void languageFeedMissingOneKeyKeepsTheKeysBeforeItAndCallsNoListener() throws Exception {
        SplashActivity splash = TestApp.launch("Kashmiri");
        AtomicBoolean loaded = new AtomicBoolean();

        new ApiService(splash, () -> loaded.set(true)).loadLanguageWiseVideos();

        TestApp.await(() -> !SplashActivity.langKannada.isEmpty());
        assertEquals(TestApp.VIDEOS_PER_KEY, SplashActivity.langBengali.size());
        assertTrue(SplashActivity.langKashmiri.isEmpty());
        assertTrue(SplashActivity.langUrdu.isEmpty());
        assertFalse(loaded.get());
        assertFalse(ApplicationClass.isLanguageApiLoaded);
    }
}
