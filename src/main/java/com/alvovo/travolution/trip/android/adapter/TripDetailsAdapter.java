/*
 * Feeds a RecyclerView the rows of one trip's details page: either the trip's search items or its
 * recommendations, followed by the rows of its expense report when the trip has one. getItemCount
 * sizes the list from those collections. getItemViewType turns each position into a view type code
 * from the item's product and whether it already has a cart. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands that holder its item. The
 * isShowingRecommendation and isExpense flags are read by all of these, and every holder except
 * the trip info one receives the same item selection listener.
 */
package com.alvovo.travolution.trip.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.android.adapter.holder.AirCartViewHolder;
import com.alvovo.travolution.air.android.adapter.holder.AirQueryViewHolder;
import com.alvovo.travolution.bus.android.adapter.holder.BusCartViewHolder;
import com.alvovo.travolution.bus.android.adapter.holder.BusQueryViewHolder;
import com.alvovo.travolution.car.android.adapter.holder.CarCartViewHolder;
import com.alvovo.travolution.car.android.adapter.holder.CarQueryViewHolder;
import com.alvovo.travolution.expense.adapter.ExpenseCartViewHolder;
import com.alvovo.travolution.forex.android.adapter.holder.ForexCartViewHolder;
import com.alvovo.travolution.forex.android.adapter.holder.ForexQueryViewHolder;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.hotel.android.adapter.holder.HotelCartViewHolder;
import com.alvovo.travolution.hotel.android.adapter.holder.HotelQueryViewHolder;
import com.alvovo.travolution.insurance.android.adapter.holder.InsuranceCartViewHolder;
import com.alvovo.travolution.insurance.android.adapter.holder.InsuranceQueryViewHolder;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.rail.android.adapter.holder.RailCartViewHolder;
import com.alvovo.travolution.rail.android.adapter.holder.RailQueryViewHolder;
import com.alvovo.travolution.trip.android.adapter.viewholder.CartDetailsViewHolder;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripDetailsViewHolder;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripPageViewHolder;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.visa.android.adapter.holder.VisaQueryViewHolder;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

/**
 * The adapter keeps the Trip it was given and reads the trip's lists again on every count, type
 * and bind call rather than copying them.
 */
public class TripDetailsAdapter extends RecyclerView.Adapter<TripPageViewHolder> {

    /**
     * View type codes: the trip info row uses 0, query cards 1 to 8, cart cards 10 to 17 and the
     * expense row 50. They are used as switch case labels, so each must stay final with a constant
     * initializer and distinct from the others.
     */
    private final int TRIP_INFO_VIEW = 0;
    private final int AIR_QUERY_VIEW = 1;
    private final int HOTEL_QUERY_VIEW = 2;
    private final int CAR_QUERY_VIEW = 3;
    private final int BUS_QUERY_VIEW = 4;
    private final int RAIL_QUERY_VIEW = 5;
    private final int INSURANCE_QUERY_VIEW = 6;
    private final int VISA_QUERY_VIEW = 7;
    private final int FOREX_QUERY_VIEW = 8;


    private final int AIR_CART_VIEW = 10;
    private final int HOTEL_CART_VIEW = 11;
    private final int CAR_CART_VIEW = 12;
    private final int BUS_CART_VIEW = 13;
    private final int RAIL_CART_VIEW = 14;
    private final int INSURANCE_CART_VIEW = 15;
    private final int VISA_CART_VIEW = 16;
    private final int FOREX_CART_VIEW = 17;
    private final int TRIP_EXPENSE_VIEW = 50;
    /**
     * Set only in the constructor, true when the trip has an expense report; it makes expense rows
     * follow the leading trip or recommendation rows.
     */
    private boolean isExpense = false;
    /**
     * Passed to every holder built in onCreateViewHolder except the TripDetailsViewHolder of the
     * default case.
     */
    private BaseRecyclerAdapter.OnItemSelectedListener m_queryClickListener;
    private Trip trip;
    /**
     * Supplies the layout inflater for every row layout this adapter creates.
     */
    public BaseActivity activity;
    /**
     * False by default, so a new adapter lists trip items until setShowingRecommendation(true) is
     * called.
     */
    private boolean isShowingRecommendation;

    public TripDetailsAdapter(BaseActivity activity, Trip trip, BaseRecyclerAdapter.OnItemSelectedListener m_clickListener) {
        this.activity = activity;
        this.trip = trip;
        this.m_queryClickListener = m_clickListener;
        // A null trip or a trip without an expense report leaves isExpense false, so no expense
        // rows are added.
        if (trip != null && trip.getExpenseReport() != null) isExpense = true;
    }

