// Stand-in for IronSource's placement: a name and its reward.
package com.ironsource.mediationsdk.model;

/**
 * This stub has no getters, unlike IronSource's getPlacementName, getRewardName and
 * getRewardAmount.
 */
public class Placement {
    private final String mPlacementName;
    private final String mRewardName;
    private final int mRewardAmount;

    public Placement(String placementName, String rewardName, int rewardAmount) {
        mPlacementName = placementName;
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return "placement name: " + mPlacementName + ", reward name: " + mRewardName + ", reward amount: " + mRewardAmount;
    }
}
