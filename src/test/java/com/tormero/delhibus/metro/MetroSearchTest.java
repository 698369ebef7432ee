/*
 * Drives the metro screens end to end under Robolectric: route search between two stations, the
 * saved-search list, station info with its contacts, gates, platforms, parking and map links, and
 * the metro map. Each test opens MetroMainAct fresh, and searches run as held background work that
 * only completes when runHeldWork is called, so a test chooses when results arrive. Each started
 * screen is caught with getNextStartedActivity and then built from that Intent, so the next step
 * runs against the real target activity. Route lists are also queried directly through
 * MetroCoreSearch.
 */
package com.tormero.delhibus.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tormero.delhibus.Host;
import com.tormero.delhibus.R;
import com.tormero.delhibus.act.MetroImageMap;
import com.tormero.delhibus.metro.act.Gates_Platform_Activity;
import com.tormero.delhibus.metro.act.MetroInfoDetails;
import com.tormero.delhibus.metro.act.MetroMainAct;
import com.tormero.delhibus.metro.act.MetroResponseMsg;
import com.tormero.delhibus.metro.act.Parking;
import com.tormero.delhibus.metro.act.ShowContact;
import com.tormero.delhibus.metro.frag.FragMetroRouteResponse;
import com.tormero.delhibus.search.metrocore.MetroCoreSearch;
import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetroSearchTest {
    private ActivityController<MetroMainAct> controller;
    private MetroMainAct main;

    @Before
    public void openMetroScreen() throws Exception {
        // The signed app is installed before the screen opens; CUtilsTest shows the saved route
        // data reads as null without it.
        Host.installSignedApp();
        // From here on, background work runs only at each runHeldWork call; the first such call,
        // below, lets the screen's own start-up work finish.
        Host.holdBackgroundWork();
        controller = Robolectric.buildActivity(MetroMainAct.class).setup();
        main = controller.get();
        Host.runHeldWork();
    }

    /**
     * Types both station names, presses submit, releases the held search and builds the result
     * screen from the Intent the search started.
     */
    private MetroResponseMsg search(String source, String destination) {
        ((AutoCompleteTextView) main.findViewById(R.id.autocompleteSource)).setText(source);
        ((AutoCompleteTextView) main.findViewById(R.id.autocompleteDestination)).setText(destination);
        main.findViewById(R.id.btnSubmit).performClick();
        Host.runHeldWork();
        return open(MetroResponseMsg.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Builds the target screen from a started Intent through setup, so it is created, started and
     * resumed and its views exist when asserted.
     */
    private static <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the view of the first route fragment in the manager's list, and fails the test with
     * an AssertionError if the result screen shows none.
     */
    private static View firstRoute(MetroResponseMsg result) {
        for (Fragment fragment : result.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragMetroRouteResponse) {
                return fragment.getView();
            }
        }
        throw new AssertionError("No route shown");
    }

    @Test
    public void aSearchAcrossLinesShowsItsRoutesWithFareAndChangesAndASavedOneReopens() {
        ((CheckBox) main.findViewById(R.id.cbSaved)).setChecked(true);
        MetroResponseMsg result = search("Shivaji Stadium", "Patel Chowk");
        // More routes exist; the three with the fewest stations and changes are kept, best first.
        TabLayout tabs = result.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Route 1", tabs.getTabAt(0).getText().toString());
        View route = firstRoute(result);
        assertEquals("Total Distance: 4.2 Km", text(route, R.id.txtDistance));
        // 20 for 2 to 5 km, plus 20 for the one Airport line station.
        assertEquals("40 / 50", text(route, R.id.tvRupees));
        assertEquals("4", text(route, R.id.tvStation));
        assertEquals("1", text(route, R.id.tvLineChange));
        assertEquals("13", text(route, R.id.tvTime));

        RecyclerView stations = route.findViewById(R.id.recyclerView);
        // The row text has two spaces after Towards, and the match is exact.
        assertEquals("Towards  New Delhi", text(stations.getChildAt(0), R.id.tvTowards));
        // Rows off screen have no view holder, so the list is scrolled and the main looper idled
        // to lay out position 2 before it is looked up.
        stations.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the station where the route's one line change happens.
        View change = stations.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Rajeev Chowk", text(change, R.id.stationName));
        assertEquals("Change to Yellow Line", text(change, R.id.tvLine));
        assertEquals("Towards Huda City Centre (Yellow Line)", text(change, R.id.tvTowards));
        // Tapping a station row starts the station info screen, with that row's MetroRouteDTO
        // passed as the serializable stationDetails extra.
        change.performClick();
        Intent station = shadowOf(result).getNextStartedActivity();
        assertEquals(MetroInfoDetails.class.getName(), station.getComponent().getClassName());
        assertEquals("Rajeev Chowk", ((MetroRouteDTO) station.getSerializableExtra("stationDetails")).getStationName());

        // The saved list is read only after the main screen has gone through pause, stop, restart,
        // start and resume and is back at the front.
        controller.pause().stop().restart().start().resume();
        LinearLayout saved = main.findViewById(R.id.llSavedRecord);
        assertEquals(1, saved.getChildCount());
        // Tapping the saved entry starts the result screen again, and it shows the same route and
        // fare with no runHeldWork call, so no new search is run.
        saved.getChildAt(0).performClick();
        MetroResponseMsg reopened = open(MetroResponseMsg.class, shadowOf(main).getNextStartedActivity());
        // txtSrsDest joins source and destination with a fixed separator string between them.
        assertEquals("Shivaji Stadium \uD83D\uDC48\uD83D\uDC49 Patel Chowk", text(firstRoute(reopened), R.id.txtSrsDest));
        assertEquals("40 / 50", text(firstRoute(reopened), R.id.tvRupees));
    }

    @Test
    public void leavingTheScreenWhileASearchRunsDropsItsResult() {
        ((AutoCompleteTextView) main.findViewById(R.id.autocompleteSource)).setText("Vaishali");
        ((AutoCompleteTextView) main.findViewById(R.id.autocompleteDestination)).setText("Laxmi Nagar");
        main.findViewById(R.id.btnSubmit).performClick();
        // The screen is destroyed while the search is still held, so when the held work runs
        // afterwards it must start no result screen.
        controller.pause().stop().destroy();
        Host.runHeldWork();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aLongRouteJumpedToItsEndShowsItsLastStation() {
        RecyclerView stations = firstRoute(search("Vaishali", "Dwarka Sector 21")).findViewById(R.id.recyclerView);
        // The last adapter index is the item count minus one; scrolling there and idling lays out
        // its row so findViewHolderForAdapterPosition does not return null.
        int last = stations.getAdapter().getItemCount() - 1;
        stations.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dwarka Sector 21", text(stations.findViewHolderForAdapterPosition(last).itemView, R.id.stationName));
    }

    @Test
    public void aLoneRouteIsPricedByItsOwnDistance() {
        View route = firstRoute(search("Vaishali", "Laxmi Nagar"));
        // A 6.8 km route with no Airport line station costs 30, one band above the 20 charged for
        // 4.2 km in the first test before its Airport addition.
        assertEquals("Total Distance: 6.8 Km", text(route, R.id.txtDistance));
        assertEquals("30 / 40", text(route, R.id.tvRupees));
    }

    @Test
    public void routesRideTheAirportLineOnlyToOrFromIt() {
        // The route lists are read straight from MetroCoreSearch with the application context,
        // without any screen.
        MetroCoreSearch metro = MetroCoreSearch.getMetroCoreSearch(RuntimeEnvironment.getApplication());
        // A trip between two stations off the Airport line must not be routed through Dhaula Kuan,
        // while one starting at Shivaji Stadium does reach Dwarka Sector 8 through Delhi Aerocity.
        assertFalse(passes(metro.getListFromSrcToDest("Patel Chowk", "Dwarka Sector 8"), "Dhaula Kuan"));
        assertTrue(passes(metro.getListFromSrcToDest("Shivaji Stadium", "Dwarka Sector 8"), "Delhi Aerocity"));
    }

    /**
     * Reports whether any stop on any route has exactly this station name. It first fails on an
     * empty route list, so a search that found nothing cannot count as not passing the station.
     */
    private static boolean passes(List<LinkedList<MetroRouteDTO>> routes, String station) {
        assertFalse(routes.isEmpty());
        for (List<MetroRouteDTO> route : routes) {
            for (MetroRouteDTO stop : route) {
                if (stop.getStationName().equals(station)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void stationInfoFiltersAndOpensAStationsContactsGatesAndPlatforms() {
        ((SearchView) main.findViewById(R.id.mSearchView)).setQuery("CHOWK", false);
        ListView list = main.findViewById(R.id.listViewp);
        assertEquals(7, list.getAdapter().getCount());
        int rajeevChowk = 6;
        assertEquals("Rajeev Chowk", list.getAdapter().getItem(rajeevChowk));
        // A null view and an id of 0 are passed, and the position alone still opens the station.
        list.performItemClick(null, rajeevChowk, 0);

        MetroInfoDetails details = open(MetroInfoDetails.class, shadowOf(main).getNextStartedActivity());
        // Rajeev Chowk is shown with a Junction label and one line each on tvText and tvText1,
        // each given by its two end stations.
        assertEquals("Rajeev Chowk - (Junction)", text(details.getWindow().getDecorView(), R.id.tvStationName));
        assertEquals("Vaishali \uD83D\uDC48\uD83D\uDC49 Dwarka Sector 21", text(details.getWindow().getDecorView(), R.id.tvText));
        assertEquals("Samaypur Badli \uD83D\uDC48\uD83D\uDC49 Huda City Centre", text(details.getWindow().getDecorView(), R.id.tvText1));
        ListView menu = details.findViewById(R.id.metroInfoDetail);

        // By position, the menu rows are contacts, gates and platforms, parking, then the map
        // link; each click is followed by reading the screen it started.
        menu.performItemClick(null, 0, 0);
        ShowContact contacts = open(ShowContact.class, shadowOf(details).getNextStartedActivity());
        ListView numbers = contacts.findViewById(R.id.contacno);
        assertEquals(2, numbers.getAdapter().getCount());
        // Tapping the first number starts ACTION_DIAL with a tel: URI, which opens the dialer
        // without placing the call.
        numbers.performItemClick(null, 0, 0);
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:155370", dial.getDataString());

        menu.performItemClick(null, 1, 0);
        Gates_Platform_Activity gates = open(Gates_Platform_Activity.class, shadowOf(details).getNextStartedActivity());
        ListView gateList = gates.findViewById(R.id.listviewgates);
        assertEquals(8, gateList.getAdapter().getCount());
        // getView with a null convertView inflates the first gate row directly, so it can be read
        // without the list being laid out.
        View firstGate = gateList.getAdapter().getView(0, null, gateList);
        assertEquals("Gate Number: 1", text(firstGate, R.id.number));
        assertEquals("Towards: Connaught Place A Block", text(firstGate, R.id.name));
        assertEquals(4, ((ListView) gates.findViewById(R.id.listViewPlatforms)).getAdapter().getCount());

        menu.performItemClick(null, 2, 0);
        assertEquals(Parking.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(null, 3, 0);
        // The map link is a maps query URL built from the station name, with spaces turned into
        // plus signs.
        assertEquals("http://maps.google.com/maps?q=Rajeev+Chowk+Metro+Station+Delhi", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMapIconOpensTheMetroMap() {
        main.findViewById(R.id.ic_map_view).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MetroImageMap.class.getName(), map.getComponent().getClassName());
        assertEquals("Metro Map", text(open(MetroImageMap.class, map).getWindow().getDecorView(), R.id.tvTitle));
    }
}
