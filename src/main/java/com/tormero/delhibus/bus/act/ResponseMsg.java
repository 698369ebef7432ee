/*
 * Shows the results of a source-to-destination search in two tabs, one by bus number and one by
 * bus stand. The source, the destination and the direct and one-stop route lists arrive in the
 * launching intent's extras and are passed unchanged to both tab fragments. A banner ad loads in
 * onCreate, and each resume records a tracker entry for the page and asks for an interstitial. Up
 * and back both leave the screen unless an interstitial is shown.
 */
package com.tormero.delhibus.bus.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.BaseInputActivity;
import com.tormero.delhibus.bus.frag.FragResponseMsg;
import com.tormero.delhibus.bus.frag.FragResponseMsgByBusStand;
import com.tormero.delhibus.customadapters.ViewPagerAdapter;
import com.tormero.delhibus.game.flyppy.MainActivityGame;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.search.buscore.dto.SrcDstDTO;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class ResponseMsg extends BaseInputActivity {


    /**
     * Routes that need one change of bus, as read from the intent; null when that extra or the
     * whole bundle is missing.
     */
    private ArrayList<SrcDstDTO> srcDstDTOListWithOneStop;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager2 mViewPager;
    private String source;
    private String destination;
    private Toolbar tool_barAppModule;
    private TextView tvTitle;
    private ArrayList<SrcDstDTO> srcDstDTOList;
    public List<NativeAd> mNativeAds = new ArrayList<>();
    private ImageView ivToggleImage;
    private ImageView imgGame;
    private Animation rotate;
    private ImageView imgMoreItem;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response_msg);
        tool_barAppModule = findViewById(R.id.tool_barAppModule);
        setSupportActionBar(tool_barAppModule);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        Bundle bundle = getIntent().getExtras();
        // Without extras all four fields stay null, and the fragments are built with null
        // arguments.
        if (bundle != null) {
            source = bundle.getString(CGlobalVariables.source);
            destination = bundle.getString(CGlobalVariables.destination);
            srcDstDTOList = bundle.getParcelableArrayList(CGlobalVariables.srcDstDTOList);
            srcDstDTOListWithOneStop = bundle.getParcelableArrayList(CGlobalVariables.srcDstDTOListWithOneStop);
        }
        setLayRef();
        setupViewPager();
        loadAd();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return to this
        // screen, so an interstitial may be requested each time.
        setTracker();
        showInterstitialAds();
    }

    private void showInterstitialAds() {
        BusRouteApplication.showInterstitialAd(this);
    }

    private void setTracker() {
        try {
            // Any failure to record the page is ignored.
            setMenuTracker(responseMsgId, getResources().getString(R.string.page_response_msg));
        } catch (Exception e) {

        }
    }

    private void setLayRef() {
        mViewPager = (ViewPager2) findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(2);
        ivToggleImage = (ImageView) findViewById(R.id.ivToggleImage);
        ivToggleImage.setVisibility(View.GONE);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.result));

        imgGame = (ImageView) findViewById(R.id.imgGame);
        imgGame.setVisibility(View.VISIBLE);
        imgGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGame();
            }
        });

        // The game icon starts spinning with the rotate animation resource as soon as the layout
        // is set.
        rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        imgGame.startAnimation(rotate);


        imgMoreItem = (ImageView) findViewById(R.id.imgMoreItem);
        imgMoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingForpopUpMenu(view);
            }
        });


        imgGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGame();
            }
        });
    }

    private void openGame() {
        Intent mIntent = new Intent(this, MainActivityGame.class);
        startActivity(mIntent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home does not return true after it is handled, so super also receives the item.
        if (item.getItemId() == android.R.id.home) {
            showInterstitialAdOrFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showInterstitialAdOrFinish() {
        if (!BusRouteApplication.showInterstitialAd(this)) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes as Up does: the screen finishes only when no interstitial is shown.
        showInterstitialAdOrFinish();
    }

    private void loadAd() {
        AdView mAdView = findViewById(R.id.adView);
        // A default request with no targeting options, for the banner in the layout.
        AdRequest adRequest = new AdRequest.Builder().
                build();
        mAdView.loadAd(adRequest);
    }

    private void setupViewPager() {
        adapter = new ViewPagerAdapter(this, this);
        // Both fragments get the same four values; in addFragment order, page 0 lists results by
        // bus number and page 1 by bus stand.
        adapter.addFragment(FragResponseMsg.getInstance(source, destination, srcDstDTOList, srcDstDTOListWithOneStop), getResources().getString(R.string.response_by_bus_number));
        adapter.addFragment(FragResponseMsgByBusStand.getInstance(source, destination, srcDstDTOList, srcDstDTOListWithOneStop), getResources().getString(R.string.response_by_bus_stand));
        mViewPager.setAdapter(adapter);
        new TabLayoutMediator(tabLayout, mViewPager,
                (tab, position) -> tab.setText(adapter.getPageTitle(position))
        ).attach();
        // Custom tab views are set after attach because the mediator creates the tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the bus-stand tab asks the fragment at adapter index 1 to refresh its
                // ads; selecting page 0 triggers nothing.
                if (position == 1) {
                    FragResponseMsgByBusStand mRouteByBusNumber = (FragResponseMsgByBusStand) adapter.createFragment(1);
                    mRouteByBusNumber.updateAds();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }
}
