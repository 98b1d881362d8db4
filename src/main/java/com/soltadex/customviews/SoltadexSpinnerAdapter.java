package com.soltadex.customviews;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A spinner of labels (names). The values and ids are those of the same positions; the screen
 * reads them by the selected position, so the spinner only shows the names.
 */
public class SoltadexSpinnerAdapter extends ArrayAdapter<String> {

    public SoltadexSpinnerAdapter(Context context, ArrayList<String> names, ArrayList<String> values, ArrayList<String> ids) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
