/*
 * Base for the per-segment result pages of the air search screen. It caches the result's option
 * list at construction and gives empty defaults for publishing views. It implements mailing and
 * sharing of the options the user ticked for mail. The Android share action gets a plain-text
 * summary built per option from its items grouped by search segment. SegmentViewSavedState carries
 * one segment page's scroll, sort, filter and selection across a Parcel. Its constructor and
 * writeToParcel must keep the same field order.
 */
package com.alvovo.travolution.air.android.handler;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.grouper.AirSearchSegmentIdGrouper;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.air.models.search.AirSearchResultFilterModel;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.datetime.calendar.MessageDialogCallback;
import com.alvovo.widget.email.EmailSearchResultModel;

import java.util.ArrayList;
import java.util.List;

public abstract class AirSegmentHandler implements ISegmentPageHandler {
    protected AirSearchResultActivity activity;

    public AirSegmentHandler(AirSearchResultActivity activity) {
        this.activity = activity;
        // Keeps a reference to the result's option list, read by the mail and share methods. Each
        // entry is cast to AirOption there, so the list must contain only air options.
        airSearchResult = this.activity.getAirSearchResult().getSearchOptions();
        initializeListenerAndAdapter();
    }

    protected List<AbstractSearchOption> airSearchResult;

    @Override
    public void publishSegmentsView() {

    }

    @Override
    public void postPublishView() {

    }

    private MessageDialogCallback<EmailSearchResultModel> emailSearchResultCallback;

    private void initializeListenerAndAdapter() {
        // Only the success-with-message callback acts: it turns off option checkboxes on the
        // activity and on this page. The other two callbacks do nothing.
        emailSearchResultCallback = new MessageDialogCallback<EmailSearchResultModel>() {
            @Override
            public void executeOnSuccess(EmailSearchResultModel modal, String msg) {
                activity.setSelectOptionCheckBoxShown(false);
                hideCheckBoxToSelectOptions();

            }

            @Override
            public void executeOnSuccess(EmailSearchResultModel modal) {

            }

            @Override
            public void executeOnError(EmailSearchResultModel modal) {

            }
        };
    }

    @Override
    public boolean mailSelectedOptions() {
        ArrayList<Integer> optionIDList = new ArrayList<Integer>();

        for(AbstractSearchOption option : airSearchResult) {
            if(((AirOption)option).isSelectedForMail())
                optionIDList.add(option.getOptionId());
        }

        return true;
    }

    @Override
    public boolean shareSelectedOptions() {
        ArrayList<AirOption> options = new ArrayList<AirOption>();

        for(AbstractSearchOption option : airSearchResult) {
            AirOption airOption = (AirOption)option;
            if(airOption.isSelectedForMail()) {
                options.add(airOption);
            }
        }

        // Nothing is launched when no option is ticked; the method still returns true.
        if(!CollectionUtility.isCollectionNullOrEmpty(options)) {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Available Fare");
            StringBuilder builder = new StringBuilder();

            for(AirOption option : options) {
                try {
                    // Items are grouped by search segment id, so each group becomes one leg. The
                    // leg runs from the first item's departure airport to the last item's arrival
                    // airport. Example: items DEL to BOM and BOM to GOI print as DEL → GOI.
                    for(AbstractItemGroup group : AbstractItemGroup.group(option.geItemsList(), new AirSearchSegmentIdGrouper())) {
                        AbstractItem firstItem = group.getItem(0);
                        if(firstItem instanceof AirItem) {
                            AirItem airItem = (AirItem) firstItem;
                            // Cast to AirItem on the assumption that the whole group is air items,
                            // as its first item is.
                            AirItem lastItem = (AirItem) group.getItems().get(group.getItems().size() - 1);

                            builder.append(airItem.getDepartureAirportIATACode()
                                    + " \u2192 "
                                    + lastItem.getArrivalAirportIATACode());

                            builder.append(System.getProperty("line.separator"));

                            builder.append("Flight: ");
                            builder.append(airItem.getCarrierCode());
                            builder.append(" \u2192 ");
                            // When trimAndEmptyIsNull returns null, nothing is written after the
                            // arrow; otherwise the untrimmed flight number is appended.
                            builder.append(StringUtility.trimAndEmptyIsNull(airItem.getFlightNumber()) == null ? ""
                                    : airItem.getFlightNumber());

                            builder.append(System.getProperty("line.separator"));

                            builder.append("Departure Time: ");
                            builder.append(DateUtility.getDateDDMMYYYYCheckHHMMUnset(airItem.getDepartureTime()));

                            builder.append(System.getProperty("line.separator"));

                            builder.append("Arrival Time: ");
                            builder.append(DateUtility.getDateDDMMYYYYCheckHHMMUnset(lastItem.getArrivalTime()));
                            builder.append(System.getProperty("line.separator"));
                        }
                    }

                    builder.append("Total Price: ");
                    builder.append(option.getTotalPrice());

                    builder.append(System.getProperty("line.separator"));
                    builder.append(System.getProperty("line.separator"));


                }
                catch(Exception e) {
                }
            }

            share.putExtra(Intent.EXTRA_TEXT, builder.toString());

            // The chooser lets the user pick the target app each time.
            activity.startActivity(Intent.createChooser(share, "Share via"));
        }

        return true;
    }


