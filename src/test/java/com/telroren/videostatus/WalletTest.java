/*
 * Robolectric tests of the profile screen and of the wallet transfer. The outcome of a transfer is
 * chosen by the stored loginType and point balance: a guest gets a log-in dialog, a user below 300
 * points is sent to InsufficientBalanceActivity, and otherwise a Paytm order is placed.
 * PaytmPGService.answerPaidInTests decides whether that order succeeds or fails. Each test starts
 * from TestApp.launch, and the @After hook sets the answer back to unpaid, so a paid answer never
 * leaks into the next test.
 */
package com.telroren.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.paytm.pgsdk.PaytmPGService;
import com.telroren.videostatus.Activity.InsufficientBalanceActivity;
import com.telroren.videostatus.Activity.LoginActivity;
import com.telroren.videostatus.Activity.MyProfileActivity;
import com.telroren.videostatus.Activity.MyWalletActivity;
import com.telroren.videostatus.Activity.PurchaseFailActivity;
import com.telroren.videostatus.Activity.PurchaseSuccessActivity;
import com.telroren.videostatus.Activity.VideoStatusActivity;
import com.telroren.videostatus.CommonData.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void launch() throws Exception {
        TestApp.launch();
        PreferenceManager.sharedPreferences();
    }

    @After
    public void unpaid() {
        PaytmPGService.answerPaidInTests(false);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * loginType and videoPoint are written before the wallet is built and its transfer button
     * tapped, so that tap already sees them.
     */
    private static MyWalletActivity transferAs(String loginType, String videoPoint) {
        PreferenceManager.editorString("loginType", loginType);
        PreferenceManager.editorString("videoPoint", videoPoint);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.btnTransfer).performClick();
        return wallet;
    }

    @Test
    public void profileShowsStoredValuesAndDefaultsAndTransferOpensWallet() {
        // 3725 seconds is 1 h 2 min 5 s, shown as "01:02:05".
        PreferenceManager.editorString("totalWatchTime", "3725");
        PreferenceManager.editorString("videoPoint", "5.5");
        // The total adds video and WhatsApp points, 5.5 + 1 = 6.5, shown as "Rs. 06.50"; Facebook
        // was never credited, so it stays "0".
        PreferenceManager.addWhatsappShare(2);
        PreferenceManager.addWhatsappPoint(1);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();

        // No name or email was stored, so these are the profile's default texts.
        assertEquals("Android Studio", text(profile, R.id.tvName));
        assertEquals("user@mail.example", text(profile, R.id.tvEmail));
        assertEquals("01:02:05", text(profile, R.id.tvVideoTime));
        assertEquals("Rs. 05.50", text(profile, R.id.tvVideoBalance));
        assertEquals("2", text(profile, R.id.tvWhatsappShare));
        assertEquals("Rs. 01.00", text(profile, R.id.tvWhatsappBalance));
        assertEquals("0", text(profile, R.id.tvFacebookShare));
        assertEquals("Rs. 06.50", text(profile, R.id.tvTotalBalance));
        // The photo arrives asynchronously, so the test pumps the looper until the ImageView has a
        // drawable.
        TestApp.await(() -> ((ImageView) profile.findViewById(R.id.imgPhoto)).getDrawable() != null);

        profile.findViewById(R.id.btnTransfer).performClick();
        TestApp.follow(profile, MyWalletActivity.class);
    }

    @Test
    public void guestIsAskedToLogIn() {
        // A guest with 500 points still gets the dialog, which shows that the log-in check comes
        // before the balance check.
        MyWalletActivity wallet = transferAs("Guest", "500");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());

        // A second tap must open a fresh dialog, this time left through its log-in button.
        wallet.findViewById(R.id.btnTransfer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin).performClick();
        TestApp.follow(wallet, LoginActivity.class);
    }

    @Test
    public void userUnderThreeHundredPointsIsSentToWatchMore() {
        // 299.99 is just under the 300-point threshold; the OK button on the next screen leads on
        // to VideoStatusActivity.
        MyWalletActivity wallet = transferAs("User", "299.99");
        InsufficientBalanceActivity insufficient = TestApp.follow(wallet, InsufficientBalanceActivity.class);
        insufficient.findViewById(R.id.btnOk).performClick();
        TestApp.follow(insufficient, VideoStatusActivity.class);
    }

    @Test
    public void unpaidTransferShowsTheFailedOrder() {
        // Exactly 300 points is enough to place an order. The result only appears after answers
        // from other threads, so the test waits until a screen has been started.
        MyWalletActivity wallet = transferAs("User", "300");
        TestApp.await(() -> shadowOf(wallet).peekNextStartedActivity() != null);

        PurchaseFailActivity fail = TestApp.follow(wallet, PurchaseFailActivity.class);
        assertTrue(text(fail, R.id.tvOrderId).startsWith("orderID"));
        // The failed order shows the 300 points as "Rs.300.0", the wallet finishes, and the
        // balance is kept at "300.00".
        assertEquals("Rs.300.0", text(fail, R.id.tvAmount));
        assertTrue(wallet.isFinishing());
        assertEquals("300.00", PreferenceManager.getPoints());
    }

    @Test
    public void paidTransferShowsTheReceiptAndSpendsTheBalance() {
        PaytmPGService.answerPaidInTests(true);
        // Facebook points count toward the transfer: 300.5 + 20 is shown as "Rs.320.5", and the
        // whole balance is spent, leaving "00.00".
        PreferenceManager.editorString("facebookPoint", "20");
        MyWalletActivity wallet = transferAs("User", "300.5");
        TestApp.await(() -> shadowOf(wallet).peekNextStartedActivity() != null);

        PurchaseSuccessActivity success = TestApp.follow(wallet, PurchaseSuccessActivity.class);
        assertEquals("Rs.320.5", text(success, R.id.tvAmount));
        assertTrue(text(success, R.id.tvOrderId).startsWith("orderID"));
        assertNotNull(success.getIntent().getStringExtra("transactionId"));
        assertFalse(text(success, R.id.tvDate).isEmpty());
        assertEquals("00.00", PreferenceManager.getPoints());
        success.findViewById(R.id.btnDone).performClick();
        assertTrue(success.isFinishing());

        // loginType stays "User" in the preferences, so a new wallet with a zero balance goes
        // straight to InsufficientBalanceActivity.
        MyWalletActivity again = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        again.findViewById(R.id.btnTransfer).performClick();
        TestApp.follow(again, InsufficientBalanceActivity.class);
    }
}
