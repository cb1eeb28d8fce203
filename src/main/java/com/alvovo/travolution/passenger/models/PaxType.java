/*
 * Lists the three passenger age types. Each type has a one-letter code that Jackson uses to turn
 * JSON text into a constant, a display word, and age limits that differ by product only for a
 * child's minimum age.
 */
package com.alvovo.travolution.passenger.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.product.models.Product;

import java.io.Serializable;

public enum PaxType implements Serializable {
    ADULT("A"),
    CHILD("C"),
    INFANT("I");

    private String code;

    private PaxType(String code) {
        this.code = code;
    }

    /**
     * Used by Jackson when reading JSON. It returns null for an unknown code or a null code
     * instead of throwing.
     */
    @JsonCreator
    public static PaxType getPaxType(String code) {
        for (PaxType p : values()) {
            if(p.getCode().equals(code)) {
                return p;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayString() {
        switch (this) {
            case ADULT:
                return "Adult";
            case CHILD:
                return "Child";
            case INFANT:
                return "Infant";
        }
        // Never reached for these three constants, but Java requires a return after a switch on an
        // enum.
        return "";
    }

    /**
     * An air child must be at least 2. For other products a child can be 0, so for air the ranges
     * are child 2 to 12 and infant 0 to 2.
     */
    public int getMinAge(Product product) {
        switch (this) {
            case ADULT:
                return 12;
            case CHILD:
                if (product == Product.AIR) {
                    return 2;
                }
                return 0;
            case INFANT:
                return 0;
        }
        return 0;
    }

    public int getMaxAge(Product product) {
        switch (this) {
            case ADULT:
                return 100;
            case CHILD:
                return 12;
            case INFANT:
                return 2;
        }
        return 0;
    }
}