    @Override
    public TripPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Each case inflates its layout with attachToRoot false, because the RecyclerView adds the
        // item view to the parent itself.
        switch (viewType) {
            case AIR_QUERY_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.air_query_details_layout, parent, false);
                return new AirQueryViewHolder(view, m_queryClickListener);
            }
            // Declared without braces, so v stays in scope for the rest of the switch; naming it
            // view would clash with the view locals declared in the later case blocks.
            case INSURANCE_QUERY_VIEW:
                View v = activity.getLayoutInflater().inflate(R.layout.insurance_query_details_view, parent, false);
                return new InsuranceQueryViewHolder(v, m_queryClickListener);


            case BUS_QUERY_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.bus_query_details_layout, parent, false);
                return new BusQueryViewHolder(view, m_queryClickListener);
            }
            case CAR_QUERY_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.car_query_details_layout, parent, false);
                return new CarQueryViewHolder(view, m_queryClickListener);
            }
            case FOREX_QUERY_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.forex_query_details_layout, parent, false);
                return new ForexQueryViewHolder(view, m_queryClickListener);
            }
            case HOTEL_QUERY_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.hotel_query_details_layout, parent, false);
                return new HotelQueryViewHolder(view, m_queryClickListener);
            }
            case RAIL_QUERY_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.rail_query_details_layout, parent, false);
                return new RailQueryViewHolder(view, m_queryClickListener);
            }
            case VISA_QUERY_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.visa_query_details_layout, parent, false);
                return new VisaQueryViewHolder(view, m_queryClickListener);
            }
            case FOREX_CART_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.car_cart_layout, parent, false);
                return new ForexCartViewHolder(view, m_queryClickListener);
            }
            case TRIP_EXPENSE_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.expense_trip_item_layout, parent, false);
                // The expense row opens the home screen on the expense drawer item, using the
                // current base activity from Travolution rather than the adapter's activity field.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LauncherUtility.showHome(Travolution.getCurrentBaseActivity(), NavDrawerItems.EXPENSE);
                    }
                });
                // The expense holder still gets the shared listener alongside the click handler
                // set on its view above.
                return new ExpenseCartViewHolder(view, m_queryClickListener);
            }

            case AIR_CART_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.layout_air_cart, parent, false);
                return new AirCartViewHolder(view, m_queryClickListener);
            }

            case BUS_CART_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.bus_cart_layout, parent, false);
                return new BusCartViewHolder(view, m_queryClickListener);
            }
            case CAR_CART_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.car_cart_layout, parent, false);
                return new CarCartViewHolder(view, m_queryClickListener);
            }

            case HOTEL_CART_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.hotel_cart_layout, parent, false);
                return new HotelCartViewHolder(view, m_queryClickListener);
            }
            case RAIL_CART_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.car_cart_layout, parent, false);
                return new RailCartViewHolder(view, m_queryClickListener);
            }
            case INSURANCE_CART_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.car_cart_layout, parent, false);
                return new InsuranceCartViewHolder(view, m_queryClickListener);
            }
            case VISA_CART_VIEW: {
                View view = activity.getLayoutInflater().inflate(R.layout.car_cart_layout, parent, false);
                return new CartDetailsViewHolder(view, m_queryClickListener);
            }


            // Reached for TRIP_INFO_VIEW and any other code; the page view is set to GONE so it
            // takes no space, yet its holder still binds the whole trip.
            default: {
                View view = activity.getLayoutInflater().inflate(R.layout.trip_details_page, parent, false);
                view.setVisibility(View.GONE);
                return new TripDetailsViewHolder(view);
            }
        }

    }

    @Override
    public void onBindViewHolder(TripPageViewHolder holder, int position) {

        // Expense rows come after the trip items (or recommendations), so the expense index is the
        // position minus that row count. With 3 trip items, position 4 binds expense item 1.
        if (holder instanceof ExpenseCartViewHolder) {
            ((ExpenseCartViewHolder) holder).bindView(trip.getExpenseReport(), position - getLeadingItemCount());
        } else if (holder instanceof TripDetailsViewHolder) {
            ((TripDetailsViewHolder) holder).bindData(trip);
        } else if (holder instanceof TripQueryViewHolder) {
            // Recommendations lead the list, so position indexes them directly, and showDummyView
            // is always passed true on this branch.
            if (isShowingRecommendation) {
                TripQueryViewHolder queryHolder = (TripQueryViewHolder) holder;
                queryHolder.bindView(trip.getRecommendations().get(position));
                queryHolder.showDummyView(isShowingRecommendation);
            } else {
                // Trip items also lead the list, so position indexes them directly; positions past
                // them are expense rows caught by the first branch.
                holder.bindView(trip.getTripItems().get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        //now expense is also the part of trip details page
        if (isExpense && trip.getExpenseReport().getExpenseItems() != null) {
            // With 2 recommendations and 3 expense items the count is 5; a null recommendations
            // list counts as zero, leaving only the expense rows.
            if (isShowingRecommendation)
                return trip.getExpenseReport().getExpenseItems().size() + (trip.getRecommendations() != null ? trip.getRecommendations().size() : 0);
            // With 3 trip items and 2 expense items the count is 5: positions 0 to 2 are trip rows
            // and 3 to 4 are expense rows.
            return trip.getExpenseReport().getExpenseItems().size() + trip.getTripItems().size();
        } else {
            // Reached when the trip has no expense report or its report has a null item list, so
            // only the leading rows are counted.
            if (isShowingRecommendation) {
                return trip.getRecommendations() != null ? trip.getRecommendations().size() : 0;
            } else {
                return trip.getTripItems().size();
            }
        }

    }

    /**
     * The expense check runs before the recommendation check, so any position at or past the trip
     * item (or recommendation) count is an expense row whenever isExpense is set.
     */
    @Override
    public int getItemViewType(int position) {
        // Stays false for recommendations, so they only ever map to query codes or the trip info
        // code, never to cart codes.
        boolean isCartPreviuosly = false;
        // Overwritten on both branches below; the initial value only gives the variable a definite
        // assignment.
        Product product = Product.DEFAULT;
        if (isExpense) {
            // With 3 trip items, position 3 gives 3 >= 3 and returns the expense code, while
            // position 2 falls through to the product switch.
            if (position >= getLeadingItemCount())
                return TRIP_EXPENSE_VIEW;
        }
        if (!isShowingRecommendation) {
            // Only on this branch can an item carry a cart: a query whose getCart() is non-null
            // selects the cart code for its product.
            TripSearchQuery query = trip.getTripItems().get(position);
            isCartPreviuosly = query.getCart() != null;
            product = query.getQueryType();
        } else {
            product = trip.getRecommendations().get(position).getProductQueryType();
        }

        // Each product gives one of two codes, for example AIR gives 10 when the query has a cart
        // and 1 when it does not.
        switch (product) {
            case AIR:
                if (isCartPreviuosly) {
                    return AIR_CART_VIEW;
                } else {
                    return AIR_QUERY_VIEW;
                }
            case BUS:
                if (isCartPreviuosly) {
                    return BUS_CART_VIEW;
                } else {
                    return BUS_QUERY_VIEW;
                }
            case CAR:
                if (isCartPreviuosly) {
                    return CAR_CART_VIEW;
                } else {
                    return CAR_QUERY_VIEW;
                }
            case FOREX:
                if (isCartPreviuosly) {
                    return FOREX_CART_VIEW;
                } else {
                    return FOREX_QUERY_VIEW;
                }
            case HOTEL:
                if (isCartPreviuosly) {
                    return HOTEL_CART_VIEW;
                } else {
                    return HOTEL_QUERY_VIEW;
                }
            case INSURANCE:
                if (isCartPreviuosly) {
                    return INSURANCE_CART_VIEW;
                } else {
                    return INSURANCE_QUERY_VIEW;
                }
            case RAIL:
                if (isCartPreviuosly) {
                    return RAIL_CART_VIEW;
                } else {
                    return RAIL_QUERY_VIEW;
                }
            case VISA:
                if (isCartPreviuosly) {
                    return VISA_CART_VIEW;
                } else {
                    return VISA_QUERY_VIEW;
                }
            // Any product outside these eight cases maps to 0, which onCreateViewHolder's default
            // case builds as the hidden trip info row.
            default:
                return TRIP_INFO_VIEW;
        }


    }

    /**
     * Only stores the flag; counts, types and bindings change when the RecyclerView next asks the
     * adapter, so callers that toggle it need the list to be refreshed afterwards.
     */
    public void setShowingRecommendation(boolean isShowingRecommendation) {
        this.isShowingRecommendation = isShowingRecommendation;
    }

    /**
     * Counts the rows before the expense rows: recommendations when they are shown, trip items
     * otherwise. getItemViewType uses it to spot expense positions and onBindViewHolder to turn a
     * position into an expense index, so it must match the leading term of getItemCount.
     */
    private int getLeadingItemCount() {
        if (isShowingRecommendation) {
            // A null recommendations list counts as zero, which matches getItemCount and puts the
            // first expense row at position 0.
            return trip.getRecommendations() != null ? trip.getRecommendations().size() : 0;
        }
        return trip.getTripItems().size();
    }
}
