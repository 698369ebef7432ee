/*
 * Sets up the map screen's copy of the shared toolbar layout: the title comes from the metro_map
 * string, the up arrow is shown, and the overflow menu comes from BaseInputActivity.
 */
package com.tormero.delhibus.act;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tormero.delhibus.R;

/**
 * Shows the Delhi Metro map.
 */
public class MetroImageMap extends BaseInputActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro_image_map);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_barAppModule));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.metro_map));
        // The shared toolbar layout carries a toggle icon and tabs that this screen does not use.
        findViewById(R.id.ivToggleImage).setVisibility(View.GONE);
        findViewById(R.id.tabs).setVisibility(View.GONE);
        findViewById(R.id.imgMoreItem).setOnClickListener(this::settingForpopUpMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, but every item, up included, is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
