/*
 * Turns a JSON amount into a Money whose currency comes from outside the JSON. It uses the
 * logged-in user's default currency, else the app's local currency, else the one named by the
 * defaultCurrency string resource. Blank text and text with no leading number both give 0.0 in
 * that currency. Any other exception is logged and gives null.
 */
package com.alvovo.utility.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.common.models.Money;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Locale;

/**
 * @class {@code .MoneyDeserializer} Jackson deserializer for Money values
 */
public class MoneyDeserializer extends JsonDeserializer<Money> {
    @Override
    public Money deserialize(final JsonParser jp, final DeserializationContext context) throws IOException,
            JsonProcessingException {
        try {
            Currency currency;

            if (Travolution.getActiveAccount().getLoggedUser() != null) {
                currency = Travolution.getActiveAccount().getLoggedUser().getDefaultCurrency();
            }
            else {
                currency = Travolution.getLocalCurrency();
            }
            // Either lookup above can give null, so the resource fallback supplies a currency
            // before any Money is built.
            if (currency == null) {
                currency = Currency.getInstance(ResourceUtility.getString(R.string.defaultCurrency));
            }

            String valueAsString = StringUtility.trimAndEmptyIsNull(jp.getText());

            // trimAndEmptyIsNull turns empty or whitespace-only text into null, so "" gives zero
            // money rather than a parse error.
            if (valueAsString == null) {
                return new Money(0.0, Money.MoneySetting.getMoneySetting(currency));
            }

            // Parsing uses the US locale, whatever the device's, as the server writes amounts
            // with a decimal point: "1,234.5" gives 1234.5, and "12abc" gives 12, because parsing
            // stops at the first character it cannot use.
            NumberFormat format = NumberFormat.getInstance(Locale.US);
            Number number;
            try {
                // Text that starts with no usable digits, such as "abc", throws ParseException and
                // yields 0.0 in the chosen currency, not null.
                number = format.parse(valueAsString.trim());
            } catch (ParseException e) {
                Log.e(MoneyDeserializer.class.getCanonicalName(), "Parsing Error while Deserializing money", e);
                return new Money(0.0, Money.MoneySetting.getMoneySetting(currency));
            }
            return new Money(number.doubleValue(), Money.MoneySetting.getMoneySetting(currency));

        } catch(Exception e) {
            Log.e(MoneyDeserializer.class.getCanonicalName(), "Error while Deserializing money", e);
            return null;
        }
    }
}
