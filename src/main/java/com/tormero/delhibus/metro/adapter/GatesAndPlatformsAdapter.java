/*
 * Fills list rows with gate or platform entries. Each item is the destination text, and its
 * 1-based position becomes the gate or platform number, with the label chosen by the Type given at
 * construction. An item equal to NOT_AVAILABLE, ignoring case, shows just that text and hides the
 * destination line.
 */
package com.tormero.delhibus.metro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormero.delhibus.R;

import java.util.List;

public class GatesAndPlatformsAdapter extends ArrayAdapter<String> {

    public enum Type {
        GATES, PLATFORM
    }

    private Context mContext;
    private int resourceLayout;
    private Type selectedType;

    public GatesAndPlatformsAdapter(Context context, int resource, List<String> items,Type selectedType) {
        super(context, resource, items);
        this.resourceLayout = resource;
        this.mContext = context;
        this.selectedType = selectedType;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A row is reused when the list supplies convertView; otherwise resourceLayout is inflated
        // without a parent.
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(mContext);
            v = vi.inflate(resourceLayout, null);
        }

        String item = getItem(position);
        TextView nameTV = v.findViewById(R.id.name);
        TextView tvNumber = v.findViewById(R.id.number);

        if(!item.equalsIgnoreCase(NOT_AVAILABLE)) {

            // For example, position 0 with item X under GATES reads "Gate Number: 1" and "Towards:
            // X".
            if(selectedType == Type.GATES) {
                tvNumber.setText("Gate Number: " + (position + 1));
            }else{
                tvNumber.setText("Platform Number: " + (position + 1));
            }
            nameTV.setVisibility(View.VISIBLE);
            nameTV.setText("Towards: " + item);
        }else{
            nameTV.setVisibility(View.GONE);
            tvNumber.setText(NOT_AVAILABLE);
        }


        return v;
    }

    /**
     * getView matches this text, ignoring case, to render the placeholder row.
     */
    public static final String NOT_AVAILABLE = "NOT AVAILABLE";
}
