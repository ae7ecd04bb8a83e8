/*
 * Plays one streamed video passed in the launching intent, lets the user download it into
 * Methods.rootDir, and shares the saved copy through send intents. onCreate reads the URL and a
 * serialized related-video list, sizes the player, and wires each click to onClick. It also
 * decides from whether the local file exists if the download button or the share menu is shown.
 * While ApplicationClass.isDownloaded is false, a handler loop started in onPrepared credits
 * points and watch time for each new second played, and onDestroy removes that loop. A download
 * swaps the download button for a progress row and, on success, for the share menu.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.unity3d.ads.UnityAds;
import com.telroren.videostatus.Adapter.VideoAdapter;
import com.telroren.videostatus.CommonData.ApplicationClass;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.CommonData.PreferenceManager;
import com.telroren.videostatus.Model.VideoDetails;
import com.telroren.videostatus.R;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private String videoUrl, videoExtension, videoName;
    private RelativeLayout rlVideoPlayer, rlDownload;
    private VideoView videoView;
    private LinearLayout llDownload;
    private ProgressBar pbDownload;
    private TextView tvPercentage, tvRelated;

    public FloatingActionMenu fabMenu;
    public FloatingActionButton fabWhatsapp, fabFacebook, fabInstagram, fabMore;

    private RecyclerView rvVideoData;
    private Intent intent;
    private GridLayoutManager gridLayoutManager;
    private VideoAdapter verticalVideoAdapter;
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private String subject = "Video Status";
    private String text = "https://play.google.com/store/apps/details?id=com.telroren.videostatus";

    private Handler handler;
    private Runnable runnable;
    /**
     * Set once playback ends; the point loop then stops crediting for the rest of this screen,
     * even after the restart.
     */
    private boolean isCompleted = false;

    /**
     * Last whole second credited by the point loop, so each second is counted once.
     */
    int previousPosition = 0;
    boolean isFirstPlayTap = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        activity = VideoPlayerActivity.this;

        // Extras must hold videoUrl; the name and extension derived from it together form the
        // local file name used for download and sharing.
        videoUrl = getIntent().getExtras().getString("videoUrl");
        videoName = Methods.getVideoNameFromUrl(videoUrl);
        videoExtension = Methods.getExtensionFromUrl(videoUrl);
        // The related list arrives as a Serializable extra and is handed to the adapter in
        // relatedVideo.
        list = (ArrayList<VideoDetails>) getIntent().getSerializableExtra("list");

        Methods.toolbar(activity, videoName, true);

        rlVideoPlayer = findViewById(R.id.rlVideoPlayer);
        videoView = findViewById(R.id.videoView);
        llDownload = findViewById(R.id.llDownload);
        rlDownload = findViewById(R.id.rlDownload);
        pbDownload = findViewById(R.id.pbDownload);
        tvPercentage = findViewById(R.id.tvPercentage);

        fabMenu = findViewById(R.id.fabMenu);
        fabWhatsapp = findViewById(R.id.fabWhatsapp);
        fabFacebook = findViewById(R.id.fabFacebook);
        fabInstagram = findViewById(R.id.fabInstagram);
        fabMore = findViewById(R.id.fabMore);

        rvVideoData = findViewById(R.id.rvVideoData);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        ViewGroup.LayoutParams params = rlVideoPlayer.getLayoutParams();
        // Player takes three quarters of the screen height, and height / 6 is integer division
        // first: 1920 gives 320 * 4.5 = 1440, and 1000 gives 166 * 4.5 = 747.
        params.height = (int) ((height / 6) * 4.5);
        params.width = width;
        rlVideoPlayer.setLayoutParams(params);

        tvRelated = findViewById(R.id.tvRelated);
        tvRelated.setOnClickListener(this);

        // Putting this activity's listener on the ExoMedia play/pause control routes its taps
        // through onClick, where the first tap is used for an ad.
        findViewById(R.id.exomedia_controls_play_pause_btn).setOnClickListener(this);
        llDownload.setOnClickListener(this);
        fabWhatsapp.setOnClickListener(this);
        fabFacebook.setOnClickListener(this);
        fabInstagram.setOnClickListener(this);
        fabMore.setOnClickListener(this);

        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {

                // Pauses as soon as the media is ready, so preparation alone does not start
                // playback.
                videoView.pause();

                // Points are only credited while the shared isDownloaded flag is false;
                // VideoStatusActivity resets it to false.
                if (!ApplicationClass.isDownloaded) {

                    // Polls playback and credits points once per new second watched
                    handler = new Handler();
                    runnable = new Runnable() {
                        public void run() {

                            if (videoView.isPlaying() && !isCompleted) {

                                // The cast applies to the millisecond position before division,
                                // giving whole seconds: polling every 500 ms, 1499 ms and 1999 ms
                                // both yield 1 and are credited once, then 2000 ms yields 2.
                                int time = (int) videoView.getCurrentPosition() / 1000;
                                // Second 0 is never credited, and since only inequality is
                                // checked, seeking back to an earlier second credits it again.
                                if (time >= 1 && time != previousPosition) {
                                    System.out.println("PPP..." + videoView.getCurrentPosition());
                                    previousPosition = time;

                                    PreferenceManager.addVideoPoint(0.01);
                                    PreferenceManager.addTotalWatchTime(1);
                                    Methods.toolbar(activity, videoName, true);
                                }
                            }

                            // Reschedules itself every 500 ms regardless of state, so the loop
                            // keeps running while paused or completed until onDestroy removes it.
                            handler.postDelayed(this, 500);
                        }
                    };

                    handler.post(runnable);
                }
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Stops further crediting before the restart, so a replay earns nothing.
                isCompleted = true;
                videoView.restart();
            }
        });

        // The shared download folder must exist before the local file is checked for or written.
        if (!Methods.rootDir.exists()) {
            Methods.rootDir.mkdirs();
        }

        // A local copy means the video was downloaded before, so the share menu replaces the
        // download button.
        File videoFile = new File(Methods.rootDir + "/" + videoName + videoExtension);
        if (videoFile.exists()) {
            llDownload.setVisibility(View.GONE);
            fabMenu.setVisibility(View.VISIBLE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
            fabMenu.setVisibility(View.GONE);
        }

        relatedVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses in the background; onPostResume starts playback again when the screen returns.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Starts playback on every resume unless it is already playing.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            // Finishes directly instead of calling super.onBackPressed.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler exists only when the point loop was set up, so the same flag and a null
        // check guard removal; the flag is read again at destroy time.
        if (!ApplicationClass.isDownloaded) {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.exomedia_controls_play_pause_btn:
                // isFirstPlayTap starts true, so the first tap on play/pause shows an ad instead of
                // toggling playback. Later taps pause or start.
                if (isFirstPlayTap) {
                    isFirstPlayTap = false;
                    UnityAds.show(activity, "video");
                } else {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
                break;

            case R.id.tvRelated:
                UnityAds.show(activity, "video");
                break;

            case R.id.llDownload:
                Toast.makeText(activity, "Downloading started.", Toast.LENGTH_SHORT).show();
                // DownloadVideo calls downloadFile off the main thread; the progress row is driven
                // by the PRDownloader listeners.
                new DownloadVideo().execute();
                break;

            case R.id.fabWhatsapp:
                // Shares the downloaded local file, which only exists once the share menu is
                // visible; if the target package is not installed, a toast is shown instead.
                if (isPackageExisted("com.whatsapp")) {
                    File file = new File(Methods.rootDir + "/" + videoName + videoExtension);
                    Uri uri = Uri.fromFile(file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "Please install Whatsapp.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.fabFacebook:
                // Same flow as the case above, aimed at a different package.
                if (isPackageExisted("com.facebook.katana")) {
                    File file = new File(Methods.rootDir + "/" + videoName + videoExtension);
                    Uri uri = Uri.fromFile(file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "Please install Facebook.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.fabInstagram:
                // Same flow again, aimed at a third package.
                if (isPackageExisted("com.instagram.android")) {
                    File file = new File(Methods.rootDir + "/" + videoName + videoExtension);
                    Uri uri = Uri.fromFile(file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.setPackage("com.instagram.android");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "Please install Instagram.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.fabMore:
                File file = new File(Methods.rootDir + "/" + videoName + videoExtension);
                Uri uri = Uri.fromFile(file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                break;
        }
    }

    /**
     * Wraps downloadFile in an AsyncTask; its result is null and the other hooks do nothing.
     */
    private class DownloadVideo extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            downloadFile(videoUrl, videoName + videoExtension);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }

    /**
     * Starts two transfers of the same URL: a system DownloadManager request that notifies on
     * completion and appears in the downloads UI, and a PRDownloader job into Methods.rootDir
     * under fileName. Only the PRDownloader job updates this screen: start shows the progress row,
     * progress fills the bar, completion shows the share menu, and an error restores the download
     * button.
     */
    public void downloadFile(String url, String fileName) {
        try {
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            downloadManager.enqueue(request);

            PRDownloader.download(url, Methods.rootDir.getAbsolutePath(), fileName)
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            llDownload.setVisibility(View.GONE);
                            rlDownload.setVisibility(View.VISIBLE);
                            pbDownload.setProgress(0);
                            pbDownload.setSecondaryProgress(100);
                            pbDownload.setMax(100);
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {
                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // Percent of bytes received: 2,500,000 of 10,000,000 gives 250,000,000
                            // / 10,000,000 = 25. Multiplying before dividing keeps integer
                            // precision.
                            int progressPercent = (int) (progress.currentBytes * 100 / progress.totalBytes);
                            pbDownload.setProgress(progressPercent);
                            tvPercentage.setText(progressPercent + "%");
                        }
                    }).start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            rlDownload.setVisibility(View.GONE);
                            fabMenu.setVisibility(View.VISIBLE);
                            Toast.makeText(activity, "Download Completed.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            rlDownload.setVisibility(View.GONE);
                            llDownload.setVisibility(View.VISIBLE);
                            Toast.makeText(activity, "Download failed.", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which maps to
     * false; a successful lookup returns true.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public void relatedVideo() {

        // Every seventh item spans the full row, the rest take half
        gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 8 spans, positions 6, 13, 20 and so on take a whole row and all others take
                // half, so rows hold 0-1, 2-3, 4-5, then 6 alone, then 7-8.
                if (position % 7 == 6) {
                    return 8;
                } else {
                    return 4;
                }
            }
        });
        rvVideoData.setLayoutManager(gridLayoutManager);
        verticalVideoAdapter = new VideoAdapter(activity, list);
        rvVideoData.setAdapter(verticalVideoAdapter);
        // After the first layout pass, scrolls the list back to the top after 10 ms; the listener
        // removes itself so this runs once.
        rvVideoData.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        rvVideoData.scrollToPosition(0);
                                    }
                                },
                                10);
                        rvVideoData.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }
}
