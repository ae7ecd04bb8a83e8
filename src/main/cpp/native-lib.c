/*
 * The settings that SplashActivity reads through JNI: where this project's stub API server
 * (stubs/java/apiserver) answers, its endpoint paths, and plain values for the Paytm fields that
 * the payment stand-in receives. The base URL is a build setting (api.url in pom.xml).
 */
#include <jni.h>

#ifndef API_BASE_URL
#define API_BASE_URL "http://localhost:8089/"
#endif

#define SETTING(method, value)                                                            \
    JNIEXPORT jstring JNICALL Java_com_telroren_videostatus_Activity_SplashActivity_##method( \
            JNIEnv *env, jobject thiz) {                                                  \
        return (*env)->NewStringUTF(env, value);                                          \
    }

SETTING(BaseUrlFromJNI, API_BASE_URL)
SETTING(FullScreenVideoAPIFromJNI, "api/trending")
SETTING(VerifyOtpApiFromJNI, "api/verify_otp")
SETTING(LoginAPIFromJNI, "api/login")
SETTING(PointAPIFromJNI, "api/point")
SETTING(CategoryVideoAPIFromJNI, "api/category")
SETTING(LanguageVideoAPIFromJNI, "api/language")
SETTING(PaymentListAPIFromJNI, "api/payment_list")

SETTING(CUSTIDFromJNI, "CUST0001")
SETTING(CHANNELIDFromJNI, "WAP")
SETTING(WEBSITEFromJNI, "DEFAULT")
SETTING(INDUSTRYTYPEIDFromJNI, "Retail")
SETTING(generateChecksumFromJNI, "api/generate_checksum")
SETTING(CALLBACKURLFromJNI, API_BASE_URL "api/paytm_callback?ORDER_ID=")
SETTING(paytmReplyFromJNI, "api/paytm_reply")
