/*
 * Lists every file whose path contains ".mp4" anywhere under Methods.rootDir as a grid, in reverse
 * of the order the scan found them. A recursive scan collects the paths, and videoData wraps each
 * one in a VideoDetails for the shared VideoAdapter. An empty panel replaces the grid when nothing
 * is found. Creating the screen also sets ApplicationClass.isDownloaded to true.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telroren.videostatus.Adapter.VideoAdapter;
import com.telroren.videostatus.CommonData.ApplicationClass;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.Model.VideoDetails;
import com.telroren.videostatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyDownloadActivity extends AppCompatActivity {

    private Activity activity;
    private LinearLayout llEmpty;
    private RecyclerView rvVideoData;
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private VideoAdapter verticalVideoAdapter;
    private GridLayoutManager gridLayoutManager;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);

        activity = this;
        Methods.toolbar(activity, getResources().getString(R.string.myDownload), false);

        ApplicationClass.isDownloaded = true;

        llEmpty = findViewById(R.id.llEmpty);
        rvVideoData = findViewById(R.id.rvVideoData);

        // Ten spans per row: ordinary items take 5, two per row, and positions 8, 17, 26… take all
        // 10, so every ninth item fills a row alone.
        gridLayoutManager = new GridLayoutManager(activity, 10);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % 9 == 8 ? 10 : 5;
            }
        });

        rvVideoData.setLayoutManager(gridLayoutManager);

        verticalVideoAdapter = new VideoAdapter(activity, list);

        videoData();
    }

    public void videoData() {
        try {
            // The scan fills videoList with paths; each path becomes an item with no id or size,
            // and the same path serves as both video and thumbnail.
            findVideos(Methods.rootDir, videoList);
            for (int i = 0; i < videoList.size(); i++) {
                String src = videoList.get(i);

                VideoDetails item = new VideoDetails();
                item.setVideoId(null);
                item.setVideoUrl(src);
                item.setThumbUrl(src);
                item.setVideoSize(null);

                list.add(item);
            }
            // Reverses the scan order. listFiles() guarantees no ordering, so the result is not
            // sorted by date or name.
            Collections.reverse(list);
            rvVideoData.setAdapter(verticalVideoAdapter);

            // The empty panel appears only when nothing matched; any exception above is just
            // printed, and the views stay as they were.
            if (list.size() == 0) { llEmpty.setVisibility(View.VISIBLE); rvVideoData.setVisibility(View.GONE); }
        } catch (Exception e) {
            System.out.println("HHH..." + e.toString());
        }
    }

    /**
     * Walks directories depth-first and adds the absolute path of each file whose path contains
     * ".mp4" anywhere, so both "a.mp4" and "a.mp4.tmp" are added.
     */
    void findVideos(File file, ArrayList<String> arrayList) {
        try {
            // listFiles() returns null for an unreadable directory; the loop then throws, and the
            // catch below ends the scan of that directory only, while the scan of its parent
            // continues.
            File[] listFile = file.listFiles();

            for (File aListFile : listFile) {

                if (aListFile.isDirectory()) {
                    findVideos(aListFile, arrayList);
                } else {
                    if (aListFile.getAbsolutePath().contains(".mp4")) {
                        arrayList.add(aListFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
        e.printStackTrace();
        }
    }
}
