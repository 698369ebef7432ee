/*
 * Shows the gates and platforms of one metro station, read from the launching intent, as two
 * lists, and builds a share text of the same data. onCreate reads the extras, swaps missing lists
 * for empty ones, and then calls setLayRef. setLayRef wires the toolbar, builds the share text,
 * adds placeholders for empty lists and attaches one adapter per list. sendWhatsUpData later sends
 * the text built there.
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
import com.tormero.delhibus.metro.adapter.GatesAndPlatformsAdapter;
import com.tormero.delhibus.misc.ExpandableHeightListView;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class Gates_Platform_Activity extends BaseInputActivity {
    private Toolbar tool_barAppModule;
    private TextView tvTitle;
    private ImageView imgMoreItem,ic_whats_up;
    private TabLayout tabs;
    private ImageView ivToggleImage;
    private TextView titleheadbox;
    private ExpandableHeightListView listviewgates;
    private ExpandableHeightListView listViewPlatforms;
    /**
     * Built up in setLayRef and sent unchanged by sendWhatsUpData.
     */
    private String bus_inner_data_to_share="";
    private ArrayList<String> gates;
    private ArrayList<String> plateForms;
    private String stationName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gates_platform);
        showAdvertisement();
        final Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras is used without a null check.
        stationName = extras.getString("stationName");
        gates = getIntent().getStringArrayListExtra("gates");
        plateForms = getIntent().getStringArrayListExtra("plateForms");
        // Missing lists become empty lists, so the loops and size checks in setLayRef need no null
        // checks.
        if(gates == null){
            gates = new ArrayList<>();
        }
        if(plateForms == null){
            plateForms = new ArrayList<>();
        }

        // Must run after the fields above are set, because it reads stationName, gates and
        // plateForms.
        setLayRef();
    }

    private void showAdvertisement(){
        try {
            // Any exception from the ad setup is logged and swallowed, so the screen still opens.
            CUtils.showAdvertisement(this,  (LinearLayout) findViewById(R.id.advLayout));
        }catch (Exception ex){Log.i("",String.valueOf(ex.getMessage()));}
    }

    private void setLayRef() {
        tool_barAppModule = (Toolbar) findViewById(R.id.tool_barAppModule);
        setSupportActionBar(tool_barAppModule);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ivToggleImage = (ImageView) findViewById(R.id.ivToggleImage);
        ivToggleImage.setVisibility(View.GONE);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.gates_and_plateform));
        // For station "X" the text starts with the gates_and_plateform string followed by " of X
        // metro station" and a blank line.
        bus_inner_data_to_share =  getResources().getString(R.string.gates_and_plateform)
                +" of "+stationName+ " metro station\n\n";

        imgMoreItem = (ImageView) findViewById(R.id.imgMoreItem);
        imgMoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingForpopUpMenu(v);
            }
        });

        ic_whats_up = (ImageView) findViewById(R.id.ic_whats_up);
        ic_whats_up.setVisibility(View.VISIBLE);
        ic_whats_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWhatsUpData();
            }
        });

        titleheadbox = (TextView) findViewById(R.id.titleheadbox);
        titleheadbox.setText(stationName);
        listviewgates = (ExpandableHeightListView) findViewById(R.id.listviewgates);
        listViewPlatforms = (ExpandableHeightListView) findViewById(R.id.listViewPlatforms);
        bus_inner_data_to_share = bus_inner_data_to_share+" Platforms :\n";


        // Numbering starts at 1 from the zero-based index. For platforms ["A","B"] this appends "
        // Platform Number 1: A" and " Platform Number 2: B", each preceded by the escaped symbol
        // and followed by a blank line.
        for(int i = 0;i<plateForms.size();i++){
            bus_inner_data_to_share = bus_inner_data_to_share +"\uD83D\uDC49"+" Platform Number "+(i+1)+": "+plateForms.get(i)+"\n\n";
        }
        // Gates follow under their own header, in the same format as platforms.
        bus_inner_data_to_share = bus_inner_data_to_share+" Gates :\n";
        for(int i = 0;i<gates.size();i++){
            bus_inner_data_to_share = bus_inner_data_to_share +"\uD83D\uDC49"+" Gate Number "+(i+1)+": "+ gates.get(i)+"\n\n";
        }

        // The placeholders are added only after the share text is built. An empty list therefore
        // shows NOT_AVAILABLE on screen but no entries in the shared text. Moving this above the
        // loops would share the placeholder as well.
        if(gates.size()<=0){
            gates.add(GatesAndPlatformsAdapter.NOT_AVAILABLE);
        }

        if(plateForms.size()<=0){
            plateForms.add(GatesAndPlatformsAdapter.NOT_AVAILABLE);
        }
        // Both lists use the same row layout; the Type argument tells the adapter which kind of
        // entry it holds.
        GatesAndPlatformsAdapter arrayAdapter = new GatesAndPlatformsAdapter(Gates_Platform_Activity.this,R.layout.list_view_gates_and_platform,gates, GatesAndPlatformsAdapter.Type.GATES);
        GatesAndPlatformsAdapter arrayAdapter2 = new GatesAndPlatformsAdapter(Gates_Platform_Activity.this,R.layout.list_view_gates_and_platform,plateForms, GatesAndPlatformsAdapter.Type.PLATFORM);

        listviewgates.setAdapter(arrayAdapter);
        listviewgates.setExpanded(true);

        listViewPlatforms.setAdapter(arrayAdapter2);
        listViewPlatforms.setExpanded(true);

    }

    private void sendWhatsUpData(){
        // Sends the text exactly as setLayRef left it.
        CUtils.shareContentData(Gates_Platform_Activity.this,bus_inner_data_to_share,CGlobalVariables.whatsUpPackageName);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button finishes this activity, returning to the screen that opened it.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
