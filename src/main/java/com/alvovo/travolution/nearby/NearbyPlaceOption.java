/*
 * Lists the place categories that can be searched nearby, each with a numeric id, a display title,
 * a lowercase key and a drawable icon. The ids run 0 to 5 in declaration order, so each id matches
 * ordinal(). A key can differ from the title, as FUEL uses gas_station.
 */
package com.alvovo.travolution.nearby;

import com.alvovo.travolution.R;

public enum NearbyPlaceOption {
    RESTAURANT(0, "Restaurant", "restaurant", R.drawable.ic_restaurant_black_48dp),
    BAR(1, "Bar", "bar", R.drawable.ic_local_bar_black_48dp),
    MALL(2, "Shopping Mall", "shopping_mall", R.drawable.ic_local_mall_black_48dp),
    ATM(3, "ATM", "atm", R.drawable.ic_local_atm_black_48dp),
    FUEL(4, "Fuel", "gas_station", R.drawable.ic_local_gas_station_black_48dp),
    CAR(5, "Car Rental", "car_rental", R.drawable.ic_directions_car_black_48dp);

    private int id;
    private String title;
    private String key;
    private int drawable;

    NearbyPlaceOption(int id, String title, String key, int drawable) {
        this.id = id;
        this.title = title;
        this.key = key;
        this.drawable = drawable;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public int getDrawable() {
        return drawable;
    }

    /**
     * Counts all constants, 6 here, and gives the same result from any instance.
     */
    public int getNearbySearchablePlacesSize(){
        return NearbyPlaceOption.values().length;
    }
}
