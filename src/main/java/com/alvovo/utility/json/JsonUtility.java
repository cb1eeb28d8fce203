package com.alvovo.utility.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.alvovo.travolution.common.models.Money;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The JSON mapper the app reads server responses and stored objects with, and small JSON helpers.
 */
public class JsonUtility {

    private static ObjectMapper objectMapper;

    /**
     * One shared mapper: unknown properties are skipped; enums are read and written by their
     * toString(), which is the server code for the models that override it (e.g. UserRole "C");
     * Calendar, Money and LatLng go through this package's deserializers, and dates are written in
     * the server format so that what is stored reads back the same way.
     */
    public static synchronized ObjectMapper getJsonObjectMapper() {
        if (objectMapper == null) {
            SimpleModule module = new SimpleModule("AlvovoModule");
            module.addDeserializer(Calendar.class, new CalendarDeserializer());
            module.addDeserializer(Money.class, new MoneyDeserializer());
            module.addDeserializer(LatLng.class, new LatLangDeserializer());

            ObjectMapper mapper = new ObjectMapper();
            mapper.registerModule(module);
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);
            mapper.configure(SerializationFeature.WRITE_ENUMS_USING_TO_STRING, true);
            mapper.setDateFormat(new SimpleDateFormat(DateUtility.SERVER_DATE_TIME_FORMAT, Locale.US));
            objectMapper = mapper;
        }
        return objectMapper;
    }

    /**
     * The server's boolean text: "Y" or "N".
     */
    public static String serialize(boolean value) {
        return value ? "Y" : "N";
    }

    /**
     * A JSON true, or the text "Y", "YES" or "true" in any case; null and anything else are false.
     */
    public static boolean getBooleanValue(JsonNode node) {
        if (node == null || node.isNull()) {
            return false;
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        String text = node.asText().trim();
        return "Y".equalsIgnoreCase(text) || "YES".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text);
    }

    public static int getIntValueWithDefault(JsonNode node, int defaultValue) {
        return node == null || node.isNull() ? defaultValue : node.asInt(defaultValue);
    }

    /**
     * The pattern text, or null when the node is missing or blank.
     */
    public static String parseRegexString(JsonNode node) {
        return node == null || node.isNull() ? null : StringUtility.trimAndEmptyIsNull(node.asText());
    }
}
