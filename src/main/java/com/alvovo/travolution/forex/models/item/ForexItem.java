/*
 * Cart item model for forex. It reports its product type as Product.FOREX, and every other
 * AbstractItem method answers with a fixed value: null for the id, start and end times, display
 * string and item group, 0 for comparison, and false for both amendability checks. It builds
 * through a Parcelable.Creator, and its parcel write is left wholly to AbstractItem.
 */
package com.alvovo.travolution.forex.models.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.product.models.Product;

import java.util.Calendar;

public class ForexItem extends AbstractItem {

    public ForexItem() {

    }

    // START---------------------Abstract methods implementation----------------------//

    @Override
    public Product getType() {
        return Product.FOREX;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public Calendar getStartTime() {
        return null;
    }

    @Override
    public Calendar getEndTime() {
        return null;
    }

    /**
     * @return String to be displayed for the item
     */
    @Override
    public String getItemDisplayString() {
        return null;
    }

    /**
     * Returning 0 makes a forex item compare as equal to any other item, so its ordering among
     * items comes from whatever order a sort keeps for equal entries.
     */
    @Override
    public int compareTo(AbstractItem another) {
        return 0;
    }

    @Override
    public AbstractItemGroup createNewItemGroup(AbstractItemGrouper grouper) throws Exception {
        return null;
    }

    /**
     * This overload and the one taking an AmendmentType both answer false, so no kind of amendment
     * is offered for a forex item.
     */
    @Override
    public boolean isAmendable() {
        return false;
    }

    @Override
    public boolean isAmendable(AmendmentType amendmentType) {
        return false;
    }

    // END---------------------Abstract methods implementation----------------------//

    // Parcelable Implementation

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only what AbstractItem writes, because ForexItem declares no fields of its own.
        super.writeToParcel(dest, flags);
    }

    /**
     * Parcel unpacking goes through ForexItem(Parcel), and newArray sizes the arrays used when a
     * list of items is read back.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ForexItem> CREATOR = new Parcelable.Creator<ForexItem>() {
        @Override
        public ForexItem createFromParcel(Parcel source) {
            return new ForexItem(source);
        }

        @Override
        public ForexItem[] newArray(int size) {
            return new ForexItem[size];
        }
    };

    public ForexItem(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
