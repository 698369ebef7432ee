/*
 * Plain getters and setters over two station names, a list of station sequences and a build
 * number. equals and hashCode use only the two names, so searches between the same two stations
 * count as one entry whatever routes they hold.
 */
package com.tormero.delhibus.metro.dto;

import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * A saved metro search with its routes. Its identity is the pair of names only, as for
 * SavedBusDTO.
 */
public class SavedMetroDTO implements Serializable {

    /**
     * The fixed value keeps stored instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private List<LinkedList<MetroRouteDTO>> listFromSrcToDest;
    private String sourceName;
    private String destinationName;
    private Integer buildVersion;

    public List<LinkedList<MetroRouteDTO>> getListFromSrcToDest() {
        return listFromSrcToDest;
    }

    public void setListFromSrcToDest(List<LinkedList<MetroRouteDTO>> listFromSrcToDest) {
        this.listFromSrcToDest = listFromSrcToDest;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public Integer getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(Integer buildVersion) {
        this.buildVersion = buildVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SavedMetroDTO that = (SavedMetroDTO) o;

        // sourceName must be set on this object before equals is called, or it throws
        // NullPointerException.
        if (!sourceName.equals(that.sourceName)) return false;
        return destinationName.equals(that.destinationName);
    }

    @Override
    public int hashCode() {
        // Equal names give equal concatenations, which matches equals; "AB"+"C" and "A"+"BC" share
        // a hash, but equals still tells them apart. A null name is written as "null" here rather
        // than throwing.
        return (sourceName + destinationName).hashCode();
    }
}
