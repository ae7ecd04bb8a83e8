/* Stand-in for the Unity Ads service: it has no banners, so every load is answered with an error. */
package com.unity3d.services.banners;

import android.app.Activity;

import com.unity3d.services.core.misc.Utilities;

public class UnityBanners {
    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, final String placementId) {
        final IUnityBannerListener current = listener;
        if (current != null) {
            Utilities.runOnUiThread(() -> current.onUnityBannerError(placementId));
        }
    }
}
