package com.smart.framework;

import android.view.View;

import com.soltadex.common.classes.ViewHolder;

/**
 * Binds one row of a list: the adapter hands over the row's view, its item and a holder for the
 * row's views.
 */
public interface ItemView {

    View setItemView(int position, View view, SmartListItem item, ViewHolder holder);

    View setItemView(int position, View view, SmartListItem item);
}
