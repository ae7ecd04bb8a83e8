/*
 * Category browsing screen. A horizontal row of category labels opens LanguageVideoListActivity
 * with that category's list, and a grid below it shows the love category's videos. On creation the
 * fragment either fetches category data through ApiService behind the loader dialog or, when
 * ApplicationClass.isCategoryApiLoaded is set, uses SplashActivity's static lists directly; with
 * no network it shows a retry panel. setRecyclerView wires the grid, its scroll listeners, the
 * retry button and the adapter once, and videoData fills the shared arrayList either from scratch
 * or by appending for endless scrolling.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telroren.videostatus.Activity.LanguageVideoListActivity;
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

public class CategoryVideoFragment extends Fragment implements View.OnClickListener {

    /**
     * Only looked up here; clicks are routed through llCategory's children.
     */
    private TextView tvBirthday, tvCute, tvEmotional, tvFunny, tvHeartTouching,
            tvLove, tvRomantic, tvSad, tvTrending, tvWedding;
    private FrameLayout flRecyclerView;
    private LinearLayout llCategory, llNoInternet;
    private Activity activity;
    private ImageView imgTop;
    private Button btnRetry;
    /**
     * Reused for each category launch in onClick.
     */
    private Intent intent;

    private RecyclerView rvVideoData;
    private GridLayoutManager gridLayoutManager;
    private VideoAdapter videoAdapter;
    /**
     * Backing list shared with videoAdapter; videoData changes it in place so the adapter sees
     * every change.
     */
    private ArrayList<VideoDetails> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_video, container, false);

        activity = getActivity();

        llCategory = view.findViewById(R.id.llCategory);
        tvBirthday = view.findViewById(R.id.tvBirthday);
        tvCute = view.findViewById(R.id.tvCute);
        tvEmotional = view.findViewById(R.id.tvEmotional);
        tvFunny = view.findViewById(R.id.tvFunny);
        tvHeartTouching = view.findViewById(R.id.tvHeartTouching);
        tvLove = view.findViewById(R.id.tvLove);
        tvRomantic = view.findViewById(R.id.tvRomantic);
        tvSad = view.findViewById(R.id.tvSad);
        tvTrending = view.findViewById(R.id.tvTrending);
        tvWedding = view.findViewById(R.id.tvWedding);

        // Every child of the category row gets this fragment as its listener, so a new child needs
        // a matching case in onClick or its taps do nothing.
        for (int i = 0; i < llCategory.getChildCount(); i++) {
            llCategory.getChildAt(i).setOnClickListener(this);
        }
        // Runs after the lookups because it sizes the same children.
        setSize();

        flRecyclerView = view.findViewById(R.id.flRecyclerView);
        llNoInternet = view.findViewById(R.id.llNoInternet);
        rvVideoData = view.findViewById(R.id.rvVideoData);
        imgTop = view.findViewById(R.id.imgTop);
        btnRetry = view.findViewById(R.id.btnRetry);

        // Three paths. On a first load with network, the data is fetched and the grid is filled in
        // the callback. With no network, setRecyclerView is still called so the retry button gets
        // its listener, and then the offline panel is shown. If the data is already loaded, the
        // grid is filled at once.
        if (!ApplicationClass.isCategoryApiLoaded) {
            if (Methods.isNetworkConnected(activity)) {
                Methods.progressDialogShow(activity);
                new ApiService(activity, new ApiService.ServiceDataLoaded() {
                    @Override
                    public void onDataLoaded() {
                        // The grid is built only after the fetch has filled
                        // SplashActivity.catLove, and the loader is dismissed here instead of
                        // after the call returns.
                        setRecyclerView(SplashActivity.catLove);
                        Methods.progressDialogDismiss();
                    }
                }).loadCategoryWiseVideos();
            } else {
                setRecyclerView(SplashActivity.catLove);
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            setRecyclerView(SplashActivity.catLove);
        }
        return view;
    }

    /**
     * Gives each category label a width of the screen width divided by 3.5, so three and a half
     * labels fit across; on a 1080-pixel screen each label is 308 pixels wide. Changing the
     * existing layout params takes effect on the next layout pass, which has not yet happened
     * during onCreateView.
     */
    public void setSize() {
        for (int i = 0; i < llCategory.getChildCount(); i++) {
            View v = llCategory.getChildAt(i);
            int width = getResources().getDisplayMetrics().widthPixels;
            v.getLayoutParams().width = (int) (width / 3.5);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case checks the network, then starts LanguageVideoListActivity with a display name
        // under "category" and the matching SplashActivity list under "list"; when offline, the
        // no-internet dialog appears instead.
        switch (view.getId()) {
            case R.id.tvBirthday:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Birthday");
                    intent.putExtra("list", SplashActivity.catBirthday);
                    startActivity(intent);
                } else Methods.dialogNoInternet(activity);
                break;
            case R.id.tvCute:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Cute");
                    intent.putExtra("list", SplashActivity.catCute);
                    startActivity(intent);
                } else Methods.dialogNoInternet(activity);
                break;
            case R.id.tvEmotional:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Emotional");
                    intent.putExtra("list", SplashActivity.catEmotional);
                    startActivity(intent);
                } else Methods.dialogNoInternet(activity);
                break;
            case R.id.tvFunny:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Funny");
                    intent.putExtra("list", SplashActivity.catFunny);
                    startActivity(intent);
                } else Methods.dialogNoInternet(activity);
                break;
            case R.id.tvHeartTouching:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    // The "Heart Touching" label sends catHeartBroken.
                    intent.putExtra("category", "Heart Touching");
                    intent.putExtra("list", SplashActivity.catHeartBroken);
                    startActivity(intent);
                } else Methods.dialogNoInternet(activity);
                break;
            case R.id.tvLove:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Love");
                    intent.putExtra("list", SplashActivity.catLove);
                    startActivity(intent);
                } else Methods.dialogNoInternet(activity);
                break;
            case R.id.tvRomantic:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Romantic");
                    intent.putExtra("list", SplashActivity.catRomantic);
                    startActivity(intent);
                } else Methods.dialogNoInternet(activity);
                break;
            case R.id.tvSad:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Sad");
                    intent.putExtra("list", SplashActivity.catSad);
                    startActivity(intent);
                } else Methods.dialogNoInternet(activity);
                break;
            case R.id.tvTrending:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Trending");
                    intent.putExtra("list", SplashActivity.catTrending);
                    startActivity(intent);
                } else Methods.dialogNoInternet(activity);
                break;
            case R.id.tvWedding:
                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Wedding");
                    intent.putExtra("list", SplashActivity.catWedding);
                    startActivity(intent);
                } else Methods.dialogNoInternet(activity);
                break;
        }
    }

    public void setRecyclerView(Collection<? extends VideoDetails> videoList) {

        // Eight spans per row let the lookup below give an item four spans, so two share a row, or
        // eight for a full row. Example: positions 0 to 5 fill three paired rows, 6 takes a whole
        // row, 7 to 12 pair again, and 13 is full.
        gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // every seventh item takes the full row, the rest share it in pairs
                return i % 7 == 6 ? 8 : 4;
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
                // Returns -1 when no item is fully visible, which also counts as not at the top
                // and shows the button.
                int first = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                imgTop.setVisibility(first != 0 ? View.VISIBLE : View.GONE);
            }
        });

        // setOnScrollListener holds a single listener kept apart from those added with
        // addOnScrollListener, so this paging listener and the top-button listener above both
        // receive scroll events.
        rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(gridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Re-adds the current items to the list itself, so each page doubles it (20 items
                // become 40, then 80) and shuffles the appended copy.
                videoData(arrayList, true);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        // When offline, a tap does nothing. When online, it fetches first if category data was
        // never loaded; otherwise it refills the grid from the cached love list.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Methods.isNetworkConnected(activity)) {
                    if (!ApplicationClass.isCategoryApiLoaded) {
                        Methods.progressDialogShow(activity);
                        new ApiService(activity, new ApiService.ServiceDataLoaded() {
                            @Override
                            public void onDataLoaded() {
                                videoData(SplashActivity.catLove, false);
                                flRecyclerView.setVisibility(View.VISIBLE);
                                llNoInternet.setVisibility(View.GONE);
                                Methods.progressDialogDismiss();
                            }
                        }).loadCategoryWiseVideos();
                    } else {
                        flRecyclerView.setVisibility(View.VISIBLE);
                        llNoInternet.setVisibility(View.GONE);
                        videoData(SplashActivity.catLove, false);
                    }
                }
            }
        });

        // The adapter wraps the field list, not videoList; videoData then copies videoList into it
        // and attaches the adapter.
        videoAdapter = new VideoAdapter(activity, arrayList);
        videoData(videoList, false);
    }

    /**
     * The parameter shadows the field: arrayList is the source and this.arrayList is the grid's
     * list. With isScroll false the list is cleared, refilled, shuffled and the adapter set again;
     * with true the source is appended and only the new range is notified. Example with isScroll
     * false and a 15-item source: start is 0, the list holds 15 items, and all 15 are shuffled.
     */
    public void videoData(Collection<? extends VideoDetails> arrayList, boolean isScroll) {
        if (Methods.isNetworkConnected(activity)) {
            flRecyclerView.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);
            if (!isScroll) this.arrayList.clear();
            int start = this.arrayList.size();
            // ArrayList.addAll copies the source into an array first, so passing this.arrayList
            // itself, as onLoadMore does, appends one snapshot instead of looping.
            this.arrayList.addAll(arrayList);
            // Shuffles only the items just added, so earlier items keep their places.
            Collections.shuffle(this.arrayList.subList(start, this.arrayList.size()));
            if (isScroll) {
                videoAdapter.notifyItemRangeInserted(start, this.arrayList.size() - start);
            } else rvVideoData.setAdapter(videoAdapter);
        } else {
            // When offline, the list is left as it is and only the visible panel changes.
            flRecyclerView.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }
}
