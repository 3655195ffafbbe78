/*
 * Generic single-method callback that passes one value back to the caller.
 */
package com.pelbelia.common.interfaces;

/**
 * 通用回调
 */
public interface CommonCallback<T> {

    void callback(T bean);
}
