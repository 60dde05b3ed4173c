/*
 * Mutable holder for a reward amount and a title; the title keeps its initial string until
 * setTitle replaces it.
 */
package app.ads.rewarded;

/**
 * reward value for reward
 */
public class Reward {
    private int rewardAmount;
    private String title = "Rewarded For Hidden";

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
