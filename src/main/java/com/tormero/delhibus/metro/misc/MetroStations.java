/*
 * Maps integer station codes to metro station names and answers name-based questions about a code.
 * The code-to-name table is built lazily inside getStationMap the first time any lookup needs it,
 * and every other method then uses that one shared table. Name lookups, the reverse name-to-code
 * search and both line-membership checks all go through the table first, so a code missing from it
 * yields null or false rather than an exception. The membership checks compare the looked-up name
 * against two fixed name lists, not against codes.
 */
package com.tormero.delhibus.metro.misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static fields and static methods, so callers use it without creating an instance.
 */
public class MetroStations {
    /**
     * Null until the first getStationMap call; from then on it points at one HashMap whose keys
     * run from 1 through 262.
     */
    private static Map<Integer, String> map;
    /**
     * Names checked by isAirportLine. Entries must match the map's values exactly, including case
     * and punctuation, because List.contains compares with String.equals. Each of the six names is
     * a map value; for example, "Delhi Aerocity" is code 261 and "Dwarka Sector 21" is code 41.
     */
    private static List<String> airportLine = new ArrayList<>(Arrays.asList("New Delhi", "Shivaji Stadium", "Dhaula Kuan", "Delhi Aerocity", "IGI Airport (T-3)", "Dwarka Sector 21"));
    /**
     * Names checked by isJunctionByCode under the same exact-match rule. Every name here is a map
     * value. "Ashok Park Main" matches code 154 but not 153, "Ashok Park Main Mirror". "New Delhi"
     * and "Dwarka Sector 21" also appear in airportLine.
     */
    private static List<String> junction = new ArrayList<>(Arrays.asList("Yamuna Bank", "Rajeev Chowk", "Kashmere Gate", "Mandi House", "Central Secretariat", "Kirti Nagar", "Inderlok", "Ashok Park Main",
            "Sikanderpur", "Kalkaji Mandir", "Botanical Garden", "Azadpur", "Netaji Subhash Place", "Rajouri Garden",
            "Hauz Khas", "Janakpuri West", "INA", "Lajpat Nagar", "Karkarduma", "Anand Vihar ISBT", "Welcome",
            "Mayur Vihar I", "Dwarka", "New Delhi", "Dwarka Sector 21", "Noida Sector 52"));

    /**
     * HashMap.get returns null both for a code outside 1 to 262 and for a null code, so callers
     * must handle a null name.
     */
    public static String getStationNameByCode(Integer code) {
        return getStationMap().get(code);
    }

    /**
     * Java picks this overload when the argument's static type is String. It does no lookup and
     * returns its argument unchanged, so passing "13" gives back "13", not "Rajeev Chowk".
     */
    public static String getStationNameByCode(String name) {
        return name;
    }

    /**
     * Scans every entry, so the cost grows with the size of the table. Matching ignores case but
     * compares whole strings, so "rajeev chowk" returns 13 and "ashok park main" returns 154,
     * never 153.
     */
    public static Integer getCodeByName (String name) {
        for (Map.Entry<Integer, String> entry : getStationMap().entrySet()) {
            // equalsIgnoreCase(null) is false, so a null name never matches and the scan falls
            // through to the final return without throwing.
            if (entry.getValue().equalsIgnoreCase(name))
                return entry.getKey();
        }
        // Reached when no station name matches; callers get null rather than a sentinel code.
        return null;
    }


    /**
     * The same name-list check as isJunctionByCode.
     */
    public static boolean isJunction(Integer code) {
        // A code missing from the map returns false here, just as it does in isJunctionByCode.
        return isJunctionByCode(code);
    }

    /**
     * Looks up the name first, then tests membership in the airport list. Unlike getCodeByName,
     * this comparison is case-sensitive. For example, 261 gives true, while 201 ("Terminal 1 IGI
     * Airport") gives false because that exact string is not in airportLine.
     */
    public static boolean isAirportLine(Integer code) {
        String stationName = getStationMap().get(code);
        // An unknown code gives a null name. contains(null) is false because the list holds no
        // null, so the result is false and no exception is thrown.
        return airportLine.contains(stationName);
    }

    /**
     * Code 33 ("Dwarka") gives true, but 34 ("Dwarka Sector 14") gives false, because contains
     * compares whole strings rather than prefixes. Codes 72 and 41 return true here and also from
     * isAirportLine, since their names appear in both lists.
     */
    public static boolean isJunctionByCode(Integer code) {
        String stationName = getStationMap().get(code);
        // A null name from an unknown code makes contains return false, so an unmapped code is
        // never treated as a junction.
        return junction.contains(stationName);
    }

