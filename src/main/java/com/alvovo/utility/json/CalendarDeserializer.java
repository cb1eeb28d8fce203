/*
 * Jackson deserializer that takes the current token's text and hands it to DateUtility to build a
 * Calendar, returning null for blank input.
 */
package com.alvovo.utility.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;

import java.io.IOException;
import java.util.Calendar;

/**
 * @class {@code .CalendarDeserializer} Jackson deserializer for Calendar values
 */
public class CalendarDeserializer extends JsonDeserializer<Calendar> {
    @Override
    public Calendar deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // Text is trimmed first, so a whitespace-only value such as "  " becomes null and never
        // reaches the date parser.
        String valueAsString = StringUtility.trimAndEmptyIsNull(p.getText());

        if (StringUtility.isNonEmpty(valueAsString)) {
            return DateUtility.getParsedDateAsCalendar(valueAsString);
        }
        else {
            return null;
        }
    }
}
