/*
 * Answers Delhi bus route queries from one master list of buses, where each bus has a display
 * name, a bus type, a frequency and an ordered list of stops. The master list comes from
 * initializeData, which falls back to CUtils.getSavedObject. The stop-name and bus-number lists
 * derived from it are cached in static fields until exit clears them. Source and destination are
 * also static, so setSource and setDestination must be called before either trip search and affect
 * every caller. One search finds direct buses and the other finds pairs of buses with one change.
 */
package com.tormero.delhibus.search.buscore;

import android.content.Context;

import com.tormero.delhibus.search.buscore.dto.MasterDetailsDelhiSmallDTO;
import com.tormero.delhibus.search.buscore.dto.RouteDetailsSmallDTO;
import com.tormero.delhibus.search.buscore.dto.SrcDstDTO;
import com.tormero.delhibus.utils.CGlobalVariables;

import java.util.ArrayList;
import java.util.List;

public class BusCoreSearch {
    /**
     * Filled lazily by getAllBusStopName and getAllBusNumbers; null means not built yet, which is
     * also the state exit returns them to.
     */
    private static List<String> allBusStopName = null;
    private static List<String> allBusNumber = null;
    private static List<MasterDetailsDelhiSmallDTO> masterList = null;

    /**
     * Defaults used by the two trip searches until setSource and setDestination replace them.
     */
    private static String source = "Jama Masjid";
    private static String destination = "Express Building/Shahid Bhagat Singh";
    private Context context = null;
    /**
     * The single shared instance, created under the lock on mutex.
     */
    private static BusCoreSearch busCoreSearch = null;
    private static final String mutex = new String();

    private BusCoreSearch(Context context) {
        this.context = context;
        initializeData();
    }

    /**
     * Checks for an instance before and after taking the lock, so two threads racing on the first
     * call still build only one instance. Only the first caller's context is kept; contexts passed
     * later are ignored.
     */
    public static BusCoreSearch getBusCoreSearch(Context context) {

        if (busCoreSearch == null) {
            synchronized (mutex) {
                if (busCoreSearch == null)
                    busCoreSearch = new BusCoreSearch(context);
            }
        }
        return busCoreSearch;
    }

    /**
     * Static, so the new value applies to every holder of the instance.
     */
    public void setSource(String source) {
        BusCoreSearch.source = source;
    }

    public void setDestination(String destination) {
        BusCoreSearch.destination = destination;
    }

    /**
     * Drops the cached lists so the next lookup rebuilds them from the saved data.
     */
    public void exit() {
        allBusStopName = null;
        allBusNumber = null;
        masterList = null;
    }

    /**
     * Returns masterList when it is set; otherwise reads and deserializes the saved data again
     * through CUtils, which returns null if anything fails.
     */
    public List<MasterDetailsDelhiSmallDTO> initializeData() {

        if (masterList == null) {
            return CUtils.getSavedObject(context);
        }

        return masterList;
    }

    /**
     * Matching is exact and case-sensitive, unlike the trip searches, which ignore case.
     */
    public boolean containsBusStop(String busStop) {
        if (allBusStopName == null) {
            allBusStopName = getAllBusStopName();
        }
        if (allBusStopName.contains(busStop)) {
            return true;
        }
        return false;
    }

    /**
     * Result holds each stop name once, in order of first appearance. Routes [A, B] and [B, C]
     * give [A, B, C].
     */
    public List<String> getAllBusStopName() {
        if (allBusStopName == null) {
            List<MasterDetailsDelhiSmallDTO> masterDetailsList = initializeData();

            allBusStopName = new ArrayList<String>();
            for (MasterDetailsDelhiSmallDTO masterDetailsDelhiSmallDTO : masterDetailsList) {
                List<RouteDetailsSmallDTO> routeDetailsSmallDTOs = masterDetailsDelhiSmallDTO
                        .getRouteDetailsList();
                for (RouteDetailsSmallDTO routeDetailsSmallDTO : routeDetailsSmallDTOs) {
                    // The duplicate check is a linear scan of the list built so far.
                    if (!allBusStopName.contains(routeDetailsSmallDTO.getName())) {
                        allBusStopName.add(routeDetailsSmallDTO.getName());
                    }
                }
            }
        }
        return allBusStopName;
    }

