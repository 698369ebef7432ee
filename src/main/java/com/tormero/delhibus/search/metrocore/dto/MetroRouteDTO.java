package com.tormero.delhibus.search.metrocore.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A metro station as it stands on one line: its lines (a junction has all of them, its own line
 * first), its place along that line, where it is, and its contacts, gates and platforms. towards
 * maps a neighbouring station to "line~end station", the way a train to that neighbour goes.
 * Stations are the same station when their names are equal, whatever line they were read from.
 */
public class MetroRouteDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String stationName;
    private List<LineDTO> line;
    private boolean junction;
    private Map<String, String> towards;
    private Integer sequence;
    private String latitude;
    private String longitude;
    private List<String> phoneNumbers;
    private List<String> gates;
    private List<String> plateForms;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public List<LineDTO> getLine() {
        return line;
    }

    public void setLine(List<LineDTO> line) {
        this.line = line;
    }

    public boolean isJunction() {
        return junction;
    }

    public void setJunction(boolean junction) {
        this.junction = junction;
    }

    public Map<String, String> getTowards() {
        return towards;
    }

    public void setTowards(Map<String, String> towards) {
        this.towards = towards;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<String> getGates() {
        return gates;
    }

    public void setGates(List<String> gates) {
        this.gates = gates;
    }

    public List<String> getPlateForms() {
        return plateForms;
    }

    public void setPlateForms(List<String> plateForms) {
        this.plateForms = plateForms;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return stationName.equals(((MetroRouteDTO) o).stationName);
    }

    @Override
    public int hashCode() {
        return stationName.hashCode();
    }
}
