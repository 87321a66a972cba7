// Replacement for a rating-prompt library (not served here): counts launches and the first
// launch's time in SharedPreferences, then asks for stars and, in a second stage, for a store
// rating (4 or 5 stars) or for feedback by mail (fewer).
package com.twostagerate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;

public class TwoStageRate {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private final Context context;
    private final SharedPreferences prefs;
    private int installDays, launchTimes;
    private boolean resetOnDismiss, resetOnFeedBackDeclined, resetOnRatingDeclined, showAppIcon;

    private final DialogInterface.OnCancelListener dismissed = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (resetOnDismiss) {
                reset();
            }
        }
    };

    private TwoStageRate(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("two_stage_rate", Context.MODE_PRIVATE);
    }

    /** Makes the prompt for this launch and counts the launch. */
    public static TwoStageRate with(Context context) {
        TwoStageRate rate = new TwoStageRate(context);
        if (!rate.prefs.contains("first_launch")) {
            rate.reset();
        }
        rate.prefs.edit().putInt("launches", rate.prefs.getInt("launches", 0) + 1).apply();
        return rate;
    }

    public TwoStageRate setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public TwoStageRate setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public TwoStageRate resetOnDismiss(boolean reset) {
        resetOnDismiss = reset;
        return this;
    }

    public TwoStageRate resetOnFeedBackDeclined(boolean reset) {
        resetOnFeedBackDeclined = reset;
        return this;
    }

    public TwoStageRate resetOnRatingDeclined(boolean reset) {
        resetOnRatingDeclined = reset;
        return this;
    }

    public TwoStageRate setShowAppIcon(boolean show) {
        showAppIcon = show;
        return this;
    }

    private void reset() {
        prefs.edit().putInt("launches", 0).putLong("first_launch", System.currentTimeMillis()).apply();
    }

    /**
     * Both gates must pass: with setLaunchTimes(3) and setInstallDays(2), the third launch counted
     * by with() shows the dialog only once two days of 86,400,000 ms have passed since
     * first_launch; installDays * DAY_MS is a long product, so large day counts don't overflow
     * int.
     */
    public void showIfMeetsConditions() {
        if (prefs.getInt("launches", 0) < launchTimes
                || System.currentTimeMillis() - prefs.getLong("first_launch", 0) < installDays * DAY_MS) {
            return;
        }
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Rate this app").setView(ratingBar)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        secondStage(ratingBar.getRating() >= 4);
                    }
                })
                .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(dismissed);
        if (showAppIcon) {
            builder.setIcon(context.getApplicationInfo().icon);
        }
        builder.show();
    }

    private void secondStage(final boolean liked) {
        // Declining the store offer follows resetOnRatingDeclined, and declining mail follows
        // resetOnFeedBackDeclined; a reset zeroes launches and restarts the day count.
        final boolean resetOnDecline = liked ? resetOnRatingDeclined : resetOnFeedBackDeclined;
        final Intent intent = liked
                ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        new AlertDialog.Builder(context)
                .setTitle(liked ? "Rate us on the store?" : "Send us your feedback?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (resetOnDecline) {
                            reset();
                        }
                    }
                })
                .setOnCancelListener(dismissed)
                .show();
    }
}
