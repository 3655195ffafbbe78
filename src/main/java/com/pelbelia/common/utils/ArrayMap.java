/*
 * A LinkedHashMap that iterates in insertion order and adds a lookup returning the value's
 * toString. It returns the default when the key is absent or maps to null.
 */
package com.pelbelia.common.utils;

import java.util.LinkedHashMap;

/**
 * 保持插入顺序的 Map，可按字符串取值
 */
public class ArrayMap<K, V> extends LinkedHashMap<K, V> {

    public String getString(K key, String defaultValue) {
        V value = get(key);
        return value == null ? defaultValue : value.toString();
    }
}
