/*
 * Shows a static page of metro parking rates: a list filled by ParkingAdapter from three vehicle
 * types, and a fixed text copy of the rate table. The ic_whats_up icon passes that text to
 * CUtils.shareContentData with CGlobalVariables.whatsUpPackageName. The toolbar's tabs and toggle
 * image are hidden, and Up finishes the activity.
 */
package com.tormero.delhibus.metro.act;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.BaseInputActivity;
import com.tormero.delhibus.customadapters.ParkingAdapter;
import com.tormero.delhibus.misc.ExpandableHeightListView;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.material.tabs.TabLayout;

public class Parking extends BaseInputActivity {


	private Toolbar tool_barAppModule;
	private ImageView imgMoreItem;
	private ImageView ic_whats_up;

	private TabLayout tabs;
	private ImageView ivToggleImage;
	private TextView tvTitle;
	
	private ExpandableHeightListView listViewParking;
	private TextView titleheadbox;
	/**
	 * Share text, built only in setLayRef; sendWhatsUpData sends whatever it holds at that moment.
	 */
	private String bus_inner_data_to_share;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking);
		showAdvertisement();
		setLayRef();
	}
	private void showAdvertisement() {
		LinearLayout advLayout;
	
		try {
			advLayout = (LinearLayout) findViewById(R.id.advLayout);
			CUtils.showAdvertisement(this, advLayout);
		}catch(Exception E){
			Log.i("",String.valueOf(E.getMessage()));
		}	
	}
	
	private void setLayRef() {
		
		tool_barAppModule=(Toolbar) findViewById(R.id.tool_barAppModule);
		setSupportActionBar(tool_barAppModule);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		
		ivToggleImage=(ImageView) findViewById(R.id.ivToggleImage);	
		ivToggleImage.setVisibility(View.GONE);
		
		tabs = ((TabLayout) findViewById(R.id.tabs));
		tabs.setVisibility(View.GONE);
		
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.parking));
		
		titleheadbox=(TextView) findViewById(R.id.titleheadbox);
		titleheadbox.setText("Parking Rates");
		
		// Set here before the rate rows are appended, so the heading always comes first.
		bus_inner_data_to_share = "Parking Rates in metro stations\n\n";		
		
		imgMoreItem=(ImageView) findViewById(R.id.imgMoreItem);
		imgMoreItem.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				settingForpopUpMenu(v);
			} 	
		});
		
		//Show whats UP image
		ic_whats_up=(ImageView) findViewById(R.id.ic_whats_up);
		ic_whats_up.setVisibility(View.VISIBLE);
		ic_whats_up.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				sendWhatsUpData();
				
			} 	
		});
			
				
		listViewParking = (ExpandableHeightListView) findViewById(R.id.listViewParking);
		
		// The order cycle, bike, car matches the column order of the shared table below.
		String[] vehicleType = {"cycle","bike","car"};
		ParkingAdapter adapter = new ParkingAdapter(Parking.this, 0, vehicleType);
		
		// These rows are fixed strings, not read from the adapter; each row gives a duration, then
		// the cycle, bike and car rates, so 6 hours costs 5, 15 and 30.
		bus_inner_data_to_share = bus_inner_data_to_share+"Hours    Cycle    Bike    Car\n";
		bus_inner_data_to_share = bus_inner_data_to_share+"6Hrs         5         15      30\n";
		bus_inner_data_to_share = bus_inner_data_to_share+"12Hrs       5         25      50\n";
		bus_inner_data_to_share = bus_inner_data_to_share+"24Hrs       10         30      60\n";
		bus_inner_data_to_share = bus_inner_data_to_share+"Monthly   70      600     1200\n";
		
		listViewParking.setAdapter(adapter);
		listViewParking.setExpanded(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Up finishes this screen directly, with no interstitial ad.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The share text is complete once onCreate has run, so a tap always sends the full table.
	 */
	private void sendWhatsUpData() {
		CUtils.shareContentData(    Parking.this,bus_inner_data_to_share,CGlobalVariables.whatsUpPackageName);
	}
}
