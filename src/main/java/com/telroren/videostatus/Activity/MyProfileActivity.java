/*
 * Shows the profile kept in PreferenceManager: photo, name, email, total watch time and the
 * balance from each source, plus a transfer button that opens MyWalletActivity. Photo, name and
 * email are set once on create. Time and balances are rewritten by setData on create and again on
 * every resume, so values changed on another screen show after returning.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.CommonData.PreferenceManager;
import com.telroren.videostatus.R;

public class MyProfileActivity extends AppCompatActivity {

    private Activity activity;
    private ImageView imgPhoto;
    private TextView tvName, tvEmail, tvVideoTime, tvVideoBalance,
            tvWhatsappShare, tvWhatsappBalance, tvFacebookShare, tvFacebookBalance, tvTotalBalance;
    private Button btnTransfer;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        activity = this;

        Methods.toolbar(activity, getResources().getString(R.string.myProfile), false);

        imgPhoto = findViewById(R.id.imgPhoto);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvVideoTime = findViewById(R.id.tvVideoTime);
        tvVideoBalance = findViewById(R.id.tvVideoBalance);
        tvWhatsappShare = findViewById(R.id.tvWhatsappShare);
        tvWhatsappBalance = findViewById(R.id.tvWhatsappBalance);
        tvFacebookShare = findViewById(R.id.tvFacebookShare);
        tvFacebookBalance = findViewById(R.id.tvFacebookBalance);
        tvTotalBalance = findViewById(R.id.tvTotalBalance);
        btnTransfer = findViewById(R.id.btnTransfer);

        // The photo is circle-cropped, the loading GIF is shown as a thumbnail until it arrives,
        // and the launcher icon stands in when there is no photo or it fails to load.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(activity).load(PreferenceManager.getPhoto());
        RequestOptions requestOptions = new RequestOptions().centerCrop().error(R.drawable.ic_launcher);
        drawableRequestBuilder.apply(requestOptions).apply(RequestOptions.circleCropTransform())
                .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                .into(imgPhoto);

        tvName.setText(PreferenceManager.getName());
        tvEmail.setText(PreferenceManager.getEmail());

        setData();

        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the wallet without finishing this screen, so returning resumes it and
                // refreshes the balances.
                intent = new Intent(activity, MyWalletActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPostResume() { super.onPostResume(); setData(); }

    public void setData() {

        // The stored watch time is parsed as a whole number of seconds; an empty or non-numeric
        // value makes parseInt throw.
        int totalTime = Integer.parseInt(PreferenceManager.getTotalWatchTime());
        // Splits seconds into h:m:s. For example, 3725 gives 1 h, (125) / 60 = 2 min and 5 s,
        // shown as "01:02:05". Hours aren't capped, so 360000 s shows as "100:00:00".
        int hr = totalTime / 3600;
        int min = (totalTime % 3600) / 60;
        int secs = totalTime % 60;

        String time = String.format("%02d:%02d:%02d",hr,min,secs);
        tvVideoTime.setText(time);
        // Each balance is shown as the stored value with an "Rs. " prefix and no number
        // formatting.
        tvVideoBalance.setText("Rs. " + PreferenceManager.getVideoPoints());
        tvWhatsappShare.setText(PreferenceManager.getWhatsappShare());
        tvWhatsappBalance.setText("Rs. " + PreferenceManager.getWhatsappPoints());
        tvFacebookShare.setText(PreferenceManager.getFacebookShare());
        tvFacebookBalance.setText("Rs. " +PreferenceManager.getFacebookPoints());
        tvTotalBalance.setText("Rs. " + PreferenceManager.getPoints());
    }
}
