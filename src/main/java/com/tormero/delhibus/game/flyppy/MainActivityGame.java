/*
 * Shows the game's start screen as a StartScreenViews view and keeps a static volume that
 * muteToggle flips between 0 and DEFAULT_VOLUME, updating and repainting the speaker icon. Every
 * resume requests an interstitial ad through BusRouteApplication.
 */
package com.tormero.delhibus.game.flyppy;

import android.os.Bundle;

import com.tormero.delhibus.misc.BusRouteApplication;

public class MainActivityGame extends BaseFlyppyGameActivity {
    private StartScreenViews view;
    public static final float DEFAULT_VOLUME = 0.3f;
    /**
     * Static, so the mute state survives new activity and view instances; StartScreenViews reads
     * it in its constructor.
     */
    public static float volume = DEFAULT_VOLUME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new StartScreenViews(this);
        setContentView(view);
    }

    public void muteToggle() {
        if (volume != 0) {
            volume = 0;
            view.setSpeaker(false);
        } else {
            volume = DEFAULT_VOLUME;
            view.setSpeaker(true);
        }
        view.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupAd();
    }

    private void setupAd() {
        BusRouteApplication.showInterstitialAd(this);
    }
}
