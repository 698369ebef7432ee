/*
 * The adapter's shown list and allItems start as separate copies of the given items.
 * performFiltering scans allItems, which nothing changes, and publishResults replaces the shown
 * list with the matches.
 */
package com.tormero.delhibus.misc;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggests every entry that contains the typed text anywhere, ignoring case, where a plain
 * ArrayAdapter only matches the start of a word.
 */
public class SimpleContainsAutocompleteAdapter<T> extends ArrayAdapter<T> {
    private final List<T> allItems;

    private final Filter containsFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint becomes "", and every string contains "", so all items are shown.
            String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
            List<T> found = new ArrayList<>();
            for (T item : allItems) {
                // Each item is matched through its toString, lowercased with Locale.ROOT so that
                // the device's language doesn't change the matches.
                if (item.toString().toLowerCase(Locale.ROOT).contains(typed)) {
                    found.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    };

    public SimpleContainsAutocompleteAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(items));
        // Because this copy survives the clear in publishResults, a later, shorter query can widen
        // the list again.
        allItems = new ArrayList<>(items);
    }

    @Override
    public Filter getFilter() {
        return containsFilter;
    }
}
