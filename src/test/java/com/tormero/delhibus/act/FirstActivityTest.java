/*
 * Checks the start screen: each of its three buttons starts its own screen, and back asks
 * ActAppExit whether to quit. answerExitQuestion plays that round trip by hand. It reads the
 * request FirstActivity started, builds ActAppExit from that intent and clicks the given answer.
 * It then feeds ActAppExit's result code and intent back to FirstActivity, whose finishing state
 * the two back tests check.
 */
package com.tormero.delhibus.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tormero.delhibus.R;
import com.tormero.delhibus.bus.act.MainActivityOld;
import com.tormero.delhibus.game.flyppy.MainActivityGame;
import com.tormero.delhibus.metro.act.MetroMainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void eachChoiceOpensItsScreen() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        ShadowActivity shadow = shadowOf(first);
        // Each getNextStartedActivity below takes the intent started by the click just before it,
        // so the three checks stay in step with the three clicks.
        first.findViewById(R.id.btnDelhiBus).performClick();
        assertEquals(MainActivityOld.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        first.findViewById(R.id.btnDelhiMetro).performClick();
        assertEquals(MetroMainAct.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        first.findViewById(R.id.btnPlayGame).performClick();
        assertEquals(MainActivityGame.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backThenYesEndsTheApp() {
        assertTrue(answerExitQuestion(R.id.yes).isFinishing());
    }

    @Test
    public void backThenNoStays() {
        assertFalse(answerExitQuestion(R.id.no).isFinishing());
    }

    private static Activity answerExitQuestion(int button) {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        first.onBackPressed();
        ShadowActivity.IntentForResult asked = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(ActAppExit.class.getName(), asked.intent.getComponent().getClassName());
        // Back must start the question for a result under SUB_ACTIVITY_EXIT_PLAN, not as a plain
        // start.
        assertEquals(BaseInputActivity.SUB_ACTIVITY_EXIT_PLAN, asked.requestCode);

        ActAppExit exit = Robolectric.buildActivity(ActAppExit.class, asked.intent).setup().get();
        exit.findViewById(button).performClick();
        // Either answer closes the question screen, so only FirstActivity's finishing state tells
        // yes from no.
        assertTrue(exit.isFinishing());
        Intent answer = shadowOf(exit).getResultIntent();
        // Robolectric does not pass results between activities by itself. receiveResult matches
        // the started intent and hands FirstActivity the code and data that ActAppExit set.
        shadowOf(first).receiveResult(asked.intent, shadowOf(exit).getResultCode(), answer);
        return first;
    }
}
