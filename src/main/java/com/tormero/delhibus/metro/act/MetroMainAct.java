/*
 * Runs the metro landing screen: two swipeable tabs, a route and fare finder and a station
 * information page, plus toolbar icons that open a news web view and a metro map. On creation it
 * starts an AsyncTask that loads all metro station names and line data from MetroCoreSearch behind
 * a non-cancelable progress dialog, then hands the results to both tab fragments. The fragments
 * are either restored from the saved-state bundle under their class names or created fresh. They
 * must exist before setupViewPager adds them as pages 0 and 1. Back returns to page 0 first, and
 * only from there leaves the screen.
 */
package com.tormero.delhibus.metro.act;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.BaseInputActivity;
import com.tormero.delhibus.act.MetroImageMap;
import com.tormero.delhibus.act.WebViewActivity;
import com.tormero.delhibus.customadapters.ViewPagerAdapter;
import com.tormero.delhibus.interfaces.IMainAct;
import com.tormero.delhibus.metro.frag.FindMetroRoute;
import com.tormero.delhibus.metro.frag.MetroStationInfo;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.misc.CustomProgressDialog;
import com.tormero.delhibus.search.metrocore.MetroCoreSearch;
import com.tormero.delhibus.search.metrocore.dto.LineDTO;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetroMainAct extends BaseInputActivity implements IMainAct {

	private Toolbar mToolbar;
	private TextView tvTitle;
	private ImageView imgMoreItem;
	private ImageView ic_map_view;
	private ImageView ic_news;
	private ImageView ic_whats_up;
	
	private TabLayout tabLayout;

	private ViewPager2 mViewPager;
	private ViewPagerAdapter adapter;
	public List<NativeAd> mNativeAds = new ArrayList<NativeAd>();


	private ImageView ivToggleImage;

	private FindMetroRoute findRoute;
	private MetroStationInfo metroStationInfo;

	/**
	 * The current background load, kept so onDestroy can cancel it.
	 */
	private InitializeData initializeData;

	/**
	 * Loads station names and line data off the main thread and delivers them to both fragments;
	 * its String result is always null, and the data travel through the two fields instead.
	 */
	private class InitializeData extends AsyncTask<String, String, String> {

		private List<String> allBusNames;

		private Map<String, List<LineDTO>> metroLines;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built once per activity and reused; touch-outside and back
			// cancellation are off, so the user waits until the load finishes.
			if (progressDialog == null) {
				progressDialog = new CustomProgressDialog(MetroMainAct.this,
						getResources()
								.getString(R.string.msg_please_wait));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
			}
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {
			// Both lookups run on the background thread and only store into fields; onPostExecute
			// reads those fields after this returns, on the main thread.
			allBusNames = MetroCoreSearch.getMetroCoreSearch(BusRouteApplication.context).getAllMetroNames();
			metroLines = MetroCoreSearch.getMetroCoreSearch(BusRouteApplication.context).getMetroLines();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {

				if (progressDialog != null & progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// findRoute and metroStationInfo are assigned later in onCreate, but this callback
				// is posted to the main thread and cannot run before onCreate returns, so they are
				// set by then unless restoring them failed; any exception here is swallowed and
				// the fragments stay without data.
				findRoute.initAutoCompleteView(allBusNames);
				metroStationInfo.updateMetroLines(allBusNames, metroLines);

			} catch (Exception e) {}
		}
	}

	private CustomProgressDialog progressDialog;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//initialize data in backgroung
		if (initializeData!=null){
			if (initializeData.getStatus() == AsyncTask.Status.RUNNING){
				initializeData.cancel(true);
			}
		}
		initializeData = new InitializeData();
		initializeData.execute();
		setContentView(R.layout.activity_main);
		showAdvertisement();
		mToolbar = (Toolbar) findViewById(R.id.tool_barAppModule);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The keys are the fragment class names, matching what onSaveInstanceState writes; a
		// failed restore is only printed and leaves the fields null.
		if (savedInstanceState != null) {
			try {
				findRoute = (FindMetroRoute) getSupportFragmentManager()
						.getFragment(savedInstanceState, FindMetroRoute.class.getName());
				metroStationInfo = (MetroStationInfo) getSupportFragmentManager()
						.getFragment(savedInstanceState, MetroStationInfo.class.getName());
			} catch (Exception e) {e.printStackTrace();}
		} else {
			findRoute = new FindMetroRoute();
			metroStationInfo = new MetroStationInfo();
		}
		// setLayRef must run before setupViewPager, because it binds mViewPager and tabLayout,
		// which setupViewPager uses.
		setLayRef();
		setupViewPager();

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

	private void setupViewPager() {

		adapter = new ViewPagerAdapter(this, this);
		// Insertion order fixes the page positions: route finder at 0 and station info at 1, which
		// onPageSelected and showExitScreen rely on.
		adapter.addFragment(findRoute, getResources().getString(R.string.search_for_fare_and_route));
		adapter.addFragment(metroStationInfo, getResources().getString(R.string.search_for_station_info));
		mViewPager.setAdapter(adapter);

		new TabLayoutMediator(tabLayout, mViewPager,
				(tab, position) -> tab.setText(adapter.getPageTitle(position))
		).attach();

		// Custom tab views are set after attach(), since attaching the mediator is what creates
		// the tabs from the adapter.
		for (int i = 0; i < tabLayout.getTabCount(); ++i) {
			tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
		}

		mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				// Selecting page 1 asks the adapter for the fragment at that position, casts it to
				// MetroStationInfo, adds its ads and focuses its search view.
				if (position == 1){
					MetroStationInfo metroStationInfoFrag = (MetroStationInfo) adapter.createFragment(1);
					metroStationInfoFrag.addAds();
					metroStationInfoFrag.requestOnFocusOnSearchView();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}
		});

	}




	private void setLayRef(){
		mViewPager=((ViewPager2) findViewById(R.id.viewpager));
		// With two pages, a limit of 2 keeps both fragments alive while the other one is shown.
		mViewPager.setOffscreenPageLimit(2);
		tabLayout = (TabLayout) findViewById(R.id.tabs);

		tvTitle = ((TextView) findViewById(R.id.tvTitle));
		tvTitle.setText(getResources().getString(R.string.app_name_delhi_metro));
		
		ic_whats_up = (ImageView) findViewById(R.id.ic_whats_up);
		
		//Move menu item clicked
		imgMoreItem = ((ImageView) findViewById(R.id.imgMoreItem));
		imgMoreItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				settingForpopUpMenu(v);
			}
		});


		//News Pressed
		ic_news = ((ImageView) findViewById(R.id.ic_news));
		ic_news.setVisibility(View.VISIBLE);
		ic_news.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openNews();

			}
		});

		//Change Setting menu images
		ivToggleImage = (ImageView)findViewById(R.id.ivToggleImage);
		ivToggleImage.setImageDrawable(getResources().getDrawable(R.drawable.metro_line_orange_dark));
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) ivToggleImage.getLayoutParams();
		// These LayoutParams values are raw pixels, not dp, so the icon's size on screen varies
		// with density.
		marginParams.setMargins(10, 10, 10, 10);
		marginParams.height = 150;
		marginParams.width = 180;


		ic_map_view = ((ImageView) findViewById(R.id.ic_map_view));
		ic_map_view.setVisibility(View.VISIBLE);
		ic_map_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMetroMap();
			}
		});
		
	}
	
	//Show List of NEWS in local web view
		private void openNews() {
			Intent intent = new Intent(this, WebViewActivity.class);
			// WebViewActivity receives the integer extra "result" set to 1.
			intent.putExtra("result", 1);
			startActivity(intent);
			
		}

	//Show metro map activity
	private void showMetroMap() {
		Intent intent=null;
		intent=new Intent(this,MetroImageMap.class);
		startActivity(intent);	
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Both fragments are stored under their class names before super saves state, giving
			// onCreate the keys it reads back.
			getSupportFragmentManager().putFragment(outState, FindMetroRoute.class.getName(), findRoute);
			getSupportFragmentManager().putFragment(outState, MetroStationInfo.class.getName(), metroStationInfo);
		} catch (Exception e) {e.printStackTrace();}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The load is dropped with its dialog, so neither outlives the screen.
		initializeData.cancel(false);
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void showOrHideWhatsUpImage(int visibility) {
		// The icon is bound in setLayRef; the null check skips calls that arrive before that.
		if(ic_whats_up!=null){
			ic_whats_up.setVisibility(visibility);
		}
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			if(findRoute!=null){
				// When the user comes back to this screen, the route finder reloads its saved
				// route; any error is ignored.
				findRoute.getSavedRoute();
			} 
		} catch (Exception e) {}
	}
	
	
	@Override
	public void onBackPressed() {
		showExitScreen();
	}
	private void showExitScreen() {
		// On any page but the first, back only switches to page 0; on page 0 the activity finishes
		// unless an interstitial ad was shown, in which case it stays open.
		if(mViewPager.getCurrentItem()!=0){
			mViewPager.setCurrentItem(0);
		}else {
			boolean isAdShown = BusRouteApplication.showInterstitialAd(MetroMainAct.this);
			if(!isAdShown){
				finish();
			}
		}
	}
}
