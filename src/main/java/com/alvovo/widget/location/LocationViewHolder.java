/*
 * Fills one list row from a Location, showing its code, display name, an optional comment, and for
 * countries a flag image instead of the code. The constructor looks up the row's views once and
 * passes the selection listener to the base holder, and bindView refreshes them for each item.
 * Items that are not a Location leave the row exactly as it was last bound.
 */
package com.alvovo.widget.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.BaseRecyclerViewHolder;
import com.alvovo.widget.recyclerview.IRecyclerItem;

public class LocationViewHolder
        extends
            BaseRecyclerViewHolder {

    private TextView tvLocationIataCode;
    private TextView tvLocationName;
    private TextView tvLocationDescription;
    private ImageView ivCountry;

    public LocationViewHolder(View itemView,
                              BaseRecyclerAdapter.OnItemSelectedListener locationSelectedListener) {
        super(itemView, locationSelectedListener);

        this.tvLocationIataCode = itemView.findViewById(R.id.tvLocationIataCode);
        this.tvLocationName = itemView.findViewById(R.id.tvLocationName);
        this.tvLocationDescription = itemView.findViewById(R.id.tvLocationDescription);
        this.ivCountry = itemView.findViewById(R.id.ivCountry);
    }

    @Override
    public void bindView(IRecyclerItem recyclerItem) {

        // Every view's visibility is set on each bind, so a recycled row never keeps the state of
        // its previous item.
        if(recyclerItem instanceof Location){

            Location location = (Location)recyclerItem;

            if(StringUtility.isNonEmpty(location.getCode())){
                this.tvLocationIataCode.setText(location.getCode());
                this.tvLocationIataCode.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the code's space in the row, unlike GONE used for the
                // description.
                this.tvLocationIataCode.setVisibility(View.INVISIBLE);
            }

            this.tvLocationName.setText(location.getDisplayString());

            if(StringUtility.isNonEmpty(location.getComment())){
                this.tvLocationDescription.setText(location.getComment());
                this.tvLocationDescription.setVisibility(View.VISIBLE);
            } else {
                this.tvLocationDescription.setVisibility(View.GONE);
            }

            // countries show a flag instead of a code
            if(LocationType.COUNTRY.equals(location.getLocType())){
                this.ivCountry.setVisibility(View.VISIBLE);
                this.ivCountry.setImageResource(ResourceUtility.getDrawableByName("country_" + location.getCode().toLowerCase()));
                this.tvLocationIataCode.setVisibility(View.GONE);
            } else {
                this.ivCountry.setVisibility(View.GONE);
            }
        }
    }
}
