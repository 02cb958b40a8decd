/* Stand-in for UC's game SDK: which optional SDK features the game turns on. */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
    private final boolean payHistory;
    private final boolean logoutButton;

    public FeatureSwitch(boolean payHistory, boolean logoutButton) {
        this.payHistory = payHistory;
        this.logoutButton = logoutButton;
    }
}
