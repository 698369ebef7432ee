/*
 * Adapter that shows each station name with up to three colored markers for the metro lines
 * through it. Names come from the list passed in, which may be a filtered subset, and line data
 * from a map keyed by that name.
 */
package com.tormero.delhibus.metro.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormero.delhibus.R;
import com.tormero.delhibus.search.metrocore.dto.LineDTO;
import com.tormero.delhibus.utils.CUtils;

import java.util.List;
import java.util.Map;

public class MetroInfoExpand extends ArrayAdapter<String> {
	private final Context context;
	private List<String> metroList;
	private Map<String,List<LineDTO>> metroLines;
	public MetroInfoExpand(Context context, List<String> metroList,Map<String,List<LineDTO>> metroLines) {

		// The same list is given to ArrayAdapter, so getCount and getItem follow it.
		super(context, R.layout.metroinfolist, metroList);
		this.context = context;
		this.metroList = metroList;
		this.metroLines=metroLines;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not reused.
		View rowView = inflater.inflate(R.layout.metroinfolist, parent, false);
		TextView textViewb2 = (TextView) rowView.findViewById(R.id.textViewb2);
		String metro = metroList.get(position);
		// The map must hold an entry for every name in the list.
		List<LineDTO> listlinedto = metroLines.get(metro);
		textViewb2.setText(metro);
		ImageView image1=(ImageView)rowView.findViewById(R.id.imageColor);
		ImageView image2=(ImageView)rowView.findViewById(R.id.imageColor1);
		ImageView image3=(ImageView)rowView.findViewById(R.id.imageColor2);
		// Marker count follows line count: one line shows one marker, two show two.
		if(listlinedto.size()==1){
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.GONE);
			image3.setVisibility(View.GONE);
			CUtils.setColor(context,image1,listlinedto.get(0).getLine());
		}else if(listlinedto.size()==2){
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			image3.setVisibility(View.GONE);
			CUtils.setColor(context, image1, listlinedto.get(0).getLine());
			CUtils.setColor(context, image2, listlinedto.get(1).getLine());
		}else{
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			image3.setVisibility(View.VISIBLE);
			CUtils.setColor(context, image1, listlinedto.get(0).getLine());
			CUtils.setColor(context, image2, listlinedto.get(1).getLine());
			CUtils.setColor(context, image3, listlinedto.get(2).getLine());
		}
		return rowView;
	}
}
