/*
 * Static wrapper over one private SharedPreferences file, "PrefData", holding the user's point
 * balances, counters and profile fields, all stored as strings. Readers go through
 * sharedPreferences(), which also refreshes the static _sharedPreferences, while the editor
 * helpers write through that field directly, so some read must happen before any write. Each add
 * method reads its current value, adds to it and writes the sum back with a synchronous commit.
 * getPoints sums the three balances for the toolbar badge built in Methods.
 */
package com.telroren.videostatus.CommonData;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.telroren.videostatus.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PreferenceManager {
    private Activity activity;
    /**
     * Set only by sharedPreferences(); it stays null until that runs, and the editor helpers
     * depend on it.
     */
    public static SharedPreferences _sharedPreferences;
    public static String VIDEO_POINT = "10";

    public PreferenceManager(Activity activity) {
        this.activity = activity;
    }

    public static SharedPreferences sharedPreferences() {
        // Fetched from the application context on every call, so it works without an activity.
        _sharedPreferences = ApplicationClass.getContext().getSharedPreferences("PrefData", Context.MODE_PRIVATE);
        return _sharedPreferences;
    }

    public static Editor editorString(String name, String value) {
        Editor editor = _sharedPreferences.edit();
        editor.putString(name, value);
        // commit writes to disk on the calling thread before it returns.
        editor.commit();
        return editor;
    }

    public static Editor editorBoolean(String name, boolean value) {
        Editor editor = _sharedPreferences.edit();
        editor.putBoolean(name, value);
        editor.commit();
        return editor;
    }

    /**
     * Removes every key, including balances and profile data, so later reads fall back to their
     * defaults.
     */
    public static void clearSharedPreferences() {
        Editor editor = _sharedPreferences.edit();
        editor.clear();
        editor.commit();
        editor.apply();
    }

    /**
     * Sum of the three point balances, formatted as below.
     */
    public static String getPoints() {
        double totalPoints = Double.parseDouble(sharedPreferences().getString("videoPoint", "0"))
                + Double.parseDouble(sharedPreferences().getString("whatsappPoint", "0"))
                + Double.parseDouble(sharedPreferences().getString("facebookPoint", "0"));
        return format(totalPoints);
    }

    /**
     * At least two integer digits and two decimals, with a '.' in every locale since the adders
     * and the wallet parse it back. Example: 5.5 becomes "05.50" and 123.456 becomes "123.46".
     */
    private static String format(double points) {
        return new DecimalFormat("#00.00", DecimalFormatSymbols.getInstance(Locale.US)).format(points);
    }

    public static String getVideoPoints() {
        return format(Double.parseDouble(sharedPreferences().getString("videoPoint", "0")));
    }

    /**
     * Reads through the getter, which loads _sharedPreferences for editorString and also rounds to
     * two decimals. Example: a stored "5.5" reads as "05.50" and parses to 5.5; adding 10 stores
     * "15.5", unpadded, because only the getters format.
     */
    public static void addVideoPoint(double point) {
        String s = getVideoPoints();
        editorString("videoPoint", String.valueOf(Double.parseDouble(s) + point));
    }

    public static String getTotalWatchTime() {
        return sharedPreferences().getString("totalWatchTime", "0");
    }

    /**
     * Adds to an integer string; Integer.parseInt throws NumberFormatException if the stored value
     * holds a decimal point or other text.
     */
    public static void addTotalWatchTime(int seconds) {
        String t = getTotalWatchTime();
        editorString("totalWatchTime", String.valueOf(Integer.parseInt(t) + seconds));
    }

    public static String getWhatsappShare() {
        return sharedPreferences().getString("whatsappShare", "0");
    }

    /**
     * Share counts follow the same read, add and commit pattern as watch time, and the getter call
     * is what loads _sharedPreferences first.
     */
    public static void addWhatsappShare(int count) {
        String s = getWhatsappShare();
        editorString("whatsappShare", String.valueOf(Integer.parseInt(s) + count));
    }

    public static String getWhatsappPoints() {
        return format(Double.parseDouble(sharedPreferences().getString("whatsappPoint", "0")));
    }

    public static void addWhatsappPoint(double point) {
        String s = getWhatsappPoints();
        editorString("whatsappPoint", String.valueOf(Double.parseDouble(s) + point));
    }

    public static String getFacebookShare() {
        return sharedPreferences().getString("facebookShare", "0");
    }

    public static void addFacebookShare(int count) {
        String s = getFacebookShare();
        editorString("facebookShare", String.valueOf(Integer.parseInt(s) + count));
    }

    public static String getFacebookPoints() {
        return format(Double.parseDouble(sharedPreferences().getString("facebookPoint", "0")));
    }

    public static void addFacebookPoint(double point) {
        String s = getFacebookPoints();
        editorString("facebookPoint", String.valueOf(Double.parseDouble(s) + point));
    }

    public static String getNumber() {
        return sharedPreferences().getString("number", " ");
    }

    public static String getName() {
        return sharedPreferences().getString("name", "Android Studio");
    }

    public static String getMID() {
        return sharedPreferences().getString("mid", " ");
    }

    public static String getEmail() {
        return sharedPreferences().getString("email", "user@mail.example");
    }

    /**
     * Three outcomes: with no "photo" key it returns the launcher icon; an empty stored string
     * gives null; otherwise the Base64 text is decoded into a Bitmap, which BitmapFactory returns
     * as null if the bytes are not an image.
     */
    public static Bitmap getPhoto() {
        Bitmap bitmap = null;
        if (sharedPreferences().contains("photo")) {
            String imageString = sharedPreferences().getString("photo", "");
            if (!imageString.equalsIgnoreCase("")) {
                byte[] decodedString = Base64.decode(imageString, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(ApplicationClass.getContext().getResources(), R.drawable.ic_launcher);
        }
        return bitmap;
    }

    public static String getLoginType() {
        return sharedPreferences().getString("loginType", " ");
    }
}
