/*
 * Carries one bus search result: the two display names, an optional change point, station counts
 * for the whole trip and for each leg, the change level, and bus types and frequencies per leg. It
 * crosses Android component boundaries as a Parcelable, with writeToParcel and the Parcel
 * constructor handling the same eleven fields in the same order. Equality and hashing look only at
 * displayName1, while compareTo ranks by stationCount, so sorting and de-duplication use different
 * keys.
 */
package com.tormero.delhibus.search.buscore.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class SrcDstDTO implements Parcelable, Comparable<SrcDstDTO> {
    private String displayName1;
    private String displayName2;
    private String changeAt; //null then Direct else station name
    private int stationCount; //number of station
    private int stationSrcCount; //number of stations Src To Change
    private int stationDstCount; //number of stations Change To Dst
    private int level; //Level 0 -> Same Bus, 1 -> 1st level Change, 2 -> 2nd Level Change
    private String displayName1TypeOfBuses; // Types of buses for Src To Change
    private String displayName2TypeOfBuses; // Types of buses for Change To Dst
    private int displayName1Frequency; // Frequency of buses Src To Change in number
    private int displayName2Frequency; // Frequency of buses Change To Dst in number

    /**
     * Leaves strings null and counts at 0, to be filled through the setters.
     */
    public SrcDstDTO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * means changing both, or values land in the wrong fields.
     */
    public SrcDstDTO(Parcel in) {
        displayName1 = in.readString();
        displayName2 = in.readString();
        changeAt = in.readString();
        stationCount = in.readInt();
        stationSrcCount = in.readInt();
        stationDstCount = in.readInt();
        level = in.readInt();
        displayName1TypeOfBuses = in.readString();
        displayName2TypeOfBuses = in.readString();
        displayName1Frequency = in.readInt();
        displayName2Frequency = in.readInt();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<SrcDstDTO> CREATOR = new Creator<SrcDstDTO>() {
        @Override
        public SrcDstDTO createFromParcel(Parcel in) {
            return new SrcDstDTO(in);
        }

        @Override
        public SrcDstDTO[] newArray(int size) {
            return new SrcDstDTO[size];
        }
    };

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStationSrcCount() {
        return stationSrcCount;
    }

    public void setStationSrcCount(int stationSrcCount) {
        this.stationSrcCount = stationSrcCount;
    }

    public int getStationDstCount() {
        return stationDstCount;
    }

    public void setStationDstCount(int stationDstCount) {
        this.stationDstCount = stationDstCount;
    }

    public int getStationCount() {
        return stationCount;
    }

    public void setStationCount(int stationCount) {
        this.stationCount = stationCount;
    }

    public String getChangeAt() {
        return changeAt;
    }

    public void setChangeAt(String changeAt) {
        this.changeAt = changeAt;
    }

    public String getDisplayName1() {
        return displayName1;
    }

    public void setDisplayName1(String displayName1) {
        this.displayName1 = displayName1;
    }

    public String getDisplayName2() {
        return displayName2;
    }

    public void setDisplayName2(String displayName2) {
        this.displayName2 = displayName2;
    }

    public String getDisplayName1TypeOfBuses() {
        return displayName1TypeOfBuses;
    }

    public void setDisplayName1TypeOfBuses(String displayName1TypeOfBuses) {
        this.displayName1TypeOfBuses = displayName1TypeOfBuses;
    }

    public String getDisplayName2TypeOfBuses() {
        return displayName2TypeOfBuses;
    }

    public void setDisplayName2TypeOfBuses(String displayName2TypeOfBuses) {
        this.displayName2TypeOfBuses = displayName2TypeOfBuses;
    }

    public int getDisplayName1Frequency() {
        return displayName1Frequency;
    }

    public void setDisplayName1Frequency(int displayName1Frequency) {
        this.displayName1Frequency = displayName1Frequency;
    }

    public int getDisplayName2Frequency() {
        return displayName2Frequency;
    }

    public void setDisplayName2Frequency(int displayName2Frequency) {
        this.displayName2Frequency = displayName2Frequency;
    }

    /**
     * Two objects are equal when displayName1 matches, whatever the other fields hold; a null
     * displayName1 on this object throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SrcDstDTO)) return false;

        SrcDstDTO that = (SrcDstDTO) o;

        return getDisplayName1().equals(that.getDisplayName1());

    }

    /**
     * Hashes the same single field that equals compares, keeping the two consistent in hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return getDisplayName1().hashCode();
    }

    /**
     * Orders by stationCount ascending, so sorting puts shorter journeys first. Example: counts 5
     * and 8 give -1, while equal counts give 0 even when equals is false.
     */
    @Override
    public int compareTo(SrcDstDTO o) {
        int COMPARE = 0;
        // Compares rather than subtracts, so extreme counts cannot overflow the sign of the
        // result.
        if (this.stationCount == o.stationCount) return COMPARE;
        else if (this.stationCount > o.stationCount) return 1;
        else return -1;
    }

    @Override
    public String toString() {
        return "SrcDstDTO{" +
                "displayName1='" + displayName1 + '\'' +
                ", displayName2='" + displayName2 + '\'' +
                ", changeAt='" + changeAt + '\'' +
                ", stationCount=" + stationCount +
                ", stationSrcCount=" + stationSrcCount +
                ", stationDstCount=" + stationDstCount +
                ", level=" + level +
                ", displayName1TypeOfBuses='" + displayName1TypeOfBuses + '\'' +
                ", displayName2TypeOfBuses='" + displayName2TypeOfBuses + '\'' +
                ", displayName1Frequency='" + displayName1Frequency + '\'' +
                ", displayName2Frequency='" + displayName2Frequency + '\'' +
                '}';
    }

    /**
     * Write order defines the layout the Parcel constructor reads back; any of the string fields
     * may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName1);
        dest.writeString(displayName2);
        dest.writeString(changeAt);
        dest.writeInt(stationCount);
        dest.writeInt(stationSrcCount);
        dest.writeInt(stationDstCount);
        dest.writeInt(level);
        dest.writeString(displayName1TypeOfBuses);
        dest.writeString(displayName2TypeOfBuses);
        dest.writeInt(displayName1Frequency);
        dest.writeInt(displayName2Frequency);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
