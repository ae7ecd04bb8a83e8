/*
 * Robolectric tests for rules of the app's own classes. They cover where VideoAdapter puts ad
 * slots, which related list a tapped card hands to the player, when ContinueScrollRecyclerView
 * asks for more items, how Methods reads a name and extension from a URL, and how
 * PreferenceManager sums points and watch time. The videos helper builds plain VideoDetails lists
 * that only carry a URL. The related helper renders such a list in a real activity, taps one
 * thumbnail and reads back the intent that the tap started.
 */
package com.telroren.videostatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telroren.videostatus.Adapter.VideoAdapter;
import com.telroren.videostatus.CommonData.ContinueScrollRecyclerView;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.CommonData.PreferenceManager;
import com.telroren.videostatus.Model.VideoDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds count items whose URLs end in v0.mp4, v1.mp4 and so on; only videoUrl is set, so
     * every other field keeps its VideoDetails default.
     */
    private static ArrayList<VideoDetails> videos(int count) {
        ArrayList<VideoDetails> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VideoDetails video = new VideoDetails();
            video.setVideoUrl("http://localhost/files/v" + i + ".mp4");
            list.add(video);
        }
        return list;
    }

    /** The related list that tapping the card at the position hands to the player. */
    private static List<String> related(ArrayList<VideoDetails> list, int position) {
        // setup() drives the activity through create, start and resume, so the grid can be laid
        // out once it is set as content.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        grid.setAdapter(new VideoAdapter(activity, list));
        activity.setContentView(grid);
        // Idling the main looper lets the RecyclerView lay out and bind its holders; the second
        // idle after the scroll is needed too, because findViewHolderForAdapterPosition returns
        // null for a position that has not been laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgVideoThumb).performClick();
        // getNextStartedActivity hands back, and consumes, the intent that the thumbnail click
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        List<String> urls = new ArrayList<>();
        for (VideoDetails video : (ArrayList<VideoDetails>) intent.getSerializableExtra("list")) {
            urls.add(video.getVideoUrl().substring(video.getVideoUrl().lastIndexOf('/') + 1));
        }
        // The tapped video's own URL travels separately under "videoUrl", next to the "list"
        // extra.
        assertEquals(list.get(position).getVideoUrl(), intent.getStringExtra("videoUrl"));
        return urls;
    }

    @Test
    public void everySeventhCardIsAnAdSlot() {
        // The context is null because only the item count and view types are read here. With 15
        // videos the expected string has 15 digits, so the count stays 15, and positions 6 and 13
        // (every seventh card) are type 1.
        VideoAdapter adapter = new VideoAdapter(null, videos(15));
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.append(adapter.getItemViewType(i));
        }
        assertEquals("000000100000010", types.toString());
    }

    @Test
    public void relatedListHoldsTwentyFromTheTappedCardWrappingAround() {
        // Three videos with the last one tapped: the list starts at v2 and wraps to v0, v1, v2 and
        // onward. Entry k is v((2 + k) mod 3), so entry 19 is v(21 mod 3) = v0.
        List<String> urls = related(videos(3), 2);
        assertEquals(20, urls.size());
        assertEquals(List.of("v2.mp4", "v0.mp4", "v1.mp4", "v2.mp4"), urls.subList(0, 4));
        assertEquals("v0.mp4", urls.get(19));

        // A single video gives an empty related list rather than twenty copies of itself.
        assertEquals(0, related(videos(1), 0).size());
    }

    @Test
    public void loadMoreFiresAtTheEndOnceUntilTheListGrows() {
        Context context = RuntimeEnvironment.getApplication();
        // Single-element arrays let the anonymous overrides read values that the test changes
        // later, since captured locals must be effectively final.
        int[] total = {10}, first = {0}, loads = {0};
        LinearLayoutManager manager = new LinearLayoutManager(context) {
            @Override
            public int getItemCount() {
                return total[0];
            }

            @Override
            public int findFirstVisibleItemPosition() {
                return first[0];
            }
        };
        RecyclerView grid = new RecyclerView(context) {
            @Override
            public int getChildCount() {
                return 4;
            }
        };
        ContinueScrollRecyclerView gate = new ContinueScrollRecyclerView(manager) {
            @Override
            public void onLoadMore(int page) {
                loads[0]++;
            }
        };

        // The first visible item is 0 of 10 with 4 children shown, which is not yet the end, so no
        // load is expected.
        gate.onScrolled(grid, 0, 10);
        assertEquals(0, loads[0]);
        first[0] = 5;
        gate.onScrolled(grid, 0, 10);
        // A second scroll at the same total must not fire again, so the count stays 1.
        gate.onScrolled(grid, 0, 10);
        assertEquals(1, loads[0]);
        // Growing the total to 20 re-arms the gate, and scrolling to item 15 fires exactly one
        // more load.
        total[0] = 20;
        first[0] = 15;
        gate.onScrolled(grid, 0, 10);
        gate.onScrolled(grid, 0, 10);
        assertEquals(2, loads[0]);
    }

    @Test
    public void videoNameAndExtensionComeFromTheUrl() {
        String url = "http://localhost:8089/files/category/Love%20Status/My%20Video_clip.mp4";
        // "%20" is expected to decode to a space and the underscore to become a space, with the
        // extension dropped.
        assertEquals("My Video clip", Methods.getVideoNameFromUrl(url));
        assertEquals(".mp4", Methods.getExtensionFromUrl(url));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void pointsAddUpRoundedToTwoDecimalsAndWatchTimeInSecondsInACommaLocale() {
        // With nothing stored yet, points read "00.00", with the integer part padded to two
        // digits.
        assertEquals("00.00", PreferenceManager.getPoints());
        PreferenceManager.editorString("videoPoint", "7.126");
        PreferenceManager.addVideoPoint(10);
        PreferenceManager.addWhatsappPoint(0.5);
        PreferenceManager.addFacebookPoint(100);
        // 7.126 plus 10 gives 17.126, shown as "17.13"; adding 0.5 and 100 gives 117.626, shown as
        // "117.63".
        assertEquals("17.13", PreferenceManager.getVideoPoints());
        assertEquals("117.63", PreferenceManager.getPoints());

        PreferenceManager.addTotalWatchTime(1);
        PreferenceManager.addTotalWatchTime(59);
        // Watch time is summed in seconds: 1 plus 59 reads "60".
        assertEquals("60", PreferenceManager.getTotalWatchTime());
    }
}
