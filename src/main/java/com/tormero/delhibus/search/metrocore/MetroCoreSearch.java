/*
 * Finds up to three metro routes between two named stations and answers station lookups, all from
 * a line-to-stations map loaded once through CUtils.getSavedMetroObject. getListFromSrcToDest
 * resets per-search state, resolves both names to station records, and builds a graph joining
 * consecutive stations on each line, one way only on the brown line. It then walks every simple
 * path from START by depth-first search. Paths reaching END pass an airport-line filter and are
 * kept in routesFoundBySize, trimmed to the three lowest-scoring routes. START, END, the graph and
 * the map are static and shared by every call, and the returned list is emptied by the next
 * search.
 */
package com.tormero.delhibus.search.metrocore;

import android.content.Context;

import com.tormero.delhibus.search.buscore.CUtils;
import com.tormero.delhibus.search.metrocore.dto.LineDTO;
import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;
import com.tormero.delhibus.search.metrocore.util.AGraph;
import com.tormero.delhibus.search.metrocore.util.Line;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MetroCoreSearch {
    /**
     * Lock object for the lazy singleton; new String() gives a distinct instance rather than an
     * interned literal.
     */
    private static final String mutex= new String();
    private static MetroCoreSearch metroCoreSearch =null;
    /**
     * Created on the first search and kept; each later search adds the edges again to this same
     * instance.
     */
    private static AGraph graph = null;

    /**
     * Endpoints of the current search, set by getListFromSrcToDest and read by depthFirst and the
     * airport checks.
     */
    private static MetroRouteDTO START = null,END = null;
    private static Context context =null;
    private static List<String> allMetroName = null;

    //The Map of Lines and Stations
    private static Map<Line, List<MetroRouteDTO>> metroLines =null;

    //Entire process result Data.
    List<LinkedList<MetroRouteDTO>> routesFoundBySize = new ArrayList<>();

    //Set when the source or destination station is on the Airport line;
    //otherwise routes travelling along the Airport line are skipped
    private boolean isSourceOrDestinationInAirportLine = false;

    /**
     * Scores a route as its station count plus 5 per line change, lower first; a null list scores
     * 0. Example: 10 stations with one change scores 15 and ranks after 12 stations with no
     * change, which scores 12.
     */
    private Comparator<LinkedList<MetroRouteDTO>> comparatorBySizeAndLineChange = new Comparator<LinkedList<MetroRouteDTO>>() {
        @Override
        public int compare(LinkedList<MetroRouteDTO> o1, LinkedList<MetroRouteDTO> o2) {
            int O1size = o1!=null?o1.size()+(getTotalLineChange(o1)*5):0;
            int O2size = o2!=null?o2.size()+(getTotalLineChange(o2)*5):0;
            return Integer.compare(O1size, O2size);
        }
    };

    private MetroCoreSearch(Context context) {
        this.context =context;
        initializeData();
    }

    /**
     * Double-checked lazy creation: only the first caller's Context is kept, and later Contexts
     * are ignored.
     */
    public static MetroCoreSearch getMetroCoreSearch(Context context) {
        if (metroCoreSearch == null) {
            synchronized (mutex) {
                if (metroCoreSearch == null) {
                    metroCoreSearch = new MetroCoreSearch(context);
                }
            }
        }
        return metroCoreSearch;
    }

    /**
     * Loads the map on first use and caches it in the static field, so later calls reuse it
     * without reloading.
     */
    public synchronized Map<Line, List<MetroRouteDTO>> initializeData(){
        if(metroLines == null) {
            metroLines = CUtils.getSavedMetroObject(context);
        }
        return metroLines;
    }

    /**
     * Returns the first station whose name matches case-insensitively, scanning lines in the map's
     * iteration order, so a junction listed on several lines yields whichever record is reached
     * first. Returns null when nothing matches.
     */
    public MetroRouteDTO getMetroDetailsByName(String station) {
        MetroRouteDTO res = null;

        metroLines = initializeData();
        for (Map.Entry<Line, List<MetroRouteDTO>> entry : metroLines.entrySet()) {
            List<MetroRouteDTO> listOfStation = entry.getValue();

            for (MetroRouteDTO dto:listOfStation) {
                if(dto.getStationName().equalsIgnoreCase(station)) {
                    res = dto;
                    break;
                }
            }
            if(res != null)break;
        }
        return res;
    }

    public List<String> getAllMetroNames() {
        // Built once and cached, leaving out the two named entries and the repeats of a junction,
        // which every line through it lists. The cached list itself is sorted in place on every
        // call and handed to the caller.
        if(allMetroName == null || allMetroName.size() <= 0 ) {
            metroLines = initializeData();
            Iterator it = metroLines.entrySet().iterator();
            allMetroName =new ArrayList<String>();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                List<MetroRouteDTO> listOfStation = (List<MetroRouteDTO>) pair.getValue();

                for (MetroRouteDTO dto:listOfStation) {
                    if(!dto.getStationName().equalsIgnoreCase("300 m External Pathway") && !dto.getStationName().equalsIgnoreCase("Ashok Park Main Mirror")
                            && !allMetroName.contains(dto.getStationName()))
                        allMetroName.add(dto.getStationName());
                }
            }
        }
        Collections.sort(allMetroName);
        return allMetroName;
    }

    /**
     * Maps each station name to the line list of the first record seen for it, so a junction
     * appearing on several lines is stored once.
     */
    public Map<String, List<LineDTO>> getMetroLines() {
        metroLines = initializeData();
        Iterator it = metroLines.entrySet().iterator();
        Map<String, List<LineDTO>> result = new HashMap<>();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            List<MetroRouteDTO> listOfStation = (List<MetroRouteDTO>) pair.getValue();

            for (MetroRouteDTO dto:listOfStation) {
                if(!result.containsKey(dto.getStationName())) {
                    result.put(dto.getStationName(), dto.getLine());
                }
            }
        }

        return result;
    }

    /**
     * The route list is cleared in place, so a list returned by an earlier search empties too.
     */
    private void clearData(){
        isSourceOrDestinationInAirportLine = false;
        START = null;
        END = null;
        routesFoundBySize.clear();
    }

    public List<LinkedList<MetroRouteDTO>> getListFromSrcToDest(String src, String dst) {

        clearData();

        metroLines = initializeData();
        Iterator it = metroLines.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            List<MetroRouteDTO> listOfStation = (List<MetroRouteDTO>) pair.getValue();

            for (MetroRouteDTO dto:listOfStation) {
                if(dto.getStationName().equalsIgnoreCase(src)) {
                    START = dto;
                }
                if(dto.getStationName().equalsIgnoreCase(dst)) {
                    END = dto;
                }
                if(START!=null && END!=null)break;
            }
            if(START!=null && END!=null)break;
        }

        // An unmatched name ends the search with InvalidParameterException before any graph is
        // built.
        if(START == null || END == null) {
            throw new InvalidParameterException("Please Enter the stations properly.");
        }

        // Only a non-junction endpoint counts as on the airport line, judged by the first entry of
        // its line list; a junction endpoint never lifts the airport filter.
        if(!START.isJunction() && START.getLine().get(0).getLine()== Line.AIRPORT) {
            isSourceOrDestinationInAirportLine = true;
        }

        if(!END.isJunction() && END.getLine().get(0).getLine()== Line.AIRPORT) {
            isSourceOrDestinationInAirportLine = true;
        }

        // Brown-line stations get edges only from each station to the next in list order; every
        // other line can be travelled both ways.
        List<Line> oneWayLines = new ArrayList<>();
        oneWayLines.add(Line.BROWN);
        initializeGraph(oneWayLines);
        System.out.println("routesFound "+routesFoundBySize.size());
        return routesFoundBySize;
    }

    private boolean isBothLineSame(LinkedList<MetroRouteDTO> l1,LinkedList<MetroRouteDTO> l2) {
        if(l1.size() == l2.size()) {
            for(int i=0; i<l1.size(); i++) {
                if(!l1.get(i).getStationName().equalsIgnoreCase(l2.get(i).getStationName())) return false;
            }
        }
        else return false;

        return true;
    }

    /**
     * Counts switches of line among non-junction stations, using each one's first line entry;
     * junctions are skipped so a transfer counts once. Example: stations on lines A, A, junction,
     * B, B give 1.
     */
    private int getTotalLineChange(LinkedList<MetroRouteDTO> l1){
        Line start=null;
        int lineChange=0;
        for(MetroRouteDTO dto:l1) {
            if(dto.isJunction())continue;
            Line curr =dto.getLine().get(0).getLine();
            if(start == null) start = curr;
            else if(start != curr) {
                start = curr;
                lineChange++;
            }
        }

        return lineChange;
    }

    private void initializeGraph(List<Line> oneWayLines) {
        if(graph == null) {
            graph = new AGraph();
        }
        Iterator it = metroLines.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            List<MetroRouteDTO> listOfStation = (List<MetroRouteDTO>) pair.getValue();
            Line line = (Line)pair.getKey();

            // Each station links to the next in its line's list, so the last index adds no edge
            // and a one-station line adds none.
            for(int i=0; i<listOfStation.size(); i++) {
                if(i!=listOfStation.size()-1) {
                    if(oneWayLines != null && oneWayLines.contains(line)) {
                        graph.addEdge(listOfStation.get(i), listOfStation.get(i + 1));
                    } else {
                        graph.addTwoWayEdge(listOfStation.get(i), listOfStation.get(i + 1));
                    }
                }
            }
        }

        LinkedList<MetroRouteDTO> visited = new LinkedList();
        visited.add(START);
        depthFirst(graph, visited);
    }

    /**
     * Enumerates every simple path from the path's last station to END. The first loop records the
     * path if END is a neighbour; the second recurses into each unvisited neighbour other than
     * END, so a path never continues past END.
     */
    private void depthFirst(AGraph graph, LinkedList<MetroRouteDTO> visited) {
        LinkedList<MetroRouteDTO> adjacent_nodes = graph.adjacentNodes(visited.getLast());
        for(MetroRouteDTO dto: adjacent_nodes) {
            if(!visited.contains(dto)) {
                if(dto.equals(END)) {
                    // add to visited
                    visited.add(dto);
                    printPath(visited);
                    // remove from visited and finish
                    visited.removeLast();
                    break;
                }
            }
        }
        for(MetroRouteDTO dto: adjacent_nodes) {
            if(!visited.contains(dto)) {
                if(!dto.equals(END)) {
                    // add to visited
                    visited.addLast(dto);
                    // DFS
                    depthFirst(graph,visited);
                    // remove from visited
                    visited.removeLast();
                }
            }
        }
    }

    /**
     * Stores a copy because visited keeps changing after this returns. When a fourth route
     * arrives, the list is sorted by the comparator and the highest score dropped, leaving the
     * three best seen so far.
     */
    private void printPath(LinkedList<MetroRouteDTO> visited) {
        LinkedList<MetroRouteDTO> result = new LinkedList<>();
        result.addAll(visited);
        if(dataNeedToInsertAsPerAirportLineValidation(visited)) {
            routesFoundBySize.add(result);
            //max routes to be calculated = 3
            if(routesFoundBySize.size() >= 4) {
                Collections.sort(routesFoundBySize, comparatorBySizeAndLineChange);
                routesFoundBySize.remove(routesFoundBySize.size() - 1);
            }
        }
    }

    /**
     * Rejects a route that rides between two consecutive non-junction airport-line stations unless
     * an endpoint was on that line; a lone airport station flanked by junctions still passes.
     */
    private boolean dataNeedToInsertAsPerAirportLineValidation(LinkedList<MetroRouteDTO> visited) {

        if(isSourceOrDestinationInAirportLine)return true;

        for (int i = 0; i < visited.size()-1; i++) {
            if (!visited.get(i).isJunction() && !visited.get(i + 1).isJunction() && visited.get(i).getLine().get(0).getLine() == Line.AIRPORT
                    && visited.get(i + 1).getLine().get(0).getLine() == Line.AIRPORT) {
                return false;
            }
        }

        return true;
    }
}
