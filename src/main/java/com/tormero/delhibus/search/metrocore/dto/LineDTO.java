/*
 * Holds one line that a station lies on: the Line value and the names of that line's two end
 * stations. These are plain serializable bean fields, with no checks on null or empty names.
 */
package com.tormero.delhibus.search.metrocore.dto;

import com.tormero.delhibus.search.metrocore.util.Line;

import java.io.Serializable;

/**
 * A metro line a station lies on, with the line's two end stations.
 */
public class LineDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Line line;
    private String from;
    private String to;

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
