/*
 * Tests the video player opened from the feed and from My Download. A tapped card opens the player
 * with its title and related videos, and each second watched earns points. Download saves the file
 * and then offers the share buttons. Downloaded files play without earning anything. Helpers tap a
 * card and register its URL with Robolectric's media player shadow so playback can run, then play
 * for whole seconds plus half a second.
 */
package com.telroren.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.telroren.videostatus.Activity.MyDownloadActivity;
import com.telroren.videostatus.Activity.VideoPlayerActivity;
import com.telroren.videostatus.Activity.VideoStatusActivity;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.CommonData.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** Taps the card at the position and opens the player it starts, the media player knowing the video. */
    private static VideoPlayerActivity tapCard(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rvVideoData);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgVideoThumb).performClick();
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        // ShadowMediaPlayer needs media info for a data source before it can prepare it: here a
        // 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("videoUrl")), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoPlayerActivity player = TestApp.follow(activity, VideoPlayerActivity.class);
        // Idling runs the player's preparation before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** Plays for the given seconds and a half: the first play/pause tap shows the ad, the second plays. */
    private static void play(VideoPlayerActivity player, int seconds) {
        VideoView video = player.findViewById(R.id.videoView);
        View playPause = player.findViewById(R.id.exomedia_controls_play_pause_btn);
        // isPlaying is checked after each tap, so a single tap that started playback would fail
        // here.
        assertFalse(video.isPlaying());
        playPause.performClick();
        assertFalse(video.isPlaying());
        playPause.performClick();
        assertTrue(video.isPlaying());
        // The extra half second keeps the last whole second inside the window: 3 seconds becomes
        // 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 500));
    }

    private static VideoStatusActivity browse() throws Exception {
        TestApp.launch();
        VideoStatusActivity videoStatus = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        // Waits only until an adapter is set, which is enough for card 0 to exist.
        TestApp.await(() -> ((RecyclerView) videoStatus.findViewById(R.id.rvVideoData)).getAdapter() != null);
        return videoStatus;
    }

    @Test
    public void cardPlaysWithRelatedVideosAndCreditsEachSecondWatched() throws Exception {
        VideoStatusActivity videoStatus = browse();
        VideoPlayerActivity player = tapCard(videoStatus, 0);

        String url = player.getIntent().getStringExtra("videoUrl");
        // The title is derived from the URL by getVideoNameFromUrl.
        assertEquals(Methods.getVideoNameFromUrl(url), ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
        // The player lists 20 related videos below the video.
        assertEquals(20, ((RecyclerView) player.findViewById(R.id.rvVideoData)).getAdapter().getItemCount());
        play(player, 3);

        // Three seconds earn one hundredth each, shown as 00.03, and add 3 to the total watch
        // time; the toolbar shows the same value.
        assertEquals("00.03", PreferenceManager.getVideoPoints());
        assertEquals("3", PreferenceManager.getTotalWatchTime());
        assertEquals("00.03", ((TextView) player.findViewById(R.id.tvPoint)).getText().toString());
    }

    @Test
    public void downloadSavesTheFileThenSharesIt() throws Exception {
        VideoPlayerActivity player = tapCard(browse(), 0);
        String url = player.getIntent().getStringExtra("videoUrl");
        File file = new File(Methods.rootDir, Methods.getVideoNameFromUrl(url) + ".mp4");
        // Deleted first, so the length check sees this download's file and not one from an earlier
        // run.
        file.delete();

        player.findViewById(R.id.llDownload).performClick();
        assertEquals("Downloading started.", ShadowToast.getTextOfLatestToast());
        // The share menu appears only after the download completes.
        TestApp.await(() -> player.findViewById(R.id.fabMenu).getVisibility() == View.VISIBLE);
        // The saved file must reach 40000 bytes, and the progress bar must reach 100.
        assertEquals(40000, file.length());
        assertEquals(100, ((ProgressBar) player.findViewById(R.id.pbDownload)).getProgress());

        // Installing a package named com.whatsapp makes fabWhatsapp target that package, sending
        // the saved file's URI as EXTRA_STREAM.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(player.getPackageManager()).installPackage(whatsapp);
        player.findViewById(R.id.fabWhatsapp).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.fabFacebook).performClick();
        // Without that package installed, fabFacebook only shows a toast.
        assertEquals("Please install Facebook.", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.fabMore).performClick();
        // fabMore opens the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player).getNextStartedActivity().getAction());
    }

    @Test
    public void myDownloadsListsTheFilesLastFoundFirstAndPlaysThemWithoutEarning() throws Exception {
        TestApp.launch();
        // Empties the download folder so the first screen shows the empty panel.
        Methods.rootDir.mkdirs();
        for (File old : Methods.rootDir.listFiles()) {
            old.delete();
        }
        MyDownloadActivity empty = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llEmpty).getVisibility());

        Files.write(new File(Methods.rootDir, "First.mp4").toPath(), new byte[10]);
        Files.write(new File(Methods.rootDir, "Second.mp4").toPath(), new byte[10]);
        // The .txt file must not be listed; only the two .mp4 files count.
        Files.write(new File(Methods.rootDir, "Notes.txt").toPath(), new byte[10]);
        // Kept in file-system listing order. The grid shows the last file found first, so card 0
        // must be found[1].
        File[] found = Methods.rootDir.listFiles((dir, name) -> name.endsWith(".mp4"));
        MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        RecyclerView grid = downloads.findViewById(R.id.rvVideoData);
        assertEquals(2, grid.getAdapter().getItemCount());

        VideoPlayerActivity player = tapCard(downloads, 0);
        assertEquals(found[1].getAbsolutePath(), player.getIntent().getStringExtra("videoUrl"));
        play(player, 3);
        // Playing from My Download leaves both the points and the watch time at zero.
        assertEquals("00.00", PreferenceManager.getVideoPoints());
        assertEquals("0", PreferenceManager.getTotalWatchTime());
    }
}
