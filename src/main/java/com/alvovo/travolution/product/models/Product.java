/*
 * Lists the bookable products and ties each one to a navigation id, a one-letter serial code,
 * label and icon resources, the model, config and preference classes it uses, and a sort priority.
 * The serial code is the only wire form: Jackson writes it through serialize and reads it back
 * through deserialize, and the Parcel methods reuse the same pair. A constant therefore comes back
 * as itself after either trip. Constructors only copy their arguments, and the shorter forms fill
 * the missing classes with null, so any class getter may return null. Activity and search-option
 * classes are chosen by switch statements.
 */
package com.alvovo.travolution.product.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchActivity;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.config.AirConfig;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.air.models.pricing.AirPriceData;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.bus.config.BusConfig;
import com.alvovo.travolution.bus.models.item.BusItem;
import com.alvovo.travolution.bus.models.pricing.BusPriceData;
import com.alvovo.travolution.bus.models.search.BusSearchOption;
import com.alvovo.travolution.bus.models.search.BusSearchQuery;
import com.alvovo.travolution.car.config.CarConfig;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.car.models.pricing.CarPriceData;
import com.alvovo.travolution.car.models.search.CarSearchOption;
import com.alvovo.travolution.car.models.search.CarSearchQuery;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.expense.config.ExpenseConfig;
import com.alvovo.travolution.forex.config.ForexConfig;
import com.alvovo.travolution.forex.models.item.ForexItem;
import com.alvovo.travolution.forex.models.search.ForexSearchQuery;
import com.alvovo.travolution.holiday.config.HolidayConfig;
import com.alvovo.travolution.holiday.models.item.HolidayItem;
import com.alvovo.travolution.holiday.models.search.HolidaySearchQuery;
import com.alvovo.travolution.hotel.android.activity.HotelSearchActivity;
import com.alvovo.travolution.hotel.android.activity.HotelSearchResultActivity;
import com.alvovo.travolution.hotel.config.HotelConfig;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.hotel.models.pricing.HotelPriceData;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.insurance.config.InsuranceConfig;
import com.alvovo.travolution.insurance.models.InsurancePriceData;
import com.alvovo.travolution.insurance.models.item.InsuranceItem;
import com.alvovo.travolution.insurance.models.search.InsuranceSearchQuery;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.passenger.models.BusPassenger;
import com.alvovo.travolution.passenger.models.CarPassenger;
import com.alvovo.travolution.passenger.models.HotelPassenger;
import com.alvovo.travolution.passenger.models.InsuranceApplicant;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.passenger.models.RailPassenger;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.android.activity.DefaultProductWebViewActivity;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.rail.models.RailConfig;
import com.alvovo.travolution.rail.models.item.RailItem;
import com.alvovo.travolution.rail.models.pricing.RailPriceData;
import com.alvovo.travolution.rail.models.search.RailSearchQuery;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.travolution.user.preference.AirPreferences;
import com.alvovo.travolution.user.preference.CarPreferences;
import com.alvovo.travolution.user.preference.HotelPreference;
import com.alvovo.travolution.user.preference.TripPreferences;
import com.alvovo.travolution.user.preference.UserPrefrence;
import com.alvovo.travolution.visa.config.VisaConfig;
import com.alvovo.travolution.visa.models.item.VisaItem;
import com.alvovo.travolution.visa.models.pricing.VisaPriceData;
import com.alvovo.travolution.visa.models.search.VisaSearchQuery;
import com.alvovo.utility.DrawableUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public enum Product implements IZSpinnerItem, Parcelable {
    /**
     * DEFAULT reuses AIR's navigation id, label and icons, but it has its own serial 'D' and only
     * the base Passenger class. It therefore decodes separately, and isAir is false for it.
     */
    DEFAULT(R.id.nav_air, 'D', R.string.prodAir, R.drawable.nav_icon_air, R.drawable.ic_air_large, null, null, null, Passenger.class, null, null, Product.PRIORITY_DEFAULT),
    AIR(R.id.nav_air, 'A', R.string.prodAir, R.drawable.nav_icon_air, R.drawable.ic_air_large, AirSearchQuery.class, AirItem.class, AirPriceData.class, AirPassenger.class, AirConfig.class, AirPreferences.class, Product.PRIORITY_AIR),
    BUS(R.id.nav_bus, 'B', R.string.prodBus, R.drawable.nav_icon_bus, R.drawable.ic_bus_large, BusSearchQuery.class, BusItem.class, BusPriceData.class, BusPassenger.class, BusConfig.class, null, Product.PRIORITY_BUS),
    CAR(R.id.nav_car, 'C', R.string.prodCar, R.drawable.nav_icon_car, R.drawable.ic_car_large, CarSearchQuery.class, CarItem.class, CarPriceData.class, CarPassenger.class, CarConfig.class, CarPreferences.class, Product.PRIORITY_CAR),
    /**
     * EXPENSE and TRIP use the nine-argument constructor, so their item, price and passenger
     * classes are null.
     */
    EXPENSE(R.id.nav_expense, 'E', R.string.prodExpense, R.drawable.nav_icon_expense, R.drawable.ic_expense_large, null, ExpenseConfig.class, null, Product.PRIORITY_EXPENSSE),
    FOREX(R.id.nav_forex, 'F', R.string.prodForex, R.drawable.nav_icon_forex, R.drawable.ic_forex_large, ForexSearchQuery.class, ForexItem.class, null, null, ForexConfig.class, null, Product.PRIORITY_FOREX),
    INSURANCE(R.id.nav_insurance, 'I', R.string.prodInsurance, R.drawable.nav_icon_insurance, R.drawable.ic_insurance_large, InsuranceSearchQuery.class, InsuranceItem.class, InsurancePriceData.class, InsuranceApplicant.class, InsuranceConfig.class, null, Product.PRIORITY_INSURANCE),
    RAIL(R.id.nav_rail, 'R', R.string.prodRail, R.drawable.nav_icon_rail, R.drawable.ic_rail_large, RailSearchQuery.class, RailItem.class, RailPriceData.class, RailPassenger.class, RailConfig.class, null, Product.PRIORITY_RAIL),
    HOTEL(R.id.nav_hotel, 'H', R.string.prodHotel, R.drawable.nav_icon_hotel, R.drawable.ic_hotel_large, HotelSearchQuery.class, HotelItem.class, HotelPriceData.class, HotelPassenger.class, HotelConfig.class, HotelPreference.class, Product.PRIORITY_HOTEL),
    TRIP(R.id.nav_trip, 'Q', R.string.prodTrip, R.drawable.nav_icon_mytrip, R.drawable.nav_icon_mytrip, null, TripConfig.class, TripPreferences.class, Product.PRIORITY_TRIP),
    VISA(R.id.nav_visa, 'V', R.string.prodVisa, R.drawable.nav_icon_visa, R.drawable.ic_visa_large, VisaSearchQuery.class, VisaItem.class, VisaPriceData.class, Passenger.class, VisaConfig.class, null, Product.PRIORITY_VISA),
    HOLIDAY_PACKAGE(R.id.nav_visa, 'Y', R.string.prodHoliday, R.drawable.nav_icon_bus, R.drawable.ic_visa_large, HolidaySearchQuery.class, HolidayItem.class, null, null, HolidayConfig.class, null, Product.PRIORITY_HOLIDAY);


    /**
     * Lower values sort first under ProductPriorityComparator. This order differs from declaration
     * order; for example, TRIP (1) sorts before AIR (2). All values lie between 0 and 11, so the
     * subtraction in the comparator cannot overflow.
     */
    private static final int PRIORITY_DEFAULT = 0;
    private static final int PRIORITY_TRIP = 1;
    private static final int PRIORITY_AIR = 2;
    private static final int PRIORITY_HOTEL = 3;
    private static final int PRIORITY_BUS = 4;
    private static final int PRIORITY_CAR = 5;
    private static final int PRIORITY_FOREX = 6;
    private static final int PRIORITY_VISA = 7;
    private static final int PRIORITY_INSURANCE = 8;
    private static final int PRIORITY_RAIL = 9;
    private static final int PRIORITY_EXPENSSE = 10;
    private static final int PRIORITY_HOLIDAY = 11;

    private static final long serialVersionUID = 1L;
    /**
     * One-character code made from the constructor's char. Every constant has a distinct letter,
     * which deserialize relies on to find a single match.
     */
    private String m_serial;
    /**
     * String resource id, looked up on every toString call; the text itself is never stored.
     */
    private
    @StringRes
    int m_displayStr;
    /**
     * Navigation icon returned by getIcon; the spinner drawables use m_displayIcon instead.
     */
    private
    @DrawableRes
    int m_icon;
    private
    @DrawableRes
    int m_displayIcon;
    private
    @IdRes
    int m_resId;

    /**
     * Per-product model classes. Any of them may be null for a product without that model; for
     * example, FOREX has no price class and no passenger class.
     */
    private Class<? extends AbstractSearchQuery> m_productSQClass;
    private Class<? extends AbstractItem> m_productItemClass;
    private Class<? extends AbstractPriceData> m_productPriceClass;
    private Class<? extends Passenger> m_paxClass;
    private Class<? extends ProductConfig> m_configClass;
    private Class<? extends UserPrefrence> m_userProductPrefClass;
    private int mPriority;


    /**
     * Copies each argument as given, with no checks, so null classes pass straight through to the
     * getters. The char becomes a one-letter String for the serial form.
     */
    Product(@IdRes int resId, char s, @StringRes int displayStr, @DrawableRes int icon, @DrawableRes int displayIcon, Class<? extends AbstractSearchQuery> sqClass, Class<? extends AbstractItem> itemClass, Class<? extends AbstractPriceData> priceClass, Class<? extends Passenger> paxClass, Class<? extends ProductConfig> configClass, Class<? extends UserPrefrence> preferencesClass, int priority) {
        m_resId = resId;
        m_serial = String.valueOf(s);
        m_displayStr = displayStr;
        m_icon = icon;
        m_displayIcon = displayIcon;

        this.m_productSQClass = sqClass;
        this.m_productItemClass = itemClass;
        this.m_productPriceClass = priceClass;
        this.m_paxClass = paxClass;
        this.m_configClass = configClass;
        this.m_userProductPrefClass = preferencesClass;

        mPriority = priority;
    }

    /**
     * Form without config or preference classes; both are set to null.
     */
    Product(@IdRes int resId, char s, @StringRes int displayStr, @DrawableRes int icon, @DrawableRes int displayIcon, Class<? extends AbstractSearchQuery> sqClass, Class<? extends AbstractItem> itemClass, Class<? extends AbstractPriceData> priceClass, Class<? extends Passenger> paxClass, int priority) {
        this(resId, s, displayStr, icon, displayIcon, sqClass, itemClass, priceClass, paxClass, null, null, priority);
    }

    /**
     * Form for products that have only a search query, config and preference class; the item,
     * price and passenger classes become null.
     */
    Product(@IdRes int resId, char s, @StringRes int displayStr, @DrawableRes int icon, @DrawableRes int displayIcon, Class<? extends AbstractSearchQuery> sqClass, Class<? extends ProductConfig> configClass, Class<? extends UserPrefrence> preferencesClass, int priority) {
        this(resId, s, displayStr, icon, displayIcon, sqClass, null, null, null, configClass, preferencesClass, priority);
    }


    /**
     * Jackson writes each constant as this one-letter code rather than the enum name, so the JSON
     * holds, for example, "A" for AIR.
     */
    @JsonValue
    public String serialize() {
        return m_serial;
    }

    /**
     * Scans the constants in declaration order and returns the one whose code equals s. An unknown
     * code or null gives null rather than an exception, so callers must check the result. For
     * example, "H" returns HOTEL, while "T" returns null because TRIP is coded 'Q'.
     */
    @JsonCreator
    public static Product deserialize(String s) {
        for (Product status : Product.values()) {
            if (status.serialize().equals(s)) {
                return status;
            }
        }
        return null;
    }

    /**
     * Returns the resource label, not the serial code, so it must not be used where deserialize
     * will read the value back.
     */
    @Override
    public String toString() {
        return ResourceUtility.getString(m_displayStr);
    }

    public
    @DrawableRes
    int getIcon() {
        return m_icon;
    }

    public Class<? extends AbstractItem> getProductItemClass() {
        return m_productItemClass;
    }

    public Class<? extends AbstractPriceData> getProductPriceClass() {
        return m_productPriceClass;
    }

    public Class<? extends Passenger> getPaxClass() {
        return m_paxClass;
    }

    public Class<? extends ProductConfig> getProductConfigClass() {
        return m_configClass;
    }

    public Class<? extends UserPrefrence> getProductPreferencesClass() {
        return m_userProductPrefClass;
    }

    public int getmPriority() {
        return mPriority;
    }

    /**
     * Identity checks against one constant each; VISA, EXPENSE, TRIP and DEFAULT have no such
     * helper.
     */
    public boolean isAir() {
        return this == Product.AIR;
    }

    public boolean isHotel() {
        return this == Product.HOTEL;
    }

    public boolean isCar() {
        return this == Product.CAR;
    }

    public boolean isBus() {
        return this == Product.BUS;
    }

    public boolean isInsurance() {
        return this == Product.INSURANCE;
    }

    public boolean isForex() {
        return this == Product.FOREX;
    }

    public boolean isRail() {
        return this == Product.RAIL;
    }

    public boolean isHoliday() {
        return this == Product.HOLIDAY_PACKAGE;
    }

    /**
     * Spinner image built from the large display icon, not from the navigation icon that getIcon
     * returns.
     */
    @Override
    public Drawable getDrawable() {
        return DrawableUtility.getDefaultDrawable(m_displayIcon);
    }

    @Override
    public String getDisplayString() {
        return toString();
    }

    /**
     * Spinner items are identified by the serial code, so getItemId and serialize return the same
     * value.
     */
    @Override
    public String getItemId() {
        return serialize();
    }

    /**
     * Constant answers: no product has a subtitle, and none reports itself as selected.
     */
    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * Ignores isPressedOrSelected and always returns the selected variant of the display icon.
     */
    @Override
    public Drawable getSelectedDrawable(boolean isPressedOrSelected) {
        return DrawableUtility.getSelectedDrawable(m_displayIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the serial code. createFromParcel reads it back and looks it up, so the Parcel
     * carries one string and unpacking yields the same constant.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialize());
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel in) {
            return Product.deserialize(in.readString());
        }

        // Returns an array of nulls of the requested size.
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Sorts in ascending priority. Comparing TRIP (1) with AIR (2) gives 1 - 2 = -1, so TRIP comes
     * first.
     */
    public static Comparator<Product> ProductPriorityComparator = new Comparator<Product>() {
        @Override
        public int compare(Product product, Product otherProduct) {
            return product.getmPriority() - otherProduct.getmPriority();
        }
    };

    /**
     * Builds a new mutable list on each call, so callers may change it freely. It holds ten
     * products in a fixed order that is not priority order, and it leaves out DEFAULT and TRIP.
     * Sorting it with ProductPriorityComparator gives AIR, HOTEL, BUS, CAR, FOREX, VISA,
     * INSURANCE, RAIL, EXPENSE, HOLIDAY_PACKAGE.
     */
    public static List<Product> getEnabledTripProducts() {
        List<Product> productsEnabledList = new ArrayList<Product>();
        productsEnabledList.add(Product.AIR);
        productsEnabledList.add(Product.HOTEL);
        productsEnabledList.add(Product.CAR);
        productsEnabledList.add(Product.BUS);
        productsEnabledList.add(Product.RAIL);
        productsEnabledList.add(Product.INSURANCE);
        productsEnabledList.add(Product.FOREX);
        productsEnabledList.add(Product.VISA);
        productsEnabledList.add(Product.EXPENSE);
        productsEnabledList.add(Product.HOLIDAY_PACKAGE);

        return productsEnabledList;
    }

    /**
     * AIR and HOTEL have their own result screens, and CAR, BUS and HOLIDAY_PACKAGE share the web
     * view screen. Every other product falls out of the switch to null, so callers must check the
     * result before starting an activity.
     */
    public Class<? extends BaseHomeActivity> getSearchResultActivity() {
        switch (this) {
            case AIR:
                return AirSearchResultActivity.class;
            case HOTEL:
                return HotelSearchResultActivity.class;
            case CAR:
            case BUS:
            case HOLIDAY_PACKAGE:
                return DefaultProductWebViewActivity.class;
        }
        return null;
    }

    /**
     * Only AIR and HOTEL have a native search form. All other products get null, including those
     * that have a web result screen.
     */
    public Class<? extends BaseSearchFormActivity> getSearchActivity() {
        switch (this) {
            case AIR:
                return AirSearchActivity.class;
            case HOTEL:
                return HotelSearchActivity.class;
        }
        return null;
    }

    /**
     * Search option model for the four products that have one: AIR, HOTEL, CAR and BUS. The rest
     * get null. Unlike the query class, this class is chosen here rather than stored on each
     * constant.
     */
    public Class<? extends AbstractSearchOption> getSearchOptionClass() {
        switch (this) {
            case AIR:
                return AirOption.class;
            case HOTEL:
                return HotelSearchOption.class;
            case CAR:
                return CarSearchOption.class;
            case BUS:
                return BusSearchOption.class;
        }
        return null;
    }

    /**
     * Null for DEFAULT, EXPENSE and TRIP, whose constructors receive no query class.
     */
    public Class<? extends AbstractSearchQuery> getProductSQClass() {
        return m_productSQClass;
    }

    /**
     * Navigation view id given at construction. It is not unique across constants: DEFAULT shares
     * AIR's id and HOLIDAY_PACKAGE shares VISA's, so the id alone cannot tell those pairs apart.
     */
    public int getResId() {
        return m_resId;
    }

}
