/*
 * Builds a list of Currency objects by pairing the currency_code and currency_name string-array
 * resources position by position, fetched through ResourceUtility.
 */
package com.alvovo.utility;

import com.alvovo.mercury.R;
import com.alvovo.travolution.common.models.Currency;

import java.util.ArrayList;
import java.util.List;

public class CurrencyUtility {

    public static List<Currency> getCurrencyList() {
        List<Currency> currencyList = new ArrayList<>();
        String[] code = ResourceUtility.getStringArray(R.array.currency_code);
        String[] name = ResourceUtility.getStringArray(R.array.currency_name);
        // The loop length comes from code only, so name needs at least as many entries as code or
        // name[i] throws; any extra names are ignored.
        for (int i = 0; i < code.length; i++) {
            Currency currency = new Currency();
            currency.setCurrencyCode(code[i]);
            currency.setCurrencyName(name[i]);
            currencyList.add(currency);
        }

        return currencyList;

    }
}
