/*
 * Declares the Retrofit endpoints the app calls, each returning a Call of a raw ResponseBody that
 * the caller must execute or enqueue and then parse itself. Every method takes its full target
 * through @Url, so no fixed paths are tied to the base URL here. The single GET fetches from a
 * given address. The form-encoded POSTs send named fields for category, language and full-screen
 * video lists, points, login, OTP checks, and a Paytm transaction request with its callback.
 */
package com.telroren.videostatus.CommonData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * An absolute URL passed here replaces the Retrofit base URL, while a relative one is resolved
     * against it.
     */
    @GET
    Call<ResponseBody> getApi(@Url String url);

    /**
     * This sends its single value under the form key "string"; postLanguageVideoApi has the same
     * shape, so the two differ only by the URL the caller supplies.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCategoryVideoApi(@Url String url,
                                            @Field("string") String main_string);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postLanguageVideoApi(@Url String url,
                                            @Field("string") String main_string);

    /**
     * Retrofit writes form fields in parameter order, so category_name precedes string in the
     * body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFullScreenVideoApi(@Url String url,
                                              @Field("category_name") String category_name,
                                              @Field("string") String main_string);

    //--------------------------Point Call----------------------------------//

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postPointApi(@Url String url,
                                    @Field("point") String point,
                                    @Field("mobile") String mobile,
                                    @Field("status") String status);

    //--------------------------User Call----------------------------------//

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postLoginApi(@Url String url,
                                    @Field("mobile") String mobile,
                                    @Field("device_id") String device_id,
                                    @Field("email") String email);

    /**
     * The Java parameter names differ from the form keys, so the server receives the values as
     * mobile and otp.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postVerifyOtpApi(@Url String url,
                                        @Field("mobile") String otpMobile,
                                        @Field("otp") String otpCode);

    //----------------------PayTm Call---------------------------------------//

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postPaytmApi(@Url String url,
                                    @Field("MID") String MID,
                                    @Field("ORDER_ID") String ORDER_ID,
                                    @Field("CUST_ID") String CUST_ID,
                                    @Field("MOBILE_NO") String MOBILE_NO,
                                    @Field("EMAIL") String EMAIL,
                                    @Field("CHANNEL_ID") String CHANNEL_ID,
                                    @Field("TXN_AMOUNT") String TXN_AMOUNT,
                                    @Field("WEBSITE") String WEBSITE,
                                    @Field("INDUSTRY_TYPE_ID") String INDUSTRY_TYPE_ID,
                                    @Field("CALLBACK_URL") String CALLBACK_URL);

    /**
     * Form keys are sent exactly as written, case included, so the upper-case keys and the
     * lower-case mobile and point must each match what the receiving endpoint reads.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postPaytmCallBackApi(@Url String url,
                                            @Field("STATUS") String STATUS,
                                            @Field("ORDERID") String ORDERID,
                                            @Field("TXNAMOUNT") String TXNAMOUNT,
                                            @Field("TXNDATE") String TXNDATE,
                                            @Field("TXNID") String TXNID,
                                            @Field("mobile") String mobile,
                                            @Field("point") String point,
                                            @Field("CURRENCY") String CURRENCY);

}
