/*
 * Holds shared string and int constants: a separator token, keys, display icons and package names.
 */
package com.tormero.delhibus.utils;

/**
 * Fields of an interface are implicitly public static final, so every one here is a compile-time
 * constant visible to any class that reads or implements it.
 */
public interface CGlobalVariables {
    String separateBy = "~!@~";
    String file_route_name = "";
    String routeDirection = "RouteDirection";
    String savedBusRouteDetails = "SAVEDBUSROUTEDETAILS";
    String savedMetroRouteDetails = "SAVEDMETROROUTEDETAILS";
    String bus_number_intent = "BUS_NUMBER";
    String bus_stop_list_intent = "BUS_STOP_LIST";
    String source = "SOURCE";
    String destination = "DESTINATION";
    /**
     * Declares two int constants on one line, with values 0 and 1.
     */
    int levelWithoutChange = 0, levelChangeWithSingleBus = 1;
    String srcDstDTOList = "srcDstDTOList";
    String srcDstDTOListWithOneStop = "srcDstDTOListWithOneStop";
    String deleteBusData = "deleteBusData";
    String icon_bus = "\uD83D\uDE8C";
    String icon_change_station = "\uD83D\uDEB6";
    String icon_right_arrow = "\uD83D\uDC49";
    String icon_station = "\uD83D\uDE89";
    /**
     * Joined from another constant of this interface, so it is still a compile-time constant.
     */
    String icon_left_right_arrow = "\uD83D\uDC48" + icon_right_arrow;
    String icon_rupees = "\u20B9";
    String icon_clock = "\uD83D\uDD59";
    String icon_light = "\u26A1";
    String appVersionCode = "appVersionCode";
    String frameLayoutView1= "FirstActAdvanceBanner1";
    String frameLayoutView2= "FirstActAdvanceBanner2";

    String whatsUpPackageName = "com.whatsapp";

    String tormeroOtherUrl = "https://play.google.com/";
    String PERMISSION_KEY_STRORAGE = "STORAGE_PERMISSTION_SETTING";
}
