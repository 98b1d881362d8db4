package com.smart.framework;

import java.util.ArrayList;

/**
 * One row of a SmartListAdapterWithHolder: its layout and its values (usually one row map). It
 * round-trips through Gson, so the values are plain objects.
 */
public class SmartListItem {

    private int itemLayout;
    private ArrayList<Object> values = new ArrayList<Object>();

    public int getItemLayout() {
        return itemLayout;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public ArrayList<Object> getValues() {
        return values;
    }

    public void setValues(ArrayList<Object> values) {
        this.values = values;
    }
}
