/*
 * Reads an object such as {"Latitude": 1.5, "Longitude": 2} into a LatLng, expecting latitude as
 * the first field and longitude as the second.
 */
package com.alvovo.utility.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

/**
 * @class {@code .LatLangDeserializer} Jackson deserializer for LatLng values
 */
public class LatLangDeserializer extends JsonDeserializer<LatLng> {
    @Override
    public LatLng deserialize(JsonParser p, DeserializationContext ctxt) throws IOException,
            JsonProcessingException {

        try {
            double lat = 0.0, lang = 0.0;
            // When the current token is not an object start, no fields are read and the result is
            // LatLng(0, 0); a mismatched name likewise leaves its coordinate at 0.0.
            if (p.getCurrentToken() == JsonToken.START_OBJECT) {
                if (p.nextFieldName().equalsIgnoreCase("Latitude")) {
                    p.nextToken();
                    // Any numeric value, whole or fractional, is read as a double.
                    lat = p.getNumberValue().doubleValue();
                }
                if (p.nextFieldName().equalsIgnoreCase("Longitude")) {
                    p.nextToken();
                    lang = p.getNumberValue().doubleValue();
                }
            }
            // Moves onto the closing END_OBJECT, where Jackson expects an object deserializer to
            // leave the parser.
            p.nextToken();
            return new LatLng(lat, lang);

        } catch (Exception e) {
            // Any failure, such as a missing field name that makes nextFieldName return null or a
            // non-numeric value, is logged and yields null instead of propagating.
            Log.e(LatLangDeserializer.class.toString(), e.toString());
            return null;
        }
    }
}
