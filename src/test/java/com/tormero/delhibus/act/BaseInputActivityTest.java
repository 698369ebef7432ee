/*
 * Checks the overflow menu of the input screens, with FirstActivity as the host. choose opens the
 * popup from the more-item icon and clicks an item by position. It then drains the main looper, so
 * the item's action has run before the test inspects started activities or fragments. Item 0
 * shares the app, item 1 opens the rating dialog and item 2 opens the publisher's store page.
 */
package com.tormero.delhibus.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tormero.delhibus.R;
import com.tormero.delhibus.frag.AppRateFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseInputActivityTest {

    private static void choose(BaseInputActivity screen, int item) {
        screen.findViewById(R.id.imgMoreItem).performClick();
        // popupWindow is the activity's own field, reached directly because the test sits in the
        // same package.
        screen.popupWindow.performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOverflowMenuSharesTheAppRatesItAndShowsOurOtherApps() {
        FirstActivity screen = Robolectric.setupActivity(FirstActivity.class);

        choose(screen, 0);
        // getNextStartedActivity takes the intent off the shadow's queue, so each later call sees
        // only what the next action started.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(R.string.menu_share_app_desc) + screen.getString(R.string.play_store_url),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        choose(screen, 2);
        assertEquals("https://play.google.com/store/apps/developer?id=example-publisher&hl=en",
                shadowOf(screen).getNextStartedActivity().getDataString());

        choose(screen, 1);
        AppRateFrag rate = (AppRateFrag) screen.getSupportFragmentManager().findFragmentByTag("APP_RATER_DIALOG");
        assertTrue(rate.getDialog().isShowing());
        rate.getView().findViewById(R.id.textViewRatenow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.tormero.delhibus", shadowOf(screen).getNextStartedActivity().getDataString());
        // After Rate now the dialog may already be dismissed and gone, so this passes whether
        // getDialog is null or merely hidden.
        assertFalse(rate.getDialog() != null && rate.getDialog().isShowing());

        // The menu is opened a second time, so the test gets a fresh dialog instance to dismiss
        // with Not now.
        choose(screen, 1);
        rate = (AppRateFrag) screen.getSupportFragmentManager().findFragmentByTag("APP_RATER_DIALOG");
        rate.getView().findViewById(R.id.textViewNotNowrating).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rate.getDialog() != null && rate.getDialog().isShowing());
        // Not now must close the dialog without starting any activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutAnAppStoreRatingTellsSo() {
        FirstActivity screen = Robolectric.setupActivity(FirstActivity.class);
        choose(screen, 1);
        AppRateFrag rate = (AppRateFrag) screen.getSupportFragmentManager().findFragmentByTag("APP_RATER_DIALOG");
        // With checkActivities on, Robolectric throws on startActivity for an intent no installed
        // activity resolves, as on a device without a store app. That failure is what makes Rate
        // now show its error toast.
        shadowOf(screen.getApplication()).checkActivities(true);
        rate.getView().findViewById(R.id.textViewRatenow).performClick();
        assertEquals(screen.getString(R.string.error_app_not_found), ShadowToast.getTextOfLatestToast());
    }
}
