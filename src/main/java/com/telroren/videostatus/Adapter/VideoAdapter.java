/*
 * Feeds a RecyclerView with video thumbnail cells and reserves every seventh position for a native
 * ad view type. getItemViewType picks the type for each position, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills video cells from the shared list. Each video cell
 * gets a Glide thumbnail, a name derived from its URL, and random like and view counts. Tapping a
 * thumbnail while online starts VideoPlayerActivity with that video and a run of entries taken
 * from the same list.
 */
package com.telroren.videostatus.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telroren.videostatus.Activity.VideoPlayerActivity;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.Model.VideoDetails;
import com.telroren.videostatus.R;

import java.util.ArrayList;
import java.util.Random;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Ad positions are counted inside this list's size rather than added to it, so the list entry
     * at an ad position is not bound.
     */
    private ArrayList<VideoDetails> list;

    /**
     * These view type values are returned by getItemViewType and checked by both
     * onCreateViewHolder and onBindViewHolder.
     */
    private int ITEM_VIDEO = 0;
    private int ITEM_AD = 1;

    public VideoAdapter(Activity activity, ArrayList<VideoDetails> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            return new ItemHolder(view);
        } else if (viewType == ITEM_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
            return new AdHolder(view);
        }
        // getItemViewType only ever returns the two types above, so this return is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is recomputed from the position so that the cast below matches the holder that
        // onCreateViewHolder built for it.
        final int viewType = getItemViewType(position);

        if (viewType == ITEM_VIDEO) {
            final ItemHolder holder = (ItemHolder) viewHolder;

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Methods.isNetworkConnected(activity)) {

                        // Up to 20 following videos, wrapping around to the start of the list
                        ArrayList<VideoDetails> arrayList = new ArrayList<>();

                        // With size 1 or less the extra stays empty; otherwise it always holds 20
                        // entries, repeating when the list is shorter, e.g. size 3 starting at 1
                        // gives 1,2,0,1,2,0,…
                        if (list.size() > 1) {
                            // The run starts at the holder's current position, which includes the
                            // tapped video itself.
                            int x = holder.getAdapterPosition();
                            for (int i = 0; i < 20; i++) {

                                arrayList.add(list.get(x));
                                x++;
                                if (x == list.size()) {
                                    x = 0;
                                }
                            }
                        }
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        // If VideoPlayerActivity is already in the task, the activities above it
                        // are finished and that instance is reused.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // These extras use the position captured at bind time, not the holder's
                        // current position.
                        intent.putExtra("videoUrl", list.get(position).getVideoUrl());
                        intent.putExtra("thumbUrl", list.get(position).getThumbUrl());
                        intent.putExtra("videoSize", list.get(position).getVideoSize());
                        intent.putExtra("list", arrayList);
                        activity.startActivity(intent);
                    } else {
                        Methods.dialogNoInternet(activity);
                    }
                }
            };

            final VideoDetails object = list.get(position);

            // A loading GIF shows until the thumbnail arrives; if the load fails, the launcher
            // icon is shown instead.
            Glide.with(activity).load(object.getThumbUrl())
                    .apply(new RequestOptions().centerCrop().error(R.drawable.ic_launcher))
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif)).into(holder.imgVideoThumb);

            holder.tvVideoName.setText(Methods.getVideoNameFromUrl(object.getVideoUrl()));

            // The counts are random and regenerated on every bind, so a cell shows new numbers
            // each time it scrolls back into view.
            holder.tvLikes.setText(getLikes());
            holder.tvViews.setText(getViews());

            // A TextView only runs a marquee ellipsis while it is selected.
            holder.tvVideoName.setSelected(true);
            holder.imgVideoThumb.setOnClickListener(onClickListener);
        } else if (viewType == ITEM_AD) {
            //Native Ad
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 6, 13, 20 and so on become ads; 0–5 and 7–12 stay videos.
        if (position % 7 == 6)
            return ITEM_AD;
        return ITEM_VIDEO;
    }

    public String getLikes() {
        final Random generator = new Random();
        // nextInt(1000) yields 0–999, so likes range from 1 to 1000.
        return String.valueOf(generator.nextInt(1000) + 1);
    }

    public String getViews() {
        final Random generator = new Random();
        // nextInt(9001) yields 0–9000, so views range from 1000 to 10000.
        return String.valueOf(generator.nextInt(9001) + 1000);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout, llMain;
        public ImageView imgVideoThumb;
        public TextView tvVideoName, tvLikes, tvViews;

        public ItemHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.linearLayout);
            llMain = view.findViewById(R.id.llMain);

            imgVideoThumb = view.findViewById(R.id.imgVideoThumb);

            tvVideoName = view.findViewById(R.id.tvVideoName);
            tvLikes = view.findViewById(R.id.tvLikes);
            tvViews = view.findViewById(R.id.tvViews);

            int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
            int d1 = view.getResources().getDimensionPixelSize(R.dimen.dp1);

            // The cell is sized from the screen, e.g. a 1080×1920 screen with d1 = 3 gives width
            // 538 and height (1917 / 2.5) truncated to 766, so two cells fit across.
            int newWidth = (screenWidth - d1) / 2;
            int newHeight = (int) ((screenHeight - d1) / 2.5);

            llMain.getLayoutParams().width = newWidth;
            llMain.getLayoutParams().height = newHeight;
        }
    }

    public class AdHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;
        public RelativeLayout rlAdvertisement;

        /**
         * Only the views are looked up here; onBindViewHolder sets nothing on them.
         */
        AdHolder(View view) {
            super(view);
            tvLabel = view.findViewById(R.id.tvLabel);
            rlAdvertisement = view.findViewById(R.id.rlAdvertisement);
        }
    }
}
