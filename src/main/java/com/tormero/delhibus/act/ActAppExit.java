package com.tormero.delhibus.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tormero.delhibus.R;

public class ActAppExit extends AppCompatActivity {
    private Button no;
    private Button yes;
    private LinearLayout advLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is no title. It must be requested before setContentView, or the framework
        // throws.
        requestWindowFeature(1);
        setContentView(R.layout.lay_act_app_exit);
        setLayRef();
        showAds();
    }

    private void showAds() {
        try {
            if (FirstActivity.adViewOnExit != null) {
                // The ad view is shared through a static field, so it can only be added while it
                // has no parent. onPause detaches it again.
                this.advLayout.addView(FirstActivity.adViewOnExit);
            }
        } catch (Exception e) {
            Log.i("TAG-EXIT Screen", e.getMessage().toString());
        }
    }

    private void setLayRef() {
        this.yes = (Button) findViewById(R.id.yes);
        this.no = (Button) findViewById(R.id.no);
        this.advLayout = (LinearLayout) findViewById(R.id.advLayout);
        this.no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActAppExit.this.gotoCancel(view);
            }
        });
        this.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActAppExit.this.gotoExit(view);
            }
        });
        this.advLayout = (LinearLayout) findViewById(R.id.advLayout);
    }

    public void gotoExit(View view) {
        // -1 is RESULT_OK, which tells the caller to exit. gotoCancel finishes without a result,
        // so the caller sees it as cancelled.
        setResult(-1);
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
            this.advLayout.removeAllViews();
        } catch (Exception e) {
            Log.i("TAG-EXIT Screen", e.getMessage().toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the shared ad view so a later visit can attach it again.
        removeViewFromAdvLayout();
    }
}
