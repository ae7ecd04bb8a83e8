/*
 * Tests login against the server at SplashActivity.baseUrl. A number requests an OTP and opens
 * verification, and an empty number is refused. The right code logs in as User. A wrong code shows
 * the server's message and leaves resend locked until its countdown ends. Skip enters as Guest.
 * Helpers open login from the splash screen with storage granted, submit a number and follow on to
 * verification, and fetch the issued code by posting to the login endpoint directly.
 */
package com.telroren.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.mukesh.OtpView;
import com.telroren.videostatus.Activity.DashboardActivity;
import com.telroren.videostatus.Activity.LoginActivity;
import com.telroren.videostatus.Activity.SplashActivity;
import com.telroren.videostatus.Activity.VerifyOtpActivity;
import com.telroren.videostatus.CommonData.PreferenceManager;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity openLogin() throws Exception {
        SplashActivity splash = TestApp.launch();
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.findViewById(R.id.btnGetStart).performClick();
        return TestApp.follow(splash, LoginActivity.class);
    }

    /**
     * Returns the verification screen once the asynchronous login reply has started it.
     */
    private VerifyOtpActivity logIn(String number) throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.etNumber)).setText(number);
        login.findViewById(R.id.btnLogin).performClick();
        // The reply arrives on a callback, so the helper waits until an activity has been started.
        TestApp.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return TestApp.follow(login, VerifyOtpActivity.class);
    }

    /** The code the server issues for the number, as the SMS would bring it. */
    private String issuedCode(String number) throws Exception {
        // Sends the same form fields as the app (mobile, device_id and email) and relies on the
        // reply carrying the code under "otp".
        Request request = new Request.Builder().url(SplashActivity.baseUrl + SplashActivity.loginApi)
                .post(new FormBody.Builder().add("mobile", number).add("device_id", "test").add("email", "").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getString("otp");
        }
    }

    @Test
    public void mobileNumberRequestsOtpAndOpensVerification() throws Exception {
        logIn("9876543210");

        // The number is stored by the login screen itself.
        assertEquals("9876543210", PreferenceManager.getNumber());
    }

    @Test
    public void emptyNumberIsRefused() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals("Please enter your mobile number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void verifiedCodeLogsInAsUser() throws Exception {
        VerifyOtpActivity verify = logIn("9876543210");
        ((OtpView) verify.findViewById(R.id.otpView)).setText(issuedCode("9876543210"));

        // Setting the full code submits it with no button press; the test only waits for the next
        // screen.
        TestApp.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        TestApp.follow(verify, DashboardActivity.class);
        // A verified code stores the login type User.
        assertEquals("User", PreferenceManager.getLoginType());
    }

    @Test
    public void wrongCodeShowsServersMessageAndResendWaitsForCountdown() throws Exception {
        VerifyOtpActivity verify = logIn("9876543210");
        // The wrong code is chosen to differ from the issued one: 1111 when the issued code is
        // 0000, otherwise 0000.
        String code = issuedCode("9876543210");
        ((OtpView) verify.findViewById(R.id.otpView)).setText(code.equals("0000") ? "1111" : "0000");

        TestApp.await(() -> "The code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());
        // A refused code must leave loginType unset.
        assertFalse(PreferenceManager.sharedPreferences().contains("loginType"));

        Button resend = verify.findViewById(R.id.btnResend);
        // Resend starts disabled and must be enabled after 21 seconds of main-looper time, so the
        // countdown is no longer than that.
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(resend.isEnabled());
        resend.performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        TestApp.await(() -> !loader.isShowing());
        // After a resend, the countdown disables the button again.
        assertFalse(resend.isEnabled());

        verify.findViewById(R.id.btnChangeNumber).performClick();
        // Change number only finishes the verification screen.
        assertTrue(verify.isFinishing());
    }

    @Test
    public void skipEntersAsGuest() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btnSkip).performClick();

        TestApp.follow(login, DashboardActivity.class);
        // Skip stores the login type Guest.
        assertEquals("Guest", PreferenceManager.getLoginType());
    }
}