    public static class SegmentViewSavedState implements Parcelable {
        /**
         * Starts at -1 until a segment id is set.
         */
        int searchSegmentId = -1;
        int selectedOptionId;
        int firstVisibleChildIndex;
        int sortingFactor;
        boolean sortingOrder;
        AirSearchResultFilterModel.SavedState filterSavedState;

        public SegmentViewSavedState() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: segment id, selected option
         * id, first visible child index, sorting factor, sorting order byte, filter state. A new
         * field must take the same position in both.
         */
        protected SegmentViewSavedState(Parcel in) {
            this.searchSegmentId = in.readInt();
            this.selectedOptionId = in.readInt();
            this.firstVisibleChildIndex = in.readInt();
            this.sortingFactor = in.readInt();
            this.sortingOrder = in.readByte() != 0;
            this.filterSavedState = in.readParcelable(AirSearchResultFilterModel.SavedState.class.getClassLoader());
        }

        public int getSearchSegmentId() {
            return searchSegmentId;
        }

        public void setSearchSegmentId(int searchSegmentId) {
            this.searchSegmentId = searchSegmentId;
        }

        public int getSelectedOptionId() {
            return selectedOptionId;
        }

        public void setSelectedOptionId(int selectedOptionId) {
            this.selectedOptionId = selectedOptionId;
        }

        public int getFirstVisibleChildIndex() {
            return firstVisibleChildIndex;
        }

        public void setFirstVisibleChildIndex(int firstVisibleChildIndex) {
            this.firstVisibleChildIndex = firstVisibleChildIndex;
        }

        public int getSortingFactor() {
            return sortingFactor;
        }

        public void setSortingFactor(int sortingFactor) {
            this.sortingFactor = sortingFactor;
        }

        public boolean isSortingOrder() {
            return sortingOrder;
        }

        public void setSortingOrder(boolean sortingOrder) {
            this.sortingOrder = sortingOrder;
        }

        public AirSearchResultFilterModel.SavedState getFilterSavedState() {
            return filterSavedState;
        }

        public void setFilterSavedState(AirSearchResultFilterModel.SavedState filterSavedState) {
            this.filterSavedState = filterSavedState;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the contents flag is zero.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.searchSegmentId);
            dest.writeInt(this.selectedOptionId);
            dest.writeInt(this.firstVisibleChildIndex);
            dest.writeInt(this.sortingFactor);
            // Parcel here stores the boolean as one byte, 1 for true and 0 for false, and the
            // constructor reads any non-zero byte as true.
            dest.writeByte(sortingOrder ? (byte) 1 : (byte) 0);
            // The same flags are passed down so the nested filter state is written under the same
            // conditions as this object.
            dest.writeParcelable(this.filterSavedState, flags);
        }

        /**
         * Android looks up this static field by name to rebuild the state from a Parcel, so it
         * must stay public, static and named CREATOR.
         */
        public static final Parcelable.Creator<SegmentViewSavedState> CREATOR = new Parcelable.Creator<SegmentViewSavedState>() {
            public SegmentViewSavedState createFromParcel(Parcel source) {
                return new SegmentViewSavedState(source);
            }

            public SegmentViewSavedState[] newArray(int size) {
                return new SegmentViewSavedState[size];
            }
        };
    }
}
