/*
 * Checks the metro parking screen: its list of rates by vehicle, and the share icon, which sends
 * the same rates as text through a chooser aimed at one package.
 */
package com.tormero.delhibus.metro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormero.delhibus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    @Test
    public void parkingShowsItsRatesAndSharesThem() {
        Parking parking = Robolectric.setupActivity(Parking.class);
        ListView rates = parking.findViewById(R.id.listViewParking);
        assertEquals(3, rates.getAdapter().getCount());
        // Row 1 is the bike, and its 6-hour rate text has a leading space that must match exactly.
        View bike = rates.getAdapter().getView(1, null, rates);
        assertEquals(" 15", ((TextView) bike.findViewById(R.id.text6hr)).getText().toString());
        assertEquals("600", ((TextView) bike.findViewById(R.id.textmonthly)).getText().toString());

        parking.findViewById(R.id.ic_whats_up).performClick();
        Intent chooser = shadowOf(parking).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT, so the package and text are
        // read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with a heading, a column line for cycle, bike and car, and the 6-hour
        // row. It ends with the monthly row, a blank line, the share signature and the store link,
        // with no gap between the last two.
        assertTrue(text, text.startsWith("Parking Rates in metro stations\n\nHours    Cycle    Bike    Car\n6Hrs         5         15      30\n"));
        assertTrue(text, text.endsWith("Monthly   70      600     1200\n\n" + parking.getString(R.string.share_signature)
                + parking.getString(R.string.play_store_url)));
    }
}
