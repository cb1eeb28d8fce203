/*
 * Defines the contract a segment results page offers the air search screen. The screen uses it to
 * publish views, read and update filters, toggle option checkboxes, mail or share ticked options,
 * and clear invalid selections. It also uses it to toggle net commission and to collect saved page
 * states with the footer handler.
 */
package com.alvovo.travolution.air.android.handler;

import com.alvovo.travolution.air.models.search.AirSearchResultFilterModel;
import com.alvovo.travolution.search.modal.AbstractSearchOption;

import java.util.ArrayList;

public interface ISegmentPageHandler {
    void publishSegmentsView();
    void postPublishView();
    AirSearchResultFilterModel getFilterModal();
    void updateFilterModal(AirSearchResultFilterModel filterModel);
    void resetFilter();
    boolean mailSelectedOptions();
    boolean shareSelectedOptions();
    void showCheckBoxToSelectOptions();
    void hideCheckBoxToSelectOptions();
    void notifyFilterUpdated(AirSearchResultFilterModel filterModel, AbstractSearchOption selectedOption);
    void clearInvalidSelection(AbstractSearchOption selectedOption);

    /**
     * Takes the footer handler and returns one SegmentViewSavedState per page, for restoring pages
     * later.
     */
    ArrayList<AirSegmentHandler.SegmentViewSavedState> getSavedStates(AirSearchResultFooterHandler footerHandler);
    void toggleNetCommission(boolean isNetComm);
}
