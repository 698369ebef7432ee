/*
 * Shows details of one metro station, passed as a serialized MetroRouteDTO under "stationDetails".
 * The screen holds a header with the junction or line label, up to three line-direction rows, and
 * a four-item menu. onCreate reads the DTO, lets setLayRef bind the views and fill the header,
 * fills the rows by line count, and routes menu clicks to callAct. callAct opens the contact,
 * gates and platforms, parking, or a map search, passing data from the same DTO. An interstitial
 * ad is requested on each onResume.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.BaseInputActivity;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.misc.MetroStationExpand;
import com.tormero.delhibus.search.metrocore.dto.LineDTO;
import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MetroInfoDetails extends BaseInputActivity {
    private Toolbar tool_barAppModule;
    private ImageView ivToggleImage;
    private TabLayout tabs;
    private ImageView imgMoreItem;
    private MetroRouteDTO metroRouteDTO;

    private MetroStationExpand metroexpand;
    private LinearLayout llDataContainer,llDataContainer1,llDataContainer2;
    private TextView tvStationName,tvText,tvText1,tvText2;
    private ImageView ivIcon,ivIcon1,ivIcon2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro_info_details);
        showAdvertisement();
        // The DTO must be present, since setLayRef and the code below use it without a null check.
        metroRouteDTO = (MetroRouteDTO)getIntent().getSerializableExtra("stationDetails");
        // setLayRef has to come first, because it assigns the text views, icons and containers
        // that the line rows below fill.
        setLayRef();

        // The list order matches the positions checked in callAct: 0 contact, 1 gates and
        // platforms, 2 parking, 3 nearest spots.
        final ArrayList<String> strList = new ArrayList<>();
        strList.add("Station Contact");
        strList.add("Gate & Platform");
        strList.add("Parking");
        strList.add("Nearest Spots");

        // Only one to three lines are handled. Any other count leaves all three rows as the layout
        // defines them. Each handled row shows "from", the escaped symbols, then "to", and
        // CUtils.setColor picks its icon color from the line value.
        if(metroRouteDTO.getLine().size() == 1){
            LineDTO lineDTO = metroRouteDTO.getLine().get(0);
            tvText.setText(lineDTO.getFrom()+" \uD83D\uDC48\uD83D\uDC49 "+ lineDTO.getTo());
            llDataContainer.setVisibility(View.VISIBLE);
            llDataContainer1.setVisibility(View.GONE);
            llDataContainer2.setVisibility(View.GONE);
            CUtils.setColor(MetroInfoDetails.this,ivIcon, lineDTO.getLine());
        }else if(metroRouteDTO.getLine().size() == 2){

            LineDTO lineDTO = metroRouteDTO.getLine().get(0);
            LineDTO lineDTO1 = metroRouteDTO.getLine().get(1);
            tvText.setText(lineDTO.getFrom()+" \uD83D\uDC48\uD83D\uDC49 "+ lineDTO.getTo());
            tvText1.setText(lineDTO1.getFrom()+" \uD83D\uDC48\uD83D\uDC49 "+ lineDTO1.getTo());
            llDataContainer.setVisibility(View.VISIBLE);
            llDataContainer1.setVisibility(View.VISIBLE);
            llDataContainer2.setVisibility(View.GONE);

            CUtils.setColor(MetroInfoDetails.this,ivIcon, lineDTO.getLine());
            CUtils.setColor(MetroInfoDetails.this,ivIcon1, lineDTO1.getLine());

        }else if(metroRouteDTO.getLine().size() == 3){

            LineDTO lineDTO = metroRouteDTO.getLine().get(0);
            LineDTO lineDTO1 = metroRouteDTO.getLine().get(1);
            LineDTO lineDTO2 = metroRouteDTO.getLine().get(2);
            tvText.setText(lineDTO.getFrom()+" \uD83D\uDC48\uD83D\uDC49 "+ lineDTO.getTo());
            tvText1.setText(lineDTO1.getFrom()+" \uD83D\uDC48\uD83D\uDC49 "+ lineDTO1.getTo());
            tvText2.setText(lineDTO2.getFrom()+" \uD83D\uDC48\uD83D\uDC49 "+ lineDTO2.getTo());
            llDataContainer.setVisibility(View.VISIBLE);
            llDataContainer1.setVisibility(View.VISIBLE);
            llDataContainer2.setVisibility(View.VISIBLE);

            CUtils.setColor(MetroInfoDetails.this,ivIcon, lineDTO.getLine());
            CUtils.setColor(MetroInfoDetails.this,ivIcon1, lineDTO1.getLine());
            CUtils.setColor(MetroInfoDetails.this,ivIcon2, lineDTO2.getLine());
        }

        ListView lv = (ListView) findViewById(R.id.metroInfoDetail);
        metroexpand = new MetroStationExpand(MetroInfoDetails.this,strList,metroRouteDTO.getStationName());
        lv.setAdapter(metroexpand);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callAct(position);
            }
        });

    }

    private void showAdvertisement(){
        try {
            CUtils.showAdvertisement(this,  (LinearLayout) findViewById(R.id.advLayout));
        }catch (Exception ex){Log.i("",String.valueOf(ex.getMessage()));}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on each return from a screen opened by callAct,
        // so the interstitial request repeats each time.
        showInterstitialAds();
    }

    private void showInterstitialAds(){
        BusRouteApplication.showInterstitialAd(this);
    }

    private void callAct(int position){
        if(position == 0){
            Intent intent = new Intent(BusRouteApplication.context, ShowContact.class);
            List<String> phoneNumbers = metroRouteDTO.getPhoneNumbers();
            // A null list becomes an empty one, so the extra is always put.
            if(phoneNumbers == null){
                phoneNumbers = new ArrayList<>();
            }
            // The cast needs getPhoneNumbers to return an ArrayList or null; any other List type
            // would throw a ClassCastException here.
            intent.putStringArrayListExtra("phoneNumbers", (ArrayList<String>) phoneNumbers);
            intent.putExtra("stationName",metroRouteDTO.getStationName());
            startActivity(intent);
        }else if(position == 1){
            Intent intent = new Intent(MetroInfoDetails.this, Gates_Platform_Activity.class);
            intent.putExtra("stationName",metroRouteDTO.getStationName());

            // The gate and platform lists get the same null handling, and the same ArrayList
            // requirement at the casts below.
            List<String> gates = metroRouteDTO.getGates();
            if(gates == null){
                gates = new ArrayList<>();
            }

            List<String> plateForms = metroRouteDTO.getPlateForms();
            if(plateForms == null){
                plateForms = new ArrayList<>();
            }


            intent.putStringArrayListExtra("gates", (ArrayList<String>) gates);
            intent.putStringArrayListExtra("plateForms", (ArrayList<String>) plateForms);
            startActivity(intent);
        }else if(position == 2 && !(metroRouteDTO.getStationName().contains("DLF_"))){
            Intent intent = new Intent(MetroInfoDetails.this, Parking.class);
            startActivity(intent);
        }else{
            // Only spaces are replaced. For example, "Rajiv Chowk" gives the query
            // "Rajiv+Chowk+Metro+Station+Delhi" in geo:0,0?q=…
            String stationAdd  = metroRouteDTO.getStationName() + " Metro Station Delhi";
            stationAdd = stationAdd.replace(" ","+");
            Uri gmmIntentUri = Uri.parse("geo:0,0?q="+stationAdd);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // resolveActivity returns null when no installed app handles geo URIs; the else branch
            // then opens a web maps URL with the same query.
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            }else{
                Intent mapIntent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://maps.google.com/maps?q="+stationAdd));
                startActivity(mapIntent2);
            }
        }
    }

    private void setLayRef() {
        tool_barAppModule = (Toolbar) findViewById(R.id.tool_barAppModule);
        ivToggleImage = (ImageView) findViewById(R.id.ivToggleImage);
        ivToggleImage.setVisibility(View.GONE);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(metroRouteDTO.getStationName());
        imgMoreItem = (ImageView) findViewById(R.id.imgMoreItem);

        imgMoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingForpopUpMenu(v);
            }
        });

        ivIcon = (ImageView)findViewById(R.id.ivIcon);
        ivIcon1 = (ImageView)findViewById(R.id.ivIcon1);
        ivIcon2 = (ImageView)findViewById(R.id.ivIcon2);
        llDataContainer = (LinearLayout)findViewById(R.id.llDataContainer);
        llDataContainer1 = (LinearLayout)findViewById(R.id.llDataContainer1);
        llDataContainer2 = (LinearLayout)findViewById(R.id.llDataContainer2);
        tvStationName = (TextView)findViewById(R.id.tvStationName);
        // Junction stations show " - (Junction)". Other stations show "- (" plus the name of their
        // first line, so a non-junction station needs at least one line in its list.
        if(metroRouteDTO.isJunction()){
            tvStationName.setText(metroRouteDTO.getStationName()+" - (Junction)");
        }else {
            tvStationName.setText(metroRouteDTO.getStationName()+
                    "- ("+CUtils.getLineName(metroRouteDTO.getLine().get(0).getLine())+")");
        }
        tvText = (TextView)findViewById(R.id.tvText);
        tvText1 = (TextView)findViewById(R.id.tvText1);
        tvText2 = (TextView)findViewById(R.id.tvText2);

        // The action bar calls below depend on setSupportActionBar having run first.
        setSupportActionBar(tool_barAppModule);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
