/*
 * Lists the bus data sources, each with a numeric id and a name. Jackson maps an incoming integer
 * to a constant through deserialize.
 */
package com.alvovo.travolution.bus.models;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum BusSource implements Serializable {

    API_REDBUS(1111, "RedBusApi"),
    ;

    private int sourceId;
    private String sourceName;

    BusSource(int sourceId, String name)
    {
        this.sourceId = sourceId;
        this.sourceName = name;
    }

    public int getSourceId() {
        return sourceId;
    }
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Linear search by id, so 1111 gives API_REDBUS; any other id returns null.
     */
    @JsonCreator
    public static BusSource deserialize(int source)
    {
        for(BusSource busSource:BusSource.values())
        {
            if (busSource.getSourceId() == source)
            {
                return busSource;
            }
        }
        return null;
    }
}
