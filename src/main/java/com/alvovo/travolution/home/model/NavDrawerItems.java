/*
 * Defines every entry the navigation drawer and dashboard can show, each with an id, a title and
 * icon resource, an item level, an optional Product, a DashboardItemType and a menu id. Visibility
 * comes from isNavItemEnabled, which some constants override to check the user configuration,
 * active trip, active account or offer link. getDashboardItems filters the constants against a
 * pipe-separated id sequence using that check. Lookups map ids, products and product letter codes
 * back to constants, and the enum parcels itself by ordinal.
 */
package com.alvovo.travolution.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.expense.config.ExpenseConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.utility.AppUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

import java.util.LinkedList;
import java.util.List;

public enum NavDrawerItems implements Parcelable
{
    AIR(1, R.string.air,R.drawable.nav_icon_air,1,Product.AIR,DashboardItemType.PRODUCT,R.id.nav_air)
    {
        // Picks the title from UserUtility.showProductInMenu, so a value passed to setTitle is
        // never returned for AIR.
        @Override
        public int getTitle()
        {

            if(UserUtility.showProductInMenu())
            {
                return R.string.air;
            }
            else
                return R.string.external_air;
        }
    },
    HOTEL(2, R.string.hotel, R.drawable.nav_icon_hotel, 1, Product.HOTEL,DashboardItemType.PRODUCT,R.id.nav_hotel),


    CAR(7, R.string.car,R.drawable.nav_icon_car, 1,Product.CAR,DashboardItemType.PRODUCT,R.id.nav_car),
    BUS(8,  R.string.prodBus,R.drawable.nav_icon_bus, 1,Product.BUS,DashboardItemType.PRODUCT,R.id.nav_bus),
    RAIL(13, R.string.prodRail,R.drawable.nav_icon_rail,1,Product.RAIL,DashboardItemType.PRODUCT,R.id.nav_rail),

    VISA(11,R.string.prodVisa,R.drawable.nav_icon_visa,1,Product.VISA,DashboardItemType.PRODUCT,R.id.nav_visa),
    /**
     * A level of -1 makes the base isNavItemEnabled return false for INSURANCE, so it stays off
     * the dashboard even when its id is in the sequence.
     */
    INSURANCE(12, R.string.prodInsurance,R.drawable.nav_icon_insurance,-1,Product.INSURANCE,DashboardItemType.PRODUCT,R.id.nav_insurance),
    FOREX(9, R.string.forex,R.drawable.nav_icon_forex,1,Product.FOREX,DashboardItemType.PRODUCT,R.id.nav_forex),
    HOLIDAY(10, R.string.prodHoliday,R.drawable.nav_icon_forex,1,Product.HOLIDAY_PACKAGE,DashboardItemType.PRODUCT,R.id.nav_holiday),

    /**
     * TRIP and NOTIFICATION both use id 3; getItemById(3) returns TRIP because it is declared
     * first.
     */
    TRIP(3, R.string.trip, R.drawable.nav_icon_mytrip, 1,Product.TRIP,DashboardItemType.PRODUCT,R.id.nav_trip)
    {
        @Override
        public int getTitle()
        {

            if(UserUtility.showProductInMenu())
            {
                return R.string.my_trips;
            }
            else
                return R.string.external_trip;
        }
    },
    CREATE_TRIP(5, R.string.createTrip, R.drawable.nav_create_trip, 1,Product.TRIP,DashboardItemType.PRODUCT,R.id.nav_create_trip)
    {
        @Override
        public boolean isNavItemEnabled()
        {
            // for create trip, we require both trip and user config
            return UserUtility.canCreateTrip() &&
                    UserUtility.canPerformSearch(Product.TRIP);
        }
    },

