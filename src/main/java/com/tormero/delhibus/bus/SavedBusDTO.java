/*
 * Holds one saved source-to-destination search in Serializable form: the names of both ends, the
 * direct and one-stop route lists, and a build number. Two instances count as the same saved
 * search when their source and destination names match, whatever their lists or build number hold.
 */
package com.tormero.delhibus.bus;

import com.tormero.delhibus.search.buscore.dto.SrcDstDTO;

import java.io.Serializable;
import java.util.List;

public class SavedBusDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<SrcDstDTO> srcDstDTOList;
    private List<SrcDstDTO> srcDstDTOListWithOneStop;

    private String sourceName;
    private String destinationName;


    private Integer buildVersion;

    public Integer getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(Integer buildVersion) {
        this.buildVersion = buildVersion;
    }

    public List<SrcDstDTO> getSrcDstDTOListWithOneStop() {
        return srcDstDTOListWithOneStop;
    }

    public void setSrcDstDTOListWithOneStop(List<SrcDstDTO> srcDstDTOListWithOneStop) {
        this.srcDstDTOListWithOneStop = srcDstDTOListWithOneStop;
    }

    public List<SrcDstDTO> getSrcDstDTOList() {
        return srcDstDTOList;
    }

    public void setSrcDstDTOList(List<SrcDstDTO> srcDstDTOList) {
        this.srcDstDTOList = srcDstDTOList;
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

    /**
     * Compares only sourceName and destinationName, so a saved search whose route lists or
     * buildVersion have changed still equals the earlier one; sourceName and destinationName are
     * dereferenced directly, so both must be set on this instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SavedBusDTO that = (SavedBusDTO) o;

        if (!sourceName.equals(that.sourceName)) return false;
        return destinationName.equals(that.destinationName);

    }

    /**
     * Hashes the two names joined with no separator, which agrees with equals because equal names
     * give equal keys; for example source "Depot" and destination "Market" hash as the string
     * "DepotMarket".
     */
    @Override
    public int hashCode() {
        String key = sourceName+destinationName;
        return key.hashCode();
    }
}
