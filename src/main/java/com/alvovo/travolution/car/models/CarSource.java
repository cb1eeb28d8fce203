package com.alvovo.travolution.car.models;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum CarSource implements Serializable {

    API_ALVOVO(1, "AlvovoAPI"),

    API_ALVOVO_V2(2, "ZilliousAPIV2");

    private int sourceId;

    private String sourceName;

    CarSource(int sourceId, String sourceName) {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Lets Jackson build the constant from its numeric source id, so 2 gives API_ALVOVO_V2. Any
     * id with no matching constant gives null rather than an error.
     */
    @JsonCreator
    public static CarSource deserialize (int carSourceId) {
        for (CarSource source : CarSource.values()) {
            if (source.getSourceId() == carSourceId) {
                return source;
            }
        }

        return null;
    }

}
