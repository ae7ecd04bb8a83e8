/*
 * Fetches three sets of video records from the server and appends them to the shared static lists
 * on SplashActivity. Each load method sends one call through SplashActivity.apiInterface to an
 * endpoint also held there. It reads the whole response body as JSON, turns each array element
 * into a VideoDetails and appends it to a fixed list. After a full parse it calls the listener
 * given to the constructor and sets a matching flag on ApplicationClass. A transport or parse
 * failure instead closes the progress dialog through Methods and shows the server error dialog on
 * the stored activity. The three loads write different lists and flags, so their responses can
 * arrive in any order.
 */
package com.telroren.videostatus.CommonData;

import android.app.Activity;

import com.telroren.videostatus.Activity.SplashActivity;
import com.telroren.videostatus.Model.VideoDetails;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance can run all three loads. Each successful load calls the same listener once, so a
 * caller that starts all three gets onDataLoaded up to three times.
 */
public class ApiService {

    /**
     * Used without a null check. Passing null turns every parsed response into a
     * NullPointerException inside the try, which shows the server error and leaves the flag unset.
     */
    ServiceDataLoaded listener;
    /**
     * Used only as the host for Methods.dialogServerError. The pending callbacks keep this
     * instance, and so this activity, reachable until they run.
     */
    private Activity activity;
    /**
     * The callback has no arguments and carries no result. The new entries can only be reached
     * through SplashActivity's static lists.
     */
    public interface ServiceDataLoaded{
        void onDataLoaded();
    }

