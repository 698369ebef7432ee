/*
 * Shows bus search results, handed over as string lists in the intent extras, in a vertical
 * RecyclerView. onCreate reads the "IsDirectBuses" mode to decide which lists to take and puts a
 * "bus" entry at the front of each one. It then reads the source and destination names and calls
 * setLayRef, which builds the toolbar and gives every list, filled or null, to
 * ResponseRecyclerAdapterClass. A banner ad is loaded after setup, and an interstitial ad is
 * requested on every resume and on back press.
 */
package com.tormero.delhibus.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormero.delhibus.R;
import com.tormero.delhibus.customadapters.ResponseRecyclerAdapterClass;
import com.tormero.delhibus.game.flyppy.MainActivityGame;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ResponseMsgNew extends BaseInputActivity{

    private Toolbar tool_barAppModule;
    private TabLayout tabs;
    private ImageView ivToggleImage, imgMoreItem,imgGame;
    private RecyclerView recycler_view;
    private TextView tvTitle;
    private ResponseRecyclerAdapterClass mAdapter;
    /**
     * These stay null unless the branch chosen in onCreate fills them: bus_changeAt only in mode
     * 2, and bus3_list, bus_changeAt_2 and bus_changeAt_3 only in modes other than 1 and 2.
     */
    ArrayList bus1_list,bus2_list,bus_changeAt,bus3_list,bus_changeAt_2,
            bus_changeAt_3;
    String SNAME,DNAME;
    /**
     * Mode value 1 loads one list, 2 loads two lists and one change list, and any other value
     * loads three lists and two change lists.
     */
    private int isDirectBuses;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_response_msg_new);

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing extra takes the three-list
        // branch.
        isDirectBuses = bundle.getInt("IsDirectBuses");

        if (isDirectBuses == 1)
        {
            bus1_list = bundle.getStringArrayList("bus1_list");
            // Inserting "bus" at index 0 shifts the real entries by one, so ["A","B"] becomes
            // ["bus","A","B"] before the adapter sees it.
            bus1_list.add(0,"bus");
        }
        else if (isDirectBuses == 2)
        {
            bus1_list = bundle.getStringArrayList("bus1_list");
            bus2_list = bundle.getStringArrayList("bus2_list");
            bus_changeAt = bundle.getStringArrayList("bus_changeAt");

            bus1_list.add(0,"bus");
            bus2_list.add(0,"bus");
            bus_changeAt.add(0,"bus");

        }
        else
        {
            bus1_list = bundle.getStringArrayList("bus1_list");
            bus2_list = bundle.getStringArrayList("bus2_list");
            bus3_list = bundle.getStringArrayList("bus3_list");

            bus_changeAt_2 = bundle.getStringArrayList("bus_changeAt_2");
            bus_changeAt_3 = bundle.getStringArrayList("bus_changeAt_3");


            bus1_list.add(0,"bus");
            bus2_list.add(0,"bus");
            bus3_list.add(0,"bus");

            bus_changeAt_2.add(0,"bus");
            bus_changeAt_3.add(0,"bus");



        }

        // The names must be read before setLayRef, because the adapter built there copies SNAME
        // and DNAME when it is constructed.
        SNAME = bundle.getString("SNAME");
        DNAME = bundle.getString("DNAME");


        // setLayRef must run first because it assigns tool_barAppModule, which setSupportActionBar
        // then installs.
        setLayRef();
        setSupportActionBar(tool_barAppModule);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        ab.setDisplayShowTitleEnabled(false);
        showAdvertisement();
    }


    /**
     * Any exception while loading the banner into advLayout is caught and logged, so the screen
     * still opens without an ad.
     */
    private void showAdvertisement(){
        try {
            CUtils.showAdvertisement(this,(LinearLayout) findViewById(R.id.advLayout));
        }catch(Exception e){
            Log.i("",String.valueOf(e.getMessage()));
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        showInterstitialAds();
    }
    private void showInterstitialAds() {
        BusRouteApplication.showInterstitialAd(ResponseMsgNew.this);
    }


    private void setLayRef(){

        tool_barAppModule=(Toolbar) findViewById(R.id.tool_barAppModule);
        ivToggleImage = (ImageView) findViewById(R.id.ivToggleImage);
        ivToggleImage.setVisibility(View.GONE);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.bus_result));
        imgMoreItem = (ImageView)findViewById(R.id.imgMoreItem);
        imgMoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingForpopUpMenu(view);
            }
        });

        imgGame=(ImageView)findViewById(R.id.imgGame);
        imgGame.setVisibility(View.VISIBLE);
        imgGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGame();
            }
        });


        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);

        // All six lists are passed in whatever the mode, so lists the mode did not fill reach the
        // adapter as null.
        mAdapter = new ResponseRecyclerAdapterClass(ResponseMsgNew.this,SNAME,
                DNAME,isDirectBuses,bus1_list,bus2_list,
                bus_changeAt,bus3_list,bus_changeAt_2,
                bus_changeAt_3);
        recycler_view.setHasFixedSize(true);
        // The layout manager is built with the application-wide context held by
        // BusRouteApplication instead of this activity.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(BusRouteApplication.context);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
    }

    private void openGame(){
        Intent i = new Intent(this, MainActivityGame.class);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow closes the screen, and the event is still passed to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitialAdOrFinish();
    }
    private void showInterstitialAdOrFinish(){
        // showInterstitialAd reports whether an ad was shown, and finish is called directly only
        // when it returns false.
        boolean result = BusRouteApplication.showInterstitialAd(ResponseMsgNew.this);
        if(!result){
            finish();
        }
    }

}
