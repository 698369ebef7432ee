/*
 * Shows the phone numbers of one metro station, passed in the starting Intent along with the
 * station name, as a tappable list, and can share them as text. onCreate reads the extras,
 * replaces a missing list with an empty one, and only then calls setLayRef, which builds the
 * toolbar and the list from those fields. An empty list gets a single "NOT AVAILABLE" entry, which
 * the tap handler skips and the share text still includes.
 */
package com.tormero.delhibus.metro.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.BaseInputActivity;
import com.tormero.delhibus.misc.ExpandableHeightListView;
import com.tormero.delhibus.misc.StationContactExpand;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ShowContact extends BaseInputActivity {

    private Toolbar toolBarAppModule;
    private TabLayout tabs;
    private TextView tvTitle;
    private ImageView ivToggleImage, imgMoreItem,ic_whats_up;
    /**
     * Numbers shown in the list. After setLayRef it holds at least one entry, and both the tap
     * handler and the share text read it by position.
     */
    private ArrayList<String> phoneNumbers;
    private TextView titlebox;
    private ExpandableHeightListView contacno;
    private String stationName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_contact);
        showAdvertisement();
        phoneNumbers = getIntent().getStringArrayListExtra("phoneNumbers");
        stationName = getIntent().getExtras().getString("stationName");
        if(phoneNumbers == null){
            phoneNumbers = new ArrayList<>();
        }
        setLayRef();
    }

    /**
     * Ad loading errors are caught and logged, so a failure there does not stop the screen from
     * opening.
     */
    private void showAdvertisement(){
        try{
            LinearLayout adContainer = findViewById(R.id.advLayout);
            CUtils.showAdvertisement(this, adContainer);
        }catch (Exception e){
            Log.i("",String.valueOf(e.getMessage()));
        }
    }

    /**
     * Must run after phoneNumbers and stationName are set in onCreate, because it puts the name in
     * the title box and hands the list to the adapter.
     */
    private void setLayRef(){
        toolBarAppModule = findViewById(R.id.tool_barAppModule);
        setSupportActionBar(toolBarAppModule);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // The toggle icon and tabs are hidden; this screen uses only the title, the menu button
        // and the share icon.
        ivToggleImage = findViewById(R.id.ivToggleImage);
        ivToggleImage.setVisibility(View.GONE);

        tabs = findViewById(R.id.tabs);
        tabs.setVisibility(View.GONE);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.station_contacts));

        imgMoreItem = findViewById(R.id.imgMoreItem);
        imgMoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingForpopUpMenu(view);
            }
        });

        ic_whats_up = findViewById(R.id.ic_whats_up);
        ic_whats_up.setVisibility(View.VISIBLE);
        ic_whats_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendWhatsUpData();
            }
        });
        titlebox = findViewById(R.id.titlebox);
        contacno = findViewById(R.id.contacno);

        titlebox.setText(stationName);

        // The placeholder keeps the list from rendering empty. The tap handler compares against
        // the same text, ignoring case, so the placeholder is never dialed.
        if (phoneNumbers.size() <= 0) {
            phoneNumbers.add("NOT AVAILABLE");
        }

        StationContactExpand adapter = new StationContactExpand(this, phoneNumbers);
        contacno.setAdapter(adapter);

        contacno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
                String phoneNumber = phoneNumbers.get(position);
                if (!phoneNumber.equalsIgnoreCase("NOT AVAILABLE")) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call, so no call permission is needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(callIntent);
                }
            }
        });
        contacno.setExpanded(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen, and the event is still passed to the
        // superclass afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a header naming the station, then adds one line per number, each starting with a
     * fixed marker. The text goes to CUtils.shareContentData for the package named in
     * CGlobalVariables.whatsUpPackageName. With no real numbers, the single line is the
     * placeholder text.
     */
    private void sendWhatsUpData(){
        String data = "Contact details of "+stationName+" metro station\n\n";

        for (int i = 0; i < phoneNumbers.size(); i++) {
            data = data + "\uD83D\uDC49 "+phoneNumbers.get(i)+"\n";
        }
        CUtils.shareContentData(this,data,CGlobalVariables.whatsUpPackageName);
    }
}
