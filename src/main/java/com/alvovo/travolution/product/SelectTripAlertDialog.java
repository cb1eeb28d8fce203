/*
 * Shows a dialog with no title that offers to continue the current search, open saved trips, or
 * close. Nothing appears until setContentView is called. That method ignores its argument,
 * inflates its own layout, and routes all three buttons through one click listener, which acts on
 * the current base activity and then dismisses the dialog.
 */
package com.alvovo.travolution.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.android.activity.TripSearchActivity;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.utility.AnimationUtility;

public class SelectTripAlertDialog extends AppCompatDialog
{
    public SelectTripAlertDialog(final Context context)
    {
        super(context);
        // Window features must be requested before any content is set, which is why this runs in
        // the constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * The view passed in is not used; the dialog always shows its own layout.
     */
    @Override
    public void setContentView(View cv) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null parent, the layout parameters of the file's root view are not applied at
        // inflation.
        final View contentView = inflater.inflate(R.layout.layout_alert_select_trip, null, false);
        final Button btnSelectTrip = (Button) contentView.findViewById( R.id.btnSelectTrip );
        final Button btnSavedTrips = (Button) contentView.findViewById( R.id.btnSavedTrips );
        final ImageView closeButton = (ImageView) contentView.findViewById( R.id.ivClose );
        final View.OnClickListener sliderListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.getId() == R.id.ivClose ) {
                    dismiss();
                } else if ( v.getId() == R.id.btnSelectTrip )
                {
                    // startSearch runs only when the current activity is a search form; otherwise
                    // the button just dismisses the dialog.
                    if (Travolution.getCurrentBaseActivity() instanceof BaseSearchFormActivity) {
                        ((BaseSearchFormActivity) Travolution.getCurrentBaseActivity()).startSearch();
                    }
                    dismiss();
                }
                else if (v.getId() == R.id.btnSavedTrips)
                {
                    final Intent intent = new Intent( Travolution.getCurrentBaseActivity(), TripSearchActivity.class );
                	// The cast selects the Parcelable overload of putExtra for the navigation
                	// item.
                	intent.putExtra( "SELECTED_NAV_ITEM", (Parcelable) NavDrawerItems.TRIP );
                    
                    AnimationUtility.startBackButtonActivity( Travolution.getCurrentBaseActivity(), intent );
                    
                    dismiss();
                }
            }
        };

        btnSelectTrip.setOnClickListener(sliderListener);
        btnSavedTrips.setOnClickListener(sliderListener);
        closeButton.setOnClickListener(sliderListener);

        super.setContentView(contentView);
    }
}