    /**
     * Stores both references and starts nothing. No network call is made until one of the load
     * methods runs.
     */
    public ApiService(Activity activity, ServiceDataLoaded listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Asks the full-screen endpoint for one flat list and appends every record of its "data" array
     * to SplashActivity.listTrending. The list is never cleared here, so a second call adds a
     * second copy of each record after the first.
     */
    public void loadTrendingVideos(){

        // The endpoint comes from SplashActivity.fullScreenVideoAPI, and the two literal strings
        // are sent as they stand. enqueue returns at once and the callback fires later, so this
        // method ends before any record is added.
        SplashActivity.apiInterface
                .postFullScreenVideoApi(SplashActivity.fullScreenVideoAPI,"Full_Screen_Video_Status","string")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // Printed before the body is read, so the response summary appears in
                            // the log even when the read below fails.
                            System.out.println("HHH..."+response);
                            // For a non-2xx response Retrofit leaves body() null, so this line
                            // throws. The catch below then ends the parse with the list untouched
                            // and shows the server error instead of the callback. string()
                            // consumes and closes the body, so it can be read only once.
                            String jsonData = response.body().string();
                            // Throws JSONException if the body text is not a JSON object, for
                            // example a top-level array.
                            JSONObject Jobject = new JSONObject(jsonData);
                            // The records sit under the single key "data". If that key is missing
                            // or is not an array, getJSONArray throws and nothing is added.
                            JSONArray Jarray = Jobject.getJSONArray("data");

                            // Elements are handled in order. An empty array skips the loop and
                            // still counts as success, so the listener fires with no new records.
                            for (int i = 0; i < Jarray.length(); i++) {
                                // get(i) returns the raw element, so the cast is what enforces
                                // that each entry is an object. A string or number here stops the
                                // rest of the array, and entries before it have already been
                                // added.
                                JSONObject object = (JSONObject) Jarray.get(i);
                                // optString does not throw. A missing field yields an empty
                                // string, so a record without "id" still becomes a VideoDetails
                                // with an empty id.
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                // The size is kept as text exactly as sent. Nothing here parses or
                                // checks it.
                                String video_size = object.optString("videosize");

                                // A new object is built per element, so entries in the list share
                                // no VideoDetails instance.
                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                // The add happens inside the loop, so a failure on element k
                                // leaves elements 0 to k-1 in the list. With three elements and a
                                // bad third one, listTrending grows by two and the error dialog
                                // shows.
                                SplashActivity.listTrending.add(details);
                            }
                            // Called before the flag is set, so inside onDataLoaded
                            // isTrendingApiLoaded is still false for this load. If the listener
                            // throws, the catch below runs, the flag stays false and the server
                            // error shows even though the list is filled.
                            listener.onDataLoaded();
                            ApplicationClass.isTrendingApiLoaded = true;

                        } catch (Exception e) {
                            // Every parse failure ends here with the loader closed and the server
                            // error shown, but no listener call. That covers a null body, text
                            // that is not JSON, a missing key and a wrong element type.
                            System.out.println(""+e.toString());
                            // The dismiss comes first, so the progress dialog is gone before the
                            // error dialog is shown on the stored activity.
                            Methods.progressDialogDismiss();
                            Methods.dialogServerError(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached when no HTTP response arrives, such as a network error or a
                        // cancelled call. The Throwable is neither logged nor inspected, and the
                        // UI reaction is the same as for a parse failure.
                        Methods.progressDialogDismiss();
                        Methods.dialogServerError(activity);
                    }
                });

    }

    /**
     * Asks the language endpoint for one JSON object holding thirteen arrays and fills the
     * thirteen lang lists on SplashActivity in the order written. Each record goes through the
     * same mapping as in the trending load. Like that load, this one appends and never clears.
     */
    public void loadLanguageWiseVideos(){
        // Sends the endpoint from SplashActivity.languageVideoAPI and one literal string. Unlike
        // the trending call, there is no second label argument.
        SplashActivity.apiInterface
                .postLanguageVideoApi(SplashActivity.languageVideoAPI,"string")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            System.out.println("HHH..."+response);
                            String jsonData = response.body().string();
                            // The top level is read as an object whose keys are language names.
                            // There is no "data" wrapper as in the trending response.
                            JSONObject Jobject = new JSONObject(jsonData);

                            // First of thirteen required keys. getJSONArray throws for any missing
                            // one, so every key must be present even when a language has no
                            // videos. An empty array such as "Bengali": [] passes and adds
                            // nothing.
                            JSONArray bengaliArray = Jobject.getJSONArray("Bengali");
                            for (int i = 0; i < bengaliArray.length(); i++) {
                                // Same cast check as the trending loop. A non-object element stops
                                // the whole method, not just this language.
                                JSONObject object = (JSONObject) bengaliArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                // Keys are read in the order they are filled. If "English" is
                                // missing, langBengali is already filled and the other twelve
                                // lists stay unchanged.
                                SplashActivity.langBengali.add(details);
                            }

                            // Reached only after every Bengali element has parsed. Each later key
                            // likewise depends on all the keys before it.
                            JSONArray englishArray = Jobject.getJSONArray("English");
                            for (int i = 0; i < englishArray.length(); i++) {
                                JSONObject object = (JSONObject) englishArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langEnglish.add(details);
                            }

                            // Gujarati is third. A failure from here on leaves Bengali and English
                            // filled, with no listener call.
                            JSONArray gujaratiArray = Jobject.getJSONArray("Gujarati");
                            for (int i = 0; i < gujaratiArray.length(); i++) {
                                JSONObject object = (JSONObject) gujaratiArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langGujarati.add(details);
                            }

                            JSONArray hindiArray = Jobject.getJSONArray("Hindi");
                            for (int i = 0; i < hindiArray.length(); i++) {
                                JSONObject object = (JSONObject) hindiArray.get(i);
                                // Each block repeats the same four-field mapping. A change to the
                                // fields read has to be made in all thirteen blocks here, in the
                                // trending load and in the twelve blocks of the category load.
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langHindi.add(details);
                            }

                            // The JSON key is spelled "Kanada" while the entries go to
                            // langKannada. Only the key string is compared with the response.
                            JSONArray kanadaArray = Jobject.getJSONArray("Kanada");
                            for (int i = 0; i < kanadaArray.length(); i++) {
                                JSONObject object = (JSONObject) kanadaArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langKannada.add(details);
                            }

                            // Kashmiri follows Kanada. The keys are read in alphabetical order,
                            // which is also the order in which the lists fill.
                            JSONArray kashmiriArray = Jobject.getJSONArray("Kashmiri");
                            for (int i = 0; i < kashmiriArray.length(); i++) {
                                JSONObject object = (JSONObject) kashmiriArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langKashmiri.add(details);
                            }

                            JSONArray malayalamArray = Jobject.getJSONArray("Malayalam");
                            for (int i = 0; i < malayalamArray.length(); i++) {
                                JSONObject object = (JSONObject) malayalamArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langMalayalam.add(details);
                            }

                            JSONArray marathiArray = Jobject.getJSONArray("Marathi");
                            for (int i = 0; i < marathiArray.length(); i++) {
                                JSONObject object = (JSONObject) marathiArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langMarathi.add(details);
                            }

                            // Key "Panjabi" fills langPunjabi. As with Kanada, the two spellings
                            // differ, and only the key is matched against the response.
                            JSONArray panjabiArray = Jobject.getJSONArray("Panjabi");
                            for (int i = 0; i < panjabiArray.length(); i++) {
                                JSONObject object = (JSONObject) panjabiArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langPunjabi.add(details);
                            }

                            JSONArray sindhiArray = Jobject.getJSONArray("Sindhi");
                            for (int i = 0; i < sindhiArray.length(); i++) {
                                JSONObject object = (JSONObject) sindhiArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langSindhi.add(details);
                            }

                            JSONArray tamilArray = Jobject.getJSONArray("Tamil");
                            for (int i = 0; i < tamilArray.length(); i++) {
                                JSONObject object = (JSONObject) tamilArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langTamil.add(details);
                            }

                            JSONArray teluguArray = Jobject.getJSONArray("Telugu");
                            for (int i = 0; i < teluguArray.length(); i++) {
                                JSONObject object = (JSONObject) teluguArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langTelugu.add(details);
                            }

                            // Urdu is the last key. Getting past this loop means all thirteen
                            // arrays were present and every element was an object.
                            JSONArray urduArray = Jobject.getJSONArray("Urdu");
                            for (int i = 0; i < urduArray.length(); i++) {
                                JSONObject object = (JSONObject) urduArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.langUrdu.add(details);
                            }
                            // Fires once for the whole language response, not once per language,
                            // and before isLanguageApiLoaded becomes true. A listener that throws
                            // leaves every lang list filled, the flag false and the error dialog
                            // shown.
                            listener.onDataLoaded();
                            ApplicationClass.isLanguageApiLoaded = true;

                        } catch (Exception e) {
                            // Any failure in the thirteen-step parse lands here, so a partly
                            // filled set of language lists produces only the server error.
                            System.out.println("HHH..."+e.toString());
                            Methods.progressDialogDismiss();
                            Methods.dialogServerError(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // With no response at all, no lang list is touched. This differs from the
                        // catch above, which may follow partial filling.
                        Methods.progressDialogDismiss();
                        Methods.dialogServerError(activity);
                    }
                });
    }

    /**
     * Asks the category endpoint for one object of twelve arrays and fills the twelve cat lists on
     * SplashActivity in the order written, using the same per-record mapping. Entries are
     * appended, so a second call doubles every list.
     */
    public void loadCategoryWiseVideos(){
        // Sends the endpoint from SplashActivity.categoryVideoAPI plus one literal string, the
        // same argument shape as the language call.
        SplashActivity.apiInterface
                .postCategoryVideoApi(SplashActivity.categoryVideoAPI,"string")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // No print happens before this read. When the body is null, the log
                            // shows only the exception from the catch, without the response
                            // summary the other two loads print first.
                            String jsonData = response.body().string();
                            JSONObject Jobject = new JSONObject(jsonData);
                            // Logs the whole parsed object, which for a large response writes
                            // every record to standard output.
                            System.out.println("HHH..."+Jobject.toString());

                            // The keys here are phrases with spaces and capitals, such as
                            // "Birthday Video", and are matched exactly. A trailing space or a
                            // change of case in the response makes getJSONArray throw.
                            JSONArray birthdayArray = Jobject.getJSONArray("Birthday Video");
                            for (int i = 0; i < birthdayArray.length(); i++) {
                                JSONObject object = (JSONObject) birthdayArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                // First of twelve lists. A failure at any later key leaves
                                // catBirthday filled, with no listener call.
                                SplashActivity.catBirthday.add(details);
                            }

                            // Unlike the first key, this one ends in "Status". The keys follow no
                            // single pattern, so each must be copied exactly as written.
                            JSONArray cuteArray = Jobject.getJSONArray("Cute Video Status");
                            for (int i = 0; i < cuteArray.length(); i++) {
                                JSONObject object = (JSONObject) cuteArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catCute.add(details);
                            }

                            JSONArray emotionArray = Jobject.getJSONArray("Emotional Video Status");
                            for (int i = 0; i < emotionArray.length(); i++) {
                                JSONObject object = (JSONObject) emotionArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catEmotional.add(details);
                            }

                            JSONArray funnyArray = Jobject.getJSONArray("Funny Video Status");
                            for (int i = 0; i < funnyArray.length(); i++) {
                                JSONObject object = (JSONObject) funnyArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catFunny.add(details);
                            }

                            // This "Gujarati Video Status" array is separate from the "Gujarati"
                            // array of the language load. It goes to catGujarati, not
                            // langGujarati.
                            JSONArray gujaratiArray = Jobject.getJSONArray("Gujarati Video Status");
                            for (int i = 0; i < gujaratiArray.length(); i++) {
                                JSONObject object = (JSONObject) gujaratiArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catGujarati.add(details);
                            }

                            JSONArray heartArray = Jobject.getJSONArray("Heart Broken Status");
                            for (int i = 0; i < heartArray.length(); i++) {
                                JSONObject object = (JSONObject) heartArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catHeartBroken.add(details);
                            }

                            JSONArray hindiArray = Jobject.getJSONArray("Hindi Video Status");
                            for (int i = 0; i < hindiArray.length(); i++) {
                                JSONObject object = (JSONObject) hindiArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catHindi.add(details);
                            }

                            // One of two keys ending in "Full Screen" rather than "Status"; the
                            // other is "Sad Full Screen" below.
                            JSONArray loveArray = Jobject.getJSONArray("Love Status Full Screen");
                            for (int i = 0; i < loveArray.length(); i++) {
                                JSONObject object = (JSONObject) loveArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catLove.add(details);
                            }

                            JSONArray romanticArray = Jobject.getJSONArray("Romantic Video Status");
                            for (int i = 0; i < romanticArray.length(); i++) {
                                JSONObject object = (JSONObject) romanticArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catRomantic.add(details);
                            }

                            JSONArray sadArray = Jobject.getJSONArray("Sad Full Screen");
                            for (int i = 0; i < sadArray.length(); i++) {
                                JSONObject object = (JSONObject) sadArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catSad.add(details);
                            }

                            // Fills catTrending, a list distinct from listTrending, which in this
                            // class only loadTrendingVideos fills.
                            JSONArray trendingArray = Jobject.getJSONArray("Trending Video Status");
                            for (int i = 0; i < trendingArray.length(); i++) {
                                JSONObject object = (JSONObject) trendingArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catTrending.add(details);
                            }

                            // Twelfth and last key. Getting past its loop means every category
                            // array was present.
                            JSONArray weddingArray = Jobject.getJSONArray("Wedding Video Status");
                            for (int i = 0; i < weddingArray.length(); i++) {
                                JSONObject object = (JSONObject) weddingArray.get(i);
                                String video_id = object.optString("id");
                                String video_url = object.optString("videourl");
                                String thumb_url = object.optString("thumburl");
                                String video_size = object.optString("videosize");

                                VideoDetails details = new VideoDetails();
                                details.setVideoId(video_id);
                                details.setVideoUrl(video_url);
                                details.setThumbUrl(thumb_url);
                                details.setVideoSize(video_size);
                                SplashActivity.catWedding.add(details);
                            }

                            // As in the other loads, the listener runs before isCategoryApiLoaded
                            // is set. The flag read inside the listener is still false for this
                            // response.
                            listener.onDataLoaded();
                            ApplicationClass.isCategoryApiLoaded = true;

                        } catch (Exception e) {
                            // Any exception in the category parse ends here, including one thrown
                            // by the listener. Lists filled before the failing key keep their
                            // entries.
                            System.out.println("HHH..."+e.toString());
                            Methods.progressDialogDismiss();
                            Methods.dialogServerError(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Same reaction as a parse failure, so the dialog alone does not show
                        // whether the network or the response content failed.
                        Methods.progressDialogDismiss();
                        Methods.dialogServerError(activity);
                    }
                });
    }

}
