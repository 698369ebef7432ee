/*
 * Shows metro stations in a searchable list and opens a details screen for the tapped one. The
 * host hands in station names and a name-to-lines map through updateMetroLines, which builds the
 * list adapter; search has no data until then. Each change in the search text rebuilds the adapter
 * over the matching names while keeping the full map, and a tap resolves the name through
 * MetroCoreSearch and starts MetroInfoDetails. addAds puts one native ad from the host activity
 * into its own slot.
 */
package com.tormero.delhibus.metro.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.tormero.delhibus.R;
import com.tormero.delhibus.interfaces.IMainAct;
import com.tormero.delhibus.metro.act.MetroInfoDetails;
import com.tormero.delhibus.metro.act.MetroMainAct;
import com.tormero.delhibus.metro.misc.MetroInfoExpand;
import com.tormero.delhibus.search.metrocore.MetroCoreSearch;
import com.tormero.delhibus.search.metrocore.dto.LineDTO;
import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetroStationInfo extends Fragment implements SearchView.OnQueryTextListener{

	private Context context;
	private List<String> metroList;
	private Map<String, List<LineDTO>> metroLines;
	private ListView listView;
	private MetroInfoExpand metroexpand;
	private IMainAct iMainAct;
	private SearchView mSearchView;
	private FrameLayout addLayout;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// The host activity must implement IMainAct, or this cast throws ClassCastException on
		// attach.
		this.iMainAct = (IMainAct)context;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Inflated with a null parent, so layout params declared for the container are not applied
		// to the root.
		View view = inflater.inflate(getResources().getLayout(R.layout.metro_station_info),null);
		setLayRef(view);
		return view;
	}

	private void setLayRef(View view) {
		 listView = (ListView)view.findViewById(R.id.listViewp);
		 mSearchView = view.findViewById(R.id.mSearchView);
		 mSearchView.setOnQueryTextListener(this);
		addLayout = (FrameLayout)view.findViewById(R.id.addLayout);
	}

	public void updateMetroLines(List<String> metroList,
			Map<String, List<LineDTO>> metroLines) {
		this.metroList = metroList;
		this.metroLines = metroLines;

		metroexpand = new MetroInfoExpand(context, this.metroList,
				this.metroLines);

		listView.setAdapter(metroexpand);

		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					final View view, int position, long id) {
				// The adapter holds plain station names, so the clicked item is the name itself,
				// taken from whichever adapter is current, including a filtered one.
				final String item = (String) listView
						.getItemAtPosition(position);
				sendToMetroInfoDetails(item);
			}

		});
	}
	private void sendToMetroInfoDetails(String searchTxt) {
		// The full route record is found again by name, so the name must match what
		// MetroCoreSearch stores.
		MetroRouteDTO metroRouteDTO = MetroCoreSearch.getMetroCoreSearch(
				context).getMetroDetailsByName(searchTxt);
		Intent intent = new Intent(context, MetroInfoDetails.class);
		intent.putExtra("stationDetails", metroRouteDTO);
		context.startActivity(intent);

	}


	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to the SearchView, since filtering already
		// happens on each keystroke.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Case-insensitive substring match, so "raj" keeps "Rajiv Chowk"; empty text keeps every
		// station.
		List<String> temp=new ArrayList<String>();
		for(String metro:this.metroList){
			if(metro.toLowerCase().contains(newText.toLowerCase()))
				temp.add(metro);
		}
		// The full map is still passed, because rows look up their lines by name and a filtered
		// list needs no smaller map.
		metroexpand = new MetroInfoExpand(context, temp,
				this.metroLines);
		listView.setAdapter(metroexpand);
		metroexpand.notifyDataSetChanged();
		return true;
	}

	public void requestOnFocusOnSearchView(){
		if(mSearchView!=null) {
			// Un-iconifying expands the field so the user can type at once.
			mSearchView.setIconifiedByDefault(true);
			mSearchView.setIconified(false);
		}

	}

	public void addAds(){
		// Only fills an empty slot, so repeated calls never stack more than one ad.
		if(addLayout.getChildCount()==0) {
			// Assumes the host is MetroMainAct and uses only its first loaded ad.
			List<NativeAd> nativeAds = ((MetroMainAct) context).mNativeAds;
			if (nativeAds.size() > 0) {
				NativeAd nativeAd = nativeAds.get(0);
				TemplateView template = (TemplateView) getLayoutInflater()
						.inflate(R.layout.google_ad_small, null);
				template.setNativeAd(nativeAd);
				addLayout.addView(template);
			}
		}
	}
}