    /**
     * One entry per bus in master-list order; the names are not de-duplicated.
     */
    public List<String> getAllBusNumbers() {

        if (allBusNumber == null) {
            allBusNumber = new ArrayList<String>();
            List<MasterDetailsDelhiSmallDTO> masterDetailsList = initializeData();
            for (MasterDetailsDelhiSmallDTO masterDetailsDelhiSmallDTO : masterDetailsList) {
                allBusNumber.add(masterDetailsDelhiSmallDTO.getDisplayName());
            }
        }
        return allBusNumber;
    }

    /**
     * Stop names of the first bus whose display name matches ignoring case, in route order, or an
     * empty list if no bus matches.
     */
    public List<String> getBusRouteByNumber(String busNumber) {
        List<MasterDetailsDelhiSmallDTO> masterDetailsList = initializeData();
        List<String> allRoute = new ArrayList<String>();

        for (MasterDetailsDelhiSmallDTO masterDetailsDelhiSmallDTO : masterDetailsList) {
            if (masterDetailsDelhiSmallDTO.getDisplayName().equalsIgnoreCase(busNumber)) {
                List<RouteDetailsSmallDTO> routeDetailsSmallDTOs = masterDetailsDelhiSmallDTO
                        .getRouteDetailsList();
                for (RouteDetailsSmallDTO routeDetailsSmallDTO : routeDetailsSmallDTOs) {
                    allRoute.add(routeDetailsSmallDTO.getName());
                }
                // Only the first matching bus is used, even if a later bus has the same name.
                break;
            }
        }

        return allRoute;
    }

    /**
     * Same case-insensitive match as getBusRouteByNumber, but returns the whole bus record, or
     * null when nothing matches.
     */
    public MasterDetailsDelhiSmallDTO getBusDetailsRouteByNumber(String busNumber) {
        List<MasterDetailsDelhiSmallDTO> masterDetailsList = initializeData();
        for (MasterDetailsDelhiSmallDTO masterDetailsDelhiSmallDTO : masterDetailsList) {
            if (masterDetailsDelhiSmallDTO.getDisplayName().equalsIgnoreCase(busNumber)) {
                return masterDetailsDelhiSmallDTO;
            }
        }
        return null;
    }

    /**
     * Each bus whose stops include both endpoints becomes a no-change entry, in either direction
     * along the route. The endpoint found first starts the stop count.
     */
    public List<SrcDstDTO> getListDataSourceToDestinationBySingleBus() {
        List<MasterDetailsDelhiSmallDTO> masterDetailsList = initializeData();
        List<SrcDstDTO> srcDstList = new ArrayList<SrcDstDTO>();
        for (int i = 0; i < masterDetailsList.size(); i++) {
            boolean isSource = false;
            boolean isDestination = false;
            int stationCount = 0;
            List<RouteDetailsSmallDTO> routeDetailsSmallDTOs = masterDetailsList.get(i)
                    .getRouteDetailsList();

            // stationCount is counted on the stop that sets the first flag and on each stop after
            // it. It therefore ends as the index gap between the endpoints: source at index 1 and
            // destination at index 4 gives 3.
            for (int i1= 0; i1< routeDetailsSmallDTOs.size(); i1++) {
                RouteDetailsSmallDTO routeDetailsSmallDTO = routeDetailsSmallDTOs.get(i1);
                if (routeDetailsSmallDTO.getName().equalsIgnoreCase(source)) {
                    isSource = true;
                } else if (routeDetailsSmallDTO.getName().equalsIgnoreCase(destination)) {
                    isDestination = true;

                }
                // Only the first time both flags are set on a bus counts, and the break below then
                // ends the scan of that bus.
                if (isSource && isDestination) {
                    SrcDstDTO srcDst = new SrcDstDTO();
                    srcDst.setDisplayName1(masterDetailsList.get(i).getDisplayName());
                    srcDst.setDisplayName1TypeOfBuses(masterDetailsList.get(i).getTypeOfBuses());
                    srcDst.setDisplayName1Frequency(masterDetailsList.get(i).getFrequency());
                    // Skips an entry that equals one already listed. This level and the empty
                    // second-bus fields mark a trip with no change.
                    if (!srcDstList.contains(srcDst)) {
                        srcDst.setDisplayName2("");
                        srcDst.setChangeAt("");
                        srcDst.setStationSrcCount(0);
                        srcDst.setStationDstCount(0);
                        srcDst.setStationCount(stationCount);
                        srcDst.setLevel(CGlobalVariables.levelWithoutChange);
                        srcDst.setDisplayName2TypeOfBuses("");
                        srcDst.setDisplayName2Frequency(0);
                        srcDstList.add(srcDst);
                    }
                    break;
                } else if (isSource || isDestination) {
                    // count stations passed between the first endpoint and the second
                    stationCount++;
                }
            }

        }
        return srcDstList;
    }

