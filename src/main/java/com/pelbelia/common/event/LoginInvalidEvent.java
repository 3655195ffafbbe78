package com.pelbelia.common.event;

/**
 * 退出登录或登录失效
 */
public class LoginInvalidEvent {
}
