/*
 * Plain getters and setters; WriteAssets.buses fills one per row of bus_routes.txt and serializes
 * the list into the bus asset.
 */
package com.tormero.delhibus.search.buscore.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One bus: its number, its type (the colour of the bus), how often it runs in minutes and its
 * stops in order.
 */
public class MasterDetailsDelhiSmallDTO implements Serializable {

    /**
     * The fixed value keeps the written asset matching this class as long as its fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String displayName;
    private String typeOfBuses;
    /**
     * Parsed with parseInt from the row's third cell.
     */
    private int frequency;
    /**
     * The stops are in the order the row lists them.
     */
    private List<RouteDetailsSmallDTO> routeDetailsList;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTypeOfBuses() {
        return typeOfBuses;
    }

    public void setTypeOfBuses(String typeOfBuses) {
        this.typeOfBuses = typeOfBuses;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public List<RouteDetailsSmallDTO> getRouteDetailsList() {
        return routeDetailsList;
    }

    public void setRouteDetailsList(List<RouteDetailsSmallDTO> routeDetailsList) {
        this.routeDetailsList = routeDetailsList;
    }
}