    /**
     * Pairs a bus serving the source with a different bus serving the destination where their
     * routes share a stop. For each first bus, one entry is kept, carrying the change stop with
     * the fewest total stops.
     */
    public List<SrcDstDTO> getListDataSourceToDestinationWithOneStop() {
        List<MasterDetailsDelhiSmallDTO> masterDetailsList = initializeData();
        List<SrcDstDTO> srcDstList = new ArrayList<SrcDstDTO>();

        // A bus is added at most once, because the break stops at its first stop named after the
        // source.
        List<MasterDetailsDelhiSmallDTO> sourceBusDetailsList = new ArrayList<MasterDetailsDelhiSmallDTO>();
        for (MasterDetailsDelhiSmallDTO masterDetailsDelhiSmallDTO : masterDetailsList) {
            List<RouteDetailsSmallDTO> routeDetailsSmallDTOs = masterDetailsDelhiSmallDTO
                    .getRouteDetailsList();
            for (RouteDetailsSmallDTO routeDetailsSmallDTO : routeDetailsSmallDTOs) {
                if (routeDetailsSmallDTO.getName().equalsIgnoreCase(source)) {
                    sourceBusDetailsList.add(masterDetailsDelhiSmallDTO);
                    break;
                }
            }
        }

        // Same collection for the destination; a bus may appear in both lists.
        List<MasterDetailsDelhiSmallDTO> destinationBusDetailsList = new ArrayList<MasterDetailsDelhiSmallDTO>();
        for (MasterDetailsDelhiSmallDTO masterDetailsDelhiSmallDTO : masterDetailsList) {
            List<RouteDetailsSmallDTO> routeDetailsSmallDTOs = masterDetailsDelhiSmallDTO
                    .getRouteDetailsList();
            for (RouteDetailsSmallDTO routeDetailsSmallDTO : routeDetailsSmallDTOs) {
                if (routeDetailsSmallDTO.getName().equalsIgnoreCase(destination)) {
                    destinationBusDetailsList.add(masterDetailsDelhiSmallDTO);
                    break;
                }
            }
        }

        // The cost grows with source buses times destination buses times the product of their stop
        // counts.
        for (int i = 0; i < sourceBusDetailsList.size(); i++) {

            for (int j = 0; j < destinationBusDetailsList.size(); j++) {
                // A bus is not paired with itself; the other destination buses still are.
                if (sourceBusDetailsList.get(i).getDisplayName()
                        .equalsIgnoreCase(destinationBusDetailsList.get(j).getDisplayName())) {
                    continue;
                }
                List<RouteDetailsSmallDTO> sourceRouteDetailsSmallDTOs = sourceBusDetailsList.get(i)
                        .getRouteDetailsList();
                List<RouteDetailsSmallDTO> destinationRouteDetailsSmallDTOs = destinationBusDetailsList
                        .get(j).getRouteDetailsList();

                for (RouteDetailsSmallDTO sourceRouteDetailsSmallDTO : sourceRouteDetailsSmallDTOs) {

                    for (RouteDetailsSmallDTO desRouteDetailsSmallDTO : destinationRouteDetailsSmallDTOs) {
                        String stationNameFromSrcList = sourceRouteDetailsSmallDTO.getName();
                        String stationNameFromDstList = desRouteDetailsSmallDTO.getName();

                        // The source and destination themselves are excluded as change stops, so
                        // trips already covered by a direct bus are not repeated here with a
                        // zero-length leg.
                        if (stationNameFromSrcList.equalsIgnoreCase(stationNameFromDstList)
                                && !source.equalsIgnoreCase(stationNameFromSrcList)
                                && !destination.equalsIgnoreCase(stationNameFromDstList)) {

                            // indexOf gives the first position equal to this stop, as judged by
                            // RouteDetailsSmallDTO's equals.
                            int stationCountSrcToStationFromSrc = sourceRouteDetailsSmallDTOs
                                    .indexOf(sourceRouteDetailsSmallDTO);

                            // The loop overwrites the index on each match, so the last stop named
                            // after the source wins; 0 remains if none matches.
                            int sourceIndex = 0;
                            for (RouteDetailsSmallDTO routeDetailsSmallDTO : sourceRouteDetailsSmallDTOs) {
                                if (routeDetailsSmallDTO.getName().equalsIgnoreCase(source)) {
                                    sourceIndex = sourceRouteDetailsSmallDTOs
                                            .indexOf(routeDetailsSmallDTO);
                                }
                            }

                            int stationCountDstToStationFromDst = destinationRouteDetailsSmallDTOs
                                    .indexOf(desRouteDetailsSmallDTO);

                            // Same last-match rule for the destination on the second bus.
                            int destinationIndex = 0;
                            for (RouteDetailsSmallDTO routeDetailsSmallDTO : destinationRouteDetailsSmallDTOs) {
                                if (routeDetailsSmallDTO.getName().equalsIgnoreCase(destination)) {
                                    destinationIndex = destinationRouteDetailsSmallDTOs
                                            .indexOf(routeDetailsSmallDTO);
                                }
                            }

                            // Absolute gaps, so either direction of travel counts. Source bus [S,
                            // A, C] changing at C gives 2, and destination bus [D, E, C] gives 2,
                            // for a total of 4.
                            int stationCountSrcToStation = 0;
                            int stationCountDstToStation = 0;

                            if (stationCountSrcToStationFromSrc > sourceIndex) {
                                stationCountSrcToStation = stationCountSrcToStationFromSrc
                                        - sourceIndex;
                            } else {
                                stationCountSrcToStation = sourceIndex
                                        - stationCountSrcToStationFromSrc;
                            }

                            if (stationCountDstToStationFromDst > destinationIndex) {
                                stationCountDstToStation = stationCountDstToStationFromDst
                                        - destinationIndex;
                            } else {
                                stationCountDstToStation = destinationIndex
                                        - stationCountDstToStationFromDst;
                            }

                            // Ranking key used below to decide which change stop to keep for each
                            // first bus.
                            int stationCount = stationCountSrcToStation + stationCountDstToStation;

                            SrcDstDTO srcDst = new SrcDstDTO();
                            srcDst.setDisplayName1(sourceBusDetailsList.get(i).getDisplayName());
                            srcDst.setDisplayName1TypeOfBuses(sourceBusDetailsList.get(i)
                                    .getTypeOfBuses());
                            srcDst.setDisplayName1Frequency(sourceBusDetailsList.get(i)
                                    .getFrequency());

                            // The probe has only the first bus's fields set, so contains and
                            // indexOf find an existing entry through SrcDstDTO's equals.
                            SrcDstDTO srcDstForCheckMini = null;
                            if (srcDstList.contains(srcDst)) {
                                srcDstForCheckMini = srcDstList.get(srcDstList.indexOf(srcDst));
                            }

                            if (srcDstForCheckMini != null) {
                                // keep only the shortest change-over for this first bus
                                if (srcDstForCheckMini.getStationCount() > stationCount) {
                                    srcDstForCheckMini.setDisplayName2(destinationBusDetailsList.get(j)
                                            .getDisplayName());
                                    srcDstForCheckMini.setChangeAt(stationNameFromSrcList);
                                    srcDstForCheckMini.setStationSrcCount(stationCountSrcToStation);
                                    srcDstForCheckMini.setStationDstCount(stationCountDstToStation);
                                    srcDstForCheckMini.setStationCount(stationCount);
                                    srcDstForCheckMini.setDisplayName2TypeOfBuses(destinationBusDetailsList
                                            .get(j).getTypeOfBuses());
                                    srcDstForCheckMini.setDisplayName2Frequency(destinationBusDetailsList
                                            .get(j).getFrequency());
                                }
                            } else {
                                srcDst.setDisplayName2(destinationBusDetailsList.get(j)
                                        .getDisplayName());
                                srcDst.setChangeAt(stationNameFromSrcList);
                                srcDst.setStationSrcCount(stationCountSrcToStation);
                                srcDst.setStationDstCount(stationCountDstToStation);
                                srcDst.setStationCount(stationCount);
                                // The level is set only when the entry is created; an update keeps
                                // it.
                                srcDst.setLevel(CGlobalVariables.levelChangeWithSingleBus);
                                srcDst.setDisplayName2TypeOfBuses(destinationBusDetailsList.get(j)
                                        .getTypeOfBuses());
                                srcDst.setDisplayName2Frequency(destinationBusDetailsList.get(j)
                                        .getFrequency());
                                srcDstList.add(srcDst);
                            }
                        }
                    }
                }
            }
        }

        // Empty when no pair of distinct buses shares a stop other than the endpoints.
        return srcDstList;
    }
}
