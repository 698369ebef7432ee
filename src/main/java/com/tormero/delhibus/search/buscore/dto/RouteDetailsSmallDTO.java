/*
 * Holds only a stop's name, set by WriteAssets.buses from a row's ">"-separated stops.
 */
package com.tormero.delhibus.search.buscore.dto;

import java.io.Serializable;

/**
 * One stop on a bus route.
 */
public class RouteDetailsSmallDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
