/*
 * Robolectric tests of browsing: the dashboard's point total and navigation, the video screen's
 * three tabs with paging and the back-to-top button, and the offline panel with its retry on the
 * video screen and on a chip's list screen. Helpers read the grid's row count, drive one page of
 * endless scrolling while checking that the existing rows are untouched, and switch the shadow
 * connectivity between a connected Wi-Fi network and none. Feeds arrive asynchronously, so tests
 * poll a condition before asserting on them.
 */
package com.telroren.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telroren.videostatus.Activity.DashboardActivity;
import com.telroren.videostatus.Activity.LanguageVideoListActivity;
import com.telroren.videostatus.Activity.MyDownloadActivity;
import com.telroren.videostatus.Activity.MyProfileActivity;
import com.telroren.videostatus.Activity.MyWalletActivity;
import com.telroren.videostatus.Activity.RateUsActivity;
import com.telroren.videostatus.Activity.ShareActivity;
import com.telroren.videostatus.Activity.SplashActivity;
import com.telroren.videostatus.Activity.VideoStatusActivity;
import com.telroren.videostatus.Adapter.VideoAdapter;
import com.telroren.videostatus.CommonData.ApplicationClass;
import com.telroren.videostatus.CommonData.PreferenceManager;
import com.telroren.videostatus.Model.VideoDetails;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Returns 0 while the grid has no adapter yet, so polled conditions can run before the first
     * feed arrives.
     */
    private static int shown(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.rvVideoData);
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** Scrolls to the end so one more page loads, and checks that the rows already there stay put. */
    @SuppressWarnings("unchecked")
    private static void loadMore(Activity activity) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.rvVideoData);
        // Reads VideoAdapter's private field "list" by reflection; renaming that field breaks this
        // helper.
        Field items = VideoAdapter.class.getDeclaredField("list");
        items.setAccessible(true);
        // Copies the rows, so the later comparison is made against a snapshot and not against the
        // same live list.
        List<VideoDetails> shown = new ArrayList<>((List<VideoDetails>) items.get(grid.getAdapter()));
        List<String> inserted = new ArrayList<>();
        // Records each insertion as "start+count", showing whether paging appended rows or reset
        // the adapter.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });

        // Scrolling to the last row is what triggers loading the next page.
        grid.scrollToPosition(shown.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Expects exactly one insertion placed right after the current rows and equal to them in
        // size. For example, with 20 rows shown the only record must be "20+20".
        assertEquals(List.of(shown.size() + "+" + shown.size()), inserted);
        // The first rows must match the snapshot in order, so older items keep their positions.
        assertEquals(shown, ((List<VideoDetails>) items.get(grid.getAdapter())).subList(0, shown.size()));
    }

    private static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationClass.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for offline.
        shadowOf(connectivity).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void dashboardShowsPointsAndOpensEachScreen() throws Exception {
        TestApp.launch();
        PreferenceManager.sharedPreferences();
        // The two balances are stored as strings, and the toolbar shows their sum with two digits
        // on each side: 1.5 + 2 = 3.5, shown as 03.50.
        PreferenceManager.editorString("videoPoint", "1.5");
        PreferenceManager.editorString("whatsappPoint", "2");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        assertEquals("03.50", ((TextView) dashboard.findViewById(R.id.tvPoint)).getText().toString());
        // Must match DashboardActivity's entries and screens pairing; change both together.
        int[] entries = {R.id.btnVideoStatus, R.id.btnMyDownload, R.id.btnMyProfile, R.id.btnMyWallet, R.id.btnShare, R.id.btnRateUs};
        Class<?>[] screens = {VideoStatusActivity.class, MyDownloadActivity.class, MyProfileActivity.class,
                MyWalletActivity.class, ShareActivity.class, RateUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            dashboard.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void threeTabsLoadTheirFeedOnceScrollOnAndGoBackToTop() throws Exception {
        TestApp.launch();
        VideoStatusActivity videoStatus = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        // The screen's first load is expected to set isCategoryApiLoaded.
        TestApp.await(() -> shown(videoStatus) == TestApp.VIDEOS_PER_KEY);
        assertTrue(ApplicationClass.isCategoryApiLoaded);
        RecyclerView grid = videoStatus.findViewById(R.id.rvVideoData);
        // The adapter must report view type 1 at position 6; changing the grid's row types breaks
        // this.
        assertEquals(1, grid.getAdapter().getItemViewType(6));

        loadMore(videoStatus);
        // One extra page doubles the row count, and the back-to-top button becomes visible.
        assertEquals(2 * TestApp.VIDEOS_PER_KEY, shown(videoStatus));
        View top = videoStatus.findViewById(R.id.imgTop);
        assertEquals(View.VISIBLE, top.getVisibility());

        BottomNavigationView tabs = videoStatus.findViewById(R.id.bottomNavigationView);
        // A tab switch must show only that feed's first page, not add to the rows already there.
        tabs.setSelectedItemId(R.id.navLanguage);
        TestApp.await(() -> shown(videoStatus) == TestApp.VIDEOS_PER_KEY && ApplicationClass.isLanguageApiLoaded);
        loadMore(videoStatus);
        tabs.setSelectedItemId(R.id.navTrending);
        TestApp.await(() -> shown(videoStatus) == TestApp.VIDEOS_PER_KEY && ApplicationClass.isTrendingApiLoaded);
        loadMore(videoStatus);
        // No waiting here: after only an idle of the main looper, the category grid must be back
        // at first-page size, and catLove must still hold a single page despite the earlier
        // loadMore.
        tabs.setSelectedItemId(R.id.navCategory);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TestApp.VIDEOS_PER_KEY, SplashActivity.catLove.size());
        assertEquals(TestApp.VIDEOS_PER_KEY, shown(videoStatus));
    }

    @Test
    public void offlinePanelRetriesOnceTheNetworkIsBack() throws Exception {
        TestApp.launch();
        // Offline before the activity is built, so its first load finds no network.
        setOnline(false);
        VideoStatusActivity videoStatus = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        assertEquals(View.VISIBLE, videoStatus.findViewById(R.id.llNoInternet).getVisibility());
        assertEquals(View.GONE, videoStatus.findViewById(R.id.flRecyclerView).getVisibility());

        // The network is restored first, then Retry is pressed; the grid fills and the two panels
        // swap back.
        setOnline(true);
        videoStatus.findViewById(R.id.btnRetry).performClick();
        TestApp.await(() -> shown(videoStatus) == TestApp.VIDEOS_PER_KEY);
        assertEquals(View.GONE, videoStatus.findViewById(R.id.llNoInternet).getVisibility());
        assertEquals(View.VISIBLE, videoStatus.findViewById(R.id.flRecyclerView).getVisibility());
    }

    @Test
    public void chipOpensItsListWithTitleAndTheListRetriesWhenOffline() throws Exception {
        TestApp.launch();
        VideoStatusActivity videoStatus = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        TestApp.await(() -> shown(videoStatus) == TestApp.VIDEOS_PER_KEY);

        // The Birthday chip must pass the same object as SplashActivity.catBirthday in the "list"
        // extra, which assertSame checks.
        videoStatus.findViewById(R.id.tvBirthday).performClick();
        Intent intent = shadowOf(videoStatus).peekNextStartedActivity();
        assertSame(SplashActivity.catBirthday, intent.getSerializableExtra("list"));
        // Offline only after the intent exists, so the list screen is created without a network.
        setOnline(false);
        LanguageVideoListActivity list = TestApp.follow(videoStatus, LanguageVideoListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // While offline, the list screen must leave no dialog showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Birthday", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.llNoInternet).getVisibility());

        setOnline(true);
        // Retry fills the list immediately, without a wait, at first-page size.
        list.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.llNoInternet).getVisibility());
        assertEquals(TestApp.VIDEOS_PER_KEY, shown(list));
        // The list screen must page the same way the feed does.
        loadMore(list);
    }
}
