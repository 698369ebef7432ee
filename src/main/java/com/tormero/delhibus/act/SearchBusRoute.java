/*
 * Shows the ordered stops of one bus number passed in the intent. onCreate loads a banner, reads
 * the number, wires the toolbar and calls setBusRouteDetails. That method scans a text asset for
 * the first line containing the number and splits it on commas into bus_stop_list. Element 0
 * becomes the route heading through showBusRouteName, and the rest become a numbered list.
 * shareData reuses bus_stop_list, so sharing works only after a match has been loaded.
 */
package com.tormero.delhibus.act;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tormero.delhibus.R;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SearchBusRoute extends BaseInputActivity {

	private Toolbar tool_barAppModule;
	private TabLayout tabs;
	private ImageView ivToggleImage, ic_whats_up, imgMoreItem;
	private TextView tvRoute, tvTitle;
	private ListView listView_bus;
	/**
	 * Stays null until a matching line is found; after that it holds the route name at index 0 and
	 * the stops after it.
	 */
	private String bus_stop_list[];
	private String bus_no;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_search_bus_route);
		showAdvertisement();

		// Must be non-null, since setBusRouteDetails calls equals on it and showBusRouteName trims
		// it.
		bus_no = getIntent().getStringExtra(CGlobalVariables.bus_number_intent);

		setLayRef();
		setSupportActionBar(tool_barAppModule);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);

		ab.setDisplayShowTitleEnabled(false);


		setBusRouteDetails(bus_no);
	}

	private void showAdvertisement(){
		try {
			CUtils.showAdvertisement(this,(LinearLayout) findViewById(R.id.advLayout));
		}catch(Exception e){
			Log.i("",String.valueOf(e.getMessage()));
		}
	}
	/**
	 * Any exception from setMenuTracker is swallowed.
	 */
	private void setTracker(){
		try {
			setMenuTracker(searchBusRouteId, getResources().getString(R.string.page_search_bus_route));
		}catch (Exception e){

		}
	}

	private void setLayRef(){

		tool_barAppModule=(Toolbar) findViewById(R.id.tool_barAppModule);
		tvRoute = (TextView) findViewById(R.id.tvRoute);
		listView_bus = (ListView) findViewById(R.id.listView_bus);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.bus_route));
		ivToggleImage = (ImageView) findViewById(R.id.ivToggleImage);
		ivToggleImage.setVisibility(View.GONE);
		tabs = (TabLayout) findViewById(R.id.tabs);
		tabs.setVisibility(View.GONE);

		ic_whats_up = (ImageView) findViewById(R.id.ic_whats_up);
		ic_whats_up.setVisibility(View.VISIBLE);
		ic_whats_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareData();
			}
		});


		imgMoreItem = (ImageView)findViewById(R.id.imgMoreItem);
		imgMoreItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				settingForpopUpMenu(view);
			}
		});

	}

	public void shareData() {
		// Sharing needs both a loaded stop list and a non-empty bus number; otherwise an error
		// toast is shown.
		if(bus_stop_list!=null && !bus_no.equals("")&&bus_no!=null) {
			CUtils.shareContentData(this,CUtils.getBusRouteDataForSharing(this,bus_no,bus_stop_list),CGlobalVariables.whatsUpPackageName);

		}else{
			CUtils.showToast(this, getResources().getString(R.string.error_while_sharing_data));
		}
	}

	private void setBusRouteDetails(String value) {
		BufferedReader in;
		String line = "";
		CUtils.disableSoftKeys(this);
		// An empty number only shows a toast and leaves the list empty.
		if (value.equals("")) {
			CUtils.showToast(this, getResources().getString(R.string.blank_bus_no_field));
		} else {
			InputStream inputStream = null;
			try {
				// If the asset cannot be opened, the stack trace is printed and inputStream stays
				// null, so only the not-found toast follows.
				inputStream = getAssets().open("");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (inputStream != null) {
				in = new BufferedReader(new InputStreamReader(inputStream));
				// Lines are read until one contains the bus number anywhere as a substring, or
				// until input ends, which leaves line null. For example, a search for 12 also
				// stops at a line containing 123.
				do {
					try {
						line = in.readLine();
						if (line == null)
							break;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} while (!line.contains(value));
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// no matching line means the bus number was not found
				if (line != null) {
					// For example, "R-Depot,StopA,StopB" splits into ["R-Depot","StopA","StopB"].
					bus_stop_list = line.split(",");
				}
			}

			if (bus_stop_list != null) {
				showBusRouteName(bus_stop_list[0]);
				// Index 0 is dropped and the stops are numbered from 1, so ["R-Depot","A","B"]
				// becomes ["1. A","2. B"].
				String newbusStopList[] = new String[bus_stop_list.length -1 ];
				int j = 1;
				for (int i = 0; i < newbusStopList.length; i++) {
					newbusStopList[i] = j + ". " + bus_stop_list[j];
					j++;
				}
				// getView is overridden only to force each row's text to black, whatever colour
				// the default row layout uses.
				ArrayAdapter adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, newbusStopList) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						TextView tv = (TextView) view.findViewById(android.R.id.text1);
						tv.setTextColor(ContextCompat.getColor(SearchBusRoute.this,R.color.black));
						return view;
					}
				};
				listView_bus.setAdapter(adapter);

			}  else {
				CUtils.showToast(this, getResources().getString(R.string.bus_no_found_error));
			}

		}
	}

	private void showBusRouteName(String value) {

		// The char '-' widened to int selects the lastIndexOf(int) overload, which finds the last
		// hyphen. The value must contain one, because position -1 would make substring throw.
		int index = '-';
		int position = value.lastIndexOf(index);
		// The first part holds the text before the hyphen, and the second keeps the hyphen:
		// "Route-Depot" gives ["Route","-Depot"]. Only the second part is used.
		String[] splitValues = new String[] { value.substring(0, position),
				value.substring(position) };


		String bus_root_tag="\uD83D\uDE8C  "+getResources().getString(R.string.route_tag);


		// Every "$" in the route_tag resource becomes the trimmed bus number, a newline, and the
		// trimmed tail after the last hyphen.
		bus_root_tag = bus_root_tag.replace("$",bus_no.trim() + "\n " + splitValues[1].trim());
		tvRoute.setText(bus_root_tag);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		showInterstitialAdOrFinish();
	}
	private void showInterstitialAdOrFinish(){
		// finish is called directly only when showInterstitialAd reports that no ad was shown.
		boolean result = BusRouteApplication.showInterstitialAd(SearchBusRoute.this);
		if(!result){
			finish();
		}
	}
}
