/*
 * Dialog for editing the rooms of a hotel search, with each Room shown inside a
 * HotelRoomsContainerLayout. On creation it applies room, adult and child limits from the hotel
 * product config, then replaces the container's rooms with any list passed in the arguments under
 * ROOMS_INFO. Add Room appends a new default Room, Done returns the container's rooms through the
 * callback listener under the same key and closes, and the close icon dismisses without a result.
 * The base fragment hooks are left empty because the view is built in onCreateView.
 */
package com.alvovo.travolution.hotel.android.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.android.views.HotelRoomsContainerLayout;
import com.alvovo.travolution.hotel.config.HotelConfig;
import com.alvovo.travolution.hotel.models.Room;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.IntegerUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;

import java.util.List;

public class HotelRoomsDialog extends BaseDialogFragment {

    /**
     * Bundle key shared by the input arguments and the result bundle, so callers read and write
     * the room list under one name.
     */
    public static final String ROOMS_INFO = "RoomsInfo";
    private ImageView ivClose;
    private HotelRoomsContainerLayout hotelRoomsContainer;
    private Button btnAddRoom, btnDone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View hotelRoomsDialog = inflater.inflate(R.layout.dialog_hotel_rooms, container, false);

        ivClose = (ImageView) hotelRoomsDialog.findViewById(R.id.ivClose);
        hotelRoomsContainer = (HotelRoomsContainerLayout) hotelRoomsDialog.findViewById(R.id.hotelRoomsContainer);
        btnAddRoom = (Button) hotelRoomsDialog.findViewById(R.id.btnAddRoom);
        btnDone = (Button) hotelRoomsDialog.findViewById(R.id.btnDone);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        btnAddRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Room roomInfo = new Room();
                // The return value is ignored here; the container decides whether the room is
                // actually added.
                hotelRoomsContainer.addRoom(roomInfo);
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, Done only dismisses and the edited rooms are not passed
                // anywhere.
                if (dialogCallbackListener != null) {
                    Bundle data = new Bundle();
                    data.putParcelableArrayList(ROOMS_INFO, hotelRoomsContainer.getRooms());
                    // The request code is always 0.
                    dialogCallbackListener.onResult(DialogCallbackListener.RESULT_OK, 0, data);
                }
                dismiss();
            }
        });

        HotelConfig hotelConfig = (HotelConfig) UserUtility.getProductConfig(Product.HOTEL);
        if(hotelConfig != null && hotelConfig.getSearchConfig() != null) {
            // Each limit combines the config value with the app's integer resource through
            // IntegerUtility.getMax, and the limits are given to the container before the
            // passed-in rooms are added below.
            int rooms = IntegerUtility.getMax(hotelConfig.getSearchConfig().getRooms(), ResourceUtility.getInt(R.integer.max_room_count));
            int adults = IntegerUtility.getMax(hotelConfig.getSearchConfig().getAdults(), ResourceUtility.getInt(R.integer.max_adult_count));
            int child = IntegerUtility.getMax(hotelConfig.getSearchConfig().getChildren(), ResourceUtility.getInt(R.integer.max_child_count));

            hotelRoomsContainer.updateHotelPolicy(rooms, adults, child);
        }

        // Arguments are optional; with none, the container keeps the rooms it starts with.
        if (getArguments() != null) {
            List<Room> roomList = getArguments().getParcelableArrayList(ROOMS_INFO);
            if(! CollectionUtility.isCollectionNullOrEmpty(roomList)) {
                // Existing rooms are cleared only when a non-empty list was passed, so an empty or
                // missing list keeps the container's initial content.
                hotelRoomsContainer.removeAllViews();
                for(Room room : roomList) {
                    if(hotelRoomsContainer.addRoom(room) == null) //stop once a room is not added
                        break;
                }
            }
        }

        return hotelRoomsDialog;
    }

    @Override
    public void initializeDataElements() {

    }

    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Returns null because the view is built in onCreateView.
        return null;
    }

    @Override
    public Bundle getFragmentInstanceState() {
        return null;
    }

    @Override
    public void restoreFragmentState(Bundle savedInstanceState) {

    }
}
