/*
 * Holds the room views for a hotel search and enforces the room, adult and child limits across
 * them. Limits start from integer resources and can be replaced by updateHotelPolicy, which trims
 * surplus rooms and pushes the new per-room limits into each remaining room view. Rooms are titled
 * by position, and the remove icon is shown only while more than one room exists. Adding, removing
 * and policy updates each keep the titles and the icon in step. getRooms gathers the synced Room
 * models in display order.
 */
package com.alvovo.travolution.hotel.android.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.hotel.models.Room;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;

import java.util.ArrayList;

public class HotelRoomsContainerLayout extends LinearLayout {

    private View.OnClickListener removeRoomListener;

    /**
     * These limits are stamped onto each new Room in addRoom and passed down to existing rooms by
     * updateHotelPolicy.
     */
    private int maxRoomCount;
    private int maxAdultsCountPerRoom;
    private int maxChildrenCountPerRoom;

    public HotelRoomsContainerLayout(Context context) {
        this(context, null);
    }

    public HotelRoomsContainerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelRoomsContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HotelRoomsContainerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setOrientation(LinearLayout.VERTICAL);

        maxRoomCount = ResourceUtility.getInt(R.integer.max_room_count);
        maxAdultsCountPerRoom = ResourceUtility.getInt(R.integer.max_adult_count);
        maxChildrenCountPerRoom = ResourceUtility.getInt(R.integer.max_child_count);

        // Starts with one room, so the container holds at least one room after construction.
        addRoom(new Room());

    }

    public HotelRoomView addRoom(Room room) {
        if (room == null) {
            room = new Room();
        }

        // Limits are stamped onto the Room before setRoom, so the new view's pickers take their
        // maximums from it.
        room.setMaxAdults(maxAdultsCountPerRoom);
        room.setMaxChild(maxChildrenCountPerRoom);

        // At the room limit nothing is added: an error message is shown and null is returned.
        if (getChildCount() < maxRoomCount) {

            // Going from one room to two, the first room's remove icon is shown again.
            if( getChildCount() == 1 ){
                ((HotelRoomView) getChildAt(0)).showDelete();
            }

            HotelRoomView hrv = new HotelRoomView(getContext());
            hrv.setRoom(room);

            // The title is computed before addView, so with two rooms already present the new one
            // becomes Room 3.
            hrv.setHotelTitle("Room " + (getChildCount() + 1));

            addView(hrv);
            return hrv;
        } else {
            MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(), "Max Room Limit Reached");
        }
        return null;
    }

    public void removeRoom(HotelRoomView hotelRoomView) {

        // The last remaining room cannot be removed; a toast is shown instead.
        if(getChildCount() > 1) {
            removeView(hotelRoomView);

            // Remaining rooms are renumbered from 1 in display order, and when only one is left
            // its remove icon is hidden.
            for (int idx = 0; idx < getChildCount(); idx++) {

                if( getChildAt(idx) instanceof HotelRoomView) {
                    HotelRoomView hrv = (HotelRoomView) getChildAt(idx);
                    hrv.setHotelTitle("Room " + (idx +1));

                    if( getChildCount() == 1 ){
                        hrv.hideDelete();
                    }
                }
            }
        }else {
            Toast.makeText(getContext(), "Cannot remove all rooms", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each Room is synced from its view's pickers by getRoom before it is added to the list.
     */
    public ArrayList<Room> getRooms() {
        ArrayList<Room> rooms = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {

            if( getChildAt(i) instanceof HotelRoomView) {
                HotelRoomView hrv = (HotelRoomView) getChildAt(i);
                rooms.add(hrv.getRoom());
            }

        }
        return rooms;
    }

    /**
     * Update Room count, Adults per room and children per room limits.
     * @param roomCount Maximum number of rooms allowed
     * @param adultsCountPerRoom Maximum number of adults allowed per room
     * @param childrenCountPerRoom Maximum number of children allowed per room
     */
    public void updateHotelPolicy(int roomCount, int adultsCountPerRoom, int childrenCountPerRoom) {

        maxRoomCount = roomCount;
        maxAdultsCountPerRoom = adultsCountPerRoom;
        maxChildrenCountPerRoom = childrenCountPerRoom;

        //apply new limits to every room & remove rooms > new max room count, keeping at least one
        if(getChildCount() > 0 ){

            // Index 0 is never removed, so one room stays even for a limit of 0. After a removal,
            // i steps back because later views shift down. With 3 rooms and a limit of 1, index 1
            // is removed twice, and room 0 only receives the new per-room limits.
            for(int i=0; i<getChildCount(); i++){
                if( maxRoomCount  <= i && i > 0){
                    removeView(getChildAt(i));
                    i--;
                }
                else if( getChildAt(i) instanceof HotelRoomView){
                    ((HotelRoomView) getChildAt(i)).updateAdultChildConstraint(maxAdultsCountPerRoom, maxChildrenCountPerRoom);
                }
            }
            // Only trailing rooms were removed, so the titles of the kept rooms still run in
            // order; a single survivor loses its remove icon.
            if( getChildCount() == 1 && getChildAt(0) instanceof HotelRoomView){
                ((HotelRoomView) getChildAt(0)).hideDelete();
            }
        }
    }
}
