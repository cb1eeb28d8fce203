/*
 * Lists the sources of a cart comment, each paired with a one-character serial code and a display
 * label.
 */
package com.alvovo.travolution.cart.models;

public enum CartCommentType {
    SYSTEM_GENERATED('S', "System"),
    USER_GENERATED('U', "User"),
    SERVICE_REQUEST('R', "Service Request"),
    OTHERS('O', "Others");
    private String m_serial;
    private String m_disp;

    CartCommentType(char serialValue, String display) {
        // Turns the char into a one-character String, so codes compare with equals.
        m_serial = "" + serialValue;
        m_disp = display;

    }

    public String serialize() {
        return m_serial;
    }

    public String getDisplayString() {
        return m_disp;
    }


    /**
     * Searches the codes in order; returns null for an unknown or null code.
     */
    public static CartCommentType deserialize(String val) {
        for (CartCommentType type : CartCommentType.values()) {
            if (type.serialize().equals(val)) {
                return type;
            }
        }
        return null;
    }
}
