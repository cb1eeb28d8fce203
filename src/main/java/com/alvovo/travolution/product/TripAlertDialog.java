/*
 * Shows a dialog with no title that lets the user pick an existing trip, create a new one, or
 * close. setContentView ignores its argument and inflates its own layout. It hides the create
 * button for users who may not create trips, and sends all three buttons through one listener.
 * That listener starts the chosen activity from the current base activity and then dismisses the
 * dialog.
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

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.android.activity.TripSearchActivity;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.UserUtility;

public class TripAlertDialog extends AppCompatDialog
{
    public TripAlertDialog(final Context context)
    {
        super(context);
        // This must come before any content is set, because window features cannot be requested
        // afterwards.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(View cv) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View contentView = inflater.inflate(R.layout.popup_select_trip, null, false);
        final Button btnSelectTrip = (Button) contentView.findViewById( R.id.btnSelectTrip );
        final Button btnCreateTrip = (Button) contentView.findViewById( R.id.btnCreateTrip );
        // GONE removes the button from the layout so it leaves no gap; its listener is still
        // attached, but a gone view cannot be clicked.
        if (!UserUtility.canCreateTrip()) {
            btnCreateTrip.setVisibility(View.GONE);
        }
        final ImageView closeButton = (ImageView) contentView.findViewById( R.id.ivClose );
        final View.OnClickListener sliderListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.getId() == R.id.ivClose )
                {
                    dismiss();
                }
                else if(v.getId() == R.id.btnSelectTrip)
                {
                    final Intent intent = new Intent( Travolution.getCurrentBaseActivity(), TripSearchActivity.class );
                    // The cast selects the Parcelable overload of putExtra for the navigation
                    // item.
                    intent.putExtra( "SELECTED_NAV_ITEM", (Parcelable) NavDrawerItems.TRIP );

                    AnimationUtility.startBackButtonActivity( Travolution.getCurrentBaseActivity(), intent );

                    dismiss();
                }
                else if (v.getId() == R.id.btnCreateTrip)
                {
                    final Intent intent = new Intent(Travolution.getCurrentBaseActivity(), TripCreationActivity.class);

                    // Opens trip creation with a bottom-to-top transition, starting from the
                    // current base activity rather than the dialog's context.
                    AnimationUtility.startActivityBottomToTop(Travolution.getCurrentBaseActivity(), intent, false);

                    dismiss();
                }
            }
        };

        btnSelectTrip.setOnClickListener(sliderListener);
        btnCreateTrip.setOnClickListener(sliderListener);
        closeButton.setOnClickListener(sliderListener);

        // Only the inflated layout is attached; the view passed to this method is discarded.
        super.setContentView(contentView);
    }
}
