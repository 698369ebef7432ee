/*
 * Carries one metro search result for display: the source and destination names and the routes
 * found between them. These are plain serializable fields, with getters and setters and no
 * validation.
 */
package com.tormero.delhibus.search.metrocore.dto;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * A metro search as the result screen shows it: the two station names and the routes found.
 */
public class MetroSearchResultDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String source;
    private String destination;
    /**
     * Each inner LinkedList is one route, an ordered run of station entries. The outer list starts
     * null until a setter fills it.
     */
    private List<LinkedList<MetroRouteDTO>> listFromSrcToDest;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public List<LinkedList<MetroRouteDTO>> getListFromSrcToDest() {
        return listFromSrcToDest;
    }

    public void setListFromSrcToDest(List<LinkedList<MetroRouteDTO>> listFromSrcToDest) {
        this.listFromSrcToDest = listFromSrcToDest;
    }
}
