/*
 * Lets the user share a promotional message, with the launcher icon as an image, either to one
 * chosen app or through the system chooser, and credits points when a targeted share returns.
 * share writes the icon to a JPEG in the external cache and builds an ACTION_SEND intent. For a
 * targeted app it starts the intent for a result with request code 7 or 9. onActivityResult maps
 * those codes to the matching PreferenceManager share and point counters. Both codes share the
 * count field, which lasts only as long as this activity instance.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.CommonData.PreferenceManager;
import com.telroren.videostatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private LinearLayout llWhatsapp, llFacebook, llOther;
    /**
     * Credited returns in this activity instance, across both apps. The test count <= 5 passes
     * while count is 0 through 5, so six credits are given before it stops; a recreated activity
     * starts again at 0.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        activity = ShareActivity.this;
        Methods.toolbar(activity, getResources().getString(R.string.share), true);

        llWhatsapp = findViewById(R.id.llWhatsapp);
        llFacebook = findViewById(R.id.llFacebook);
        llOther = findViewById(R.id.llOther);

        llWhatsapp.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llOther.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tile passes a package name and a request code; "More" marks the generic chooser,
        // which earns no credit.
        switch (v.getId()) {
            case R.id.llWhatsapp:
                share("com.whatsapp", 7);
                break;

            case R.id.llFacebook:
                share("com.facebook.katana", 9);
                break;

            case R.id.llOther:
                share("More", 0);
                break;
        }
    }

    /**
     * Writes the icon to the same cache file on every call, replacing the last one, and then
     * shares it through a file: URI.
     */
    public void share(String strPackageName, int intRequest) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        String pathofBmp = getExternalCacheDir() + "/shareimage.jpg";
        File file = new File(pathofBmp);

        // Try-with-resources closes the stream even if compress fails. A failure is only printed,
        // and the share still goes ahead with whatever file exists.
        try (OutputStream out = new FileOutputStream(file)) {
            icon.compress(Bitmap.CompressFormat.JPEG,100,out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String strPath = file.getPath();

        // "More" is checked first, so it never goes through the installed-package check.
        if (strPackageName.equals("More")) {
            Uri uri = Uri.parse("file://" + strPath);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDCB0Earn ₹5000+ While Watching\n" +
                    "\uD83D\uDD25Install Earn Money  + ₹50！\uD83D\uDD25\n" +
                    "\uD83D\uDCABInvite 1 Friend + ₹20 \uD83D\uDCAB\n" +
                    "\uD83D\uDCB5Invite 10 Friend = ₹999+ \uD83D\uDCB5\n" +
                    "  \uD83D\uDD25Browse status +₹8\uD83D\uDD25\n" +
                    "  ❤Post Status +₹5❤\n" +
                    "  \uD83C\uDFA5Create Video +₹3\uD83C\uDFA5\n" +
                    "  \uD83D\uDC8EShare Blessing +₹2\uD83D\uDC8E\n" +
                    "\uD83D\uDCB0Earn ₹1000 Every Day\uD83D\uDCB0\n" +
                    "\uD83D\uDCB5Earn ₹30000 Per Month\uD83D\uDCB5\n" +
                    "Install Earn Money Now\u30FE(o\u25D5\u2200\u25D5)\uFF89\u30FE\n" +
                    "\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\n" +
                    "\n" + "https://play.google.com/store/apps/details?id=com.telroren.videostatus");
            share.setType("image/jpg");
            // Plain startActivity: no result comes back, so the generic chooser never credits
            // points.
            startActivity(Intent.createChooser(share,"Share with"));
        } else {
            // A targeted share happens only when the package is installed; otherwise the user sees
            // a toast and nothing is sent.
            if (isPackageExisted(strPackageName)) {
                Uri uri = Uri.parse("file://" + strPath);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDCB0Earn ₹5000+ While Watching\n" +
                        "\uD83D\uDD25Install Earn Money  + ₹50！\uD83D\uDD25\n" +
                        "\uD83D\uDCABInvite 1 Friend + ₹20 \uD83D\uDCAB\n" +
                        "\uD83D\uDCB5Invite 10 Friend = ₹999+ \uD83D\uDCB5\n" +
                        "  \uD83D\uDD25Browse status +₹8\uD83D\uDD25\n" +
                        "  ❤Post Status +₹5❤\n" +
                        "  \uD83C\uDFA5Create Video +₹3\uD83C\uDFA5\n" +
                        "  \uD83D\uDC8EShare Blessing +₹2\uD83D\uDC8E\n" +
                        "\uD83D\uDCB0Earn ₹1000 Every Day\uD83D\uDCB0\n" +
                        "\uD83D\uDCB5Earn ₹30000 Per Month\uD83D\uDCB5\n" +
                        "Install Earn Money Now\u30FE(o\u25D5\u2200\u25D5)\uFF89\u30FE\n" +
                        "\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\n" +
                        "\n" + "https://play.google.com/store/apps/details?id=com.telroren.videostatus");
                share.setType("image/jpg");
                // setPackage limits the chooser to that one app.
                share.setPackage(strPackageName);
                // The result code is never checked, so any return with request code 7 or 9 credits
                // points, whether or not anything was sent.
                startActivityForResult(Intent.createChooser(share, "Share with"), intRequest);
            } else {
                Toast.makeText(activity, "This app is not installed on phone.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when PackageManager finds the package; NameNotFoundException is taken as the
     * only sign that it is absent.
     */
    public boolean isPackageExisted(String strPackageName) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(strPackageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 7 comes from the com.whatsapp tile and adds one share and 0.50 points. For example,
        // a return with count 3 credits them and sets count to 4.
        if (requestCode == 7) {
            if (count <= 5) {
                PreferenceManager.addWhatsappShare(1);
                PreferenceManager.addWhatsappPoint(0.50);

                Toast.makeText(activity,"₹ 0.50 credited to your wallet.",Toast.LENGTH_SHORT).show();
                count = count + 1;
                // Redraws the toolbar after crediting, with the same arguments as in onCreate.
                Methods.toolbar(activity, getResources().getString(R.string.share), true);
            }
        }

        // Code 9 comes from the com.facebook.katana tile and adds one share and 0.60 points; it
        // uses the same count limit as code 7.
        if (requestCode == 9) {
            if (count <= 5) {
                PreferenceManager.addFacebookShare(1);
                PreferenceManager.addFacebookPoint(0.60);

                Toast.makeText(activity,"₹ 0.60 credited to your wallet.",Toast.LENGTH_SHORT).show();
                count = count + 1;
                Methods.toolbar(activity, getResources().getString(R.string.share), true);
            }
        }
    }
}
