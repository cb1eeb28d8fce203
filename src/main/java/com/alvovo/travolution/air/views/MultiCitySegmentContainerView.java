/*
 * A vertical LinearLayout that holds a list of flight segment rows (AirSegmentLayout) followed by
 * one add-segment view, used to build a multi-city air search. In interactive mode the constructor
 * creates the minimum number of rows and the add view. Clicks on the add view append rows up to a
 * limit taken from the air search config, and the overridden addView keeps every row above the add
 * view. A new row is prefilled from the last row that has a destination. removeSegment and the two
 * notify methods re-link each row's source to the previous row's destination and keep departure
 * dates moving forward. setSegments rebuilds all rows from a list, and getSegments reads them back
 * in screen order.
 */
package com.alvovo.travolution.air.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovo.base.android.activity.search.OnTravelTypeChangeListener;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.config.AirConfig;
import com.alvovo.travolution.air.config.AirSearchConfig;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.datetime.TimeStamp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MultiCitySegmentContainerView extends LinearLayout
{
    /**
     * These view types are matched against the first attribute of the AirSegmentLayout styleable
     * and passed on to each row. Any value other than INTERACTIVE_VIEW skips building the starting
     * rows and the add view.
     */
    protected static final int INTERACTIVE_VIEW = 0;
    protected static final int DISPLAY_VIEW     = 1;

    private int                 mViewType;

    /**
     * The segment count bounds are set only for the interactive type, so they stay zero in display
     * mode. The maximum starts at 10, and initUI replaces it with the configured limit when an air
     * search config exists.
     */
    private int                 mMinMultiCityCount;
    private int                 mMaxMultiCityCount;

    /**
     * This is the single non-segment child, and it is always kept last. While it is set, the child
     * count minus one is the row count, which the add-click and removal checks depend on.
     */
    private View                addMultiCitySegmentView;

    protected OnTravelTypeChangeListener travelTypeChangeListener;

    public MultiCitySegmentContainerView(Context context)
    {
        this(context, null);
    }

    public MultiCitySegmentContainerView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MultiCitySegmentContainerView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public MultiCitySegmentContainerView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AirSegmentLayout);
        try
        {
            // Index 0 is the first attribute of the styleable. When the attribute is absent, the
            // view defaults to interactive.
            mViewType = ta.getInt(0, INTERACTIVE_VIEW);
        }
        finally
        {
            // The recycle call sits in finally so the TypedArray is returned even if reading it
            // throws.
            ta.recycle();
        }

        setOrientation(VERTICAL);

        // In display mode no rows are created here, so the content arrives only through
        // setSegments.
        if (mViewType == INTERACTIVE_VIEW)
        {
            mMinMultiCityCount = 2;
            mMaxMultiCityCount = 10;
            initUI(context);
        }
    }

    /**
     * The order matters here. The rows are added while no add view exists, so addView appends
     * them. The inflated view is not attached by inflate (attachToRoot is false), so the following
     * addView call makes it the add view.
     */
    private void initUI(Context context)
    {

        for (int count = 0; count < mMinMultiCityCount; count++)
        {
            AirSegmentLayout segmentLayout = getNewSegmentLayout(context);
            addView(segmentLayout);
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addNewSegment = inflater.inflate(R.layout.view_add_segment, this, false);
        addView(addNewSegment);

        // If the product config or its search config is missing, the hard-coded maximum of 10
        // stays in force.
        AirConfig config = (AirConfig) UserUtility.getProductConfig(Product.AIR);
        if (config != null && config.getSearchConfig() != null)
        {
            mMaxMultiCityCount = config.getSearchConfig().getMaxMultiCitySegmentCount();
        }

        if (addMultiCitySegmentView != null)
        {
            addMultiCitySegmentView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The add view is itself a child, so the child count minus one is the row
                    // count. With a maximum of 10, ten rows give 11 children, and 11 - 1 = 10 is
                    // not below 10, so the error message is shown instead of adding a row.
                    if (getChildCount() - 1 < mMaxMultiCityCount)
                    {
                        addView(getNewSegmentLayout(getContext()));

                        // Once the rows outnumber the minimum, every row is marked removable,
                        // including rows created with removal turned off. For example, three rows
                        // with a minimum of two give 4 children, which is more than 3.
                        if (getChildCount() > mMinMultiCityCount + 1)
                        {
                            for (int index = 0; index < getChildCount(); index++)
                            {
                                View segView = getChildAt(index);
                                if (segView instanceof AirSegmentLayout)
                                {
                                    ((AirSegmentLayout) segView).setCanRemoveSegment(true);
                                }
                            }
                        }
                    }
                    else
                    {
                        MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(),
                                "Can't Add More Segments");
                    }
                }
            });
        }
    }

    /**
     * Segment layouts are inserted above the add-segment view; only the first
     * non-segment view is kept as the add-segment view.
     */
    @Override
    public void addView(View child)
    {
        if (child instanceof AirSegmentLayout)
        {
            // Index getChildCount() - 1 is the add view's slot, so the row is inserted just before
            // it. If there is no add view yet, the row is appended.
            if (getChildCount() != 0 && addMultiCitySegmentView != null)
            {
                super.addView(child, getChildCount() - 1);
            }
            else
            {
                super.addView(child);
            }
        }
        else if (addMultiCitySegmentView == null)
        {
            // Later non-segment views match neither branch and are never added. Only this
            // single-argument overload is overridden, so other addView overloads bypass this
            // ordering.
            addMultiCitySegmentView = child;
            super.addView(addMultiCitySegmentView);
        }
    }

    /**
     * This returns the current time carrying the time value type of the first segment in the
     * configured default search query. Its caller uses only that type, when prefilling a new row's
     * departure.
     */
    private TimeStamp getDefaultTimeStamp()
    {
        TimeStamp timeStamp = TimeStamp.getCurrentTimeStamp();

        if (getAirSearchConfig() != null
                && getAirSearchConfig().getDefaultAirSearchQuery() != null)
        {
            List<Segment> segments;
            segments = getAirSearchConfig().getDefaultAirSearchQuery().getSegments();

            if (segments != null && segments.size() > 0)
            {
                timeStamp.setTimeValueType(segments.get(0).getTimeValueTypes());
            }
        }
        return timeStamp;
    }

    private AirSegmentLayout getNewSegmentLayout(Context context)
    {
        AirSegmentLayout segmentLayout = AirSegmentLayout.getInstance(context, mViewType);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        segmentLayout.setLayoutParams(layoutParams);
        segmentLayout.setOrientation(LinearLayout.VERTICAL);

        // The loop walks backward from the last child and copies from the first row it finds with
        // a destination. For example, after a row from A to B departing on day D, the new row goes
        // from B to A and departs on D plus one day.
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            if (getChildAt(i) instanceof AirSegmentLayout
                    && ((AirSegmentLayout) getChildAt(i)).getDestinationAirport() != null)
            {
                AirSegmentLayout lastLayout = (AirSegmentLayout) getChildAt(i);
                segmentLayout.setSourceAirport(lastLayout.getDestinationAirport());

                if(lastLayout.getDepartureDateTime() != null)
                {
                    TimeStamp nextDepartureTimeStamp = lastLayout.getDepartureDateTime().getNextTimeStamp(Calendar.DAY_OF_MONTH, 1);
                    nextDepartureTimeStamp.setTimeValueType(getDefaultTimeStamp().getTimeValueType());
                    segmentLayout.setDepartureDateTime(nextDepartureTimeStamp);
                }


                if (lastLayout.getSourceAirport() != null)
                {
                    segmentLayout.setDestinationAirport(lastLayout.getSourceAirport());

                }
                // The loop stops here, so only the nearest row with a destination is used. If no
                // row has one, the new row starts empty.
                break;
            }
        }
        // getTotalSegments counts the rows before this one is added, so it equals the new row's
        // index. Odd indexes get the dark stripe: with one existing row, the new row sits at index
        // 1 and is dark.
        if (getTotalSegments() % 2 != 0)
        {
            segmentLayout.setBackgroundColor(ResourceUtility
                    .getColorByAttr(getContext(), R.attr.colorPrimaryDark));
        }

        // New rows always start as not removable. The add-click handler later enables removal on
        // all rows once the count passes the minimum.
        segmentLayout.setCanRemoveSegment(false);

        return segmentLayout;
    }

    /**
     * The result excludes the add view when it is present.
     */
    public int getTotalSegments()
    {
        return addMultiCitySegmentView == null ? getChildCount() : getChildCount() - 1;
    }

    private View.OnClickListener deleteSegmentListener;

    /**
     * After removing the row, this method walks the remaining rows in order to rebuild the source
     * chain, the removal flags and the stripes.
     */
    public void removeSegment(AirSegmentLayout segmentLayout)
    {
        removeView(segmentLayout);

        Location tempLocation = null;
        AirSegmentLayout prevLayout = null;
        for (int i = 0; i < getChildCount(); i++)
        {
            View childView = getChildAt(i);
            if (childView instanceof AirSegmentLayout)
            {
                // The first row keeps its destination and seeds the chain. If that destination is
                // null, the next row seeds the chain instead and gets no source.
                if (tempLocation == null)
                {
                    tempLocation = ((AirSegmentLayout) childView).getDestinationAirport();
                }
                else
                {
                    ((AirSegmentLayout) childView).setSourceAirport(tempLocation);
                    // This handles a row whose destination now matches its new source by location
                    // id. For example, removing B to C from the rows A to B, B to C, C to B would
                    // turn the last row into B to B. This branch changes it to B to A, using the
                    // previous row's source.
                    if(((AirSegmentLayout) childView).getDestinationAirport() != null && tempLocation.getLocationId() == ((AirSegmentLayout) childView).getDestinationAirport().getLocationId() && prevLayout!= null && prevLayout.getSourceAirport() != null)
                    {
                        ((AirSegmentLayout) childView).setDestinationAirport(prevLayout.getSourceAirport(), false);
                    }
                    tempLocation = ((AirSegmentLayout) childView).getDestinationAirport();
                }

                // A child count of the minimum plus one means only the minimum number of rows
                // remain besides the add view, so each row is locked against removal.
                if (getChildCount() == mMinMultiCityCount + 1)
                {
                    ((AirSegmentLayout) childView).setCanRemoveSegment(false);
                }

                // The rows come before the add view, so a row's child index equals its row index.
                // Restriping here closes the gap left by the removed row.
                if (i % 2 != 0)
                {
                    childView.setBackgroundColor(ResourceUtility
                            .getColorByAttr(getContext(), R.attr.colorPrimaryDark));
                }
                else
                {
                    childView.setBackgroundColor(Color.TRANSPARENT);
                }

                prevLayout = (AirSegmentLayout) childView;

            }

        }
    }

    public void notifyOnDepartureDateTimeChanged()
    {
        // The floor starts at now and moves up to each valid departure in turn. For example, with
        // now at D and rows at D+3 and D+1, the first row sets the floor to D+3. The second row is
        // before the floor, so it moves to D+4 with a minimum of D+3.
        TimeStamp currentTimeStamp = TimeStamp.getCurrentTimeStamp();

        for (int i = 0; i < getChildCount(); i++)
        {
            View childView = getChildAt(i);
            if (childView instanceof AirSegmentLayout)
            {
                AirSegmentLayout segmentLayout = (AirSegmentLayout) childView;
                if (segmentLayout.getDepartureDateTime() != null
                        && segmentLayout.getDepartureDateTime().isBefore(currentTimeStamp))
                {
                    // A corrected row does not raise the floor, so a later row is still checked
                    // against the same value. A row with no departure only gets the minimum date.
                    segmentLayout.setDepartureDateTime(currentTimeStamp.getNextTimeStamp(Calendar.DAY_OF_MONTH, 1));
                    segmentLayout.setMinDepartureDateTime(currentTimeStamp);
                }
                else
                {
                    segmentLayout.setMinDepartureDateTime(currentTimeStamp);
                    if (segmentLayout.getDepartureDateTime() != null)
                    {
                        currentTimeStamp = segmentLayout.getDepartureDateTime();
                    }
                }
            }
        }
    }

    /**
     * Each row's source is set to the previous row's destination. A null destination breaks the
     * chain: the next row then seeds a new chain and keeps its own source.
     */
    public void notifyOnDestinationAirportChanged()
    {

        Location tempDestinationLocation = null;
        for (int i = 0; i < getChildCount(); i++)
        {
            View childView = getChildAt(i);
            if (childView instanceof AirSegmentLayout)
            {
                AirSegmentLayout segmentLayout = (AirSegmentLayout) childView;
                if (tempDestinationLocation == null)
                {
                    tempDestinationLocation = segmentLayout.getDestinationAirport();
                }
                else
                {
                    segmentLayout.setSourceAirport(tempDestinationLocation);
                    tempDestinationLocation = segmentLayout.getDestinationAirport();
                }
            }
        }
    }

    /**
     * A null or empty list leaves the current rows untouched.
     */
    public void setSegments(List<Segment> segments)
    {
        if (!CollectionUtility.isCollectionNullOrEmpty(segments))
        {
            removeAllViews();
            // The old add-segment view went with the other children; without this the new one
            // would not be added and each segment would be inserted before the previous one.
            addMultiCitySegmentView = null;
            for (Segment segment : segments)
            {
                // These rows take the segment's own airports and time. They get no prefill, no
                // stripe and no removal setting.
                AirSegmentLayout segmentLayout = AirSegmentLayout.getInstance(getContext(), mViewType);
                segmentLayout.setSegment(segment.getDepartureAirport(), segment.getArrivalAirport(),
                        segment.getTimeStamp());
                addView(segmentLayout);
            }

            if (mViewType == INTERACTIVE_VIEW)
            {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View addNewSegment = inflater.inflate(R.layout.view_add_segment, this, false);
                addView(addNewSegment);

                if (addMultiCitySegmentView != null)
                {
                    addMultiCitySegmentView.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // This is the same limit check as in initUI: the child count minus the
                            // add view, compared against the maximum.
                            if (getChildCount() - 1 >= mMaxMultiCityCount)
                            {
                                MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(),
                                        "Can't Add More Segments");
                                return;
                            }
                            addView(getNewSegmentLayout(getContext()));

                            if (getChildCount() > mMinMultiCityCount + 1)
                            {
                                for (int index = 0; index < getChildCount(); index++)
                                {
                                    View segView = getChildAt(index);
                                    if (segView instanceof AirSegmentLayout)
                                    {
                                        ((AirSegmentLayout) segView).setCanRemoveSegment(true);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    public void setTravelTypeChangeListener(OnTravelTypeChangeListener travelTypeChangeListener)
    {
        this.travelTypeChangeListener = travelTypeChangeListener;
    }

    /**
     * The add view is skipped, so the list holds one entry per row in display order. It is empty
     * when there are no rows.
     */
    public List<Segment> getSegments()
    {
        List<Segment> segments = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++)
        {
            if (getChildAt(i) instanceof AirSegmentLayout)
            {
                AirSegmentLayout airSegmentLayout = (AirSegmentLayout) getChildAt(i);
                segments.add(airSegmentLayout.getSegment());
            }
        }
        return segments;
    }

    /**
     * This returns null when the air product config or its search config is missing. Otherwise it
     * casts the search config to AirSearchConfig.
     */
    private AirSearchConfig getAirSearchConfig()
    {
        ProductConfig productConfig = UserUtility.getProductConfig(Product.AIR);
        if (productConfig != null && productConfig.getSearchConfig() != null)
        {
            return (AirSearchConfig) productConfig.getSearchConfig();
        }
        return null;
    }

}
