/*
 * Shows the videos passed in the launching intent as a grid, reshuffling each new batch. On create
 * it asks for an interstitial ad behind a progress dialog, reads the "category" title and builds
 * the grid from the intent's "list" extra. Scrolling shows a back-to-top arrow and triggers
 * load-more, which appends another shuffled copy of the same extra. When offline, a no-internet
 * panel with a retry button replaces the grid. The list field feeds the adapter, so every change
 * to it is followed by setting the adapter again or by a range notification.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telroren.videostatus.Adapter.VideoAdapter;
import com.telroren.videostatus.CommonData.ContinueScrollRecyclerView;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.Model.VideoDetails;
import com.telroren.videostatus.R;

import java.util.ArrayList;
import java.util.Collections;

public class LanguageVideoListActivity extends AppCompatActivity {

    private Activity activity;
    private String category;
    private ImageView imgTop;
    private Button btnRetry;
    private FrameLayout flRecyclerView;
    private LinearLayout llNoInternet;
    private RecyclerView rvVideoData;
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private VideoAdapter videoAdapter;
    private GridLayoutManager gridLayoutManager;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_video_list);

        activity = this;

        admobInterstitialAd();

        // getExtras() returns null when the intent has no extras, so a launch without a "category"
        // extra fails here; the value is also the toolbar title on every resume.
        category = getIntent().getExtras().getString("category");

        Methods.toolbar(activity, category, false);

        flRecyclerView = findViewById(R.id.flRecyclerView);
        llNoInternet = findViewById(R.id.llNoInternet);
        rvVideoData = findViewById(R.id.rvVideoData);
        imgTop = findViewById(R.id.imgTop);
        btnRetry = findViewById(R.id.btnRetry);

        setRecyclerView();
    }

    @Override
    protected void onPostResume() {
        // Re-applies the toolbar title each time the activity resumes, not only on creation.
        super.onPostResume(); Methods.toolbar(activity, category, false); }

    public void setRecyclerView() {
        // Eight spans per row: ordinary items take 4, so two share a row, and positions 6, 13, 20…
        // take all 8; for example, 13 % 7 == 6 gives a full-width item.
        gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % 7 == 6 ? 8 : 4;
            }
        });
        rvVideoData.setLayoutManager(gridLayoutManager);

        rvVideoData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Shows the arrow whenever the first fully visible item isn't position 0. The call
                // returns -1 when no item is fully visible, which also shows the arrow.
                int visibility = gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0 ? View.VISIBLE : View.GONE;

                imgTop.setVisibility(visibility);
            }
        });

        // RecyclerView keeps the listener set this way apart from those passed to
        // addOnScrollListener, so both this load-more listener and the arrow listener receive
        // scroll events.
        rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(gridLayoutManager) {
            public void onLoadMore(int currentPage) {
                videoData(true);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoData(false);
            }
        });

        // Created once here and attached by the first videoData(false) call below; later load-more
        // calls only notify it.
        videoAdapter = new VideoAdapter(activity, list);

        videoData(false);
    }

    /**
     * With isLoadmore false, it clears the list and attaches the adapter again; with true, it
     * appends and notifies only the new range. Offline, it only swaps the grid for the no-internet
     * panel and leaves the list as it was.
     */
    public void videoData(boolean isLoadmore) {
        if (Methods.isNetworkConnected(activity)) {
            flRecyclerView.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);

            if (!isLoadmore) {
                list.clear();
            }

            // Index where the new batch begins: 0 after a clear. With a 10-item extra and one
            // earlier load, it is 10, and items 10 to 19 are the ones inserted.
            int start = list.size();
            // Reads the same "list" extra on every call, so each load-more appends the whole set
            // again; addAll throws if the extra is missing.
            list.addAll((ArrayList<VideoDetails>) getIntent().getSerializableExtra("list"));

            // Shuffles only the newly appended part, so rows already shown keep their places.
            Collections.shuffle(list.subList(start, list.size()));

            if (isLoadmore) {
                videoAdapter.notifyItemRangeInserted(start, list.size() - start);
            } else {
                // Setting the adapter makes the RecyclerView rebind from scratch, which covers the
                // cleared and refilled list without a separate notify call.
                rvVideoData.setAdapter(videoAdapter);
            }
        } else {
            flRecyclerView.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress dialog is dismissed when the ad either loads or fails, and a loaded ad is shown
     * at once; only a missing string resource is caught here.
     */
    public void admobInterstitialAd() {

        try {
            Methods.progressDialogShow(activity);

            final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.admobInterstitialAd));

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    Methods.progressDialogDismiss();

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Methods.progressDialogDismiss();
                }

                @Override
                public void onAdOpened() {
                }


                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
