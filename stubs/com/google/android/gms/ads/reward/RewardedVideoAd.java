package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded video ad. There is no ad server: a load is
 * reported loaded at once, and showing plays nothing but runs the callbacks of a watched ad,
 * paying the reward that the stand-in's one ad unit is set to.
 */
public class RewardedVideoAd {
    /** The reward setting of the stand-in's ad unit. */
    public static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "gold";
        }

        @Override
        public int getAmount() {
            return 1000;
        }
    };

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        // The loaded callback runs inside loadAd and only if a listener is already set; the SDK
        // calls it later, once the ad arrives.
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public void show() {
        // Every callback runs within show(), even with no load before it; the SDK delivers them
        // afterwards as the ad plays.
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(REWARD);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoAdClosed();
        }
    }

    public void destroy(Context context) {
        listener = null;
    }
}
