package com.tormero.delhibus.misc;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The menu of a station's details screen, one row per choice.
 */
public class MetroStationExpand extends ArrayAdapter<String> {

    public MetroStationExpand(Context context, List<String> choices, String stationName) {
        super(context, android.R.layout.simple_list_item_1, choices);
    }
}