    EXPENSE(4, R.string.expense, R.drawable.nav_icon_expense, 1,Product.EXPENSE,DashboardItemType.PRODUCT,R.id.nav_expense)
    {
        @Override
        public boolean isNavItemEnabled()
        {
            boolean result = false;
            // Requires an active trip, while EXPENSE_DASHBOARD requires that there is none, so at
            // most one of the two is enabled at a time.
            if(getItemLevel() > 0)
            {
                // for expense, should have current trip and this product should be available in expense
                if(UserUtility.getActiveTrip() != null && !UserUtility.getUserConfig().isHideProductInNavDrawer())
                {
                    ExpenseConfig expenseConfig = (ExpenseConfig) UserUtility.getProductConfig(Product.EXPENSE);
                    if(expenseConfig != null && expenseConfig.isEnabled())
                    {
                        result = true;
                    }
                }
            }
            return result;
        }
    },

    MY_PROFILE(51, R.string.my_profile, R.drawable.nav_icon_profile, 1, null, DashboardItemType.USER_OPERATION,R.id.nav_profile)
    {
        @Override
        public boolean isNavItemEnabled()
        {
            // Each of these configuration-based overrides returns false when no user configuration
            // is loaded; otherwise it returns a single flag from that configuration.
            UserConfiguration config = UserUtility.getUserConfig();
            return config != null && config.isShowProfile();
        }
    },
    SEARCH_CART(52, R.string.my_bookings, R.drawable.nav_icon_cart, 1, null,DashboardItemType.USER_OPERATION,R.id.nav_carts),
    PENDING_APPROVALS(53, R.string.pending_approvals, R.drawable.nav_icon_pending_cart, 1, null,DashboardItemType.USER_OPERATION,R.id.nav_pending_approvals)
    {
        @Override
        public boolean isNavItemEnabled()
        {
            UserConfiguration config = UserUtility.getUserConfig();
            return config != null && config.isToApproveEnabled();
        }
    },
    SEEK_APPROVALS(54, R.string.seek_approvals, R.drawable.nav_icon_pending_cart, 1, null,DashboardItemType.USER_OPERATION,R.id.nav_seek_approvals)
    {
        @Override
        public boolean isNavItemEnabled()
        {
            UserConfiguration config = UserUtility.getUserConfig();
            return config != null && config.isSeekApprovalEnabled();
        }
    },

    UPDATE_BALANCE(55, R.string.upload_balance, R.drawable.nav_account_balance_wallet, 1, null,DashboardItemType.USER_OPERATION,R.id.nav_upload_balance)
    {
        @Override
        public boolean isNavItemEnabled()
        {
            // Enabled only when the active account supplies an upload-balance URL.
            return Travolution.getActiveAccount().getUploadBalanceUrl() != null;
        }
    },

    /**
     * These three have level -1 and no menu id, so the base isNavItemEnabled always rejects them.
     */
    VIEW_CART(76, R.string.cart, -1, -1, null,DashboardItemType.USER_OPERATION, -1),
    VIEW_TRIP(78, R.string.trip, -1, -1, null,DashboardItemType.USER_OPERATION, -1),
    HOME(0, R.string.home, -1, -1, null,DashboardItemType.USER_OPERATION, -1),

    /**
     * NOTIFICATION is of type OTHER, for which the base isNavItemEnabled returns false despite its
     * positive level.
     */
    NOTIFICATION(3, R.string.notification, R.drawable.nav_icon_notification, 1, null,DashboardItemType.OTHER, -1),
    /**
     * LOGOUT, WEATHER, LOCATION and NEARBY have level -1 and are disabled; the last three share id
     * 101, so getItemById(101) returns WEATHER.
     */
    LOGOUT(100, R.string.logout, R.drawable.nav_icon_logout, -1, null,DashboardItemType.USER_OPERATION,R.id.nav_logout),
    WEATHER(101, R.string.weather,R.drawable.nav_icon_weather_new, -1, null,DashboardItemType.OTHER, R.id.nav_weather),
    LOCATION(101, R.string.weather_location,R.drawable.nav_icon_weather, -1, null,DashboardItemType.OTHER, -1),
    NEARBY(101, R.string.nearby,R.drawable.nav_icon_weather, -1, null,DashboardItemType.USER_OPERATION, R.id.nav_nearby),
    OFFER(102, R.string.nav_drawer_offer, R.drawable.offers, 1, null,DashboardItemType.USER_OPERATION,R.id.nav_offers)
    {
        @Override
        public boolean isNavItemEnabled()
        {
            // Shown only when the offer link is non-empty.
            return !AppUtility.getOfferLink().isEmpty();
        }
    },

