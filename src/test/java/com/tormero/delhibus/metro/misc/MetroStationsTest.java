/*
 * Checks MetroStations lookups without any Android runtime: code to name and back, Airport line
 * membership, and junction tests on station codes.
 */
package com.tormero.delhibus.metro.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MetroStationsTest {

    @Test
    public void stationsAreFoundByCodeAndBack() {
        assertEquals("Rajeev Chowk", MetroStations.getStationNameByCode(13));
        // Name lookup ignores case; an unknown name returns null rather than throwing.
        assertEquals(Integer.valueOf(13), MetroStations.getCodeByName("rajeev chowk"));
        assertEquals("IGI Airport (T-3)", MetroStations.getStationNameByCode(262));
        // 262 has a name but 263 returns null.
        assertNull(MetroStations.getStationNameByCode(263));
        assertNull(MetroStations.getCodeByName("Connaught Place"));
    }

    @Test
    public void airportLineAndJunctionsGoByName() {
        assertTrue(MetroStations.isAirportLine(261));
        assertFalse(MetroStations.isAirportLine(13));
        assertTrue(MetroStations.isJunctionByCode(28));
        assertTrue(MetroStations.isJunction(13));
        assertFalse(MetroStations.isJunctionByCode(27));
        // A code with no station, such as 999, is reported as not a junction instead of failing.
        assertFalse(MetroStations.isJunctionByCode(999));
    }
}
