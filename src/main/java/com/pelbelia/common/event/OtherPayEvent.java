package com.pelbelia.common.event;

/**
 * 支付结果 payName 支付方式，state 1成功 2等待 3失败，failure 失败原因
 */
public class OtherPayEvent {

    private final int mPayName;
    private final int mState;
    private final String mFailure;

    public OtherPayEvent(int payName, int state, String failure) {
        mPayName = payName;
        mState = state;
        mFailure = failure;
    }
}
