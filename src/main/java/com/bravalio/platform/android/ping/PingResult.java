package com.bravalio.platform.android.ping;

/**
 * The outcome of one Ping run against a target.
 */
public class PingResult {
    /**
     * Always the resolved address, never the host name as given.
     */
    private final String targetIp;
    private final float lossRate;
    private final float averageDelay;

    /**
     * Package-private, so only Ping makes results; the values are fixed once built.
     */
    PingResult(String targetIp, float lossRate, float averageDelay) {
        this.targetIp = targetIp;
        this.lossRate = lossRate;
        this.averageDelay = averageDelay;
    }

    /** The address the target's host resolved to. */
    public String getTargetIp() {
        return targetIp;
    }

    /** Failed attempts / attempts, from 0 (all answered) to 1 (none answered). */
    public float getLossRate() {
        return lossRate;
    }

    /** Mean time of the answered attempts in milliseconds; -1 when none answered. */
    public float getAverageDelay() {
        return averageDelay;
    }
}
