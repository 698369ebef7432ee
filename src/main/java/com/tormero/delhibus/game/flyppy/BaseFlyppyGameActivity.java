/*
 * Abstract FragmentActivity base for the game screens that adds only a class-name TAG and a
 * protected constructor.
 */
package com.tormero.delhibus.game.flyppy;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseFlyppyGameActivity extends FragmentActivity {

    private final static String TAG = BaseFlyppyGameActivity.class.getSimpleName();

    protected BaseFlyppyGameActivity() {

    }

}
