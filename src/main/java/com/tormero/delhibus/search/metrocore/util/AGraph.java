/*
 * Stores a directed graph of metro route nodes as a map from each node to its ordered set of
 * neighbours, with no duplicate neighbours. Edges are added one way or both ways, and queries
 * either test a single edge or copy out a node's neighbours. Node lookup uses the equals and
 * hashCode of MetroRouteDTO.
 */
package com.tormero.delhibus.search.metrocore.util;

import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;

public class AGraph {

    //Using HashSet to avoid duplicate adjacent nodes
    private Map<MetroRouteDTO, LinkedHashSet<MetroRouteDTO>> map = new HashMap<>();

    public void addEdge(MetroRouteDTO sourceNode, MetroRouteDTO destinationNode) {

        //add node if absent
        LinkedHashSet<MetroRouteDTO> adjacent = map.get(sourceNode);
        // The adjacency set is created on the first outgoing edge and registered before the edge
        // is added, so later calls for the same source reuse it.
        if (adjacent == null) {
            adjacent = new LinkedHashSet<>();
            map.put(sourceNode, adjacent);
        }

        if(!isConnected( sourceNode, destinationNode)) {
            adjacent.add( destinationNode);
        }

    }

    /**
     * Adds both directions; each direction skips itself if it already exists, so repeating the
     * call for the same pair leaves the graph unchanged.
     */
    public void addTwoWayEdge(MetroRouteDTO sourceNode, MetroRouteDTO destinationNode) {
        addEdge(sourceNode, destinationNode);
        addEdge(destinationNode, sourceNode);
    }

   public boolean isConnected(MetroRouteDTO sourceNode, MetroRouteDTO destinationNode) {
       LinkedHashSet<MetroRouteDTO> adjacent = map.get(sourceNode);
       if (adjacent == null) {
           return false;
       }
       return adjacent.contains(destinationNode);
   }

    /**
     * Returns a new list in insertion order, so callers can change it without touching the graph;
     * an unknown node gives an empty list, not null.
     */
    public LinkedList<MetroRouteDTO> adjacentNodes(MetroRouteDTO sourceNode) {
        LinkedHashSet<MetroRouteDTO> adjacent = map.get(sourceNode);
        if (adjacent == null) {
            return new LinkedList<MetroRouteDTO>();
        }
        return new LinkedList<MetroRouteDTO>(adjacent);
    }
}
