/*
 * Lists the kinds of identity document a rail passenger can give. Each kind has a four-letter code
 * that serialize returns and a label for display. deserialize maps a code back to its constant,
 * and Jackson uses it through @JsonCreator. getAllIdentityType returns every constant as an array.
 */
package com.alvovo.travolution.rail.models;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.ArrayList;
import java.util.List;


public enum IdentityCardType {

    DRIVING_LICENSE("DRLC","Driving License"),
    PASSPORT("PSPT","Passport"),
    PANCARD("PANC","PAN Card"),
    GOVT_CARD("GOVT","Central/State Government issued ID Card"),
    STUDENT_CARD("STUD","Student Identity Card"),
    NATIONAL_BANK_PASSBOOK("NBPB","Nationalized Bank Passbook"),
    CREDIT_CARD("CRCD","Credit Cards Issued By Bank"),
    VOTER_ID("VOTE","Voter Identity Card"),
    AADHAR_CARD("UICD","Aadhar Unique Id Card");


    private String m_serialStr;
    private String m_displayStr;

    private IdentityCardType(String serialStr, String displayStr) {
        // Concatenating with "" would turn a null code into the text "null". Every code passed in
        // here is a non-null literal.
        m_serialStr     = "" + serialStr;
        m_displayStr    = displayStr;
    }

    public String serialize() {
        return m_serialStr;
    }

    public String getDisplayString() {
        return m_displayStr;
    }

    /**
     * The match is exact and case-sensitive, so "PSPT" gives PASSPORT while "pspt", an unknown
     * code or null gives null.
     */
    @JsonCreator
    public static IdentityCardType deserialize(String serial) {
        for(IdentityCardType cardType : IdentityCardType.values()) {
            if(cardType.serialize().equals(serial))
                return cardType;
        }
        return null;
    }

    public static IdentityCardType[] getAllIdentityType(){
        List<IdentityCardType> identityTypeList = new ArrayList<IdentityCardType>();
        for(IdentityCardType cardType : IdentityCardType.values()) {
            identityTypeList.add(cardType);
        }
        // The array keeps declaration order, the same order as values().
        return identityTypeList.toArray(new IdentityCardType[identityTypeList.size()]);
    }
}
