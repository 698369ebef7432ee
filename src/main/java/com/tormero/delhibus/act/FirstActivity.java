package com.tormero.delhibus.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tormero.delhibus.R;
import com.tormero.delhibus.bus.act.MainActivityOld;
import com.tormero.delhibus.game.flyppy.MainActivityGame;
import com.tormero.delhibus.metro.act.MetroMainAct;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.gms.ads.AdView;

/**
 * The app's first screen: Delhi Bus, Delhi Metro or the game. Back asks ActAppExit whether to
 * leave the app.
 */
public class FirstActivity extends BaseInputActivity {
    /**
     * The medium-rectangle ad that ActAppExit shows under its question.
     */
    public static AdView adViewOnExit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_barAppModule));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.app_name));
        findViewById(R.id.ivToggleImage).setVisibility(View.GONE);
        findViewById(R.id.tabs).setVisibility(View.GONE);
        findViewById(R.id.imgMoreItem).setOnClickListener(this::settingForpopUpMenu);
        findViewById(R.id.btnDelhiBus).setOnClickListener(view -> open(MainActivityOld.class, delhiBusId, R.string.delhi_bus));
        findViewById(R.id.btnDelhiMetro).setOnClickListener(view -> open(MetroMainAct.class, delhiMetroId, R.string.app_name_delhi_metro));
        findViewById(R.id.btnPlayGame).setOnClickListener(view -> open(MainActivityGame.class, playGameId, R.string.play_game));

        // The ad is made here, off screen, and ActAppExit attaches it to its own layout.
        LinearLayout holder = new LinearLayout(this);
        CUtils.showAdvertisementRectangle(this, holder);
        adViewOnExit = (AdView) holder.getChildAt(0);
        holder.removeAllViews();
    }

    private void open(Class<?> screen, int trackerId, int titleId) {
        setMenuTracker(trackerId, getResources().getString(titleId));
        startActivity(new Intent(this, screen));
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ActAppExit.class), SUB_ACTIVITY_EXIT_PLAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActAppExit answers RESULT_OK for Yes; No leaves this screen open.
        if (requestCode == SUB_ACTIVITY_EXIT_PLAN && resultCode == RESULT_OK) {
            finish();
        }
    }
}
