/*
 * Takes a mobile number, stores it in preferences and posts it to the login endpoint together with
 * the device's ANDROID_ID and the stored email. A reply whose success is "1" opens OTP
 * verification; any other reply shows the server's msg as a toast. Skip instead records the login
 * type Guest and replaces this screen with the dashboard. The request goes through
 * SplashActivity's shared apiInterface and loginApi path, and a progress dialog stays open until
 * either onResponse or onFailure runs.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.CommonData.PreferenceManager;
import com.telroren.videostatus.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for the mobile number and requests an OTP for it, or lets the user skip in as a guest.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private EditText etNumber;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = LoginActivity.this;

        Methods.toolbar(activity, "Login", false);

        etNumber = findViewById(R.id.etNumber);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnSkip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons store a value: editorString writes through the preferences that
        // sharedPreferences() opens.
        PreferenceManager.sharedPreferences();
        int id = v.getId();
        if (id == R.id.btnLogin) {
            // Trimmed first, so a number made only of spaces counts as empty and is refused.
            String number = etNumber.getText().toString().trim();
            if (number.isEmpty()) {
                Toast.makeText(activity, "Please enter your mobile number.", Toast.LENGTH_SHORT).show();
            } else {
                // Saved before the request is sent, so the number stays stored even when the
                // server refuses it.
                PreferenceManager.editorString("number", number);
                loginService(number);
            }
        } else if (id == R.id.btnSkip) {
            PreferenceManager.editorString("loginType", "Guest");
            intent = new Intent(activity, DashboardActivity.class);
            startActivity(intent);
            // Finishing means back from the dashboard does not return to login.
            finish();
        }
    }

    public void loginService(String number) {
        // Both onResponse and onFailure dismiss this dialog before doing anything else.
        Methods.progressDialogShow(activity);
        Call<ResponseBody> call = SplashActivity.apiInterface.postLoginApi(SplashActivity.loginApi, number, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), PreferenceManager.getEmail());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Methods.progressDialogDismiss();
                try {
                    // Retrofit gives a null body for non-2xx replies, and parsing errors throw;
                    // either case falls into the catch and shows the server error dialog.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // optString returns "" for a missing key, so a reply without success is
                    // handled as a refusal.
                    if (jsonObject.optString("success").equals("1")) {
                        intent = new Intent(activity, VerifyOtpActivity.class);
                        // Login is not finished here and stays under verification on the back
                        // stack.
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.dialogServerError(activity);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Methods.progressDialogDismiss();
                Methods.dialogServerError(activity);
            }
        });
    }
}
