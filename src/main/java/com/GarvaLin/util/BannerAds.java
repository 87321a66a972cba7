/*
 * Attaches the banner AdView kept in HomeFragment to a caller's layout and requests an ad for it,
 * or hides the layout when banners are switched off. HomeFragment.mAdViewf tracks the view
 * currently placed, and it is first detached from any earlier parent because a view can have only
 * one parent. The listener installed here replaces any earlier one on the same view. When an ad
 * loads while HomeFragment.activity is 1, it resizes and shows player's full banner view; on a
 * failed load it requests again and clears that flag.
 */
package com.GarvaLin.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.GarvaLin.Ismail096.player;
import com.GarvaLin.fragment.HomeFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class BannerAds {

    public static void ShowBannerAds(Context context, LinearLayout mAdViewLayout) {

        if (Constant.isBanner) {

            if (HomeFragment.mAdViewf.getParent() != null) {
                ((ViewGroup) HomeFragment.mAdViewf.getParent()).removeView(HomeFragment.mAdViewf);
            }
            // Both branches attach mAdView and request an ad and differ only in order: while
            // loading, attach first and then load; otherwise load first and then attach.
            if (HomeFragment.mAdView.isLoading()) {
                HomeFragment.mAdViewf = HomeFragment.mAdView;
                mAdViewLayout.addView(HomeFragment.mAdViewf);

                AdRequest.Builder adRequest = new AdRequest.Builder();
                HomeFragment.mAdView.loadAd(adRequest.build());
                // If the view does not report loading after the first request, a second one is
                // sent at once.
                if (!HomeFragment.mAdView.isLoading()) {
                    adRequest = new AdRequest.Builder();
                    HomeFragment.mAdView.loadAd(adRequest.build());
                }
                HomeFragment.mAdViewf = HomeFragment.mAdView;

            } else {
                AdRequest.Builder adRequest = new AdRequest.Builder();
                HomeFragment.mAdView.loadAd(adRequest.build());
                if (!HomeFragment.mAdView.isLoading()) {
                    adRequest = new AdRequest.Builder();
                    HomeFragment.mAdView.loadAd(adRequest.build());
                }
                HomeFragment.mAdViewf = HomeFragment.mAdView;

                mAdViewLayout.addView(HomeFragment.mAdViewf);

            }

            HomeFragment.mAdView.setAdListener(new AdListener() {
                // A new player object is created with each listener and used only to start the
                // banner countdown.
                public player playerInstance = new player();

                @Override
                public void onAdLoaded() {

                    // Only while the player is showing: resize and show the full banner view
                    if (HomeFragment.activity == 1) {
                        // Any running countdown is cancelled first so that only one countdown runs
                        // at a time.
                        if (player.mCountDownTimer != null) {
                            player.mCountDownTimer.cancel();
                        }
                        playerInstance.startBannerCountDown();

                        // Height is 80% of screenwidth0 and width is 80% of screenheight0. For
                        // example, 1080 and 1920 give 864 high by 1536 wide.
                        int heightAds = (int) (HomeFragment.screenwidth0 * 0.8);
                        int widthAds = (int) (HomeFragment.screenheight0 * 0.8);
                        ViewGroup.LayoutParams params = player.banner_full_view.getLayoutParams();
                        params.width = widthAds;
                        params.height = heightAds;
                        player.banner_full_view.setLayoutParams(params);
                        // The resized view is shown only while checkTimeFinish is 0.
                        if (player.checkTimeFinish == 0) {
                            player.banner_full_view.setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    AdRequest.Builder adRequest = new AdRequest.Builder();
                    HomeFragment.mAdView.loadAd(adRequest.build());
                    HomeFragment.mAdViewf = HomeFragment.mAdView;
                    // With activity cleared, later onAdLoaded calls skip the resize until it is
                    // set back to 1.
                    HomeFragment.activity = 0;
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLeftApplication() {
                    // INVISIBLE hides the view but keeps its layout space.
                    player.banner_full_view.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }
            });
        } else {

            // With banners off, the layout is only hidden; no ad is requested and no listener is
            // set.
            mAdViewLayout.setVisibility(View.GONE);
        }
    }
}
