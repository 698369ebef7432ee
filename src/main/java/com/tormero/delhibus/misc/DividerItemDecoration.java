package com.tormero.delhibus.misc;

import android.content.Context;

/**
 * The divider between RecyclerView rows, drawn by RecyclerView's own decoration.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