    /**
     * Builds the table on the first call and returns the same instance afterwards. Every lookup
     * method calls this rather than reading the field directly, which ensures the table is filled
     * before use. The returned object is the live field, so a put or remove by any caller changes
     * what every later lookup sees.
     */
    public static Map<Integer, String> getStationMap() {
        // Makes the fill below run only once. Without this check, each call would allocate and
        // repopulate a fresh map and reassign the field.
        if (map != null)
            return map;

        // Keys are consecutive from 1 to 262 with one name each. A put with a key already used
        // would silently replace the earlier name, and getCodeByName could no longer find that
        // name.
        map = new HashMap<>();
        map.put(1, "Vaishali");
        map.put(2, "Kaushambi");
        map.put(3, "Anand Vihar ISBT");
        map.put(4, "Karkarduma");
        map.put(5, "Preet Vihar");
        map.put(6, "Nirman Vihar");
        map.put(7, "Laxmi Nagar");
        map.put(8, "Yamuna Bank");
        map.put(9, "Inderprastha");
        map.put(10, "Pragati Maidan");
        map.put(11, "Mandi House");
        map.put(12, "Barakhambha");
        map.put(13, "Rajeev Chowk");
        map.put(14, "RK Ashram Marg");
        map.put(15, "Jhandewalan");
        map.put(16, "Karol Bagh");
        map.put(17, "Rajendra Place");
        map.put(18, "Patel Nagar");
        map.put(19, "Shadipur");
        map.put(20, "Kirti Nagar");
        map.put(21, "Moti Nagar");
        map.put(22, "Ramesh Nagar");
        map.put(23, "Rajouri Garden");
        map.put(24, "Tagore Garden");
        map.put(25, "Subhash Nagar");
        map.put(26, "Tilak Nagar");
        map.put(27, "Janak Puri East");
        map.put(28, "Janakpuri West");
        map.put(29, "Uttam Nagar East");
        map.put(30, "Uttam Nagar West");
        map.put(31, "Nawada");
        map.put(32, "Dwarka Mor");
        map.put(33, "Dwarka");
        map.put(34, "Dwarka Sector 14");
        map.put(35, "Dwarka Sector 13");
        map.put(36, "Dwarka Sector 12");
        map.put(37, "Dwarka Sector 11");
        map.put(38, "Dwarka Sector 10");
        map.put(39, "Dwarka Sector 9");
        map.put(40, "Dwarka Sector 8");
        map.put(41, "Dwarka Sector 21");
        map.put(42, "Noida Electronic City");
        map.put(43, "Noida Sector 62");
        map.put(44, "Noida Sector 59");
        map.put(45, "Noida Sector 61");
        map.put(46, "Noida Sector 52");
        map.put(47, "Noida Sector 34");
        map.put(48, "Noida City Centre");
        map.put(49, "Golf Course");
        map.put(50, "Botanical Garden");
        map.put(51, "Noida Sector 18");
        map.put(52, "Noida Sector 16");
        map.put(53, "Noida Sector 15");
        map.put(54, "New Ashok Nagar");
        map.put(55, "Mayur Vihar Extn");
        map.put(56, "Mayur Vihar I");
        map.put(57, "Akshardham");
        map.put(58, "Samaypur Badli");
        map.put(59, "Rohini Sector 18-19");
        map.put(60, "Haiderpur Badli Mor");
        map.put(61, "Jahangirpuri");
        map.put(62, "Adarsh Nagar");
        map.put(63, "Azadpur");
        map.put(64, "Model Town");
        map.put(65, "Guru Tegh Bahadur (GTB) Nagar");
        map.put(66, "Vishwavidhyalaya");
        map.put(67, "Vidhan Sabha");
        map.put(68, "Civil Lines");
        map.put(69, "Kashmere Gate");
        map.put(70, "Chandni Chowk");
        map.put(71, "Chawri Bazar");
        map.put(72, "New Delhi");
        map.put(73, "Patel Chowk");
        map.put(74, "Central Secretariat");
        map.put(75, "Udyog Bhawan");
        map.put(76, "Lok Kalyan Marg (Race Course)");
        map.put(77, "Jor Bagh");
        map.put(78, "INA");
        map.put(79, "AIIMS");
        map.put(80, "Green Park");
        map.put(81, "Hauz Khas");
        map.put(82, "Malviya Nagar");
        map.put(83, "Saket");
        map.put(84, "Qutab Minar");
        map.put(85, "Chattarpur");
        map.put(86, "Sultanpur");
        map.put(87, "Ghitorni");
        map.put(88, "Arjangarh");
        map.put(89, "Guru Dronacharya");
        map.put(90, "Sikanderpur");
        map.put(91, "MG Road");
        map.put(92, "IFFCO Chowk");
        map.put(93, "Huda City Centre");
        map.put(94, "Shaheed Sthal (New Bus Adda)");
        map.put(95, "Hindon River");
        map.put(96, "Arthala");
        map.put(97, "Mohan Nagar");
        map.put(98, "Shyam Park");
        map.put(99, "Major Mohit Sharma (Rajender Nagar)");
        map.put(100, "Raj Bagh");
        map.put(101, "Shahid Nagar");
        map.put(102, "Dilshad Garden");
        map.put(103, "Jhilmil");
        map.put(104, "Mansarovar Park");
        map.put(105, "Shahadra");
        map.put(106, "Welcome");
        map.put(107, "Seelampur");
        map.put(108, "Shastri Park");
        map.put(109, "Tis Hazari");
        map.put(110, "Pul Bangash");
        map.put(111, "Pratap Nagar");
        map.put(112, "Shastri Nagar");
        map.put(113, "Inderlok");
        map.put(114, "Kanahiya Nagar");
        map.put(115, "Keshav Puram");
        map.put(116, "Netaji Subhash Place");
        map.put(117, "Kohat Enclave");
        map.put(118, "Pitam Pura");
        map.put(119, "Rohini East");
        map.put(120, "Rohini West");
        map.put(121, "Rithala");
        map.put(122, "Lal Quila (Red Fort)");
        map.put(123, "Jama Masjid");
        map.put(124, "Delhi Gate");
        map.put(125, "ITO");
        map.put(126, "Janpath");
        map.put(127, "Khan Market");
        map.put(128, "Jawaharlal Nehru Stadium (JLN) Stadium");
        map.put(129, "Jangpura");
        map.put(130, "Lajpat Nagar");
        map.put(131, "Moolchand");
        map.put(132, "Kailash Colony");
        map.put(133, "Nehru Place");
        map.put(134, "Kalkaji Mandir");
        map.put(135, "Govind Puri");
        map.put(136, "Harkesh Nagar Okhla");
        map.put(137, "Jasola Apollo");
        map.put(138, "Sarita Vihar");
        map.put(139, "Mohan Estate");
        map.put(140, "Tughlakabad");
        map.put(141, "Badarpur Border");
        map.put(142, "Sarai");
        map.put(143, "NHPC Chowk");
        map.put(144, "Mewala Maharajapur");
        map.put(145, "Sector 28 Faridabad");
        map.put(146, "Badkal Mor");
        map.put(147, "Old Faridabad");
        map.put(148, "Neelam Chowk Ajronda");
        map.put(149, "Bata Chowk");
        map.put(150, "Escorts Mujesar");
        map.put(151, "Sant Surdas (Sihi)");
        map.put(152, "Raja Nahar Singh");
        map.put(153, "Ashok Park Main Mirror");
        map.put(154, "Ashok Park Main");
        map.put(155, "Punjabi Bagh");
        map.put(156, "Shivaji Park");
        map.put(157, "Madipur");
        map.put(158, "Pachim Vihar (East)");
        map.put(159, "Pachim Vihar (West)");
        map.put(160, "Peeragarhi");
        map.put(161, "Udyog Nagar");
        map.put(162, "Maharaja Surajmal Stadium");
        map.put(163, "Nangloi");
        map.put(164, "Nangloi Railway Station");
        map.put(165, "Rajdhani Park");
        map.put(166, "Mundka");
        map.put(167, "Mundka Industrial Area");
        map.put(168, "Ghevra");
        map.put(169, "Tikri Kalan");
        map.put(170, "Tikri Border");
        map.put(171, "Pandit Shree Ram Sharma (Modern Industrial Estate (MIE))");
        map.put(172, "Bahadurgarh City");
        map.put(173, "Brigadier Hoshiyar Singh");
        map.put(174, "Satguru Ram Singh Marg");
        map.put(175, "Phase 2 (Rapid Metro)");
        map.put(176, "Belvedere Towers (Rapid Metro)");
        map.put(177, "Cyber City (Rapid Metro)");
        map.put(178, "Moulsari Avenue (Rapid Metro)");
        map.put(179, "Phase 3 (Rapid Metro)");
        map.put(180, "Phase 1 (Rapid Metro)");
        map.put(181, "Sector 42-43 (Rapid Metro)");
        map.put(182, "Sector 53-54 (Rapid Metro)");
        map.put(183, "Sector 54 Chowk (Rapid Metro)");
        map.put(184, "Sector 55-56 (Rapid Metro)");
        map.put(185, "Okhla Bird Sanctuary");
        map.put(186, "Kalindi Kunj");
        map.put(187, "Jasola Vihar Shaheen Bagh");
        map.put(188, "Okhla Vihar");
        map.put(189, "Jamia Millia Islamia");
        map.put(190, "Sukhdev Vihar");
        map.put(191, "Okhla NSIC");
        map.put(192, "Nehru Enclave");
        map.put(193, "Greater Kailash");
        map.put(194, "Chirag Delhi");
        map.put(195, "Panchsheel Park");
        map.put(196, "IIT Delhi");
        map.put(197, "RK Puram");
        map.put(198, "Munirka");
        map.put(199, "Vasant Vihar");
        map.put(200, "Shankar Vihar");
        map.put(201, "Terminal 1 IGI Airport");
        map.put(202, "Sadar Bazar Cantonment");
        map.put(203, "Palam");
        map.put(204, "Dashrath Puri");
        map.put(205, "Dabri Mor");
        // Codes 259 to 262 hold the airportLine names that are not also listed under lower codes;
        // the other two airportLine names are 72 and 41.
        map.put(206, "Majlis Park");
        map.put(207, "Shalimar Bagh");
        map.put(208, "Shakurpur");
        map.put(209, "Punjabi Bagh West");
        map.put(210, "ESI Hospital");
        map.put(211, "Mayapuri");
        map.put(212, "Naraina Vihar");
        map.put(213, "Delhi Cantt");
        map.put(214, "Durgabai Deshmukh South Campus");
        map.put(215, "Sir Vishweshwaraiah Moti Bagh");
        map.put(216, "Bhikaji Cama Place");
        map.put(217, "Sarojini Nagar");
        map.put(218, "South Extension");
        map.put(219, "Vinoba Puri");
        map.put(220, "Ashram");
        map.put(221, "Hazrat Nizamuddin");
        map.put(222, "Mayur Vihar Pocket 1");
        map.put(223, "Trilokpuri Sanjay Lake");
        map.put(224, "East Vinod Nagar - Mayur Vihar-II");
        map.put(225, "Mandawali - West Vinod Nagar");
        map.put(226, "IP Extension");
        map.put(227, "Karkarduma Court");
        map.put(228, "Krishna Nagar");
        map.put(229, "East Azad Nagar");
        map.put(230, "Jaffrabad");
        map.put(231, "Maujpur - Babarpur");
        map.put(232, "Gokulpuri");
        map.put(233, "Johri Enclave");
        map.put(234, "Shiv Vihar");
        map.put(235, "300 m External Pathway");
        map.put(236, "Noida Sector 51");
        map.put(237, "Noida Sector 50");
        map.put(238, "Noida Sector 76");
        map.put(239, "Noida Sector 101");
        map.put(240, "Noida Sector 81");
        map.put(241, "NSEZ");
        map.put(242, "Noida Sector 83");
        map.put(243, "Noida Sector 137");
        map.put(244, "Noida Sector 142");
        map.put(245, "Noida Sector 143");
        map.put(246, "Noida Sector 144");
        map.put(247, "Noida Sector 145");
        map.put(248, "Noida Sector 146");
        map.put(249, "Noida Sector 147");
        map.put(250, "Noida Sector 148");
        map.put(251, "Knowledge Park II");
        map.put(252, "Pari Chowk");
        map.put(253, "Alpha 1");
        map.put(254, "Delta 1");
        map.put(255, "GNIDA Office");
        map.put(256, "Depot");
        map.put(257, "Nangli");
        map.put(258, "Najafgarh");
        map.put(259, "Shivaji Stadium");
        map.put(260, "Dhaula Kuan");
        map.put(261, "Delhi Aerocity");
        map.put(262, "IGI Airport (T-3)");

        // The filled map is already stored in the static field, so the null check above returns it
        // on every later call.
        return map;
    }
}
