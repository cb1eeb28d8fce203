/*
 * Shows one hotel room's guest picker: an adult counter, a child counter, and a list of child age
 * pickers that grows and shrinks with the child count. A Room model is kept in step both ways.
 * setRoom pushes its limits, counts and ages into the widgets, and getRoom copies the widgets'
 * current state back into that same Room before returning it. The age picker at position i in the
 * container stands for child i, and the add, remove and trim paths all rely on that. The remove
 * icon hands this view to its parent container, which decides whether removal is allowed.
 */
package com.alvovo.travolution.hotel.android.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.models.Room;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.HorizontalNumberPicker;
import com.alvovo.widget.input.ZNumberPicker;

public class HotelRoomView extends LinearLayout {

    private View guestInfoHeaderContainer;
    private TextView tvRoomHeading;
    /**
     * npChild's value also sets how many age pickers childAgeContainer holds.
     */
    private ZNumberPicker npAdult, npChild;
    private View ivRemoveRoom;
    private LinearLayout childAgeContainer;

    private Room room;

    public HotelRoomView(Context context) {
        this(context, null);
    }

    public HotelRoomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HotelRoomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setOrientation(LinearLayout.VERTICAL);
        // Created before initUI because initUI calls setRoom with it, so the pickers always have a
        // model to take their values from.
        this.room = new Room();

        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            try {
                // Inflated with attachToRoot true, so the layout's views become children of this
                // LinearLayout and v is this view itself.
                View v = inflater.inflate(R.layout.view_add_room, this, true);

                guestInfoHeaderContainer = v.findViewById(R.id.guestInfoHeaderContainer);
                tvRoomHeading = (TextView) v.findViewById(R.id.tvRoomHeading);
                npAdult = (ZNumberPicker) v.findViewById(R.id.npAdult);
                npChild = (ZNumberPicker) v.findViewById(R.id.npChild);
                ivRemoveRoom = v.findViewById(R.id.ivRemoveRoom);

                npAdult.setSubtitle("12+ Years");
                childAgeContainer = (LinearLayout) v.findViewById(R.id.childAgeContainer);

                setRoom(room);

                npChild.setValueChangedListener(new ZNumberPicker.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(int oldValue, int newValue) {
                        try {
                            // Age pickers are only added or removed at the end. Going from 1 to 3
                            // adds pickers at index 1 and 2 with a starting age of 0, headed as
                            // children 2 and 3.
                            if (oldValue < newValue) {             // check if + was pressed
                                while (oldValue < newValue) {
                                    addChildAgeView(oldValue, 0);
                                    oldValue++;
                                }
                            } else if (oldValue > newValue) {  // check if - was pressed

                                // Pre-decrement removes from the highest index down, so lower
                                // positions stay valid. From 3 to 1, it removes index 2, then
                                // index 1, and stops when oldValue reaches 0.
                                while (--oldValue >= newValue) {
                                    childAgeContainer.removeViewAt(oldValue);
                                }
                            }
                        }catch (Exception e){
                            Log.e(HotelRoomView.class.getCanonicalName(), "Error", e);
                        }
                    }
                });

