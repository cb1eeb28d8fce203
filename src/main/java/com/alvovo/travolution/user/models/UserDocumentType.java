/*
 * Lists the kinds of user document. Each kind carries a one-character code and a display label.
 * Jackson turns JSON text into a constant through deserialize, and the same code serves as the
 * spinner item id.
 */
package com.alvovo.travolution.user.models;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.widget.spinner.IZSpinnerItem;

public enum UserDocumentType implements IZSpinnerItem
{
    NATIONAL_ID('N', "National ID"),
    RESIDENT_CARD('A', "IQAMA"),
    ESTA('E', "Electronic System for Travel Authorization"),
    ETA('T', "Electronic Travel Authority"),
    E_VISITOR('V', "for Austrailia only - online"),
    DRIVER_LICENSE('D', "Driver License"),
    PASSPORT('P', "Passport Details"),
    VISA('S', "Visa Details"),
    AADHAR_CARD('H', "Aadhar Card");

    private String m_serial;
    private String m_displayStr;

    UserDocumentType(char serialId, String displayString)
    {
        // Concatenating with an empty string turns the char into a one-character String, so 'P'
        // becomes "P".
        m_serial = "" + serialId;
        m_displayStr = displayString;
    }

    public String serialize()
    {
        return m_serial;
    }

    @JsonCreator
    public static UserDocumentType deserialize(String serial)
    {
        // Searches the constants in declaration order for an equal code, so "P" gives PASSPORT. A
        // null or unknown code matches nothing and returns null rather than throwing.
        for (UserDocumentType userDocumentType : UserDocumentType.values())
        {
            if(userDocumentType.serialize().equals(serial))
                return userDocumentType;
        }
        return null;
    }

    @Override
    public String getItemId()
    {
        return m_serial;
    }

    @Override
    public String getDisplayString()
    {
        return m_displayStr;
    }

    /**
     * These spinner items have no subtitle or icon and never report themselves as selected.
     */
    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public Drawable getSelectedDrawable(boolean colored) {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
