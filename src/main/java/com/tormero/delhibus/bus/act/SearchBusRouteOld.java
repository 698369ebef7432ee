/*
 * Shows the stops of one bus route as a list and highlights the stretch between two direction
 * endpoints supplied by the caller. onCreate reads the bus number, an optional stop array and a
 * separator-joined direction string from the intent. It then shows a blocking dialog and, on one
 * background thread, loads the stops (only if none were passed) and the route details. The result
 * is posted back to the main thread, where setBusRouteDetails marks, possibly reverses and lists
 * the stops, and showBusRouteName fills the header. bus_stop_list is shared state: marking appends
 * CGlobalVariables.separateBy to stops, and the adapter and shareData strip it again for display.
 */
package com.tormero.delhibus.bus.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.tormero.delhibus.act.BaseInputActivity;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.misc.CustomProgressDialog;
import com.tormero.delhibus.search.buscore.BusCoreSearch;
import com.tormero.delhibus.search.buscore.dto.MasterDetailsDelhiSmallDTO;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchBusRouteOld extends BaseInputActivity {
    private CustomProgressDialog progressDialog;
    /**
     * First raw entry of the direction string, untrimmed; the list scrolls to the marked stop
     * equal to it plus the separator, ignoring case.
     */
    private String scrollToBus = "";
    /**
     * Trimmed direction endpoints; a stop matching one of them opens or closes the highlighted
     * stretch.
     */
    private List<String> routeDirection = new ArrayList<>();
    private TabLayout tabs;
    private MasterDetailsDelhiSmallDTO masterDetailsDelhiSmallDTO;
    /**
     * A single worker runs the route lookups off the main thread, so they never run concurrently.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Carries the lookup result back to the main thread, where views may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Toolbar tool_barAppModule;
    private ImageView ivToggleImage;
    private ImageView imgMoreItem;
    private ImageView ic_whats_up;
    private TextView tvTitle;
    private TextView tvRoute;
    private ListView listView_bus;
    private String bus_no;
    /**
     * Stops in display order; after setBusRouteDetails, highlighted entries end with
     * CGlobalVariables.separateBy and the array may be reversed.
     */
    private String[] bus_stop_list;

    public SearchBusRouteOld() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bus_route);
        showAdvertisement();
        bus_no = getIntent().getStringExtra(CGlobalVariables.bus_number_intent);
        bus_stop_list = getIntent().getStringArrayExtra(CGlobalVariables.bus_stop_list_intent);

        String routeDirectionString = getIntent().getStringExtra(CGlobalVariables.routeDirection);
        if (routeDirectionString == null) {
            routeDirectionString = "";
        }
        // A null extra becomes "", and splitting "" yields one empty element, so typeOfBuses[0]
        // always exists.
        String[] typeOfBuses = routeDirectionString.split(CGlobalVariables.separateBy);
        scrollToBus = typeOfBuses[0];
        for (String a : typeOfBuses) {
            routeDirection.add(a.trim());
        }
        setLayRef();
        // setLayRef must run first so that tool_barAppModule is bound before it becomes the action
        // bar.
        setSupportActionBar(tool_barAppModule);
        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);

        // The dialog goes up before the task starts, so it covers the whole load.
        openProgressDialog();


        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A stop array passed in the intent is used as is; only its absence triggers a
                // lookup by bus number.
                if(bus_stop_list == null){
                BusCoreSearch busCoreSearch =
                        BusCoreSearch.getBusCoreSearch(BusRouteApplication.context);
                List<String> tempBusStopNames =
                        busCoreSearch.getBusRouteByNumber(bus_no);
               bus_stop_list =
                       tempBusStopNames.toArray(new String[tempBusStopNames.size()]);
               }
                BusCoreSearch busCoreSearch =
                        BusCoreSearch.getBusCoreSearch(BusRouteApplication.context);


                // Read later by showBusRouteName for bus colour and frequency.
                masterDetailsDelhiSmallDTO =
                        busCoreSearch.getBusDetailsRouteByNumber(bus_no);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A screen already closed has nothing left to show the result on.
                        if (isDestroyed()) return;
                        if (progressDialog != null & progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        String selBusNo = bus_no;
                        setBusRouteDetails(selBusNo);
                    }
                });

            }

        });
    }

    /**
     * Builds the dialog once and reuses it; it ignores outside touches and back, so it stays until
     * the posted result or onDestroy dismisses it.
     */
    private void openProgressDialog() {

        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(SearchBusRouteOld.this,getResources().getString(R.string.msg_please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Any failure finding or filling the ad layout is only logged at info level, so the screen
     * still opens.
     */
    private void showAdvertisement() {
        try {
            LinearLayout layAdv = (LinearLayout) findViewById(R.id.advLayout);
            CUtils.showAdvertisement(this, layAdv);
        } catch (Exception e) {
            Log.i("", String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking and the interstitial attempt run on every resume, not only the first.
        setTracker();
        showInterstitialAds();
    }

    private void showInterstitialAds() {
        BusRouteApplication.showInterstitialAd(SearchBusRouteOld.this);
    }

    /**
     * busRouteId comes from the base class; any exception from tracking is swallowed.
     */
    private void setTracker() {
        try {
            setMenuTracker(busRouteId, getResources().getString(R.string.bus_route));
        } catch (Exception e) {
        }
    }

    /**
     * Binds the views and sets up the header: the title text, toggle image and tabs hidden, and
     * the share icon shown and wired to shareData.
     */
    private void setLayRef() {
        tool_barAppModule = (Toolbar) findViewById(R.id.tool_barAppModule);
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

        imgMoreItem = (ImageView) findViewById(R.id.imgMoreItem);
        imgMoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingForpopUpMenu(view);
            }
        });
    }

    /**
     * Shares the route as numbered lines through CUtils to the package in
     * CGlobalVariables.whatsUpPackageName. It shows an error toast instead when the stops or bus
     * number are missing. replaceAll treats separateBy as a regular expression, unlike the plain
     * replace used in the adapter.
     */
    public void shareData(){
        if(bus_stop_list == null || bus_no == null || bus_no.equals("")){
            CUtils.showToast(this,getResources().getString(R.string.error_while_sharing_data));
            return;
        }
        String[] routeDet = new String[bus_stop_list.length];
        for (int i = 0; i < bus_stop_list.length; i++) {
            routeDet[i] = (i + 1) + " \uD83D\uDC49  " + bus_stop_list[i].replaceAll(CGlobalVariables.separateBy, "");
        }
        String dataForSharing =
                CUtils.getBusRouteDataForSharing(this,bus_no,routeDet);
        CUtils.shareContentData(this,dataForSharing,CGlobalVariables.whatsUpPackageName);
    }


    /**
     * Runs on the main thread after the load; an empty bus number or empty stop list only shows a
     * toast.
     */
    private void setBusRouteDetails(String busRouteNumber) {
        CUtils.disableSoftKeys(this);
        if (!busRouteNumber.equals("")) {
            if (bus_stop_list != null && bus_stop_list.length > 0) {
                // Holds the routeDirection index of the first two endpoints met, in stop order;
                // count says how many were recorded.
                int[] toggleArray = new int[2];
                int count = 0;
                // true means the loop is outside the highlighted stretch.
                boolean turn = true;
                List<String> checkDuplicacy = new ArrayList<>();
                for (int i = 0; i < bus_stop_list.length; i++) {
                    // mark every stop from one direction endpoint up to the other
                    if (routeDirection.contains(bus_stop_list[i].trim())
                            || !turn) {
                        // Only an exact, untrimmed match not seen before flips turn, so a repeated
                        // stop name does not close the stretch. A third endpoint still flips turn,
                        // but toggleArray overflows, so it is neither recorded nor counted.
                        if (routeDirection
                                .contains(bus_stop_list[i])
                                && !checkDuplicacy
                                .contains(bus_stop_list[i])) {
                            turn = !turn;
                            try {
                                toggleArray[count] = routeDirection
                                        .indexOf(bus_stop_list[i]);
                                checkDuplicacy.add(bus_stop_list[i]);
                                count++;
                            } catch (Exception e) {
                            }

                        }
                        // Both endpoints and every stop between them get the suffix; if only one
                        // endpoint is met, turn stays false and every later stop is marked.
                        bus_stop_list[i] = bus_stop_list[i]
                                + CGlobalVariables.separateBy;
                    }
                }
                int scollTo=0;

                try {
                    // reverse the list when both endpoints were met, in reverse order
                    if (count > 1 && toggleArray[0] > toggleArray[1]) {
                        // Collections.reverse on the Arrays.asList view reorders bus_stop_list's
                        // own array. Example: stops A,B,C,D,E with directions D,B. B flips (index
                        // 1), C is marked, D flips (index 0); since 1 > 0, the list becomes
                        // E,D,C,B,A with D, C and B marked.
                        List<String> str = Arrays.asList(bus_stop_list);
                        Collections.reverse(str);
                        bus_stop_list = (String[]) str.toArray();
                    }
                    // scollTo is the match index plus one; in the example, D at index 1 gives 2.
                    // With no match it stays 0, so the list stays at the top.
                    for(int i=0;i<bus_stop_list.length;i++){
                        if(bus_stop_list[i].equalsIgnoreCase(scrollToBus + CGlobalVariables.separateBy)){
                            scollTo = i+1;
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                // Relies on the non-empty list checked above and on the details loaded in the
                // background.
                showBusRouteName();

                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1,
                        bus_stop_list) {

                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        // The superclass inflates or recycles the row; its text is overwritten
                        // below.
                        View view = super.getView(position, convertView, parent);

                        TextView tv = (TextView) view
                                .findViewById(android.R.id.text1);
                        String coloredString = "";
                        int pos = position + 1;
                        // Stops are numbered from 1; marked ones show orange without the suffix,
                        // the rest black.
                        if (bus_stop_list[position]
                                .contains(CGlobalVariables.separateBy)) {
                            coloredString = (pos)
                                    + " \uD83D\uDC49  "
                                    + bus_stop_list[position].replace(
                                    CGlobalVariables.separateBy, "");
                            tv.setText(coloredString);
                            tv.setTextColor(ContextCompat.getColor(SearchBusRouteOld.this, R.color.orange));

                        } else {
                            coloredString = (pos) + " \uD83D\uDC49  "
                                    + bus_stop_list[position];
                            tv.setText(coloredString);
                            tv.setTextColor(ContextCompat.getColor(SearchBusRouteOld.this, R.color.black));

                        }
                        return view;
                    }
                };
                listView_bus.setAdapter(adapter1);
                smoothScroll(scollTo);
            } else {
                CUtils.showToast(this,getResources().getString(R.string.bus_no_found_error));
            }
        } else {
            CUtils.showToast(this,getResources().getString(R.string.blank_bus_no_field));
        }
    }

    /**
     * Posting defers the scroll to a later main-thread pass, after the new adapter has been set.
     */
    private void smoothScroll(final int scollTo) {
        listView_bus.post(new Runnable() {
            @Override
            public void run() {
                listView_bus.smoothScrollToPosition(scollTo);
            }
        });

    }

    /**
     * The "$" in route_tag becomes the bus number. The endpoints are read after any reversal, so
     * the header follows the order shown in the list.
     */
    private void showBusRouteName() {
        String busInfo = "\uD83D\uDE8C"+"  "+getResources().getString(R.string.route_tag);
        busInfo = busInfo.replace("$", bus_no);
        String bus_start = bus_stop_list[0].replace(
                CGlobalVariables.separateBy, "").trim();

        String bus_end = bus_stop_list[bus_stop_list.length - 1]
                .replace(CGlobalVariables.separateBy, "").trim();
        busInfo = busInfo + " - " + bus_start
                + " to " + bus_end;

        // Adds the bus colour and frequency from the loaded details, with the frequency labelled
        // in minutes.
        busInfo = busInfo
                + "\n"
                + "\n"
                + "\uD83D\uDC49"+" "+"Bus Color"+": "
                + masterDetailsDelhiSmallDTO.getTypeOfBuses()
                + "\n"
                + "\uD83D\uDC49"+" "+"Bus Frequency"+": "
                + masterDetailsDelhiSmallDTO.getFrequency()
                + " min";

        tvRoute.setText(busInfo);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the screen; with no break it falls to default, and the superclass call
        // still runs.
        switch (id) {
            case android.R.id.home:
                finish();
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads a default ad request into the layout's adView.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the interstitial instead of closing directly.
        showInterstitialAdOrFinish();
    }

    @Override
    protected void onDestroy() {
        // The load's worker thread ends, and its dialog goes with the screen.
        executor.shutdown();
        // onCreate always sets progressDialog through openProgressDialog, so it is non-null here.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Finishes right away only when no interstitial was shown.
     */
    private void showInterstitialAdOrFinish() {
        boolean isAdDisplayed = BusRouteApplication.showInterstitialAd(SearchBusRouteOld.this);
        if (!isAdDisplayed) {
            finish();
        }
    }
}
