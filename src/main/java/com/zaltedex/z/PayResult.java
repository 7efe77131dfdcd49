package com.zaltedex.z;

/**
 * The outcome of a pay call, handed to AzbCallback.onPayFinished. code is one of AzbSDK's CODE_*
 * values; state and memo are what the pay client reported (0 and "" when it reported nothing).
 */
public class PayResult {
    public final int code;
    public final String channel;
    public final int state;
    public final String memo;

    private PayResult(int code, String channel, int state, String memo) {
        this.code = code;
        this.channel = channel;
        this.state = state;
        this.memo = memo;
    }

    public static PayResult makeResult(int code, String channel) {
        return new PayResult(code, channel, 0, "");
    }

    public static PayResult makeResult(int code, String channel, int state, String memo) {
        return new PayResult(code, channel, state, memo);
    }

    @Override
    public String toString() {
        return "PayResult{code=" + code + ", channel=" + channel + ", state=" + state + ", memo=" + memo + "}";
    }
}
