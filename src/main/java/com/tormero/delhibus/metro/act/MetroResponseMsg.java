/*
 * Shows up to three metro routes between two stations, each on its own tab, together with one
 * shared fare. The search result arrives as a serialized MetroSearchResultDTO in the intent extra
 * "listFromSrcToDest". setupViewPager measures each route by summing great-circle distances
 * between consecutive stations and takes the shortest nonzero result. It prices that distance with
 * a zone table plus an airport line surcharge, then adjusts the fare for the BROWN lines. All
 * station counting and end-station checks look at route 0 alone. Interstitial ads may be shown on
 * resume, on back and on Up.
 */
package com.tormero.delhibus.metro.act;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.BaseInputActivity;
import com.tormero.delhibus.customadapters.ViewPagerAdapter;
import com.tormero.delhibus.metro.frag.FragMetroRouteResponse;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.search.metrocore.dto.LineDTO;
import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;
import com.tormero.delhibus.search.metrocore.dto.MetroSearchResultDTO;
import com.tormero.delhibus.search.metrocore.util.Line;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedList;
import java.util.List;

public class MetroResponseMsg extends BaseInputActivity{

	private Toolbar mToolbar;

	private TextView tvTitle;
	private ImageView imgMoreItem;

	private ImageView ivToggleImage;

	private TabLayout tabLayout;
	private ViewPager2 mViewPager;
	private ViewPagerAdapter adapter;

