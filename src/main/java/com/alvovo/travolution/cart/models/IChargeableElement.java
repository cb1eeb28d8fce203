/*
 * Contract for a priced element that exposes its charge and its price components.
 */
package com.alvovo.travolution.cart.models;

import com.alvovo.travolution.passenger.models.prefrences.PreferencePriceComponent;

public interface IChargeableElement {
    public int getCharge();

    public PreferencePriceComponent getPriceComponents();
}
