/*
 * Shared helpers for the Robolectric tests. launch clears the static flags of ApplicationClass and
 * the public lists of SplashActivity, builds SplashActivity, then writes a temporary catalog and
 * starts ApiServer on the port that SplashActivity.baseUrl names. The running server is held in a
 * static field, so the next launch stops it and stopServer can take it down to imitate an
 * unreachable host. await pumps the main looper while answers arrive from other threads, and
 * follow opens whichever screen an activity started last.
 */
package com.telroren.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telroren.videostatus.Activity.SplashActivity;
import com.telroren.videostatus.CommonData.ApplicationClass;

import apiserver.ApiServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the app as its launcher does, with the stub API server on the address it reads. */
public class TestApp {
    /**
     * Each name becomes a folder category/<name> in the catalog.
     */
    public static final String[] CATEGORIES = {"Birthday Video", "Cute Video Status", "Emotional Video Status",
            "Funny Video Status", "Gujarati Video Status", "Heart Broken Status", "Hindi Video Status",
            "Love Status Full Screen", "Romantic Video Status", "Sad Full Screen", "Trending Video Status",
            "Wedding Video Status"};
    /**
     * Each name becomes a folder language/<name> in the catalog.
     */
    public static final String[] LANGUAGES = {"Bengali", "English", "Gujarati", "Hindi", "Kanada", "Kashmiri",
            "Malayalam", "Marathi", "Panjabi", "Sindhi", "Tamil", "Telugu", "Urdu"};
    /**
     * Every served folder gets this many video files, numbered 1 to 8.
     */
    public static final int VIDEOS_PER_KEY = 8;
    /**
     * Static, so a later launch or stopServer can reach the server that an earlier test started.
     */
    private static ApiServer server;

    /** Launches SplashActivity, with fresh feeds, and serves a full catalog but for the keys left out. */
    public static SplashActivity launch(String... leftOut) throws IOException {
        // Clearing these flags before SplashActivity is built keeps a flag left set by an earlier
        // test from counting as loaded here.
        ApplicationClass.isTrendingApiLoaded = ApplicationClass.isCategoryApiLoaded = ApplicationClass.isLanguageApiLoaded = false;
        ApplicationClass.isDownloaded = false;
        // getFields returns only public fields. Each one of type ArrayList is read as static with
        // get(null) and emptied, so feeds filled in one test do not carry over into the next.
        for (Field field : SplashActivity.class.getFields()) {
            if (field.getType() == ArrayList.class) {
                try {
                    ((ArrayList<?>) field.get(null)).clear();
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The port is the same on every launch, so the previous server must be stopped before the
        // new one can bind it.
        if (server != null) {
            server.stop();
        }
        // The port is taken from SplashActivity.baseUrl, so the server listens exactly where the
        // app sends its requests.
        server = ApiServer.start(catalog(Arrays.asList(leftOut)), URI.create(SplashActivity.baseUrl).getPort());
        return splash;
    }

    /** Takes the server down, as when it cannot be reached. */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /**
     * Builds trending/Full_Screen_Video_Status plus one folder per category and language name. A
     * left-out key is matched exactly against the part after the first slash, so "Gujarati" drops
     * only language/Gujarati and not category/Gujarati Video Status.
     */
    private static File catalog(List<String> leftOut) throws IOException {
        File root = Files.createTempDirectory("catalog").toFile();
        List<String> folders = new ArrayList<>();
        folders.add("trending/Full_Screen_Video_Status");
        for (String key : CATEGORIES) {
            folders.add("category/" + key);
        }
        for (String key : LANGUAGES) {
            folders.add("language/" + key);
        }
        for (String folder : folders) {
            if (!leftOut.contains(folder.substring(folder.indexOf('/') + 1))) {
                File dir = new File(root, folder);
                dir.mkdirs();
                for (int i = 1; i <= VIDEOS_PER_KEY; i++) {
                    // Files are named after the folder, with spaces turned into underscores, for
                    // example Birthday_Video_1.mp4. They hold 40000 zero bytes, and no .png or
                    // .jpg is written, so ApiServer gives every video an empty thumburl.
                    Files.write(new File(dir, dir.getName().replace(' ', '_') + "_" + i + ".mp4").toPath(), new byte[40000]);
                }
            }
        }
        return root;
    }

    /** Runs the main thread until the condition holds, as answers arrive from other threads. */
    public static void await(BooleanSupplier condition) {
        // Gives up after 15 seconds with an AssertionError rather than hanging the test run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            // Idling runs the tasks that background threads posted to the main looper; the 10 ms
            // sleep gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen that the activity started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second follow on the same activity
        // finds nothing unless another screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds the expected activity with the captured intent, so its extras reach it as they
        // would through the system.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