	/**
	 * Set once in onCreate from the intent; it must be non-null and its first route non-empty, or
	 * the fare helpers throw during setupViewPager.
	 */
	private MetroSearchResultDTO metroSearchResultDTO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metro_response_msg);
		showAdvertisement();
		metroSearchResultDTO = (MetroSearchResultDTO) getIntent().getSerializableExtra("listFromSrcToDest");
		setLayRef();
		setupViewPager();
	}

	private void setLayRef() {
		mToolbar = (Toolbar) findViewById(R.id.tool_barAppModule);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//Move menu item clicked
		imgMoreItem = ((ImageView) findViewById(R.id.imgMoreItem));
		imgMoreItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				settingForpopUpMenu(v);
			}
		});
		ivToggleImage = (ImageView) findViewById(R.id.ivToggleImage);
		ivToggleImage.setVisibility(View.GONE);
		mViewPager = ((ViewPager2) findViewById(R.id.viewpager));
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tvTitle = ((TextView) findViewById(R.id.tvTitle));
		tvTitle.setText(getResources().getString(R.string.app_name_delhi_metro));

	}

	private void  setupViewPager() {

		adapter = new ViewPagerAdapter(this, this);
		double twoLineDistance = 0, oneLineDistance = 0, threeLineDistance =0;
		// Only indices 0 to 2 are measured; the i+1 test maps route n to its own variable.
		for(int i=0; i< metroSearchResultDTO.getListFromSrcToDest().size(); i++){
			if(i+1==1) {
				oneLineDistance = getTotalDistance((LinkedList) metroSearchResultDTO.getListFromSrcToDest().get(i));
			}
			else if(i+1==2) {
				twoLineDistance = getTotalDistance((LinkedList) metroSearchResultDTO.getListFromSrcToDest().get(i));
			}
			else if(i+1==3) {
				threeLineDistance = getTotalDistance((LinkedList) metroSearchResultDTO.getListFromSrcToDest().get(i));
			}
		}

		double[] allLineDistance = new double[3];
		allLineDistance[0] = oneLineDistance;
		allLineDistance[1] = twoLineDistance;
		allLineDistance[2] = threeLineDistance;

		// Zero stands both for "no value yet" and for a missing route, so the first positive
		// distance becomes the minimum; for {12.5, 9.8, 0} it keeps 12.5, then 9.8, and skips 0.
		double minDistance= 0;
		for (int i=0; i<allLineDistance.length;i++) {
			double currentDistance = allLineDistance[i];

			// A route that was not found has no distance and is skipped.
			if(currentDistance > 0 && (minDistance==0 || currentDistance<minDistance)) {
				minDistance = currentDistance;
			}

		}

		// If every distance is 0, minDistance stays 0 and falls into the lowest zone, 10; for 9.8
		// km the zone fare is 30 before any rapid metro change.
		int totalRupees = getTotalRupees(minDistance);

		// With both end stations on BROWN lines, the rapid fare replaces the distance fare;
		// otherwise it is added, and it is 0 when route 0 has no BROWN stations. Example: a
		// distance fare of 30 and 3 BROWN stations give 50.
		if(isBothSrcAndDestInRapidMetro()){
			totalRupees =  updateRupeesForRapidMetro();
		}else {
			//if either of one src or dest in rapid metro
			int rupee = updateRupeesForRapidMetro();
			totalRupees+=rupee;
		}

		for(int i=0; i< metroSearchResultDTO.getListFromSrcToDest().size(); i++){
			// Each tab gets its own route index and distance but the same fare; allLineDistance
			// has one slot for each of route indices 0 to 2.
			adapter.addFragment(FragMetroRouteResponse.getInstance(metroSearchResultDTO, i,
					allLineDistance[i],
					totalRupees), getResources().getString(R.string.route_count)+""+(i+1));
		}
		mViewPager.setAdapter(adapter);
		new TabLayoutMediator(tabLayout, mViewPager,
				(tab, position) -> tab.setText(adapter.getPageTitle(position))
		).attach();

		for (int i = 0; i < tabLayout.getTabCount(); ++i) {
			// Custom tab views are applied after attach(), once the mediator has created the tabs.
			tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
		}


	}

	/**
	 * Looks at route 0 only: true when its first stop and its last stop each list BROWN or BROWN_1
	 * among their lines.
	 */
	private boolean isBothSrcAndDestInRapidMetro() {

		boolean isSrcInRapidMetro= false;
		// A station can carry several LineDTO entries, so every line of both end stations is
		// scanned, not just the first.
		List<LineDTO> listStartStationLine = ((LinkedList<MetroRouteDTO>) metroSearchResultDTO.getListFromSrcToDest().get(0)).get(0).getLine();
		List<LineDTO> listEndStationLine = ((LinkedList<MetroRouteDTO>) metroSearchResultDTO.getListFromSrcToDest().get(0)).get(((LinkedList<MetroRouteDTO>) metroSearchResultDTO.getListFromSrcToDest().get(0)).size()-1).getLine();

		for (LineDTO lineDTO : listStartStationLine) {

			if(lineDTO.getLine() == Line.BROWN || lineDTO.getLine() == Line.BROWN_1){
				isSrcInRapidMetro = true;
				break;
			}
		}

		boolean isDestInRapidMetro = false;
		for (LineDTO lineDTO : listEndStationLine) {

			if(lineDTO.getLine() == Line.BROWN || lineDTO.getLine() == Line.BROWN_1){
				isDestInRapidMetro = true;
				break;
			}
		}

		return isSrcInRapidMetro && isDestInRapidMetro;
	}

	/**
	 * Counts the non-junction stations of route 0 whose first listed line is BROWN or BROWN_1,
	 * then maps that count to a flat fare: 4 such stations give 20, 7 give 35, and none give 0.
	 */
	private int updateRupeesForRapidMetro() {

		List<LinkedList<MetroRouteDTO>> listFromSrcToDest = metroSearchResultDTO.getListFromSrcToDest();
		List<MetroRouteDTO> singleRouteDTOList = listFromSrcToDest.get(0);
		int totalStationInRapidMetro = 0;
		for (MetroRouteDTO routeDTO : singleRouteDTOList) {

			if(!routeDTO.isJunction()){

				if(routeDTO.getLine().get(0).getLine()==Line.BROWN) { totalStationInRapidMetro++; }

				if(routeDTO.getLine().get(0).getLine()==Line.BROWN_1){ totalStationInRapidMetro++; }
			}
		}

		int totalAmount = 0;
		if(totalStationInRapidMetro!=0){
			//(more than 5 stations: 35);(5stations:20)
			if(totalStationInRapidMetro<=5){
				totalAmount = 20;
			}else {
				totalAmount = 35;
			}
		}
		return totalAmount;
	}

	/**
	 * Whatever the parameter name says, it receives the shortest distance over all routes, in km.
	 * Example: 7.3 km is above 5 and at most 12, so the fare is 30; two non-junction AIRPORT
	 * stations on route 0 then add 40, giving 70.
	 */
	private int getTotalRupees(double oneLineDistance) {
		int rupees = 0;
		/*
		Sections			Distance 	Fares (Rs.)
	 	Zone 1				upto 2 kms	10
		Zone 2				2–5 kms		20
	 	Zone 3				5–12 kms	30
	 	Zone 4				12–21 kms	40
	 	Zone 5				21–32 kms	50
	 	Zone 6				beyond 32km	60
	 	 */

		//distance 1st section:
		if(oneLineDistance<=2){
			// Each boundary belongs to the lower zone: exactly 2.0 km pays 10, while 2.1 pays 20.
			rupees = 10;
		}else if(oneLineDistance>2 && oneLineDistance<=5){
			rupees = 20;
		}else if(oneLineDistance>5 && oneLineDistance<=12){
			rupees = 30;
		}else if(oneLineDistance>12 && oneLineDistance<=21){
			rupees = 40;
		}else if(oneLineDistance>21 && oneLineDistance<=32){
			rupees = 50;
		}else {
			rupees = 60;
		}

		// The airport count always comes from route 0, whichever route supplied the distance.
		List<MetroRouteDTO> listOne = metroSearchResultDTO.getListFromSrcToDest().get(0);

		int oneLineAirportStationCount =0;
		for (MetroRouteDTO routeDTO : listOne) {
			if(!routeDTO.isJunction()){
				if(routeDTO.getLine().get(0).getLine() == Line.AIRPORT) { oneLineAirportStationCount++;}
			}
		}

		// surcharge by number of airport line stations on the route
		if(oneLineAirportStationCount==1)	{ rupees += 20;}
		else if(oneLineAirportStationCount==2)	{ rupees += 40;}
		else if(oneLineAirportStationCount==3)	{ rupees += 50;}
		else if(oneLineAirportStationCount==4)	{ rupees += 60;}

		return rupees;
	}


	/**
	 * Sums the legs between consecutive stations, so n stations give n-1 legs and an empty or
	 * one-station list gives 0.0; a leg with any missing coordinate counts as 3 km. The sum is
	 * rounded to one decimal with HALF_EVEN, so 7.26 becomes 7.3.
	 */
	private double getTotalDistance(LinkedList<MetroRouteDTO> listOne) {
		double distance = 0.0;
		
		for(int i=0; i<listOne.size()-1; i++){
			MetroRouteDTO firstStation  = listOne.get(i);
			MetroRouteDTO secondStation = listOne.get(i + 1);
			
			String lat1 = firstStation.getLatitude();
			String lon1 = firstStation.getLongitude();
			String lat2 = secondStation.getLatitude();
			String lon2 = secondStation.getLongitude();
			
			if(lat1 != null && lon1 != null && lat2 != null && lon2 != null){
				 // Double.valueOf throws NumberFormatException for a non-numeric coordinate
				 // string, and that exception propagates out of setupViewPager.
				 distance += distance(Double.valueOf(lat1), Double.valueOf(lon1), Double.valueOf(lat2), Double.valueOf(lon2), 'K');	
			}else {
				distance += 3;//if not found from metro station, it will consume this much
			}
		}
		
		return new BigDecimal(distance).setScale(1, RoundingMode.HALF_EVEN).doubleValue();
	}


	/**
	 * Spherical law of cosines: the central angle in degrees times 60 gives nautical miles, and
	 * times 1.1515 gives statute miles. 'K' converts to km with 1.609344 and 'N' to nautical
	 * miles; any other unit leaves statute miles.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		// For two equal points rounding can push the sum just above 1, where acos gives NaN.
		dist = Math.acos(Math.min(dist, 1));
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		if (unit == 'K') {
			dist = dist * 1.609344;
		} else if (unit == 'N') {
			dist = dist * 0.8684;
		}
		return (dist);
	}

	/*:::	This function converts decimal degrees to radians						 :*/
	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	/*:::	This function converts radians to decimal degrees						 :*/
	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			showInterstitialAdOrFinish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		showInterstitialAdOrFinish();
	}

	/**
	 * Finishes directly only when no interstitial ad was presented.
	 */
	private void showInterstitialAdOrFinish() {
		boolean isPresented = BusRouteApplication.showInterstitialAd(MetroResponseMsg.this);
		if(!isPresented){
			finish();
		}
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

	@Override
	protected void onResume() {
		super.onResume();
		// An interstitial is requested on every resume, including the first one right after
		// onCreate.
		showInterstitialAds();
	}
	
	private void showInterstitialAds() {
		BusRouteApplication.showInterstitialAd(MetroResponseMsg.this);
	}
}
