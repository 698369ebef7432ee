/*
 * Checks that the news icon on the bus screen and on the metro screen opens WebViewActivity with
 * the expected toolbar title and page. assertNews clicks the icon and builds WebViewActivity from
 * the intent the screen started. It then reads the title view and the shadow WebView's last loaded
 * address.
 */
package com.tormero.delhibus.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormero.delhibus.Host;
import com.tormero.delhibus.R;
import com.tormero.delhibus.bus.act.MainActivityOld;
import com.tormero.delhibus.metro.act.MetroMainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static void assertNews(Activity screen, String title, String address) {
        screen.findViewById(R.id.ic_news).performClick();
        WebViewActivity news = Robolectric.buildActivity(WebViewActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(title, ((TextView) news.findViewById(R.id.tvToolBarTitle)).getText().toString());
        assertEquals(address, shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theNewsIconsOpenTheBusAndTheMetroNews() throws Exception {
        Host.installSignedApp();
        // installSignedApp lets both screens open as from the installed package. Holding the
        // background work keeps their data loading from running, since the test needs only the
        // toolbar icon and the started intent.
        Host.holdBackgroundWork();
        assertNews(Robolectric.setupActivity(MainActivityOld.class), "Delhi Bus News",
                "https://news.google.com/search?q=\u0926\u093f\u0932\u094d\u0932\u0940+\u092c\u0938&hl=hi");
        assertNews(Robolectric.setupActivity(MetroMainAct.class), "Delhi Metro News",
                "https://news.google.com/search?q=\u0926\u093f\u0932\u094d\u0932\u0940+\u092e\u0947\u091f\u094d\u0930\u094b&hl=hi");
    }
}
