/*
 * Event that carries the uid of the user who just logged in.
 */
package com.pelbelia.common.event;

/**
 * 登录成功
 */
public class LoginSuccessEvent {

    private final String mUid;

    public LoginSuccessEvent(String uid) {
        mUid = uid;
    }
}