    /**
     * Shares Product.EXPENSE with EXPENSE, which is declared first and so is the one
     * getSearchFormByProduct returns.
     */
    EXPENSE_DASHBOARD(104, R.string.expense_dashboard, R.drawable.nav_icon_expense, 1, Product.EXPENSE,DashboardItemType.PRODUCT,R.id.nav_expense_dashboard)
    {
        @Override
        public boolean isNavItemEnabled()
        {
            if (getItemLevel() > 0)
            {

                ExpenseConfig productConfig = (ExpenseConfig) UserUtility.getProductConfig(Product.EXPENSE);
                if(productConfig != null && productConfig.isEnabled() && UserUtility.getActiveTrip() == null)
                    return true;
            }
            return false;

        }
    };

    /**
     * Groups entries as products, user actions or others, each with a numeric code and a display
     * name; isNavItemEnabled branches on this type.
     */
    public enum DashboardItemType
    {
        PRODUCT(1,"Product"),
        USER_OPERATION(2,"Actions"),
        OTHER(10,"Others");

        private int m_itemTypeCode;

        private String m_name;

        DashboardItemType(int itemtypeCode,String name)
        {
            m_itemTypeCode = itemtypeCode;
            m_name = name;
        }
        public int getItemTypeCode()
        {
            return m_itemTypeCode;
        }
        public String getName()
        {
           return  m_name;
        }

    }

    private int id;
    /**
     * title and icon can be changed through the setters, and because each enum constant is one
     * shared instance, a change is seen by every caller for the life of the process.
     */
    private int title;
    private int icon;
    /**
     * A negative itemLevel marks an entry that the base isNavItemEnabled always rejects; EXPENSE
     * and EXPENSE_DASHBOARD also test it in their overrides.
     */
    private int itemLevel;

    private Product product;

    private DashboardItemType itemType;

    /**
     * Menu resource id of the drawer entry, or -1 for entries that have no drawer item.
     */
    private int navItemId;

    NavDrawerItems(int id, int title, int icon,int itemLevel, Product product, DashboardItemType itemType, int navItemId)
    {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.itemLevel = itemLevel;
        this.product = product;
        this.itemType = itemType;
        this.navItemId = navItemId;
    }

    public int getItemId()
    {
        return this.id;
    }

    public int getItemLevel()
    {
        return this.itemLevel;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }


    public Product getProduct()
    {
        return this.product;
    }
    public int getNavItemId() {
        return navItemId;
    }

    /**
     * Scans the constants in declaration order and returns the first with a matching id, or null
     * when none matches.
     */
    public static NavDrawerItems getItemById(int itemId)
    {
        NavDrawerItems result = null;
        for(NavDrawerItems navDrawerItem : NavDrawerItems.values())
        {
            if(navDrawerItem.getItemId() == itemId)
            {
                result = navDrawerItem;
                break;
            }
        }
        return result;
    }

    public boolean isNavItemEnabled()
    {
        if(getItemLevel() < 0)
        {
            // a negative level means the item is never enabled
            return false;
        }
        else if(DashboardItemType.PRODUCT == this.itemType)
        {
            // for products, ensure that user canPerformSearch and the product is configured at user level
            UserConfiguration config = UserUtility.getUserConfig();
            // When the configuration hides products in the drawer, every PRODUCT entry except TRIP
            // is disabled; otherwise the result is whether the user can search that product.
            if((config != null) && config.isHideProductInNavDrawer() && this != TRIP)
                return false;
            else
                return UserUtility.canPerformSearch(getProduct());
        }
        else
        {
            // USER_OPERATION entries are enabled by default; OTHER entries are enabled only where
            // a constant overrides this method.
            return DashboardItemType.USER_OPERATION == this.itemType;
        }
    }