                ivRemoveRoom.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal is only delegated when the direct parent is the rooms container;
                        // anywhere else the click does nothing.
                        if (getParent() instanceof HotelRoomsContainerLayout) {
                            ((HotelRoomsContainerLayout) getParent()).removeRoom(HotelRoomView.this);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the pickers' current counts into the room and returns that same instance. Ages are
     * read only when there is at least one child.
     */
    public Room getRoom() {

        if( room != null){
            room.setNumAdult(npAdult.getCurrentValue());
            room.setNumChildren(npChild.getCurrentValue());

            if( npChild.getCurrentValue() > 0 ){
                // The array length follows the child counter, so age pickers beyond that count are
                // not read. A slot whose view is not a HorizontalNumberPicker stays 0.
                int [] childrenAges = new int[npChild.getCurrentValue()];
                for(int i = 0; i< npChild.getCurrentValue(); i++){
                    View v = childAgeContainer.getChildAt(i);
                    if( v instanceof HorizontalNumberPicker){
                        // Picker positions are zero-based and ages start at 1, so position 4
                        // yields age 5.
                        childrenAges[i]= ((HorizontalNumberPicker) v).getSelectedItem() + 1;
                    }
                }
                room.setChildrenAge(childrenAges);
            }
        }

        return room;
    }

    /**
     * A null room is ignored and the current room is kept. Limits are applied to each picker
     * before its count.
     */
    public void setRoom(Room room) {

        if( room != null ) {
            this.room = room;

            npAdult.setMaxCounter(this.room.getMaxAdults());
            npAdult.setCurrentValue(this.room.getNumAdult());

            npChild.setMaxCounter(this.room.getMaxChild());
            npChild.setCurrentValue(this.room.getNumChildren());

            // Age pickers are rebuilt from the room's age array only when it has children. One
            // picker is added per array entry, so the array length, not numChildren, decides how
            // many appear.
            if( this.room.getNumChildren() > 0 ){
                childAgeContainer.removeAllViews();

                int [] childrenAgeArray = this.room.getChildrenAge();

                int idx=0;
                for(int childAge : childrenAgeArray){
                    addChildAgeView(idx++, childAge);
                }

            }
        }

    }

    /**
     * index is zero-based; the heading uses index + 1, so the first child is shown as number 1.
     */
    private void addChildAgeView(int index, int currentAge) {

        String ageHeading = ResourceUtility.getString(R.string.txtChildAgeHeading, index+1);

        HorizontalNumberPicker hnp = new HorizontalNumberPicker(getContext(), null, R.style.ChildAgeHorizontalNumberPickerStyle, ageHeading);
        hnp.setSelectedItem(currentAge - 1);
        // Ages run from 1 to 12 in steps of 1, so age a sits at position a - 1. The selected item
        // is set before this range is applied.
        hnp.setMinMaxValue(1, 12, 1).requestLayout();
        hnp.invalidate();

        childAgeContainer.addView(hnp);
    }


    /**
     * Room heading; empty text is ignored.
     *
     * @param text heading to show
     */
    public void setHotelTitle(String text) {
        if (StringUtility.isNonEmpty(text)) {
            tvRoomHeading.setText(text);
        }
    }

    /**
     * Hide Delete icon
     */
    public void hideDelete() {
        ivRemoveRoom.setVisibility(GONE);
    }

    /**
     * show delete button
     */
    public void showDelete() {
        ivRemoveRoom.setVisibility(VISIBLE);
    }

    /**
     * Each limit is applied only when it differs from the one stored in the room, and the model
     * and picker are updated together. A current count above the new limit is lowered to it.
     */
    public void updateAdultChildConstraint(int maxAdultsCountPerRoom, int maxChildrenCountPerRoom) {

        if( room != null) {
            if( room.getMaxAdults() != maxAdultsCountPerRoom ) {
                room.setMaxAdults(maxAdultsCountPerRoom);
                npAdult.setMaxCounter(maxAdultsCountPerRoom);
                if( npAdult.getCurrentValue() > maxAdultsCountPerRoom)
                    npAdult.setCurrentValue(maxAdultsCountPerRoom);
                npAdult.invalidate();
            }

            if( room.getMaxChild() != maxChildrenCountPerRoom ) {
                room.setMaxChild(maxChildrenCountPerRoom);
                npChild.setMaxCounter(maxChildrenCountPerRoom);
                if( npChild.getCurrentValue() > maxChildrenCountPerRoom){
                    npChild.setCurrentValue(maxChildrenCountPerRoom);

                    // Extra age pickers are trimmed from the end: with four pickers and a new
                    // limit of 2, indexes 3 and 2 are removed. Math.max stops the loop at index 0
                    // if the limit is negative.
                    if(childAgeContainer.getChildCount() > maxChildrenCountPerRoom){
                        for (int i = childAgeContainer.getChildCount() - 1; i >= Math.max(maxChildrenCountPerRoom, 0); i--) {
                            childAgeContainer.removeViewAt(i);
                        }
                    }
                }

                npChild.invalidate();
            }
        }
    }
}
