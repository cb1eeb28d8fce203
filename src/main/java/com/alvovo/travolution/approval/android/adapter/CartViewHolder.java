/*
 * Fills one approval row from a Cart. The entry bindView(IRecyclerItem) takes the current activity
 * from Travolution and delegates to bindView(activity, cart). That method sets the type icon,
 * booking id and status, then groups the cart items. Air carts are grouped with
 * AirSearchSegmentIdGrouper and all other carts with OtherItemGrouper. Each group becomes one
 * inflated cart_item_layout line from generateCartItemListView, with thin divider lines between
 * groups. The first two groups go into cartItemsContainer and any further groups into
 * multicityItemsContainer, which is shown only in that case.
 */
package com.alvovo.travolution.approval.android.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.models.group.grouper.AirSearchSegmentIdGrouper;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.bus.models.item.BusItem;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.hotel.models.group.grouper.OtherItemGrouper;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ImageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.BaseRecyclerViewHolder;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.List;

public class CartViewHolder extends BaseRecyclerViewHolder
{
    /**
     * Set to the Cart most recently passed to bindView(activity, cart).
     */
    private Cart cart;

    private ImageView ivItemTypeImage;

    private RelativeLayout ivBackground;

    private TextView cartBookingId;

    private TextView cartBookingStatus;

    private LinearLayout cartItemsContainer, multicityItemsContainer;

