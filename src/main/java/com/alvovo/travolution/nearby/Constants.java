/*
 * Shared keys for the nearby feature: one int result code, plus string names for a selected
 * category, an info window tag and nearby place responses and lists.
 */
package com.alvovo.travolution.nearby;

public interface Constants {
    int RESULT_NEARBY_PLACES = 10010;
    String SELECTED_CATEGORY_ID = "selected_category_id";
    String TAG_CUSTOM_INFO_WINDOW = "custom_info_window";
    String NEARBY_PLACES_RESPONSE = "nearby_places_response";
    String NEARBY_PLACES_LIST = "nearby_places_list";
}
