/*
 * Keeps one static rewarded video ad for the main activity. createRewardedAd initializes Mobile
 * Ads, makes MainActivity the listener and starts a load. showRewardedAd and closeRewardedAd act
 * on that same object, so createRewardedAd must have run first.
 */
package com.obvitix.darkfire;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class AdmobAdsManager{
    private static RewardedVideoAd mRewardedVideoAd;  //激励视频广告对象

    public static void createRewardedAd() {
        MobileAds.initialize(MainActivity.getInstance(), "ca-app-pub-0000000000000000~1111111111");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(MainActivity.getInstance());
        mRewardedVideoAd.setRewardedVideoAdListener(MainActivity.getInstance());
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/3333333333",
                new AdRequest.Builder().build());
    }

    public static void showRewardedAd() {
        mRewardedVideoAd.show();
    }

    public static void closeRewardedAd() {
        mRewardedVideoAd.destroy(MainActivity.getInstance());
    }
}
