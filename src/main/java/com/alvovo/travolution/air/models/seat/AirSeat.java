/*
 * Models one seat of a seat map read from JSON, with its label, seating-class code, title, price
 * and category. The seating-class code drives most behaviour: canSelectSeat rejects occupied and
 * airport-only codes, and getSeatDrawable, getSeatColor and getSeatTextColor map each code to a
 * tint. getSeatInfo combines the code with the exit, leg-room and window/aisle flags into one
 * description. Identity rests on the label alone, compared without case, so "12A" and "12a" count
 * as the same seat. As a parcel only the label, code, title and price travel; the flags, category,
 * list position and price breakup come back at their defaults.
 */
package com.alvovo.travolution.air.models.seat;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.R;
import com.alvovo.travolution.cart.models.IChargeableElement;
import com.alvovo.travolution.passenger.models.prefrences.PreferencePriceComponent;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AirSeat implements Parcelable, IChargeableElement {
    @JsonProperty("SeatLabel")
    private String seatLabel;
    /**
     * Short code such as "a", "o", "r", "fb" or "prm" that every colour, selection and description
     * method below checks; a null or empty code means no icon and default colours.
     */
    @JsonProperty("SeatingClass")
    private String seatProperty;
    @JsonProperty("SeatTitle")
    private String title;
    @JsonProperty("SeatPrice")
    private int seatPrice;
    @JsonProperty("PCategory")
    private int category;

    /**
     * Layout flags with no JSON name of their own; apart from their getters, only getSeatInfo
     * reads them in this class.
     */
    private boolean isExitRow;
    private boolean isExtraLegRoom;
    private boolean isWindowSeat;
    private boolean isAisleSeat;
    private boolean isStartWindowSeat;
    private boolean isEndWindowSeat;

    // These fields are set at runtime [ Not part of Json ]
    private int adapterPosition = -1;

    // Sub container for preference price breakup list model
    private PreferencePriceComponent priceComponents;

    public boolean isExtraLegRoom() {
        return isExtraLegRoom;
    }

    public void setExtraLegRoom(boolean extraLegRoom) {
        isExtraLegRoom = extraLegRoom;
    }

    public String getSeatLabel() {
        return seatLabel;
    }

    public String getSeatProperty() {
        return seatProperty;
    }

    public String getTitle() {
        return title;
    }

    public int getSeatPrice() {
        return seatPrice;
    }

    public boolean isExitRow() {
        return isExitRow;
    }

    public void setExitRow(boolean exitRow) {
        isExitRow = exitRow;
    }

    public boolean isWindowSeat() {
        return isWindowSeat;
    }

    public void setWindowSeat(boolean windowSeat) {
        isWindowSeat = windowSeat;
    }

    public boolean isAisleSeat() {
        return isAisleSeat;
    }

    public void setAisleSeat(boolean aisleSeat) {
        isAisleSeat = aisleSeat;
    }

    public boolean isStartWindowSeat() {
        return isStartWindowSeat;
    }

    /**
     * ORs into isWindowSeat, so a start window seat also counts as a window seat; passing false
     * later clears only the start flag. For example, setStartWindowSeat(true) then
     * setStartWindowSeat(false) leaves isWindowSeat true.
     */
    public void setStartWindowSeat(boolean startWindowSeat) {
        isStartWindowSeat = startWindowSeat;
        isWindowSeat = isWindowSeat || isStartWindowSeat;
    }

    public boolean isEndWindowSeat() {
        return isEndWindowSeat;
    }

    /**
     * Same rule as setStartWindowSeat, for the other end of the row.
     */
    public void setEndWindowSeat(boolean endWindowSeat) {
        isEndWindowSeat = endWindowSeat;
        isWindowSeat = isWindowSeat || isEndWindowSeat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four values back in exactly this order, so a field
        // added here must be read there at the same position.
        dest.writeString(this.seatLabel);
        dest.writeString(this.seatProperty);
        dest.writeString(this.title);
        dest.writeInt(this.seatPrice);
    }

    public AirSeat() {
    }

    /**
     * Reads only what writeToParcel wrote; every other field keeps its declared default, so
     * adapterPosition is -1 and each flag is false.
     */
    protected AirSeat(Parcel in) {
        this.seatLabel = in.readString();
        this.seatProperty = in.readString();
        this.title = in.readString();
        this.seatPrice = in.readInt();
    }

    public static final Parcelable.Creator<AirSeat> CREATOR = new Parcelable.Creator<AirSeat>() {
        @Override
        public AirSeat createFromParcel(Parcel source) {
            return new AirSeat(source);
        }

        @Override
        public AirSeat[] newArray(int size) {
            return new AirSeat[size];
        }
    };

    /**
     * The charge is the raw seat price as an int; getChargeDisplayString formats the same value
     * through StringUtility.
     */
    @Override
    public int getCharge() {
        return seatPrice;
    }

    public String getChargeDisplayString() {
        return StringUtility.getMoneyAsString(seatPrice);
    }

    /**
     * A seat is selectable unless its code marks it occupied ("r" or "o") or airport-only ("fb"),
     * compared without case. A null code fails both checks and so counts as selectable.
     */
    public boolean canSelectSeat() {
        return !isOccupiedSeat() && !isAirportAvailableSeat();
    }

    public boolean isOccupiedSeat() {
        return "r".equalsIgnoreCase(seatProperty) || "o".equalsIgnoreCase(seatProperty);
    }

    public boolean isAirportAvailableSeat() {
        return "fb".equalsIgnoreCase(seatProperty);
    }

    /**
     * Returns null when the code is null or empty; otherwise it returns the default seat icon with
     * a MULTIPLY colour filter taken from the selected colour or from the code.
     */
    public Drawable getSeatDrawable(boolean isSeatSelected) {
        Drawable drawable = null;
        if (StringUtility.isNonEmpty(seatProperty)) {
            drawable = ResourceUtility.getDrawable(R.drawable.ic_default_seat);
            // Selection wins over the code's own tint. The switch below matches codes
            // case-sensitively, unlike isOccupiedSeat, so "R" or any unlisted code leaves the icon
            // without a filter.
            if (isSeatSelected) {
                // Selected Seat Color
                drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorSeatSelected), PorterDuff.Mode.MULTIPLY));
            } else {
                // Normal Seat Colors
                switch (seatProperty) {
                    case "p":
                        // lcc
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorLCCWindowAisleSeat), PorterDuff.Mode.MULTIPLY));
                        break;
                    case "wa":
                        // 6e
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorLCC6EWindowAisleSeat), PorterDuff.Mode.MULTIPLY));
                        break;
                    case "st":
                        // lcc
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorLCCAvailable), PorterDuff.Mode.MULTIPLY));
                        break;
                    case "o":
                        // gds
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorGDSOccupied), PorterDuff.Mode.MULTIPLY));
                        break;
                    case "ot":
                        // 6e
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorLCC6EAvailable), PorterDuff.Mode.MULTIPLY));
                        break;
                    case "a":
                        // gds
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorGDSAvailable), PorterDuff.Mode.MULTIPLY));
                        break;
                    case "fb":
                        // lcc
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorLCCAirportCheckIn), PorterDuff.Mode.MULTIPLY));
                        break;
                    case "r":
                        // lcc
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorLCCOccupied), PorterDuff.Mode.MULTIPLY));
                        break;
                    case "ch":
                        // gds
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorGDSPaidOffline), PorterDuff.Mode.MULTIPLY));
                        break;
                    case "sm":
                        // lcc
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorLCCExtraLegRoomSeat), PorterDuff.Mode.MULTIPLY));
                        break;
                    case "prm":
                        // 6e
                        drawable.setColorFilter(new PorterDuffColorFilter(ResourceUtility.getColor(R.color.colorLCC6EPremium), PorterDuff.Mode.MULTIPLY));
                        break;
                }
            }
        }
        return drawable;
    }

    /**
     * Items are added in a fixed order: premium, extra leg room, exit row, one window/aisle entry,
     * then paid offline. The list is joined by StringUtility.joinWithComma with "Seat". For
     * example, code "prm" with isExitRow and isWindowSeat set gives the list Premium, Exit Row,
     * Window.
     */
    public String getSeatInfo() {
        // Describes the seat's features as a comma separated line
        List<String> seatInfo = new ArrayList<>();
        // Premium Seat
        if ("prm".equalsIgnoreCase(seatProperty)) {
            seatInfo.add("Premium");
        }

        // Extra Leg Room Seat
        if (isExtraLegRoom) {
            seatInfo.add("Extra Leg Room");
        } else if ("sm".equalsIgnoreCase(seatProperty)) {
            // The "sm" code adds the same label only when the flag is false, so the label appears
            // at most once.
            seatInfo.add("Extra Leg Room");
        }

        // Exit Seat
        if (isExitRow) {
            seatInfo.add("Exit Row");
        }

        // Window / Aisle Seat
        if (isWindowSeat) {
            // Window wins over Aisle when both flags are set. The "wa" or "p" code yields
            // Window/Aisle only when neither flag is set.
            seatInfo.add("Window");
        } else if (isAisleSeat) {
            seatInfo.add("Aisle");
        } else if ("wa".equalsIgnoreCase(seatProperty) || "p".equalsIgnoreCase(seatProperty)) {
            seatInfo.add("Window/Aisle");
        }

        // Paid Offline Seat
        if ("ch".equalsIgnoreCase(seatProperty)) {
            seatInfo.add("Paid Offline");
        }
        return StringUtility.joinWithComma(seatInfo, "Seat");
    }

    /**
     * Starts from the default text colour, which is returned unchanged for a null or empty code. A
     * listed code replaces even the selected colour; for example, a selected "a" seat gets
     * colorGDSAvailableText.
     */
    public int getSeatTextColor(boolean isSeatSelected) {
        int textColor = ResourceUtility.getColor(R.color.colorDefaultText);
        if (StringUtility.isNonEmpty(seatProperty)) {
            if (isSeatSelected) {
                // Selected Seat Color, kept only when the seat property has no own text color
                textColor = ResourceUtility.getColor(R.color.colorSeatSelected);
            }
            // Normal Seat Colors
            switch (seatProperty) {
                case "p":
                    // lcc
                    textColor = ResourceUtility.getColor(R.color.colorLCCWindowAisleSeatText);
                    break;
                case "wa":
                    // 6e
                    textColor = ResourceUtility.getColor(R.color.colorLCC6EWindowAisleSeatText);
                    break;
                case "st":
                    // lcc
                    textColor = ResourceUtility.getColor(R.color.colorLCCAvailableText);
                    break;
                case "o":
                    // gds
                    textColor = ResourceUtility.getColor(R.color.colorGDSOccupiedText);
                    break;
                case "ot":
                    // 6e
                    textColor = ResourceUtility.getColor(R.color.colorLCC6EAvailableText);
                    break;
                case "a":
                    // gds
                    textColor = ResourceUtility.getColor(R.color.colorGDSAvailableText);
                    break;
                case "fb":
                    // lcc
                    textColor = ResourceUtility.getColor(R.color.colorLCCAirportCheckInText);
                    break;
                case "r":
                    // lcc
                    textColor = ResourceUtility.getColor(R.color.colorLCCOccupiedText);
                    break;
                case "ch":
                    // gds
                    textColor = ResourceUtility.getColor(R.color.colorGDSPaidOfflineText);
                    break;
                case "sm":
                    // lcc
                    textColor = ResourceUtility.getColor(R.color.colorLCCExtraLegRoomSeatText);
                    break;
                case "prm":
                    // 6e
                    textColor = ResourceUtility.getColor(R.color.colorLCC6EPremiumText);
                    break;
            }
        }
        return textColor;
    }

    /**
     * Same code-to-colour mapping as getSeatDrawable, but returns a colour int. It gives white for
     * a null, empty or unlisted code, the selected colour whenever selected, and the code's colour
     * otherwise.
     */
    public int getSeatColor(boolean isSeatSelected) {
        int color = ResourceUtility.getColor(R.color.colorWhite);
        if (StringUtility.isNonEmpty(seatProperty)) {
            if (isSeatSelected) {
                // Selected Seat Color
                color = ResourceUtility.getColor(R.color.colorSeatSelected);
            } else {
                // Normal Seat Colors
                switch (seatProperty) {
                    case "p":
                        // lcc
                        color = ResourceUtility.getColor(R.color.colorLCCWindowAisleSeat);
                        break;
                    case "wa":
                        // 6e
                        color = ResourceUtility.getColor(R.color.colorLCC6EWindowAisleSeat);
                        break;
                    case "st":
                        // lcc
                        color = ResourceUtility.getColor(R.color.colorLCCAvailable);
                        break;
                    case "o":
                        // gds
                        color = ResourceUtility.getColor(R.color.colorGDSOccupied);
                        break;
                    case "ot":
                        // 6e
                        color = ResourceUtility.getColor(R.color.colorLCC6EAvailable);
                        break;
                    case "a":
                        // gds
                        color = ResourceUtility.getColor(R.color.colorGDSAvailable);
                        break;
                    case "fb":
                        // lcc
                        color = ResourceUtility.getColor(R.color.colorLCCAirportCheckIn);
                        break;
                    case "r":
                        // lcc
                        color = ResourceUtility.getColor(R.color.colorLCCOccupied);
                        break;
                    case "ch":
                        // gds
                        color = ResourceUtility.getColor(R.color.colorGDSPaidOffline);
                        break;
                    case "sm":
                        // lcc
                        color = ResourceUtility.getColor(R.color.colorLCCExtraLegRoomSeat);
                        break;
                    case "prm":
                        // 6e
                        color = ResourceUtility.getColor(R.color.colorLCC6EPremium);
                        break;
                }
            }
        }
        return color;
    }

    /**
     * Equal when both labels are null or when they match ignoring case; price, code and flags are
     * not compared. A null or non-AirSeat argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AirSeat) {
            AirSeat seat = (AirSeat) obj;
            if ((seat.getSeatLabel() == null && seatLabel == null) || (seatLabel != null && seatLabel.equalsIgnoreCase(seat.getSeatLabel()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Lowercases with Locale.ROOT so that labels such as "12A" and "12a", which equals treats
        // as one seat, also share a hash code in HashMap and HashSet.
        return seatLabel == null ? 0 : seatLabel.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return StringUtility.trimAndNullIsEmpty(seatLabel);
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    /**
     * Holds the list position assigned at runtime; it stays -1 until this is called and is not
     * parcelled.
     */
    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    /**
     * The price breakup is null unless setPriceComponents has been called, and it is not
     * parcelled.
     */
    @Override
    public PreferencePriceComponent getPriceComponents() {
        return priceComponents;
    }

    public int getCategory() {
        return category;
    }

    public void setPriceComponents(PreferencePriceComponent priceComponents) {
        this.priceComponents = priceComponents;
    }
}