    public static NavDrawerItems getSearchFormByProduct(Product product) {
        // Returns HOME for a null product or one that no constant carries; otherwise the first
        // matching constant in declaration order wins, e.g. Product.TRIP gives TRIP rather than
        // CREATE_TRIP.
        NavDrawerItems result = NavDrawerItems.HOME;

        if(null != product) {
            for(NavDrawerItems navDrawerItem : NavDrawerItems.values()) {
                if(navDrawerItem.getProduct() == product) {
                    result = navDrawerItem;
                    break;
                }
            }
        }


        return result;
    }

    public int getDashboardIcon()
    {
        return getIcon();
    }

    /**
     * Returns an empty list when no user configuration is loaded. Otherwise it takes the
     * configured sequence, or the default resource when that is empty, and keeps each constant
     * whose id is listed and that is enabled; AIR is kept whenever its id is listed. The list
     * follows declaration order, not sequence order: for "2|1" it is AIR, then HOTEL if HOTEL is
     * enabled.
     */
    public static List<NavDrawerItems> getDashboardItems()
    {
        List<NavDrawerItems> dashboardItemsList = new LinkedList<NavDrawerItems>();

        UserConfiguration userConfig = UserUtility.getUserConfig();
        if(userConfig != null)
        {
            String dashboardItemSequense = (userConfig != null && StringUtility.isNonEmpty(userConfig.getDashboardItemsSequence())) ? userConfig.getDashboardItemsSequence() : ResourceUtility.getString(R.string.defaultDashboardItemsSequence);

            try
            {
                // Any exception while parsing or checking is swallowed by the catch below, and the
                // method returns whatever was added before it.
                List<Integer> dashboardItemIds = StringUtility.splitToIntList(dashboardItemSequense, "\\|");
                if(!CollectionUtility.isCollectionNullOrEmpty(dashboardItemIds))
                {
                    for(NavDrawerItems navDrawerItems : NavDrawerItems.values())
                    {
                        // Because this walks values(), a listed id that several constants share
                        // tests each of them, e.g. id 3 checks both TRIP and NOTIFICATION.
                        if(dashboardItemIds.contains(navDrawerItems.getItemId()) && (navDrawerItems.getItemId() == AIR.getItemId() || navDrawerItems.isNavItemEnabled()))
                            dashboardItemsList.add(navDrawerItems);
                    }
                }
            }
            catch (Exception e)
            {

            }

        }


        return dashboardItemsList ;
    }

    @Override
    public int describeContents()
    {
        return 0; // Irrelevant as we don't need any remote object reference
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The ordinal depends on declaration order, so the writing and reading sides must share
        // the same constant list for the value to map back to the same entry.
        dest.writeInt(this.ordinal());

    }

    /** Static field used to regenerate object, individually or as arrays */
    public static final Parcelable.Creator<NavDrawerItems> CREATOR = new Parcelable.Creator<NavDrawerItems>()
    {
        public NavDrawerItems createFromParcel(Parcel pc)
        {
            // An int outside the range of values() makes this throw
            // ArrayIndexOutOfBoundsException.
            return NavDrawerItems.values()[pc.readInt()];
        }

        public NavDrawerItems[] newArray(int size)
        {
            return new NavDrawerItems[size];
        }
    };

    public static NavDrawerItems getItemByProductId(String productId)
    {
        // Switching on a String throws NullPointerException for a null productId, and an unlisted
        // code falls through to return null; constants such as HOLIDAY and CREATE_TRIP have no
        // code here.
        switch (productId)
        {

            case "A":
                return AIR;
            case "B":
                return BUS;
            case "C":
                return CAR;
            case "E":
                return EXPENSE;
            case "F":
                return FOREX;
            case "H":
                return HOTEL;
            case "I":
                return INSURANCE;
            case "R":
                return RAIL;
            case "Q":
                return TRIP;
            case "V":
                return VISA;
        }
        return null;
    }
}
