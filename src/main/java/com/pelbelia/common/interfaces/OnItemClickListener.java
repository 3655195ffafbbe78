/*
 * Callback for taps and long presses on a list item, given the item and its position.
 */
package com.pelbelia.common.interfaces;

/**
 * 列表条目点击
 */
public interface OnItemClickListener<T> {

    void onItemClick(T bean, int position);

    void onItemLongClick(T bean, int position);
}
