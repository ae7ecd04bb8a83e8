/*
 * Shows one shuffled grid of trending videos taken from SplashActivity.listTrending. When
 * ApplicationClass.isTrendingApiLoaded is false and the device is online, onCreateView shows a
 * progress dialog and asks ApiService for trending videos, then builds the grid in the load
 * callback. Offline, it builds the grid anyway and shows the no-internet panel; once the flag is
 * true, it builds the grid at once. setRecyclerView creates the layout manager and adapter that
 * videoData uses, and both share the list field backing the adapter.
 */
package com.telroren.videostatus.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telroren.videostatus.Activity.SplashActivity;
import com.telroren.videostatus.Adapter.VideoAdapter;
import com.telroren.videostatus.CommonData.ApiService;
import com.telroren.videostatus.CommonData.ApplicationClass;
import com.telroren.videostatus.CommonData.ContinueScrollRecyclerView;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.Model.VideoDetails;
import com.telroren.videostatus.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class TrendingVideoFragment extends Fragment {

    private Activity activity;
    private Intent intent;
    private FrameLayout flRecyclerView;
    private LinearLayout llNoInternet;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rvVideoData;
    private ImageView imgTop;
    private VideoAdapter videoAdapter;
    private Button btnRetry;

    /**
     * Backing list of videoAdapter. It is cleared on fresh loads and appended to on load-more, so
     * it must remain the instance the adapter holds.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_trending_video, container, false);

        activity = getActivity();

        flRecyclerView = view.findViewById(R.id.flRecyclerView);
        llNoInternet = view.findViewById(R.id.llNoInternet);
        rvVideoData = view.findViewById(R.id.rvVideoData);
        imgTop = view.findViewById(R.id.imgTop);
        btnRetry = view.findViewById(R.id.btnRetry);

        // The flag is app-wide. When it is already true, listTrending is used without a new
        // request.
        if (!ApplicationClass.isTrendingApiLoaded) {
            if (Methods.isNetworkConnected(activity)) {
                Methods.progressDialogShow(activity);
                ApiService apiService = new ApiService(activity, new ApiService.ServiceDataLoaded() {
                    @Override
                    public void onDataLoaded() {
                        setRecyclerView(SplashActivity.listTrending);
                        Methods.progressDialogDismiss();
                    }
                });
                apiService.loadTrendingVideos();
            } else {
                // The grid is set up even offline because setRecyclerView attaches the btnRetry
                // listener that recovers from this state.
                setRecyclerView(SplashActivity.listTrending);
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            setRecyclerView(SplashActivity.listTrending);
        }

        return view;
    }


    public void setRecyclerView(Collection<? extends VideoDetails> listData) {

        // Eight spans let a half-width cell use 4 and a full-width cell use all 8.
        gridLayoutManager = new GridLayoutManager(activity, 8);
        // every seventh item takes the whole row, the others share it in pairs
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 5 take 4 spans each, forming three rows of two. Position 6 (6 % 7
                // == 6) takes the whole row, and the pattern repeats from 7.
                return position % 7 == 6 ? gridLayoutManager.getSpanCount() : 4;
            }
        });

        rvVideoData.setLayoutManager(gridLayoutManager);
        rvVideoData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The result is 0 only while the first item is fully visible. NO_POSITION, when no
                // item is completely visible, also shows the back-to-top button.
                int position = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                int visibility = position != 0 ? View.VISIBLE : View.GONE;
                imgTop.setVisibility(visibility);
            }
        });
        // ArrayList.addAll copies list to an array before appending it to itself, so each
        // load-more doubles the feed: 20 items become 40, then 80.
        rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(gridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // append the current items again to keep the feed endless
                videoData(list, true);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Offline taps are ignored, leaving the no-internet panel in place.
                        if (Methods.isNetworkConnected(activity)) {
                            if (!ApplicationClass.isTrendingApiLoaded) {
                                Methods.progressDialogShow(activity);
                                ApiService apiService = new ApiService(activity, new ApiService.ServiceDataLoaded() {
                                    @Override
                                    public void onDataLoaded() {
                                        // isUpdate false clears list and re-attaches the adapter,
                                        // so the retry shows a freshly shuffled trending feed.
                                        videoData(SplashActivity.listTrending, false);
                                        flRecyclerView.setVisibility(View.VISIBLE);
                                        llNoInternet.setVisibility(View.GONE);
                                        Methods.progressDialogDismiss();
                                    }
                                });
                                apiService.loadTrendingVideos();
                            } else {
                                flRecyclerView.setVisibility(View.VISIBLE);
                                llNoInternet.setVisibility(View.GONE);
                                videoData(SplashActivity.listTrending, false);
                            }
                        }
                    }
                }
        );

        videoAdapter = new VideoAdapter(activity, list);
        videoData(listData, false);
    }

    /**
     * Offline, only the panels are swapped and list is kept. Otherwise a fresh load clears and
     * refills list and attaches the adapter. An update appends: from 20 items plus 20, it notifies
     * 20 insertions at position 20.
     */
    public void videoData(Collection<? extends VideoDetails> listData, boolean isUpdate) {
        if (Methods.isNetworkConnected(activity)) {
            flRecyclerView.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);

            if (!isUpdate) {
                list.clear();
            }
            // start is where the new items begin. It is 0 after a clear and the old size on an
            // update.
            int start = list.size();
            list.addAll(listData);
            // Shuffles only the items just added, so rows already shown keep their places.
            Collections.shuffle(list.subList(start, list.size()));

            if (isUpdate) {
                videoAdapter.notifyItemRangeInserted(start, list.size() - start);
            } else {
                rvVideoData.setAdapter(videoAdapter);
            }
        } else {
            flRecyclerView.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }
}