    public CartViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener itemClickListener)
    {
        super(itemView, itemClickListener);

        ivBackground = (RelativeLayout) itemView.findViewById(R.id.ivBackground);
        cartBookingId = (TextView) itemView.findViewById(R.id.tvCartBookingId);
        cartBookingStatus = (TextView) itemView.findViewById(R.id.tvCartBookingStatus);
        ivItemTypeImage = (ImageView) itemView.findViewById(R.id.ivItemTypeImage);
        cartItemsContainer = (LinearLayout) itemView.findViewById(R.id.cartItemsContainer);
        multicityItemsContainer = (LinearLayout) itemView.findViewById(R.id.multicityItemsContainer);
    }

    @Override
    public void bindView(IRecyclerItem item)
    {
        // Items that are not a Cart are ignored, so the views keep what they showed before.
        if ( item instanceof Cart )
        {
            BaseActivity activity = Travolution.getCurrentBaseActivity();
            Cart cart = (Cart) item;
            bindView(activity, cart);
        }
    }

    public void bindView(BaseActivity activity, Cart cart)
    {
        this.cart = cart;

        // The icon depends only on the first item. If the list is empty or that item is none of
        // the four types, the icon is not touched here and keeps its previous image.
        if ( !CollectionUtility.isCollectionNullOrEmpty(cart.getAllItems()) )
        {
            if ( cart.getAllItems().get(0) instanceof AirItem )
                ivItemTypeImage.setImageResource(R.drawable.nav_icon_air);
            else if ( cart.getAllItems().get(0) instanceof HotelItem )
                ivItemTypeImage.setImageResource(R.drawable.nav_icon_hotel);
            else if ( cart.getAllItems().get(0) instanceof CarItem )
                ivItemTypeImage.setImageResource(R.drawable.nav_icon_car);
            else if ( cart.getAllItems().get(0) instanceof BusItem )
                ivItemTypeImage.setImageResource(R.drawable.nav_icon_bus);
        }

        cartBookingId.setText(cart.getCartBookingId());
        cartBookingStatus.setText(cart.getCartStatusDisplayString());

        // A recycled holder still contains the lines of the cart it showed before. Without
        // clearing here, lines would pile up, and the multicity section would stay visible for
        // carts with two groups or fewer.
        cartItemsContainer.removeAllViews();
        multicityItemsContainer.removeAllViews();
        multicityItemsContainer.setVisibility(View.GONE);

        try
        {
            List<AbstractItemGroup> itemGroupList;

            if ( cart.getCartType() == Product.AIR )
            {
                // Air items are grouped by search segment id, so one group can hold several
                // flights shown as one line.
                itemGroupList = AbstractItemGroup.group(cart.getAllItems(), new AirSearchSegmentIdGrouper());
            }
            else
            {
                // Hotel / Car / bus
                itemGroupList = AbstractItemGroup.group(cart.getAllItems(), new OtherItemGrouper());
            }

            // A null or empty grouping leaves both containers empty after the clearing above.
            if ( itemGroupList != null && itemGroupList.size() > 0 )
            {
                boolean hasPreviousGroup = false;

                int i = 0;

                // Last item is the destination
                AbstractItem destinationItem = itemGroupList.get(itemGroupList.size() - 1).getItem(0);

                if ( destinationItem instanceof AirItem )
                {
                    AirItem airItem = (AirItem) destinationItem;
                    ImageUtility.placePhotosAsync(ivBackground, airItem.getArrivalLocation().getGooglePlaceId());
                }

                // i counts groups. For example, with 4 groups, groups 0 and 1 go to
                // cartItemsContainer and groups 2 and 3 go to multicityItemsContainer. Dividers
                // come before groups 1, 2 and 3. The one before group 1 lands in
                // cartItemsContainer, so the multicity container starts with a divider.
                for ( AbstractItemGroup itemGroup : itemGroupList )
                {
                    // If this is not the first item group, then add a horizontal line
                    if ( hasPreviousGroup )
                    {
                        ImageView ivHorizontalLine = new ImageView(activity);
                        // The line is 1 pixel tall and full width, with 5-pixel margins, because
                        // LinearLayout.LayoutParams takes pixels.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        layoutParams.setMargins(5, 5, 5, 5);
                        ivHorizontalLine.setLayoutParams(layoutParams);
                        ivHorizontalLine.setBackgroundColor(ResourceUtility.getColor(R.color.colorPrimary));
                        ( i >= 2 ? multicityItemsContainer : cartItemsContainer ).addView(ivHorizontalLine);
                    }
                    hasPreviousGroup = true;

                    // From the third item group on, items go into the multicity container
                    if ( i >= 2 )
                    {
                        multicityItemsContainer.setVisibility(View.VISIBLE);
                        multicityItemsContainer.addView(generateCartItemListView(activity, multicityItemsContainer, itemGroup));
                    }
                    else
                    {
                        cartItemsContainer.addView(generateCartItemListView(activity, cartItemsContainer, itemGroup));
                    }
                    i++;
                }
            }

        }
        catch ( Exception exp )
        {
            // Any exception stops the remaining groups, but lines already added stay visible.
            // String.valueOf keeps a null message from failing the log call.
            Log.e("CartViewHolder", String.valueOf(exp.getLocalizedMessage()));
        }
    }

    /**
     * Inflates one cart_item_layout line for a group. It uses the container only for layout params
     * and does not attach, so the caller adds the view. The date and text come from the group's
     * first item, and the view is returned unchanged for item types not handled below.
     */
    public View generateCartItemListView(BaseActivity activity, LinearLayout container, AbstractItemGroup itemGroup)
    {
        View view = activity.getLayoutInflater().inflate(R.layout.cart_item_layout, container, false);

        TextView tvDepartDate = (TextView) view.findViewById(R.id.tvDepartDateTime);
        TextView tvCityCode = (TextView) view.findViewById(R.id.tvItemCode);

        AbstractItem abstractItem = itemGroup.getItem(0);

        if ( abstractItem instanceof AirItem )
        {
            AirItem item = (AirItem) abstractItem;
            // Air groups span from the first departure to the last item's arrival. For example,
            // flights A → B and B → C show as "A → C" on the first flight's departure date. The
            // cast expects every item in the group to be an AirItem once the first one is.
            AirItem lastItem = (AirItem) itemGroup.getItems().get(itemGroup.getItems().size() - 1);
            tvDepartDate.setText(DateUtility.getDateInDDMMMYY(item.getDepartureTime()));
            tvCityCode.setText(item.getDepartureAirportIATACode() + " \u2192 " + lastItem.getArrivalAirportIATACode());
        }
        else if ( abstractItem instanceof HotelItem )
        {
            HotelItem item = (HotelItem) abstractItem;
            tvDepartDate.setText(DateUtility.getDateInDDMMMYY(item.getCheckInDate()));
            tvCityCode.setText(StringUtility.trimAndNullIsEmpty(item.getHotelDetails().getHotelName()) + ", " + StringUtility.trimAndNullIsEmpty(item.getHotelDetails().getAddress().getCity()));
        }
        else if ( abstractItem instanceof CarItem )
        {
            CarItem item = (CarItem) abstractItem;
            tvDepartDate.setText(DateUtility.getDateInDDMMMYY(item.getStartTime()));
            tvCityCode.setText(StringUtility.trimAndNullIsEmpty(item.getPickupAddress()));
        }
        else if ( abstractItem instanceof BusItem )
        {
            BusItem item = (BusItem) abstractItem;
            tvDepartDate.setText(DateUtility.getDateInDDMMMYY(item.getStartTime()));
            // The route string is built first and then passed through trimAndNullIsEmpty as a
            // whole.
            tvCityCode.setText(StringUtility.trimAndNullIsEmpty(item.getDepartureCity() + " \u2192 " + item.getDestinationCity()));
        }

        return view;
    }

}
