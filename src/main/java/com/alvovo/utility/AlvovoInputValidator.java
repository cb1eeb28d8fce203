package com.alvovo.utility;

import android.util.Patterns;

/**
 * Checks what the user types before it is sent.
 */
public class AlvovoInputValidator {

    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Surrounding spaces are ignored.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * At least 6 characters, not all blank.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.trim().length() > 0 && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * A cart or trip booking id: letters and digits only, at least 10 of them.
     */
    public static boolean isValidEPlatId(String bookingId) {
        return bookingId != null && bookingId.matches("[A-Za-z0-9]{10,}");
    }
}
