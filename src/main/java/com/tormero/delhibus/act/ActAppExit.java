/*
 * Shows an exit confirmation screen that borrows an ad view held in a static field of
 * FirstActivity and reports the user's choice back to the screen that started it. onCreate
 * inflates the layout, wires the two buttons and attaches the ad. onPause detaches the ad again,
 * so the shared view can be given to another parent later. Choosing yes finishes with RESULT_OK,
 * and choosing no just finishes.
 */
package com.tormero.delhibus.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tormero.delhibus.R;

public class ActAppExit extends AppCompatActivity {
    private Button no;
    private Button yes;
    private LinearLayout advLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_act_app_exit);
        setLayRef();
        showAds();
    }

    /**
     * Adds the shared ad view only if one has been created. An Android view can have only one
     * parent, so addView throws if the view is still attached elsewhere; that exception is logged
     * here instead of closing the screen.
     */
    private void showAds() {
        try {
            if (FirstActivity.adViewOnExit != null) {
                advLayout.addView(FirstActivity.adViewOnExit);
            }
        } catch (Exception e) {
            Log.i("TAG-EXIT Screen", e.getMessage().toString());
        }
    }

    private void setLayRef() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        advLayout = findViewById(R.id.advLayout);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoCancel(view);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoExit(view);
            }
        });
    }

    public void gotoExit(View view) {
        // RESULT_OK tells the caller to exit. gotoCancel finishes without a result, so the caller
        // sees it as cancelled.
        setResult(RESULT_OK);
        finish();
    }

    public void gotoCancel(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void removeViewFromAdvLayout() {
        try {
            advLayout.removeAllViews();
        } catch (Exception e) {
            Log.i("TAG-EXIT Screen", e.getMessage().toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching in onPause rather than onDestroy frees the ad view as soon as this screen
        // leaves the foreground.
        removeViewFromAdvLayout();
    }
}
