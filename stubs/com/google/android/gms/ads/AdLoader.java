// Stand-in for the ad service's native ad loader (not served here): loadAds(request, n) delivers n
// placeholder ads a little later on the main thread, each followed by onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Ignores the request, context and ad unit ID and never reports a failure, whereas the real loader
 * fetches ads for that unit ID over the network and can call onAdFailedToLoad.
 */
public class AdLoader {
    private static int served;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adLoadedListener = builder.adLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAds(AdRequest request, final int count) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    adLoadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Sponsored " + (++served)));
                    adListener.onAdLoaded();
                }
            }
        }, AdView.LOAD_DELAY_MS);
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
