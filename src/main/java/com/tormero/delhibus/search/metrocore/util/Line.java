/*
 * Names each metro line; CUtils maps every value to a display name, colour resource and drawable.
 */
package com.tormero.delhibus.search.metrocore.util;

//All metro lines
public enum Line {
    BLUE, BLUE_1,
    RED,
    YELLOW,
    GREEN,GREEN_1,
    VIOLET,
    BROWN, BROWN_1, AIRPORT, MAGENTA, PINK, AQUA, GREY
}
