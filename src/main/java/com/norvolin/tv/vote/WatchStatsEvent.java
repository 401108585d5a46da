/*
 * Describes one finished playback through setters and answers the WatchCondition checks from those
 * values. Counting a watch needs an accepted player type, a stop by the user and enough watch
 * seconds. Notifying needs the same three checks, with its own seconds threshold, plus low
 * buffering and, when required, a stable Wi-Fi connection.
 */
package com.norvolin.tv.vote;

public final class WatchStatsEvent implements WatchCondition {

    private long mWatchSeconds;
    private long mBufferingSeconds;
    private int mPlayerType;
    private boolean mStoppedByUser;
    private boolean mStableWifiConnectionUsed;

    public void setBufferingSeconds(long bufferingSeconds) {
        mBufferingSeconds = bufferingSeconds;
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setStableWifiConnectionUsed(boolean stableWifiConnectionUsed) {
        mStableWifiConnectionUsed = stableWifiConnectionUsed;
    }

    public void setStoppedByUser(boolean stoppedByUser) {
        mStoppedByUser = stoppedByUser;
    }

    public void setWatchSeconds(long watchSeconds) {
        mWatchSeconds = watchSeconds;
    }

    @Override
    public String toString() {
        return "PlayerWatchInfo{" +
                "mWatchSeconds=" + mWatchSeconds +
                ", mBufferingSeconds=" + mBufferingSeconds +
                ", mPlayerType=" + mPlayerType +
                ", mStoppedByUser=" + mStoppedByUser +
                ", mStableWifiConnectionUsed=" + mStableWifiConnectionUsed +
                '}';
    }

    private boolean isBufferingLow() {
        // Ten seconds or less passes and 11 fails; an event whose buffering was never set holds 0
        // and passes.
        return mBufferingSeconds <= 10;
    }

    private boolean isWifiSatisfied(boolean isWifiRequired) {
        // Passes whenever Wi-Fi is not required; otherwise only when the stable-connection flag
        // was set.
        return !isWifiRequired || mStableWifiConnectionUsed;
    }

    private boolean hasWatchedAtLeast(int minWatchSeconds) {
        return mWatchSeconds >= minWatchSeconds;
    }

    @Override
    public boolean shouldCountWatch(int minWatchSeconds) {
        return isPlayerActive() && mStoppedByUser && hasWatchedAtLeast(minWatchSeconds);
    }

    @Override
    public boolean shouldNotify(boolean isWifiRequired, int minWatchSeconds) {
        return isPlayerActive() && mStoppedByUser && hasWatchedAtLeast(minWatchSeconds) &&
                isBufferingLow() && isWifiSatisfied(isWifiRequired);
    }

    public boolean isPlayerActive() {
        // Only player types 2 and 3 qualify, so the default 0 fails both WatchCondition checks.
        return mPlayerType == 2 || mPlayerType == 3;
    }
}
