/*
 * Applies the same attach-and-load pattern as BannerAds to the home screen's second banner,
 * HomeFragment.mAdView2, with mAdViewf2 tracking the view currently placed. When an ad loads, the
 * listener shrinks HomeFragment.mScrollView so the banner fits beneath it, and stores the new
 * height in the shared HomeFragment.screenheight3. On a failed load it requests again and
 * re-attaches the banner to the layout captured by the most recent call.
 */
package com.GarvaLin.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.GarvaLin.fragment.HomeFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class HomeBannerAds {

    public static void ShowBannerAds(Context context, LinearLayout mAdViewLayout) {

        if (Constant.isBanner) {

            // Detaching first is required because addView throws IllegalStateException for a child
            // that already has a parent.
            if (HomeFragment.mAdViewf2.getParent() != null) {
                ((ViewGroup) HomeFragment.mAdViewf2.getParent()).removeView(HomeFragment.mAdViewf2);
            }
            if (HomeFragment.mAdView2.isLoading()) {
                HomeFragment.mAdViewf2 = HomeFragment.mAdView2;
                mAdViewLayout.addView(HomeFragment.mAdViewf2);

                AdRequest.Builder adRequest = new AdRequest.Builder();
                HomeFragment.mAdView2.loadAd(adRequest.build());
                if (!HomeFragment.mAdView2.isLoading()) {
                    adRequest = new AdRequest.Builder();
                    HomeFragment.mAdView2.loadAd(adRequest.build());
                }
                HomeFragment.mAdViewf2 = HomeFragment.mAdView2;

            } else {
                AdRequest.Builder adRequest = new AdRequest.Builder();
                HomeFragment.mAdView2.loadAd(adRequest.build());
                // If the view does not report loading after the first request, a second one is
                // sent at once.
                if (!HomeFragment.mAdView2.isLoading()) {
                    adRequest = new AdRequest.Builder();
                    HomeFragment.mAdView2.loadAd(adRequest.build());
                }
                HomeFragment.mAdViewf2 = HomeFragment.mAdView2;

                mAdViewLayout.addView(HomeFragment.mAdViewf2);

            }

            HomeFragment.mAdView2.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                    // Shrink the scroll view so the banner fits below it
                    HomeFragment.screenheight3 = (int) (HomeFragment.screenheight0 * 0.82);

                    // SMART_BANNER height depends on the device's screen, so it is measured in
                    // pixels for the given context.
                    AdSize mAdSize = AdSize.SMART_BANNER;
                    int mAdSizeHeight = mAdSize.getHeightInPixels(context);

                    // For example, screenheight0 of 1920 gives 1574; a 150 px banner leaves 1424,
                    // and keeping 95 percent gives 1352.
                    HomeFragment.screenheight3 = HomeFragment.screenheight3 - mAdSizeHeight;
                    HomeFragment.screenheight3 = (int) (HomeFragment.screenheight3 * 0.95);

                    ViewGroup.LayoutParams params = HomeFragment.mScrollView.getLayoutParams();
                    params.height = HomeFragment.screenheight3;
                    HomeFragment.mScrollView.setLayoutParams(params);
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    AdRequest.Builder adRequest = new AdRequest.Builder();
                    HomeFragment.mAdView2.loadAd(adRequest.build());
                    HomeFragment.mAdViewf2 = HomeFragment.mAdView2;

                    // The banner is detached again before re-adding, so that addView does not fail
                    // on a view that still has a parent.
                    if (HomeFragment.mAdViewf2.getParent() != null) {
                        ((ViewGroup) HomeFragment.mAdViewf2.getParent()).removeView(HomeFragment.mAdViewf2);
                    }
                    mAdViewLayout.addView(HomeFragment.mAdViewf2);
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLeftApplication() {


                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {

                }
            });
        } else {

            mAdViewLayout.setVisibility(View.GONE);
        }
    }
}
