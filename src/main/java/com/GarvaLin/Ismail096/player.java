package com.GarvaLin.Ismail096;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.GarvaLin.fragment.HomeFragment;
import com.GarvaLin.util.BannerAds;

/**
 * Plays one channel's stream, given as the extra "url", with the shared banner over it.
 */
public class player extends Activity {
    public static CountDownTimer mCountDownTimer;
    public static LinearLayout banner_full_view;
    public static int checkTimeFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        banner_full_view = findViewById(R.id.banner_full_view);
        checkTimeFinish = 0;
        VideoView videoView = findViewById(R.id.video);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
        BannerAds.ShowBannerAds(this, banner_full_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HomeFragment.activity = 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeFragment.activity = 0;
    }

    /**
     * (Re)starts the count-down that hides the full banner after 10 seconds. It uses only the
     * static members, as BannerAds calls it on a player made with new.
     */
    public void startBannerCountDown() {
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                checkTimeFinish = 1;
                banner_full_view.setVisibility(View.GONE);
            }
        }.start();
    }
}
