/*
 * Acts as the app's entry screen. On creation it registers with Unity Ads, reads endpoint paths
 * and payment parameters from the native library into public static fields, and builds the shared
 * Retrofit interface that other activities reach through this class. Pressing the start button
 * asks for storage permissions; once they are granted, it opens the dashboard or the login screen,
 * depending on connectivity and a stored login flag. A static helper fills any activity's
 * advertisement container with a Unity banner, and static lists hold video details shared across
 * screens. Other screens read these statics, so this activity's onCreate must run first in the
 * process.
 */
package com.telroren.videostatus.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.core.misc.Utilities;
import com.telroren.videostatus.CommonData.ApiClient;
import com.telroren.videostatus.CommonData.ApiInterface;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.CommonData.PreferenceManager;
import com.telroren.videostatus.Model.VideoDetails;
import com.telroren.videostatus.R;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class SplashActivity extends AppCompatActivity implements IUnityAdsListener {
    private Activity activity;
    private Button btnGetStart;

    /**
     * Shared Retrofit service, built once in onCreate; VerifyOtpActivity reads it through this
     * static field, so it stays null until this screen has been created in the current process.
     */
    public static ApiInterface apiInterface;
    /**
     * Endpoint paths passed as the first argument of the API calls (VerifyOtpActivity uses
     * verifyOtpApi and loginApi); all are filled from native methods in onCreate.
     */
    public static String baseUrl, fullScreenVideoAPI, verifyOtpApi, loginApi, pointApi, categoryVideoAPI, languageVideoAPI, paymentListApi;

    /**
     * Payment parameters read from the native library in onCreate and kept in static fields so
     * other screens can read them without this activity instance.
     */
    public static String strCUST_ID, strCHANNEL_ID, strWEBSITE, strINDUSTRY_TYPE_ID, strGenerateCheck, strCALLBACKURLFromJNI, strPaytmReply;

    /**
     * Each of these returns one string from the library loaded by the static initializer below,
     * which runs before any instance exists, so they are callable from onCreate.
     */
    public native String BaseUrlFromJNI();
    public native String FullScreenVideoAPIFromJNI();
    public native String VerifyOtpApiFromJNI();
    public native String LoginAPIFromJNI();
    public native String PointAPIFromJNI();
    public native String CategoryVideoAPIFromJNI();
    public native String LanguageVideoAPIFromJNI();
    public native String PaymentListAPIFromJNI();

    public native String CUSTIDFromJNI();
    public native String CHANNELIDFromJNI();
    public native String WEBSITEFromJNI();
    public native String INDUSTRYTYPEIDFromJNI();
    public native String generateChecksumFromJNI();
    public native String CALLBACKURLFromJNI();
    public native String paytmReplyFromJNI();

    static {
        // Loads the JNI library once when the class is initialized; if the library cannot be
        // found, class initialization throws UnsatisfiedLinkError and the activity cannot start.
        System.loadLibrary("native-lib");
    }
    /**
     * Reused for whichever screen the start button leads to.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = SplashActivity.this;

        // unity Ads
        UnityAds.addListener(this);
        UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID");

        baseUrl = BaseUrlFromJNI();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        fullScreenVideoAPI = FullScreenVideoAPIFromJNI();
        loginApi = LoginAPIFromJNI();
        verifyOtpApi = VerifyOtpApiFromJNI();
        pointApi = PointAPIFromJNI();
        categoryVideoAPI = CategoryVideoAPIFromJNI();
        languageVideoAPI = LanguageVideoAPIFromJNI();
        paymentListApi = PaymentListAPIFromJNI();

        strCUST_ID = CUSTIDFromJNI();
        strCHANNEL_ID = CHANNELIDFromJNI();
        strWEBSITE = WEBSITEFromJNI();
        strINDUSTRY_TYPE_ID = INDUSTRYTYPEIDFromJNI();
        strGenerateCheck = generateChecksumFromJNI();
        strCALLBACKURLFromJNI = CALLBACKURLFromJNI();
        strPaytmReply = paytmReplyFromJNI();

        // An empty builder yields a VM policy with no detections or penalties, and setting it
        // replaces whatever VM policy was active for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        btnGetStart = findViewById(R.id.btnGetStart);
        btnGetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read and write storage permissions are requested together, and navigation
                // happens only from onGranted, so no screen opens until both are granted.
                String[] PERMISSIONS = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                Permissions.check(activity, PERMISSIONS, "storage permissions are required because...",
                        new Permissions.Options().setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"), new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                // Connectivity is checked when the button is tapped rather than at
                                // launch, so the user can tap again after reconnecting.
                                if (Methods.isNetworkConnected(getApplicationContext())) {
                                    // VerifyOtpActivity writes loginType as "User" after a
                                    // successful OTP check, so a returning user goes straight to
                                    // the dashboard; only the key's presence is checked, not its
                                    // value.
                                    if (PreferenceManager.sharedPreferences().contains("loginType")) {
                                        intent = new Intent(activity, DashboardActivity.class);
                                    } else {
                                        intent = new Intent(activity, LoginActivity.class);
                                    }
                                    // No finish() follows, so this splash screen stays on the back
                                    // stack beneath the next screen.
                                    startActivity(intent);
                                } else {
                                    Methods.dialogNoInternet(activity);
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate so the SDK holds no reference to a destroyed
        // activity.
        UnityAds.removeListener(this);
    }

    /**
     * Shows a Unity banner in the calling activity, whose layout must contain a RelativeLayout
     * with id rlAdvertisement; existing children are cleared first so an earlier banner is not
     * kept alongside the new one.
     */
    public static void unityBannerAd(Activity activity) {
        RelativeLayout rlAdvertisement = activity.findViewById(R.id.rlAdvertisement);
        rlAdvertisement.removeAllViews();

        // The listener captures this activity's container, so each call registers a listener for
        // the current activity before loading.
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                System.out.println("MyAds...onUnityBannerLoaded-->" + placementId);

                // The load callback may arrive off the main thread, so the view is added through
                // the UI thread.
                Utilities.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addView throws for a view that already has a parent, so a banner view
                        // still attached elsewhere is skipped rather than moved.
                        if (view.getParent() == null) {
                            rlAdvertisement.addView(view);
                        }
                    }
                });
            }

            @Override
            public void onUnityBannerUnloaded(String placementId) {
                System.out.println("MyAds...onUnityBannerUnloaded-->" + placementId);
            }

            @Override
            public void onUnityBannerShow(String placementId) {
                System.out.println("MyAds...onUnityBannerShow-->" + placementId);
            }

            @Override
            public void onUnityBannerClick(String placementId) {
                System.out.println("MyAds...onUnityBannerClick-->" + placementId);
            }

            @Override
            public void onUnityBannerHide(String placementId) {
                System.out.println("MyAds...onUnityBannerHide-->" + placementId);
            }

            @Override
            public void onUnityBannerError(String placementId) {
                System.out.println("MyAds...onUnityBannerError-->" + placementId);
            }
        });

        // Requests the placement named "Banner"; the listener above adds its view once it has
        // loaded.
        UnityBanners.loadBanner(activity, "Banner");
    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }

    /**
     * Video lists kept as public statics so any screen in the process can read and fill them;
     * nothing in this class adds to them, and they live as long as the class stays loaded.
     */
    public static ArrayList<VideoDetails> listTrending = new ArrayList<>();
    public static ArrayList<VideoDetails> catTrending = new ArrayList<>();
    public static ArrayList<VideoDetails> catBirthday = new ArrayList<>();
    public static ArrayList<VideoDetails> catCute = new ArrayList<>();
    public static ArrayList<VideoDetails> catEmotional = new ArrayList<>();
    public static ArrayList<VideoDetails> catFunny = new ArrayList<>();
    public static ArrayList<VideoDetails> catRomantic = new ArrayList<>();
    public static ArrayList<VideoDetails> catGujarati = new ArrayList<>();
    public static ArrayList<VideoDetails> catHeartBroken = new ArrayList<>();
    public static ArrayList<VideoDetails> catHindi = new ArrayList<>();
    public static ArrayList<VideoDetails> catLove = new ArrayList<>();
    public static ArrayList<VideoDetails> catSad = new ArrayList<>();
    public static ArrayList<VideoDetails> catWedding = new ArrayList<>();

    /**
     * Per-language lists, shared the same way as the category lists above.
     */
    public static ArrayList<VideoDetails> langBengali = new ArrayList<>();
    public static ArrayList<VideoDetails> langEnglish = new ArrayList<>();
    public static ArrayList<VideoDetails> langGujarati = new ArrayList<>();
    public static ArrayList<VideoDetails> langHindi = new ArrayList<>();
    public static ArrayList<VideoDetails> langKannada = new ArrayList<>();
    public static ArrayList<VideoDetails> langKashmiri = new ArrayList<>();
    public static ArrayList<VideoDetails> langMalayalam = new ArrayList<>();
    public static ArrayList<VideoDetails> langMarathi = new ArrayList<>();
    public static ArrayList<VideoDetails> langPunjabi = new ArrayList<>();
    public static ArrayList<VideoDetails> langSindhi = new ArrayList<>();
    public static ArrayList<VideoDetails> langTamil = new ArrayList<>();
    public static ArrayList<VideoDetails> langTelugu = new ArrayList<>();
    public static ArrayList<VideoDetails> langUrdu = new ArrayList<>();
}
