// Stand-in for the AppLovin MAX reward (com.applovin.mediation.MaxReward): label and amount told
// to the ad or the SDK (extra parameters "reward_label", "reward_amount"), else "" and 0.
package com.applovin.mediation;

public class MaxReward {

    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
