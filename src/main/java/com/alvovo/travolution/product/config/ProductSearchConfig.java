/*
 * Holds one product's search settings as bound from JSON and answers whether search or add-to-trip
 * is switched on for a travel type. Each check reads one of two lists. A list is null when its key
 * is absent from the JSON, and the checks then report false, so callers need no null checks. The
 * fixed-type helpers are the general checks with DOMESTIC, INTERNATIONAL or AUTO filled in.
 */
package com.alvovo.travolution.product.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.search.modal.ISearchQuery;

import java.util.List;

public class ProductSearchConfig {
    @JsonProperty("TravelTypes")
    protected List<TravelType> enabledTravelTypes;
    @JsonProperty("IsPersonal")
    protected boolean isPersonalEnabled;
    @JsonProperty("IsGuest")
    protected boolean isGuestEnabled;
    /**
     * Travel types for which search is switched on, read by the search checks below; null means
     * none.
     */
    @JsonProperty("EnabledSearch")
    protected List<TravelType> enabledSearchActions;
    @JsonProperty("EnabledAddToTrip")
    protected List<TravelType> enabledAddToTrip;
    @JsonProperty("DefaultSearchQuery")
    protected ISearchQuery defaultSearchQuery;


    public List<TravelType> getEnabledTravelTypes() {
        return enabledTravelTypes;
    }

    public boolean isPersonalEnabled() {
        return isPersonalEnabled;
    }

    public boolean isGuestEnabled() {
        return isGuestEnabled;
    }

    public List<TravelType> getEnabledSearchActions() {
        return enabledSearchActions;
    }

    public List<TravelType> getEnabledAddToTrip() {
        return enabledAddToTrip;
    }

    public ISearchQuery getDefaultSearchQuery() {
        return defaultSearchQuery;
    }

    /**
     * Membership uses the list's contains, so a type listed twice still counts once. An empty or
     * null list gives false for every type.
     */
    public boolean isSearchEnabled(TravelType travelType) {
        return (enabledSearchActions != null) && enabledSearchActions.contains(travelType);
    }

    public boolean isDomSearchEnabled() {
        return (enabledSearchActions != null) && enabledSearchActions.contains(TravelType.DOMESTIC);
    }

    public boolean isIntlSearchEnabled() {
        return (enabledSearchActions != null) && enabledSearchActions.contains(TravelType.INTERNATIONAL);
    }

    public boolean isAutoSearchEnabled() {
        return (enabledSearchActions != null) && enabledSearchActions.contains(TravelType.AUTO);
    }

    /**
     * Same rule as the search check, but against the add-to-trip list, which is configured
     * separately. A type can be searchable without being addable to a trip.
     */
    public boolean isAddToTripEnabled(TravelType travelType) {
        return (enabledAddToTrip != null) && enabledAddToTrip.contains(travelType);
    }

    public boolean isDomAddToTripEnabled() {
        return (enabledAddToTrip != null) && enabledAddToTrip.contains(TravelType.DOMESTIC);
    }

    public boolean isIntlAddToTripEnabled() {
        return (enabledAddToTrip != null) && enabledAddToTrip.contains(TravelType.INTERNATIONAL);
    }

    public boolean isAutoAddToTripEnabled() {
        return (enabledAddToTrip != null) && enabledAddToTrip.contains(TravelType.AUTO);
    }
}
