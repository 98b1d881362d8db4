package com.smart.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltadex.common.classes.ViewHolder;

import java.util.ArrayList;

/**
 * A list or grid adapter whose rows the screen binds through an ItemView, with a ViewHolder kept
 * on each row's view. A row uses its item's layout when it has one, else the adapter's.
 */
public class SmartListAdapterWithHolder extends ArrayAdapter<SmartListItem> {

    private final int layoutId;
    private final ItemView itemView;

    public SmartListAdapterWithHolder(Context context, int layoutId, ArrayList<SmartListItem> items, ItemView itemView) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.itemView = itemView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SmartListItem item = getItem(position);
        int layout = item.getItemLayout() != 0 ? item.getItemLayout() : layoutId;
        if (view == null || !Integer.valueOf(layout).equals(view.getTag(layoutId))) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            view.setTag(layoutId, layout);
            view.setTag(new ViewHolder());
        }
        return itemView.setItemView(position, view, item, (ViewHolder) view.getTag());
    }
}
