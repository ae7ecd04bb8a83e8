/*
 * Shows the stored earnings balance and, when a logged-in user taps transfer with a balance of at
 * least 300, pays the whole balance out through the Paytm SDK's production payment flow. The click
 * handler builds a fresh order ID and callback URL. paytmDataPost sends these, with merchant,
 * customer and channel values held in static SplashActivity fields, to the app's API to get a
 * CHECKSUMHASH, then hands the full parameter map to the SDK. The SDK's transaction callback reads
 * the result bundle and opens either the success or the failure screen, finishing this activity.
 * The field point carries the balance from the click to the success path, where it is subtracted
 * from the stored points.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.unity3d.ads.UnityAds;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.CommonData.PreferenceManager;
import com.telroren.videostatus.R;

import java.util.HashMap;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyWalletActivity extends AppCompatActivity {

    private Activity activity;
    private Intent intent;
    private TextView tvBalance;
    private Button btnTransfer;

    /**
     * Balance captured at the last qualifying transfer click; the success callback subtracts this
     * value, so it has to stay unchanged between the click and the SDK result.
     */
    private double point;

    /**
     * Customer values are refreshed from preferences in onCreate; strORDER_ID and strTXN_AMOUNT
     * start as placeholders and are overwritten on each qualifying click before any request is
     * sent.
     */
    String strEMAIL = "", strMOBILE_NO, strMID;
    String strORDER_ID = "orderID", strTXN_AMOUNT = "1", strCALLBACK_URL;

    /**
     * Filled from the SDK's transaction response and forwarded as extras to the result screens.
     */
    String strTXNDATE, strTXNAMOUNT, strSTATUS, strTXNID, strORDERID, strCURRENCY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        activity = MyWalletActivity.this;
        // Starts loading an interstitial that shows itself as soon as it finishes loading.
        admobInterstitialAd();
        Methods.toolbar(activity, getResources().getString(R.string.myWallet), false);

        tvBalance = findViewById(R.id.tvBalance);
        btnTransfer = findViewById(R.id.btnTransfer);

        // The label is built from the raw stored string, so it shows exactly what
        // PreferenceManager returns, e.g. "My Earning : ₹ 12.5".
        tvBalance.setText("My Earning : ₹ " + PreferenceManager.getPoints());

        // Read once at creation, so a preference change while this screen stays open does not
        // reach the payment request.
        strMOBILE_NO = PreferenceManager.getNumber();
        strMID = PreferenceManager.getMID();
        strEMAIL = PreferenceManager.getEmail();

        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnityAds.show(activity, "video");
                // Only the login type "User" may transfer; any other value opens the login prompt
                // instead.
                if (PreferenceManager.getLoginType().equals("User")) {

                    // parseDouble throws on a non-numeric or null stored value, and nothing here
                    // catches it.
                    point = Double.parseDouble(PreferenceManager.getPoints());

                    // The threshold is inclusive: 300 qualifies, while 299.99 opens
                    // InsufficientBalanceActivity. The whole balance becomes the amount, so 350.5
                    // is sent as "350.5".
                    if (point >= 300) {
                        strTXN_AMOUNT = String.valueOf(point);

                        long time = System.currentTimeMillis();
                        Random r = new Random(System.currentTimeMillis());
                        // The int product is appended as text, not added: nextInt(2) gives 0 or 1,
                        // so the middle part is "10000" or "20000", followed by a value from 0 to
                        // 9999. For time 123 and draws 1 and 57, the ID is "orderID1232000057".
                        strORDER_ID = "orderID" + time + (1 + r.nextInt(2)) * 10000 + r.nextInt(10000);

                        // The configured base URL gets the order ID appended, so each order has
                        // its own callback URL.
                        strCALLBACK_URL = SplashActivity.strCALLBACKURLFromJNI + strORDER_ID;

                        paytmDataPost(strORDER_ID, strTXN_AMOUNT, strCALLBACK_URL);
                    } else {
                        intent = new Intent(activity, InsufficientBalanceActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Login prompt: Cancel only dismisses it; Login dismisses it and opens
                    // LoginActivity.
                    Methods.alertDialog(activity, R.layout.layout_dialog_login, new Methods.DialogCreated() {
                        @Override
                        public void onDialogCreated(final AlertDialog dialog) {
                            Button btnCancel = dialog.findViewById(R.id.btnCancel);
                            Button btnLogin = dialog.findViewById(R.id.btnLogin);

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            btnLogin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    intent = new Intent(activity, LoginActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads an interstitial with the unit ID from resources and shows it from onAdLoaded. The
     * other listener callbacks do nothing, and only a missing resource is caught.
     */
    public void admobInterstitialAd() {
        try {
            final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.admobInterstitialAd));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        tvBalance.setText("My Earning : ₹ " + PreferenceManager.getPoints());
    }

    /**
     * Posts the order values to get a checksum, then starts the payment. The progress dialog
     * opened here is dismissed in each outcome: after the SDK transaction starts, on an exception
     * while handling the response, or on a call failure.
     */
    private void paytmDataPost(final String strORDER_ID, final String strTXN_AMOUNT, final String strCALLBACK_URL) {
        // Prints every request value to standard output before the call.
        System.out.println("paytm...strGenerateCheck-->" + SplashActivity.strGenerateCheck);
        System.out.println("paytm...strMID-->" + strMID);
        System.out.println("paytm...strORDER_ID-->" + strORDER_ID);
        System.out.println("paytm...strCUST_ID-->" + SplashActivity.strCUST_ID);
        System.out.println("paytm...strMOBILE_NO-->" + strMOBILE_NO);
        System.out.println("paytm...strEMAIL-->" + strEMAIL);
        System.out.println("paytm...strCHANNEL_ID-->" + SplashActivity.strCHANNEL_ID);
        System.out.println("paytm...strTXN_AMOUNT-->" + strTXN_AMOUNT);
        System.out.println("paytm...strWEBSITE-->" + SplashActivity.strWEBSITE);
        System.out.println("paytm...strINDUSTRY_TYPE_ID-->" + SplashActivity.strINDUSTRY_TYPE_ID);
        System.out.println("paytm...strCALLBACK_URL-->" + strCALLBACK_URL);
        Methods.progressDialogShow(activity);

        // The argument order has to match postPaytmApi's parameter order; it mixes this activity's
        // fields with static SplashActivity values set elsewhere.
        Call<ResponseBody> load = SplashActivity.apiInterface.postPaytmApi(SplashActivity.strGenerateCheck, strMID, strORDER_ID,
                SplashActivity.strCUST_ID, strMOBILE_NO, strEMAIL,
                SplashActivity.strCHANNEL_ID, strTXN_AMOUNT, SplashActivity.strWEBSITE, SplashActivity.strINDUSTRY_TYPE_ID, strCALLBACK_URL);

        load.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx response has a null body, so this throws, and the outer catch
                    // turns that into the server error dialog.
                    JSONObject jsonObj = new JSONObject(response.body().string());
                    System.out.println("onResponsePaytem...........................................1" + jsonObj.toString());

                    // optString gives "" when CHECKSUMHASH is absent, so the order still goes
                    // ahead with an empty hash.
                    String strTOKEN = jsonObj.optString("CHECKSUMHASH");

                    PaytmPGService Service = PaytmPGService.getProductionService();

                    // Create new order for starting the transaction
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    // The same values that were passed to postPaytmApi, plus the hash returned for
                    // them.
                    paramMap.put("MID", strMID);
                    paramMap.put("ORDER_ID", strORDER_ID);
                    paramMap.put("CUST_ID", SplashActivity.strCUST_ID);
                    paramMap.put("MOBILE_NO", strMOBILE_NO);
                    paramMap.put("EMAIL", strEMAIL);
                    paramMap.put("CHANNEL_ID", SplashActivity.strCHANNEL_ID);
                    paramMap.put("TXN_AMOUNT", strTXN_AMOUNT);
                    paramMap.put("WEBSITE", SplashActivity.strWEBSITE);
                    paramMap.put("INDUSTRY_TYPE_ID", SplashActivity.strINDUSTRY_TYPE_ID);
                    paramMap.put("CALLBACK_URL", strCALLBACK_URL);
                    paramMap.put("CHECKSUMHASH", strTOKEN);

                    PaytmOrder paytmOrder = new PaytmOrder(paramMap);

                    Service.initialize(paytmOrder, null);

                    // Opens the SDK's payment UI. The result arrives later in
                    // onTransactionResponse; the other callbacks below do nothing, so
                    // cancellations and errors leave the user on this screen.
                    Service.startPaymentTransaction(activity, true, true, new PaytmPaymentTransactionCallback() {
                        @Override
                        public void onTransactionResponse(Bundle inResponse) {
                            try {
                                System.out.println("onResponsePaytem...........................................2" + inResponse.toString());

                                JSONObject jsonRespons = new JSONObject();
                                // Copies every bundle entry into JSON so that a missing key reads
                                // as "" through optString; an entry that JSON rejects is skipped.
                                for (String key : inResponse.keySet()) {
                                    try {
                                        jsonRespons.put(key, inResponse.get(key));
                                    } catch (JSONException ignored) {
                                    }
                                }

                                strSTATUS = jsonRespons.optString("STATUS");
                                strTXNAMOUNT = jsonRespons.optString("TXNAMOUNT");
                                strORDERID = jsonRespons.optString("ORDERID");
                                strCURRENCY = jsonRespons.optString("CURRENCY");

                                // Only the exact status "TXN_SUCCESS" counts as success; any other
                                // value, including "" from a missing key, goes to the failure
                                // screen.
                                if (strSTATUS.equals("TXN_SUCCESS")) {
                                    strTXNDATE = jsonRespons.optString("TXNDATE");
                                    strTXNID = jsonRespons.optString("TXNID");

                                    // Subtracts the amount captured at click time from the current
                                    // stored points, so 350.5 − 350.5 stores "0.0", then zeroes
                                    // both share point counters.
                                    PreferenceManager.editorString("videoPoint", String.valueOf(Double.parseDouble(PreferenceManager.getPoints()) - point));
                                    PreferenceManager.editorString("whatsappPoint", "0");
                                    PreferenceManager.editorString("facebookPoint", "0");
                                    intent = new Intent(activity, PurchaseSuccessActivity.class);
                                    intent.putExtra("amount", strTXNAMOUNT);
                                    intent.putExtra("date", strTXNDATE);
                                    intent.putExtra("transactionId", strTXNID);
                                    intent.putExtra("orderId", strORDERID);
                                    intent.putExtra("currency", strCURRENCY);
                                    activity.startActivity(intent);
                                    // Finishing here means that going back from the result screen
                                    // does not return to the wallet.
                                    activity.finish();
                                } else {
                                    intent = new Intent(activity, PurchaseFailActivity.class);
                                    intent.putExtra("orderId", strORDERID);
                                    intent.putExtra("amount", strTXNAMOUNT);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }

                            } catch (Exception e) {
                                // Errors while handling the result are only printed, and no result
                                // screen opens.
                                System.out.println("" + e.toString());
                            }
                        }

                        @Override
                        public void networkNotAvailable() {

                        }

                        @Override
                        public void onErrorLoadingWebPage(
                                int iniErrorCode, String inErrorMessage,
                                String inFailingUrl) {

                        }

                        @Override
                        public void clientAuthenticationFailed(String inErrorMessage) {

                        }

                        @Override
                        public void someUIErrorOccurred(String inErrorMessage) {

                        }

                        @Override
                        public void onBackPressedCancelTransaction() {

                        }

                        @Override
                        public void onTransactionCancel(String inErrorMessage,
                                                        Bundle inResponse) {

                        }
                    });

                    // Dismissed as soon as the payment UI starts, not when its result arrives.
                    Methods.progressDialogDismiss();
                } catch (Exception e) {
                    System.out.println("errrr...1-->" + e.toString());
                    Methods.dialogServerError(activity);
                    Methods.progressDialogDismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("errrr...2-->" + t.getMessage());
                Methods.dialogServerError(activity);
                Methods.progressDialogDismiss();
            }
        });
    }
}
