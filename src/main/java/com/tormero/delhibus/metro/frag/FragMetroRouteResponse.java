/*
 * Shows one route, picked by index from a MetroSearchResultDTO, with summary figures at the top
 * and its stations in a RecyclerView. getInstance packs the result, the route index, the distance
 * and the fare into the arguments, and onCreate reads them back. setLay fills the views and at the
 * same time builds shareData, the text the share icon hands to the adapter. Line changes come from
 * getTotalLineChange plus checkForOtherLineChange, and getTotalMin turns the route size and the
 * line changes into minutes.
 */
package com.tormero.delhibus.metro.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormero.delhibus.R;
import com.tormero.delhibus.metro.adapter.MetroRouteRecyclerAdapterClass;
import com.tormero.delhibus.misc.DividerItemDecoration;
import com.tormero.delhibus.search.metrocore.dto.LineDTO;
import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;
import com.tormero.delhibus.search.metrocore.dto.MetroSearchResultDTO;
import com.tormero.delhibus.search.metrocore.util.Line;

import java.util.LinkedList;

public class FragMetroRouteResponse extends Fragment {

	private Context context;

	private ImageView ivWhatsAppShare;
	private RecyclerView recyclerView;

	private MetroSearchResultDTO metroSearchResult;
	private TextView txtSrsDest, txtDistance, tvTime, tvStation, tvLineChange, tvRupees;

	private MetroRouteRecyclerAdapterClass recyclerAdapterClass;

	private int position, totalRupees;
	private double totalDistance = 0d;
	/**
	 * Minutes allowed per entry in the route, which getTotalMin multiplies by the route size.
	 */
	private int defaultTimeBetweenTwoStationOrInOneKM = 2;

	/**
	 * Plain-text summary of the route, rebuilt in setLay and sent when the share icon is tapped.
	 */
	private String shareData = "";

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments must be set, so this fragment has to be created through getInstance.
		metroSearchResult = (MetroSearchResultDTO) getArguments().getSerializable("listFromSrcToDest");
		position = (int) getArguments().getInt("position");
		totalDistance = (double) getArguments().getDouble("totalDistance");
		totalRupees = (int) getArguments().getInt("totalRupees");


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(getResources().getLayout(R.layout.lay_metro_route_response), null);

