/*
 * Writes the two data files that the app reads from its assets, from the plain route data in this
 * folder: the buses (bus_routes.txt) and the metro lines (metro_lines.txt, metro_stations.txt). It
 * serializes them as the app's DTOs and encrypts them with "AES" under the key that the app
 * derives from its signing certificate (signing-cert.pem). The build runs it after compiling:
 *
 *     java -cp target/classes data/WriteAssets.java data target/assets
 */

import com.tormero.delhibus.search.buscore.dto.MasterDetailsDelhiSmallDTO;
import com.tormero.delhibus.search.buscore.dto.RouteDetailsSmallDTO;
import com.tormero.delhibus.search.metrocore.dto.LineDTO;
import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;
import com.tormero.delhibus.search.metrocore.util.Line;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WriteAssets {

    /**
     * Both files use one key, and the certificate is read only once; a missing argument, missing
     * input file or malformed row throws, and a failure in the metro part comes after the bus file
     * is already written.
     */
    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args[0]);
        // createDirectories makes any missing parents and returns the path even when the folder
        // already exists.
        Path assets = Files.createDirectories(Paths.get(args[1]));
        // Ten characters of hash code plus the fixed six-character suffix make 16 UTF-8 bytes,
        // which is an AES-128 key.
        String key = certificateHashCode(data.resolve("signing-cert.pem")) + "delhiT";
        write(buses(data.resolve("bus_routes.txt")), key, assets.resolve("delhiBusRouteDetailEncrypt.encrypted"));
        write(metroLines(data.resolve("metro_lines.txt"), data.resolve("metro_stations.txt")), key,
                assets.resolve("delhiMetroRouteDetails.encrypted"));
    }

    /** What android.content.pm.Signature.hashCode() gives for the certificate. */
    static String certificateHashCode(Path pem) throws Exception {
        // Dropping every dash-framed armour line and all whitespace leaves only the Base64 body,
        // which the strict Base64 decoder needs.
        String base64 = new String(Files.readAllBytes(pem), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        // Arrays.hashCode gives a signed int, so its decimal text is 1 to 11 characters long,
        // counting the minus sign.
        String hashCode = String.valueOf(Arrays.hashCode(Base64.getDecoder().decode(base64)));
        // For example, 1234567890 and -123456789 pass, while 123456789 (nine characters) and
        // -1234567890 (eleven) throw.
        if (hashCode.length() != 10) {
            throw new IllegalStateException("The key would not be 16 bytes long: " + hashCode);
        }
        return hashCode;
    }

    /**
     * Serializes the whole object graph into memory, encrypts it in a single doFinal call and
     * writes the result, replacing any file already there.
     */
    static void write(Serializable data, String key, Path file) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream before toByteArray flushes its buffered block data; reading the bytes
        // earlier could lose the tail.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(data);
        }
        // Only the algorithm is named, so the provider's default mode and padding apply.
        Cipher cipher = Cipher.getInstance("AES");
        // The raw key is the string's UTF-8 bytes, so the 16-byte length holds only because
        // digits, the minus sign and the suffix are one byte each.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        Files.write(file, cipher.doFinal(bytes.toByteArray()));
    }

    /** The data rows of a file, each split at "|" and trimmed; "#" starts a comment line. */
    static List<String[]> rows(Path file) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            // Only a "#" in the first column marks a comment; blank and whitespace-only lines are
            // skipped.
            if (!line.isBlank() && !line.startsWith("#")) {
                // split drops trailing empty cells, so "a|b||" yields two cells, and an index past
                // them throws later.
                rows.add(Arrays.stream(line.split("\\|")).map(String::trim).toArray(String[]::new));
            }
        }
        return rows;
    }

    /**
     * The separator is a regular expression; an empty cell gives a list holding one empty string,
     * not an empty list.
     */
    static ArrayList<String> list(String cell, String separator) {
        ArrayList<String> items = new ArrayList<>();
        for (String item : cell.split(separator)) {
            items.add(item.trim());
        }
        return items;
    }

    static ArrayList<MasterDetailsDelhiSmallDTO> buses(Path file) throws Exception {
        ArrayList<MasterDetailsDelhiSmallDTO> buses = new ArrayList<>();
        // Each row is number | type | frequency | stops, with the stops joined by ">"; for
        // example, "X | Y | 15 | A > B > C" gives frequency 15 and stops A, B, C in that order.
        for (String[] row : rows(file)) {
            MasterDetailsDelhiSmallDTO bus = new MasterDetailsDelhiSmallDTO();
            bus.setDisplayName(row[0]);
            bus.setTypeOfBuses(row[1]);
            // parseInt throws on anything but a plain integer, which stops the whole run.
            bus.setFrequency(Integer.parseInt(row[2]));
            List<RouteDetailsSmallDTO> stops = new ArrayList<>();
            for (String name : list(row[3], ">")) {
                RouteDetailsSmallDTO stop = new RouteDetailsSmallDTO();
                stop.setName(name);
                stops.add(stop);
            }
            bus.setRouteDetailsList(stops);
            buses.add(bus);
        }
        return buses;
    }

    /**
     * Each line's stations in order, numbered along it. A station on several lines is a junction
     * in each of them, carrying all its lines (its own first) and, for every neighbour, the line
     * and the end that a train towards that neighbour runs to ("Yellow Line~Huda City Centre").
     */
    static LinkedHashMap<Line, List<MetroRouteDTO>> metroLines(Path linesFile, Path stationsFile) throws Exception {
        // Both maps keep the file order of the lines, and the returned map iterates in that same
        // order.
        Map<Line, String> names = new LinkedHashMap<>();
        Map<Line, List<String[]>> stations = new LinkedHashMap<>();
        Line current = null;
        for (String[] row : rows(linesFile)) {
            // A header's first cell must be "line " followed by the exact name of a Line constant,
            // or valueOf throws; its second cell is the display name. Repeating a header replaces
            // that line's list, and a station row before any header finds no list and throws.
            if (row[0].startsWith("line ")) {
                current = Line.valueOf(row[0].substring(5).trim());
                names.put(current, row[1]);
                stations.put(current, new ArrayList<>());
            } else {
                stations.get(current).add(row);
            }
        }

        Map<Line, LineDTO> lineDTOs = new HashMap<>();
        Map<String, List<Line>> linesOfStation = new HashMap<>();
        Map<String, Map<String, String>> towards = new HashMap<>();
        for (Map.Entry<Line, List<String[]>> entry : stations.entrySet()) {
            List<String[]> rows = entry.getValue();
            LineDTO lineDTO = new LineDTO();
            lineDTO.setLine(entry.getKey());
            // From and to are the first and last stations; on a one-station line they are the
            // same, and that station gets no neighbours.
            lineDTO.setFrom(rows.get(0)[0]);
            lineDTO.setTo(rows.get(rows.size() - 1)[0]);
            lineDTOs.put(entry.getKey(), lineDTO);
            for (int i = 0; i < rows.size(); i++) {
                String name = rows.get(i)[0];
                // A station's lines are recorded in file order, and that is the order its other
                // lines follow its own line later on.
                linesOfStation.computeIfAbsent(name, n -> new ArrayList<>()).add(entry.getKey());
                Map<String, String> ways = towards.computeIfAbsent(name, n -> new HashMap<>());
                if (i > 0) {
                    // Example: on a line named "Blue" with stations A, B, C, station B gets A →
                    // "Blue~A" and C → "Blue~C". If a neighbour sits next to the same station on
                    // two lines, the later line's value wins.
                    ways.put(rows.get(i - 1)[0], names.get(entry.getKey()) + "~" + lineDTO.getFrom());
                }
                if (i < rows.size() - 1) {
                    ways.put(rows.get(i + 1)[0], names.get(entry.getKey()) + "~" + lineDTO.getTo());
                }
            }
        }

        // Keyed by station name, and a later row for the same name replaces an earlier one; a row
        // needs four cells: name | phones | gates | platforms, each list separated by ";".
        Map<String, String[]> details = new HashMap<>();
        for (String[] row : rows(stationsFile)) {
            details.put(row[0], row);
        }

        LinkedHashMap<Line, List<MetroRouteDTO>> metroLines = new LinkedHashMap<>();
        for (Map.Entry<Line, List<String[]>> entry : stations.entrySet()) {
            List<MetroRouteDTO> line = new ArrayList<>();
            for (String[] row : entry.getValue()) {
                MetroRouteDTO station = new MetroRouteDTO();
                station.setStationName(row[0]);
                station.setLatitude(row[1]);
                station.setLongitude(row[2]);
                // The sequence is the 1-based position along the line, taken before the station is
                // added.
                station.setSequence(line.size() + 1);
                List<LineDTO> itsLines = new ArrayList<>();
                // LineDTO objects and towards maps are shared between stations, and Java
                // serialization writes each shared object once and restores it as one instance.
                itsLines.add(lineDTOs.get(entry.getKey()));
                for (Line other : linesOfStation.get(row[0])) {
                    if (other != entry.getKey()) {
                        itsLines.add(lineDTOs.get(other));
                    }
                }
                station.setLine(itsLines);
                // A station is a junction only when another line lists the same name, and only
                // junctions get a towards map.
                station.setJunction(itsLines.size() > 1);
                if (station.isJunction()) {
                    station.setTowards(towards.get(row[0]));
                }
                String[] detail = details.get(row[0]);
                // A station without a details row keeps its phones, gates and platforms unset.
                if (detail != null) {
                    station.setPhoneNumbers(list(detail[1], ";"));
                    station.setGates(list(detail[2], ";"));
                    station.setPlateForms(list(detail[3], ";"));
                }
                line.add(station);
            }
            metroLines.put(entry.getKey(), line);
        }
        return metroLines;
    }
}
