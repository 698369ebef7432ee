/*
 * An ArrayAdapter that inflates a new parking_item row for each position and fills it with a
 * vehicle icon and four fixed fee values chosen by position alone. Positions 0, 1 and 2 each have
 * their own icon and values; any other position keeps the layout's default contents. The array
 * given to the constructor sets the row count but is not used for the row text.
 */
package com.tormero.delhibus.customadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormero.delhibus.R;

public class ParkingAdapter extends ArrayAdapter<String> {
    Context context;
    String park[];


    public ParkingAdapter(Context context, int resource, String[] objects) {
        // The resource argument is not passed on; rows always use parking_item.
        super(context, R.layout.parking_item, objects);
        this.context=context;
        this.park=objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.parking_item, parent, false);

        ImageView imageView = rowView.findViewById(R.id.imageView1);
        TextView six=rowView.findViewById(R.id.text6hr);
        TextView twelve=rowView.findViewById(R.id.text12hr);
        TextView twenty=rowView.findViewById(R.id.text24hrs);
        TextView monthly=rowView.findViewById(R.id.textmonthly);


        // Position 0 shows the cycle icon and 5, 5, 10 and 70 in the four fields in the order the
        // ids are listed. The leading spaces differ from row to row and are part of the displayed
        // text.
        if(position==0){
            imageView.setImageResource(R.drawable.cycle);
            six.setText(" "+Integer.toString(5));
            twelve.setText(" " +Integer.toString(5));
            twenty.setText(" "+Integer.toString(10));
            monthly.setText(Integer.toString(70));
        }
        else if(position==1){
            imageView.setImageResource(R.drawable.bike);
            six.setText(" "+Integer.toString(15));
            twelve.setText("  "+Integer.toString(25));
            twenty.setText("  "+Integer.toString(30));
            monthly.setText(Integer.toString(600));
        }
        else if(position==2){
            imageView.setImageResource(R.drawable.suv);
            six.setText("   "+Integer.toString(30));
            twelve.setText("   "+Integer.toString(50));
            twenty.setText("   "+Integer.toString(60));
            monthly.setText(Integer.toString(1200));
        }



        return rowView;
    }
}
