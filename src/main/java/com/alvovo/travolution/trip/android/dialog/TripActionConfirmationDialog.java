/*
 * Builds and wires the confirmation dialog's view when setContentView is called, from the action
 * and trip query set beforehand through the setters. setAction must come before setContentView,
 * because the message and hint are read from the action then. The click listener reads the action
 * and callback listener fields only when a button is tapped, so they hold whatever was last set.
 * Each exit dismisses the dialog before calling the listener.
 */
package com.alvovo.travolution.trip.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.trip.models.RequisitionAction;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.input.CustomEditText;

/**
 * Asks the user to confirm a requisition action on a trip search query. Approving takes an
 * optional buffer amount, an action that requires input (decline) takes a mandatory reason.
 * The listener gets RESULT_OK with "CurrentAction" (the action's ordinal) and "ActionReason",
 * or RESULT_CANCEL.
 */
public class TripActionConfirmationDialog extends AppCompatDialog
{
	public static final String CURRENT_ACTION = "CurrentAction";
	public static final String ACTION_REASON = "ActionReason";

	private TripSearchQuery tripSearchQuery;
	private RequisitionAction action;
	private DialogCallbackListener dialogCallbackListener;

	public TripActionConfirmationDialog(Context context)
	{
		super(context);
		// Window features must be requested before any content is added, so this runs in the
		// constructor, ahead of setContentView.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setTripSearchQuery(TripSearchQuery tripSearchQuery)
	{
		this.tripSearchQuery = tripSearchQuery;
	}

	public void setAction(RequisitionAction action)
	{
		this.action = action;
	}

	public void setDialogCallbackListener(DialogCallbackListener dialogCallbackListener)
	{
		this.dialogCallbackListener = dialogCallbackListener;
	}

	/**
	 * The view passed in is ignored; the dialog builds its own from dialog_confirmation.
	 */
	@Override
	public void setContentView(View view)
	{
		// Inflated with no parent and not attached, so the layout's root becomes the dialog
		// content only through super.setContentView at the end.
		final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirmation, null, false);
		Button btnPositive = (Button) dialogView.findViewById(R.id.btnPositive);
		Button btnNegative = (Button) dialogView.findViewById(R.id.btnNegative);
		TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_confirmation_message);
		final CustomEditText etReason = (CustomEditText) dialogView.findViewById(R.id.et_comment);
		ImageView ivClose = (ImageView) dialogView.findViewById(R.id.ivClose);

		// A null action throws NullPointerException here, which is why setAction must be called
		// first.
		String message = action.getAlertMsg();
		// The summary goes on its own line only when a query is set and its summary is non-empty;
		// otherwise the message is the action's alert text alone.
		if (tripSearchQuery != null && StringUtility.isNonEmpty(tripSearchQuery.getItemSummary()))
		{
			message = message + "\n" + tripSearchQuery.getItemSummary();
		}
		tvMessage.setText(message);
		// Approving asks for a buffer amount, other actions for a reason.
		if (action == RequisitionAction.QUERY_APPROVE)
		{
			etReason.setHint(getContext().getString(R.string.hintBufferAmount));
			// The number input type limits the keyboard to digits for the buffer amount.
			etReason.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else
		{
			etReason.setHint(getContext().getString(R.string.hintActionReason));
		}

		View.OnClickListener clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (v.getId() == R.id.btnPositive)
				{
					String reason = etReason.getText().toString();
					// Only actions flagged for input validation reject an empty field; the error
					// is shown and the dialog stays open. Other actions accept an empty string as
					// the reason.
					if (action.isRequireInputValidation() && !StringUtility.isNonEmpty(reason))
					{
						etReason.setError(getContext().getString(R.string.errorActionReason));
						return;
					}
					Bundle bundle = new Bundle();
					// The receiver must map this ordinal back through RequisitionAction's
					// declaration order, so reordering the enum changes what is sent.
					bundle.putInt(CURRENT_ACTION, action.ordinal());
					bundle.putString(ACTION_REASON, reason);
					dismiss();
					if (dialogCallbackListener != null)
					{
						dialogCallbackListener.onResult(DialogCallbackListener.RESULT_OK, 0, bundle);
					}
				}
				else
				{
					// Both the negative button and the close icon end up here, and each reports a
					// cancel with a null bundle.
					dismiss();
					if (dialogCallbackListener != null)
					{
						dialogCallbackListener.onResult(DialogCallbackListener.RESULT_CANCEL, 0, null);
					}
				}
			}
		};
		btnPositive.setOnClickListener(clickListener);
		btnNegative.setOnClickListener(clickListener);
		ivClose.setOnClickListener(clickListener);
		super.setContentView(dialogView);
	}
}
