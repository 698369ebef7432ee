/*
 * Runs a two-tab home screen: one tab finds routes between stations and the other looks up a route
 * by bus number. onCreate starts a background load of bus stop names and bus numbers from
 * BusCoreSearch behind a blocking progress dialog, then builds or restores the two tab fragments,
 * wires the toolbar icons and attaches the fragments to the pager. When the load finishes, the two
 * lists go into the fragments. Back steps from the second tab to the first, and from the first it
 * leaves the screen unless an interstitial ad is shown.
 */
package com.tormero.delhibus.bus.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.tormero.delhibus.act.WebViewActivity;
import com.tormero.delhibus.bus.frag.FindRoute;
import com.tormero.delhibus.bus.frag.RouteByBusNumberOld;
import com.tormero.delhibus.customadapters.ViewPagerAdapter;
import com.tormero.delhibus.interfaces.IMainAct;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.misc.CustomProgressDialog;
import com.tormero.delhibus.search.buscore.BusCoreSearch;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public class MainActivityOld extends BaseInputActivity implements IMainAct {

    /**
     * Request code checked in onActivityResult: a result with this code and RESULT_OK finishes
     * this screen as well.
     */
    public static final int SUB_ACTIVITY_EXIT_PLAN = 2005;
    static AdView adViewOnExit;
    FindRoute findRoute;
    RouteByBusNumberOld routeByBusNumber;
    ViewPagerAdapter adapter;
    ViewPager2 mViewPager;
    private TabLayout tabLayout;
    ImageView ic_whats_up;
    Toolbar mToolbar;
    TextView tvTitle;
    /**
     * Background task that fills the two fragments with stop names and bus numbers; onDestroy
     * cancels it.
     */
    private InitializeData initializeData;
    private CustomProgressDialog progressDialog;
    ImageView imgMoreItem, ic_news;
    ImageView ivToggleImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initializeData != null && initializeData.getStatus() == AsyncTask.Status.RUNNING) {
            initializeData.cancel(true);
        }
        // The load starts before the layout is set, but its results reach findRoute and
        // routeByBusNumber only in onPostExecute on the main thread, which runs after this
        // onCreate has assigned both fields.
        initializeData = new InitializeData();
        initializeData.execute();
        setContentView(R.layout.activity_main);
        showAdvertisement();
        mToolbar = findViewById(R.id.tool_barAppModule);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (savedInstanceState != null) {
            try {
                // Fragments come back under the class-name keys written in onSaveInstanceState, so
                // the pager reuses the instances the fragment manager recreated; a failure is only
                // printed and leaves any unassigned field null.
                findRoute = (FindRoute) getSupportFragmentManager().getFragment(savedInstanceState, FindRoute.class.getName());
                routeByBusNumber = (RouteByBusNumberOld) getSupportFragmentManager().getFragment(savedInstanceState, RouteByBusNumberOld.class.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            findRoute = new FindRoute();
            routeByBusNumber = new RouteByBusNumberOld();
        }
        // setLayRef must run first because setupViewPager uses the mViewPager and tabLayout that
        // it looks up.
        setLayRef();
        setupViewPager();
    }

    private void showAdvertisement() {
        try {
            CUtils.showAdvertisement(MainActivityOld.this, (LinearLayout) findViewById(R.id.advLayout));
        } catch (Exception e) {
            Log.i("", String.valueOf(e.getMessage()));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another activity refreshes the saved routes in the station tab; any
        // error is ignored.
        try {
            if (findRoute != null) {
                findRoute.getSavedRoute();
            }
        } catch (Exception e) {

        }

    }


    private void setupViewPager() {
        adapter = new ViewPagerAdapter(this, this);
        // The order of addFragment sets the page positions: 0 is the station search and 1 the
        // bus-number search, matching the checks in onPageSelected and showExitScreen.
        adapter.addFragment(findRoute, getResources().getString(R.string.search_by_station_name));
        adapter.addFragment(routeByBusNumber, getResources().getString(R.string.search_by_bus_number));
        mViewPager.setAdapter(adapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0 && findRoute != null) {
                    findRoute.setVisibleHint(true);
                    if (routeByBusNumber != null) {
                        routeByBusNumber.setVisibleHint(false);
                    }
                } else if (position == 1 && routeByBusNumber != null) {
                    routeByBusNumber.setVisibleHint(true);
                    if (findRoute != null) {
                        findRoute.setVisibleHint(false);
                    }

                }
            }
        });
        new TabLayoutMediator(tabLayout, mViewPager,
                (tab, position) -> tab.setText(adapter.getPageTitle(position))
        ).attach();
        // Custom tab views are set after attach because the mediator creates the tabs; before that
        // getTabCount would be zero.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    private void setLayRef() {
        mViewPager = (ViewPager2) findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps the other page alive while one is shown, so
        // switching tabs does not recreate either fragment.
        mViewPager.setOffscreenPageLimit(2);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.delhi_bus));
        ic_whats_up = (ImageView) findViewById(R.id.ic_whats_up);
        ic_whats_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData();
            }
        });
        imgMoreItem = (ImageView) findViewById(R.id.imgMoreItem);
        imgMoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingForpopUpMenu(view);
            }
        });
        ic_news = (ImageView) findViewById(R.id.ic_news);
        ic_news.setVisibility(View.VISIBLE);
        ic_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNews();
            }
        });
        ivToggleImage = (ImageView) findViewById(R.id.ivToggleImage);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_bus_orange);
        ivToggleImage.setImageDrawable(drawable);
        // Edits the existing margin params in place: margins are cleared and the size is set to
        // 200 by 150 pixels.
        ViewGroup.MarginLayoutParams dimensions = (ViewGroup.MarginLayoutParams) ivToggleImage.getLayoutParams();
        dimensions.setMargins(0, 0, 0, 0);
        dimensions.height = 150;
        dimensions.width = 200;
    }

    private void openNews() {
        Intent mIntent = new Intent(this, WebViewActivity.class);
        mIntent.putExtra("result", 0);
        startActivity(mIntent);

    }

    private void shareData() {
        // Treats the current page as the bus-number fragment and asks it to share; any exception,
        // such as a failed cast, is swallowed, so the tap does nothing.
        try {
            RouteByBusNumberOld mRouteByBusNumber = (RouteByBusNumberOld) adapter.createFragment(mViewPager.getCurrentItem());
            mRouteByBusNumber.shareData();
        } catch (Exception e) {

        }
    }


    private void exitApplication() {
        MainActivityOld.this.finish();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores both fragments under their class names, the same keys onCreate reads back on
        // recreation.
        try {
            getSupportFragmentManager().putFragment(outState, FindRoute.class.getName(), findRoute);
            getSupportFragmentManager().putFragment(outState, RouteByBusNumberOld.class.getName(), routeByBusNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        if (ic_whats_up != null)
            ic_whats_up.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        showExitScreen();
    }

    private void showExitScreen() {
        // A missing pager counts as the first tab. Example: on tab 1, back returns to tab 0; on
        // tab 0 the screen finishes only if showInterstitialAd returns false, which the code takes
        // to mean no ad was shown.
        int currentIndex = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        if (currentIndex != 0) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0);
            } else {
                finish();
            }
        } else if (!BusRouteApplication.showInterstitialAd(MainActivityOld.this)) {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves this screen open.
        if (requestCode == SUB_ACTIVITY_EXIT_PLAN && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Class for showing the progress bar while loading bus stop name and bus number
     */
    private class InitializeData extends AsyncTask<String, String, String> {

        /**
         * Filled on the background thread and read on the main thread in onPostExecute.
         */
        private List<String> allBusStopName;
        private List<String> allBusNumbers;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created once and reused by later runs; it cannot be dismissed by touch
            // or back, so the user waits for the load.
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(MainActivityOld.this, getResources().getString(R.string.msg_please_wait));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Both lookups run off the main thread; the String result is not used, so null is
            // returned.
            allBusStopName = BusCoreSearch.getBusCoreSearch(BusRouteApplication.context).getAllBusStopName();
            allBusNumbers = BusCoreSearch.getBusCoreSearch(BusRouteApplication.context).getAllBusNumbers();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses the dialog, then hands the lists to the fragments; any exception is
            // swallowed, so a failure in the first hand-off also skips the second.
            try {
                if (progressDialog != null & progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                findRoute.setBusData(allBusStopName);
                routeByBusNumber.setBusData(allBusNumbers);
            } catch (Exception e) {
            }
        }
    }

}