		setLay(view);
		return view;
	}

	private void setLay(View view) {

		// position must be a valid index into the route list; the same list is read again below
		// for the line changes, the station count and the adapter.
		LinkedList<MetroRouteDTO> listToShow = metroSearchResult.getListFromSrcToDest().get(position);

		txtSrsDest = (TextView) view.findViewById(R.id.txtSrsDest);
		txtSrsDest.setText(metroSearchResult.getSource() + " \uD83D\uDC48\uD83D\uDC49 " + metroSearchResult.getDestination());
		shareData = "";
		shareData = "Route -> " + (position + 1) + "\n\n";
		shareData += "\uD83D\uDE89 " + " From: " + metroSearchResult.getSource() + "\n        To: " + metroSearchResult.getDestination() + "\n\n";

		txtDistance = (TextView) view.findViewById(R.id.txtDistance);
		String distance = "Total Distance: " + totalDistance + " Km";
		txtDistance.setText(distance);
		shareData += "\uD83D\uDC49 " + distance + "\n\n";

		// A probe entry holding only a station name. It is used below to test, by MetroRouteDTO's
		// own equality, whether the route contains that station.
		MetroRouteDTO metroRouteDTO = new MetroRouteDTO();
		metroRouteDTO.setStationName("Ashok Park Main Mirror");

		tvRupees = (TextView) view.findViewById(R.id.tvRupees);
		// Shows the fare and the fare plus 10, so a fare of 30 is shown as "30 / 40".
		String rupees = totalRupees + " / " + (totalRupees + 10);
		tvRupees.setText(rupees);
		shareData += "\uD83D\uDC49 \u20B9 " + rupees + " Approx.\n";

		int lineChange = getTotalLineChange(metroSearchResult.getListFromSrcToDest().get(position));
		tvTime = (TextView) view.findViewById(R.id.tvTime);
		// For example, 12 entries and 1 line change give 12 times 2 plus 1 times 5, which is 29
		// minutes.
		String time = getTotalMin(lineChange) + "";
		tvTime.setText(time + "");
		shareData += "\uD83D\uDC49 \uD83D\uDD59 " + time + " min\n";

		tvStation = (TextView) view.findViewById(R.id.tvStation);
		int stationCount = listToShow.size();
		// The shown station count drops by one when the probe entry matches, but getTotalMin still
		// counts the full list size.
		if (metroSearchResult.getListFromSrcToDest().get(position).contains(metroRouteDTO)) {
			stationCount = stationCount - 1;
		}
		tvStation.setText(stationCount + "");
		shareData += "\uD83D\uDC49 \uD83D\uDE89 " + stationCount + " Stations \n";

		tvLineChange = (TextView) view.findViewById(R.id.tvLineChange);
		tvLineChange.setText(lineChange + "");
		shareData += "\uD83D\uDC49 \uD83D\uDEB6 " + lineChange + " Line Change\n\n";

		shareData += "Stations: \n";

		// The adapter gets the same route list, and its shareData method does the sharing.
		recyclerAdapterClass = new MetroRouteRecyclerAdapterClass(metroSearchResult.getListFromSrcToDest().get(position), context);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		recyclerView.setAdapter(recyclerAdapterClass);

		ivWhatsAppShare = (ImageView) view.findViewById(R.id.ivWhatsAppShare);
		ivWhatsAppShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				recyclerAdapterClass.shareData(shareData);

			}
		});


	}

	private int getTotalLineChange(LinkedList<MetroRouteDTO> metroRouteDTOS) {

		Line line = null;
		int lineChange = 0;

		// Junction entries are skipped, so they neither add a change nor reset the previous line.
		// For each other entry, the first line it lists is compared with the previous such entry's
		// line: lines A, A, junction, B, B give one change.
		for (MetroRouteDTO dto : metroRouteDTOS) {
			if (!dto.isJunction()) {
				Line line2 = ((LineDTO) dto.getLine().get(0)).getLine();
				if (line != null) {
					if (line != line2) {
						lineChange++;
					}
				}
				line = line2;
			}
		}
		// Adds the station-pair changes on top of those counted from lines.
		lineChange = lineChange + checkForOtherLineChange(metroRouteDTOS);
		return lineChange;
	}

	private int checkForOtherLineChange(LinkedList<MetroRouteDTO> metroRouteDTOS) {

		int lineChange = 0;

		boolean isAkshardhamPresent = false, isLaxmiNagarPresent = false,
				isAshokParkMainPresent = false, isSatguruRamSinghMargPresent = false;
		// The else-if chain lets each entry set at most one flag.
		for (int i = 0; i < metroRouteDTOS.size(); i++) {
			if (metroRouteDTOS.get(i).getStationName().equalsIgnoreCase("Laxmi Nagar")) {
				isLaxmiNagarPresent = true;
			} else if (metroRouteDTOS.get(i).getStationName().equalsIgnoreCase("Akshardham")) {
				isAkshardhamPresent = true;
			} else if (metroRouteDTOS.get(i).getStationName().equalsIgnoreCase("Ashok Park Main Mirror")) {
				isAshokParkMainPresent = true;
			} else if (metroRouteDTOS.get(i).getStationName().equalsIgnoreCase("Satguru Ram Singh Marg")) {
				isSatguruRamSinghMargPresent = true;
			}
		}

		//Laxmi Nagar to Akshardham
		if (isLaxmiNagarPresent && isAkshardhamPresent) {
			// A pair adds one change when both of its stations appear anywhere in the route, in
			// any order and not necessarily next to each other.
			lineChange = lineChange + 1;
		}
		//Ashok Park Main to Satguru Ram Singh Marg
		if (isAshokParkMainPresent && isSatguruRamSinghMargPresent) {
			lineChange = lineChange + 1;
		}

		return lineChange;
	}

	private int getTotalMin(int lineChange) {

		// Uses the full size of the route list, including any entry that the station count leaves
		// out.
		return (metroSearchResult.getListFromSrcToDest().get(position).size() * defaultTimeBetweenTwoStationOrInOneKM + (lineChange * 5));

	}

	/**
	 * These keys must match those read back in onCreate.
	 */
	public static FragMetroRouteResponse getInstance(MetroSearchResultDTO metroSearchResult, int position, double totalDistance, int totalRupees) {

		FragMetroRouteResponse fragment = new FragMetroRouteResponse();

		Bundle bundle = new Bundle();
		bundle.putSerializable("listFromSrcToDest", metroSearchResult);
		bundle.putInt("position", position);
		bundle.putDouble("totalDistance", totalDistance);
		bundle.putInt("totalRupees", totalRupees);
		fragment.setArguments(bundle);

		return fragment;
	}

}
