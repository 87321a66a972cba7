// Stand-in for the ad service's banner (not served here): a load ends a little later on the main
// thread; it fails while the device is offline, else it shows a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Fails only while offline and otherwise always shows its placeholder, while the real banner
 * fetches an ad for its unit ID and can also fail for other causes such as no fill.
 */
public class AdView extends TextView {
    static final long LOAD_DELAY_MS = 300;
    private AdListener adListener;
    private int pending;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId) {
        setTag(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAd(AdRequest request) {
        pending++;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                pending--;
                NetworkInfo network = getContext().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                    }
                    return;
                }
                setText("Ad banner");
                setBackgroundColor(Color.rgb(255, 213, 79));
                setTextColor(Color.BLACK);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }, LOAD_DELAY_MS);
    }
}
