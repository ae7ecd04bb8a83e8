/*
 * Verifies the one-time password sent to the user's stored phone number; on success it marks the
 * user as logged in and opens the dashboard on a fresh task. Completing the OTP field posts the
 * code to the verify endpoint. The resend button repeats the login request and is locked behind a
 * 20-second countdown that restarts after each successful resend. Both requests go through the
 * Retrofit interface and endpoint paths held in SplashActivity's static fields, so that screen
 * must have been created earlier in the process. Each request shows a progress dialog, and every
 * outcome path dismisses it.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.CommonData.PreferenceManager;
import com.telroren.videostatus.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both buttons itself, dispatching on view id in onClick.
 */
public class VerifyOtpActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private OtpView otpView;
    private Intent intent;
    private Button btnResend, btnChangeNumber;
    /**
     * Holds the most recently started timer; a successful resend replaces it, and onDestroy
     * cancels whichever one is held.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        activity = VerifyOtpActivity.this;

        Methods.toolbar(activity, "", false);

        otpView = findViewById(R.id.otpView);

        btnResend = findViewById(R.id.btnResend);
        btnChangeNumber = findViewById(R.id.btnChangeNumber);

        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                // Runs when the OTP view reports completion, sending the code straight to the
                // server without a separate submit step.
                verifyOtpService(otp);
            }
        });

        // 20000 ms with 1000 ms ticks keeps resend disabled for about 20 seconds.
        countDownTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millis) {
                // Seconds left within the current minute: for millis 14250, toSeconds gives 14 and
                // toMinutes gives 0, so 14 - 0 formats as "14"; with a 20-second timer the minute
                // part is always zero.
                String myTime = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                btnResend.setEnabled(false);
                btnResend.setText("Re-Send Otp In " + myTime);
            }

            @Override
            public void onFinish() {
                // Only the end of the countdown re-enables resend.
                btnResend.setEnabled(true);
                btnResend.setText("Re-Send");
            }
        }.start();

        // On Click
        btnResend.setOnClickListener(this);
        btnChangeNumber.setOnClickListener(this);

        // Otp Requirement
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching the button of a destroyed activity.
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnResend) {
            resendOtpService();
        } else if (id == R.id.btnChangeNumber) {
            // Finishing returns to the previous screen so a different number can be entered.
            finish();
        }
    }

    public void verifyOtpService(String otp) {
        Methods.progressDialogShow(activity);
        // Sends the stored number with the entered code; SplashActivity.apiInterface and
        // verifyOtpApi must already be set.
        Call<ResponseBody> call = SplashActivity.apiInterface.postVerifyOtpApi(SplashActivity.verifyOtpApi, PreferenceManager.getNumber(), otp);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit leaves body() null for an unsuccessful HTTP status, which is reported
                // here as a server error.
                if (response.body() == null) {
                    Methods.progressDialogDismiss();
                    Methods.dialogServerError(activity);
                    return;
                }
                try {
                    // string() consumes the body, so it is read only once; a body that is not a
                    // JSON object lands in the JSONException branch.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    System.out.println("verifyOtpService..." + jsonObject.toString());
                    // optString returns an empty string for a missing key, so an absent success
                    // field takes the failure branch, whose toast shows the msg field, or an empty
                    // string if that is missing too.
                    if (jsonObject.optString("success").equals("1")) {
                        PreferenceManager.editorString("otp", otp);
                        // This key is what SplashActivity checks to skip login on later launches.
                        PreferenceManager.editorString("loginType", "User");
                        intent = new Intent(activity, DashboardActivity.class);
                        // Clearing the task drops all screens already in it, including this one,
                        // so Back cannot return to OTP entry.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        String msg = jsonObject.optString("msg");
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                    Methods.progressDialogDismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Methods.progressDialogDismiss();
                    Methods.dialogServerError(activity);
                } catch (IOException e) {
                    e.printStackTrace();
                    Methods.progressDialogDismiss();
                    Methods.dialogServerError(activity);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows both a toast and the server-error dialog.
                Toast.makeText(activity, "Server not responding.", Toast.LENGTH_SHORT).show();
                Methods.progressDialogDismiss();
                Methods.dialogServerError(activity);
            }
        });
    }

    /**
     * Resends by repeating the login request with the stored number, the device's ANDROID_ID and
     * the stored email.
     */
    public void resendOtpService() {
        Methods.progressDialogShow(activity);
        Call<ResponseBody> call = SplashActivity.apiInterface.postLoginApi(SplashActivity.loginApi, PreferenceManager.getNumber(), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), PreferenceManager.getEmail());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    Methods.progressDialogDismiss();
                    Methods.dialogServerError(activity);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // The response carries the OTP, so only the status is logged
                    System.out.println("HHH..." + jsonObject.optString("success"));
                    // Only a successful resend starts a new 20-second lockout; on failure the
                    // button stays as it was.
                    if (jsonObject.optString("success").equals("1")) {
                        countDownTimer = new CountDownTimer(20000, 1000) {
                            @Override
                            public void onTick(long millis) {
                                String myTime = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                                btnResend.setEnabled(false);
                                btnResend.setText("Re-Send Otp In " + myTime);
                            }

                            @Override
                            public void onFinish() {
                                btnResend.setEnabled(true);
                                btnResend.setText("Re-Send");
                            }
                        }.start();
                    } else {
                        String msg = jsonObject.optString("msg");
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                    Methods.progressDialogDismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Methods.progressDialogDismiss();
                    Methods.dialogServerError(activity);
                } catch (IOException e) {
                    e.printStackTrace();
                    Methods.progressDialogDismiss();
                    Methods.dialogServerError(activity);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(activity, "Server not responding.", Toast.LENGTH_SHORT).show();
                Methods.progressDialogDismiss();
                Methods.dialogServerError(activity);
            }
        });
    }
}
