/*
 * Drives the bus part of the app through MainActivityOld: stop suggestions, search by stops,
 * lookup by bus number, saved searches, input errors, and leaving the screen while work runs. Each
 * test starts from openBusScreen, which installs the signed app and holds AsyncTask work so the
 * screen lays out first. It then runs that work so the bus data is loaded. search fills both stop
 * fields, presses submit and runs the held work. Result screens are rebuilt with Robolectric from
 * the intents the app started, since nothing launches them on their own.
 */
package com.tormero.delhibus.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.tormero.delhibus.Host;
import com.tormero.delhibus.R;
import com.tormero.delhibus.bus.act.MainActivityOld;
import com.tormero.delhibus.bus.act.ResponseMsg;
import com.tormero.delhibus.bus.act.SearchBusRouteOld;
import com.tormero.delhibus.bus.frag.FragResponseMsg;
import com.tormero.delhibus.bus.frag.FragResponseMsgByBusStand;
import com.tormero.delhibus.search.buscore.BusCoreSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BusSearchTest {
    /**
     * Stop names as the bus data spells them; screen texts are compared against them exactly.
     */
    private static final String JAMA_MASJID = "Jama Masjid", EXPRESS_BUILDING = "Express Building/Shahid Bhagat Singh";

    /**
     * The controller is kept so a test can step the screen through its lifecycle, as the
     * saved-search and teardown tests do.
     */
    private ActivityController<MainActivityOld> controller;
    private MainActivityOld main;

    @Before
    public void openBusScreen() throws Exception {
        Host.installSignedApp();
        Host.holdBackgroundWork();
        controller = Robolectric.buildActivity(MainActivityOld.class).setup();
        main = controller.get();
        // Runs the loading held since the screen opened, along with what it posts back to the main
        // thread, so data-backed fields are filled before any test step.
        Host.runHeldWork();
    }

    private void search(String source, String destination) {
        ((AutoCompleteTextView) main.findViewById(R.id.autocompleteSource)).setText(source);
        ((AutoCompleteTextView) main.findViewById(R.id.autocompleteDestination)).setText(destination);
        main.findViewById(R.id.btnSubmit).performClick();
        // The search runs as held AsyncTask work, so its result screen or toast appears only once
        // this runs it.
        Host.runHeldWork();
    }

    private static <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the view of the first fragment of that type in the activity, and fails the test if
     * there is none.
     */
    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static TextView row(ListView list, int position) {
        // Asks the adapter for a fresh row without a recycled view, so any position can be checked
        // without scrolling the list.
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void stopsAreSuggestedAndASearchShowsDirectAndOneChangeBusesWhoseLegOpensInOrange() throws Exception {
        AutoCompleteTextView source = main.findViewById(R.id.autocompleteSource);
        source.setText("MASJID");
        ListAdapter suggestions = source.getAdapter();
        // Suggestions are filtered off the main thread, so the test polls. The upper-case "MASJID"
        // still matching one stop shows that the matching ignores case.
        Host.waitFor(() -> suggestions.getCount() == 1);
        assertEquals(JAMA_MASJID, suggestions.getItem(0));

        search(JAMA_MASJID, EXPRESS_BUILDING);
        ResponseMsg result = open(ResponseMsg.class, shadowOf(main).getNextStartedActivity());
        View byNumber = fragmentView(result, FragResponseMsg.class);
        LinearLayout direct = byNumber.findViewById(R.id.linearLayout);
        LinearLayout oneChange = byNumber.findViewById(R.id.linearLayoutWithOneStop);
        assertEquals(View.VISIBLE, direct.getVisibility());
        assertEquals(2, direct.getChildCount());
        assertEquals("Take bus no. 423 (Green Bus)", text(direct.getChildAt(0), R.id.textView1));
        assertEquals("Take bus no. 419 (Red Bus)", text(direct.getChildAt(1), R.id.textView1));
        // Each first bus keeps its nearest change-over: Delhi Gate, not ITO. A bus that also goes
        // direct is paired with the destination buses listed after it too.
        assertEquals(2, oneChange.getChildCount());
        assertEquals("Change to Bus No. 419 (Red Bus) at Delhi Gate", text(oneChange.getChildAt(0), R.id.textView2));
        assertEquals("Total stops: 1 + 1 = 2", text(oneChange.getChildAt(0), R.id.tvStations));
        assertEquals("Change to Bus No. 423 (Green Bus) at Delhi Gate", text(oneChange.getChildAt(1), R.id.textView2));
        // The radio switches which list is visible: with one change shown, the direct list is
        // hidden.
        byNumber.findViewById(R.id.radioWithOneStop).performClick();
        assertEquals(View.VISIBLE, oneChange.getVisibility());
        assertEquals(View.GONE, direct.getVisibility());

        View byStandTab = fragmentView(result, FragResponseMsgByBusStand.class);
        // Two rows fit on the first page, so the by-stand tab needs no Load more.
        assertEquals(View.GONE, byStandTab.findViewById(R.id.cvLoadMore).getVisibility());
        LinearLayout byStand = byStandTab.findViewById(R.id.linearLayout);
        assertEquals(2, byStand.getChildCount());
        assertEquals(JAMA_MASJID + " To " + EXPRESS_BUILDING, text(byStand.getChildAt(0), R.id.textView1));
        assertEquals(JAMA_MASJID + " To Delhi Gate", text(byStand.getChildAt(1), R.id.textView1));
        assertEquals("Delhi Gate To " + EXPRESS_BUILDING, text(byStand.getChildAt(1), R.id.textView3));

        direct.getChildAt(0).findViewById(R.id.textView1).performClick();
        // The row click is started from the result screen, so its intent is read from that
        // activity's shadow rather than main's.
        SearchBusRouteOld route = open(SearchBusRouteOld.class, shadowOf(result).getNextStartedActivity());
        ListView stops = route.findViewById(R.id.listView_bus);
        // The stop list is filled in the background, so the test polls until an adapter is set.
        Host.waitFor(() -> stops.getAdapter() != null);
        int orange = ContextCompat.getColor(route, R.color.orange), black = ContextCompat.getColor(route, R.color.black);
        assertEquals(9, stops.getAdapter().getCount());
        assertEquals("1 \uD83D\uDC49  Jama Masjid", row(stops, 0).getText().toString());
        // The leg from source to destination is orange. The one-change rows give 1 + 1 = 2 stops
        // via Delhi Gate, so the direct leg spans three stations, rows 0 to 2. Row 3 onward of the
        // bus's nine stops are black.
        assertEquals(orange, row(stops, 0).getCurrentTextColor());
        assertEquals(orange, row(stops, 1).getCurrentTextColor());
        assertEquals(orange, row(stops, 2).getCurrentTextColor());
        assertEquals(black, row(stops, 3).getCurrentTextColor());
        assertTrue(text(route.getWindow().getDecorView(), R.id.tvRoute).contains("Bus Color: Green"));
    }

    @Test
    public void resultsComeFiveAPage() {
        // Delhi Gate to ITO has six direct buses. The first page shows five, and Load more adds
        // the sixth and then hides itself.
        search("Delhi Gate", "ITO");
        View byNumber = fragmentView(open(ResponseMsg.class, shadowOf(main).getNextStartedActivity()), FragResponseMsg.class);
        LinearLayout direct = byNumber.findViewById(R.id.linearLayout);
        View loadMore = byNumber.findViewById(R.id.cvLoadMore);
        assertEquals(5, direct.getChildCount());
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        loadMore.performClick();
        assertEquals(6, direct.getChildCount());
        assertEquals(View.GONE, loadMore.getVisibility());
    }

    @Test
    public void theFiveNewestSavedSearchesAreListedAndReopenAndDelete() {
        ((CheckBox) main.findViewById(R.id.cbSaved)).setChecked(true);
        for (String stop : new String[]{"Connaught Place/Regal", "Patel Chowk", "Central Secretariat", "Safdarjung Hospital", "AIIMS", "Green Park"}) {
            search("New Delhi Railway Station", stop);
            // Each started result screen is taken off the queue, so later checks see only what the
            // saved rows start.
            shadowOf(main).getNextStartedActivity();
        }
        // The saved list is read after a pause-to-resume cycle, as when the user comes back to
        // this screen.
        controller.pause().stop().restart().start().resume();

        LinearLayout saved = main.findViewById(R.id.llSavedRecord);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llSavedRouteTitle).getVisibility());
        // Newest first: row 0 is the sixth search and row 4 the second, while the first search, to
        // Connaught Place/Regal, is dropped.
        assertEquals(5, saved.getChildCount());
        assertEquals("NEW DELHI RAILWAY STATION TO GREEN PARK", text(saved.getChildAt(0), R.id.tvSourceDestination));
        assertEquals("NEW DELHI RAILWAY STATION TO PATEL CHOWK", text(saved.getChildAt(4), R.id.tvSourceDestination));

        saved.getChildAt(0).performClick();
        Intent reopened = shadowOf(main).getNextStartedActivity();
        assertEquals(ResponseMsg.class.getName(), reopened.getComponent().getClassName());
        assertEquals("Green Park", reopened.getStringExtra("DESTINATION"));
        // Reopening starts the result screen directly with one stored result list; no held work is
        // run before it.
        assertEquals(1, reopened.getParcelableArrayListExtra("srcDstDTOList").size());

        saved.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        assertEquals("Route deleted", ShadowToast.getTextOfLatestToast());
        // Delete removes the row at once, and the next newest moves to the top.
        assertEquals(4, saved.getChildCount());
        assertEquals("NEW DELHI RAILWAY STATION TO AIIMS", text(saved.getChildAt(0), R.id.tvSourceDestination));
    }

    @Test
    public void aBusNumberShowsItsStopsColourAndFrequencyAndShares() throws Exception {
        ((ViewPager2) main.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        main.findViewById(R.id.ic_whats_up).performClick();
        // Share before any bus has been looked up gives the error toast and starts no chooser.
        assertEquals(main.getString(R.string.error_while_sharing_data), ShadowToast.getTextOfLatestToast());

        ((AutoCompleteTextView) main.findViewById(R.id.autoCompleteBusNo)).setText("505");
        main.findViewById(R.id.ic_search).performClick();
        View card = main.findViewById(R.id.cardView_BusTitle);
        // The lookup runs in the background, and the title card becomes visible when its result
        // arrives.
        Host.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("\uD83D\uDE8C  Bus No. 505 - New Delhi Railway Station to Mehrauli\n\n\uD83D\uDC49 Bus Color: Red\n\uD83D\uDC49 Bus Frequency: 15 min",
                text(card, R.id.tvRoute));
        ListView stops = main.findViewById(R.id.listView_bus);
        assertEquals(11, stops.getAdapter().getCount());

        main.findViewById(R.id.ic_whats_up).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared stops are numbered from 1, so entry 11 is the last stop, and the text ends
        // with the app's store address.
        assertTrue(shared, shared.contains("Bus No. 505") && shared.contains("11 \uD83D\uDC49  Mehrauli")
                && shared.contains("app: https://"));

        stops.performItemClick(stops.getChildAt(0), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchBusRouteOld.class.getName(), opened.getComponent().getClassName());
        // Tapping any stop opens the route screen with the full list of eleven stops.
        assertEquals(11, opened.getStringArrayExtra("BUS_STOP_LIST").length);
    }

    @Test
    public void leavingTheScreenWhileSearchesRunDropsTheirResults() throws Exception {
        ((AutoCompleteTextView) main.findViewById(R.id.autocompleteSource)).setText(JAMA_MASJID);
        ((AutoCompleteTextView) main.findViewById(R.id.autocompleteDestination)).setText(EXPRESS_BUILDING);
        // The search by stops is started but stays held, since runHeldWork is not called here.
        main.findViewById(R.id.btnSubmit).performClick();
        ((ViewPager2) main.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        ((AutoCompleteTextView) main.findViewById(R.id.autoCompleteBusNo)).setText("505");
        Fragment byNumber = main.getSupportFragmentManager().getFragments().get(1);
        // As in a new process, the bus number lookup first loads the data, and waits here for it.
        Host.installSignedApp();
        Field mutex = BusCoreSearch.class.getDeclaredField("mutex"), executor = byNumber.getClass().getDeclaredField("executor");
        mutex.setAccessible(true);
        executor.setAccessible(true);
        // While this lock on BusCoreSearch's mutex is held, the bus-number lookup cannot finish
        // loading. Its result can therefore only come after the activity has been destroyed.
        synchronized (mutex.get(null)) {
            main.findViewById(R.id.ic_search).performClick();
            controller.pause().stop().destroy();
        }
        ((ExecutorService) executor.get(byNumber)).awaitTermination(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The held stop search now runs after the destroy. Neither it nor the lookup may start a
        // result screen.
        Host.runHeldWork();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wrongInputGivesItsToast() throws Exception {
        // Covers each error in turn: a blank source, two names equal except for a trailing space,
        // an unknown stop, and two known stops with no route between them.
        search("", EXPRESS_BUILDING);
        assertEquals(main.getString(R.string.blank_field_error), ShadowToast.getTextOfLatestToast());
        search("ITO", "ITO ");
        assertEquals(main.getString(R.string.error_source_destination_same), ShadowToast.getTextOfLatestToast());
        search("Chandni Mahal", "ITO");
        assertEquals(main.getString(R.string.station_not_found_error), ShadowToast.getTextOfLatestToast());
        search("Azadpur", "Mehrauli");
        assertEquals(main.getString(R.string.no_route_found), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.ic_search).performClick();
        assertEquals(main.getString(R.string.blank_bus_no_field), ShadowToast.getTextOfLatestToast());
        ((AutoCompleteTextView) main.findViewById(R.id.autoCompleteBusNo)).setText("999");
        main.findViewById(R.id.ic_search).performClick();
        // An unknown bus number is reported only after the background lookup, so the test polls
        // for the toast.
        Host.waitFor(() -> main.getString(R.string.bus_no_found_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
