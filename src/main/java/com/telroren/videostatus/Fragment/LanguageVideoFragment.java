/*
 * Shows a row of language labels and, under it, a shuffled grid of videos taken from the Gujarati
 * list held statically on SplashActivity. onCreateView sets this fragment as the click listener on
 * every child of the label row. A tap opens LanguageVideoListActivity with that language's name
 * and static list, or shows a no-internet dialog when offline. If
 * ApplicationClass.isLanguageApiLoaded is false and the device is online, the videos are requested
 * first and the grid is built in the load callback; otherwise the grid is built at once.
 * setRecyclerView creates the layout manager and adapter that videoData relies on, and both work
 * on the shared list field.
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

public class LanguageVideoFragment extends Fragment implements View.OnClickListener {

    private LinearLayout llLanguage;
    /**
     * These labels are looked up, but clicks are routed by view id through llLanguage's children
     * rather than through these fields.
     */
    private TextView tvGujarati, tvHindi, tvEnglish, tvPunjabi,  tvBengali, tvKannada, tvKashmiri, tvMalayalam,
            tvMarathi, tvSindhi, tvTamil, tvTelugu, tvUrdu;

    private Activity activity;
    /**
     * Shared by every onClick case and replaced on each tap that passes the network check.
     */
    private Intent intent;
    private FrameLayout flRecyclerView;
    private LinearLayout llNoInternet;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rvVideoData;
    private ImageView imgTop;
    private VideoAdapter videoAdapter;
    private Button btnRetry;

    /**
     * Backing list of videoAdapter. Fresh loads clear it and load-more appends to it, so this
     * instance must stay the one the adapter was built with.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_language_video, container, false);

        activity = getActivity();

        llLanguage = view.findViewById(R.id.llLanguage);

        tvGujarati = view.findViewById(R.id.tvGujarati);
        tvHindi = view.findViewById(R.id.tvHindi);
        tvEnglish = view.findViewById(R.id.tvEnglish);
        tvPunjabi = view.findViewById(R.id.tvPunjabi);
        tvBengali = view.findViewById(R.id.tvBengali);
        tvKannada = view.findViewById(R.id.tvKannada);
        tvKashmiri = view.findViewById(R.id.tvKashmiri);
        tvMalayalam = view.findViewById(R.id.tvMalayalam);
        tvMarathi = view.findViewById(R.id.tvMarathi);
        tvSindhi = view.findViewById(R.id.tvSindhi);
        tvTamil = view.findViewById(R.id.tvTamil);
        tvTelugu = view.findViewById(R.id.tvTelugu);
        tvUrdu = view.findViewById(R.id.tvUrdu);

        // Every direct child of llLanguage gets this fragment as its listener, so a child whose id
        // has no case in onClick does nothing when tapped.
        int childCount = llLanguage.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View btn = llLanguage.getChildAt(i);
            btn.setOnClickListener(this);
        }

        // setSize reads llLanguage's children, so it must run after llLanguage is found.
        setSize();

        flRecyclerView = view.findViewById(R.id.flRecyclerView);
        llNoInternet = view.findViewById(R.id.llNoInternet);
        rvVideoData = view.findViewById(R.id.rvVideoData);
        imgTop = view.findViewById(R.id.imgTop);
        btnRetry = view.findViewById(R.id.btnRetry);

        // The flag is app-wide. Once it is true, the static lists on SplashActivity are used
        // directly and no request is made.
        if (!ApplicationClass.isLanguageApiLoaded) {
            if (Methods.isNetworkConnected(activity)) {
                Methods.progressDialogShow(activity);
                ApiService apiService = new ApiService(activity, new ApiService.ServiceDataLoaded() {
                    @Override
                    public void onDataLoaded() {
                        // Runs only after ApiService reports the load, so langGujarati is read
                        // after the response has been handled.
                        setRecyclerView(SplashActivity.langGujarati);
                        Methods.progressDialogDismiss();
                    }
                });
                apiService.loadLanguageWiseVideos();
            } else {
                // Even offline the grid is set up, because setRecyclerView is what attaches the
                // btnRetry listener. Without it, retry would do nothing.
                setRecyclerView(SplashActivity.langGujarati);
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            setRecyclerView(SplashActivity.langGujarati);
        }

        return view;
    }

    /**
     * Sets each language label to a fixed share of the screen width.
     */
    public void setSize() {

        int childCount = llLanguage.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View btn = llLanguage.getChildAt(i);

            // On a screen 1080 pixels wide each label is given 1080 / 3.5 = 308.57, cast down to
            // 308 pixels, so about three and a half labels span the screen.
            int width = getResources().getDisplayMetrics().widthPixels;

            ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
            layoutParams.width = (int) (width / 3.5);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same steps: check the network, put the language name under
        // "category" and the matching SplashActivity list under "list", then start the activity.
        // Offline, only the dialog is shown and nothing starts.
        switch (v.getId()) {

            case R.id.tvGujarati:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Gujarati");
                    intent.putExtra("list", SplashActivity.langGujarati);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvHindi:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Hindi");
                    intent.putExtra("list", SplashActivity.langHindi);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvEnglish:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "English");
                    intent.putExtra("list", SplashActivity.langEnglish);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvBengali:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Bengali");
                    intent.putExtra("list", SplashActivity.langBengali);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvKannada:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Kannada");
                    intent.putExtra("list", SplashActivity.langKannada);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvKashmiri:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Kashmiri");
                    intent.putExtra("list", SplashActivity.langKashmiri);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvMalayalam:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Malayalam");
                    intent.putExtra("list", SplashActivity.langMalayalam);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvMarathi:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Marathi");
                    intent.putExtra("list", SplashActivity.langMarathi);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvPunjabi:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Punjabi");
                    intent.putExtra("list", SplashActivity.langPunjabi);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvSindhi:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Sindhi");
                    intent.putExtra("list", SplashActivity.langSindhi);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvTamil:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Tamil");
                    intent.putExtra("list", SplashActivity.langTamil);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvTelugu:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Telugu");
                    intent.putExtra("list", SplashActivity.langTelugu);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

            case R.id.tvUrdu:

                if (Methods.isNetworkConnected(activity)) {
                    intent = new Intent(activity, LanguageVideoListActivity.class);
                    intent.putExtra("category", "Urdu");
                    intent.putExtra("list", SplashActivity.langUrdu);
                    startActivity(intent);
                } else {
                    Methods.dialogNoInternet(activity);
                }

                break;

        }
    }

    /**
     * Builds an eight-span grid, attaches the scroll, back-to-top and retry handlers, then creates
     * the adapter over list and does a fresh load of listData.
     */
    public void setRecyclerView(Collection<? extends VideoDetails> listData) {

        gridLayoutManager = new GridLayoutManager(activity, 8);
        // every seventh item takes the whole row, the others share it in pairs
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With eight spans, 4 is half a row. Positions 0 to 5 fill three rows of two,
                // position 6 gives 6 % 7 == 6 and takes all 8 spans, and the pattern repeats at
                // 13, 20 and so on.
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
                // This is 0 only while the first item is fully in view. When no item is completely
                // visible it is RecyclerView.NO_POSITION, which also shows the button.
                int position = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                int visibility = position != 0 ? View.VISIBLE : View.GONE;
                imgTop.setVisibility(visibility);
            }
        });
        // Passing list itself makes ArrayList.addAll copy it to an array first, so each load-more
        // doubles the items: 20 become 40, then 80.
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

        // While offline a tap does nothing, and the no-internet panel stays visible.
        btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Methods.isNetworkConnected(activity)) {
                            if (!ApplicationClass.isLanguageApiLoaded) {
                                Methods.progressDialogShow(activity);
                                ApiService apiService = new ApiService(activity, new ApiService.ServiceDataLoaded() {
                                    @Override
                                    public void onDataLoaded() {
                                        // Always reloads the Gujarati list, whichever label was
                                        // tapped before. Because isUpdate is false, the list is
                                        // cleared and the adapter re-attached.
                                        videoData(SplashActivity.langGujarati, false);
                                        flRecyclerView.setVisibility(View.VISIBLE);
                                        llNoInternet.setVisibility(View.GONE);
                                        Methods.progressDialogDismiss();
                                    }
                                });
                                apiService.loadLanguageWiseVideos();
                            } else {
                                flRecyclerView.setVisibility(View.VISIBLE);
                                llNoInternet.setVisibility(View.GONE);
                                videoData(SplashActivity.langGujarati, false);
                            }
                        }
                    }
                }
        );

        // The adapter wraps the same list object that videoData fills, so changes to list appear
        // once the adapter is notified or re-attached.
        videoAdapter = new VideoAdapter(activity, list);
        videoData(listData, false);
    }

    /**
     * Offline, it only swaps the panels and leaves list unchanged. A fresh load clears list, so
     * start is 0 and all items are shuffled. An update appends after the old size: with 20 items
     * and 20 added, start is 20, size becomes 40, and the adapter is told about 20 items inserted
     * at 20.
     */
    public void videoData(Collection<? extends VideoDetails> listData, boolean isUpdate) {
        if (Methods.isNetworkConnected(activity)) {
            flRecyclerView.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);

            if (!isUpdate) {
                list.clear();
            }
            int start = list.size();
            list.addAll(listData);
            // Only the items just added are shuffled, so rows already shown keep their places and
            // a fresh load differs in order each time.
            Collections.shuffle(list.subList(start, list.size()));

            if (isUpdate) {
                videoAdapter.notifyItemRangeInserted(start, list.size() - start);
            } else {
                // Setting the adapter makes the RecyclerView bind all items anew, so no notify
                // call is needed on a fresh load.
                rvVideoData.setAdapter(videoAdapter);
            }
        } else {
            flRecyclerView.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }
}
