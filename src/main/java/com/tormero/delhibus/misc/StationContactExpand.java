package com.tormero.delhibus.misc;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row per phone number of a station.
 */
public class StationContactExpand extends ArrayAdapter<String> {

    public StationContactExpand(Context context, List<String> phoneNumbers) {
        super(context, android.R.layout.simple_list_item_1, phoneNumbers);
    }
}
