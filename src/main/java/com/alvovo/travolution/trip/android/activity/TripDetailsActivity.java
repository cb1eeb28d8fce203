/*
 * Drives the trip detail screen through BaseSearchResultActivity's hooks. initializeActivity wires
 * the list and the query-row listener, displayActivity starts a single load, and
 * notifyOnResultFetched or notifyOnError renders the outcome. The trip field is the shared state:
 * the options menu, the trip actions and the error display all read it, and it is set before
 * notifyOnResultFetched renders it. Row taps and menu items both map to a RequisitionAction.
 * onQueryAction or onTripAction routes the action, confirmAction may first ask for a reason, and
 * performAction sends the matching request through TripHttpUtility.
 */
package com.alvovo.travolution.trip.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.results.BaseSearchResultActivity;
import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.trip.android.adapter.TripDetailsAdapter;
import com.alvovo.travolution.trip.android.dialog.TripActionConfirmationDialog;
import com.alvovo.travolution.trip.models.RequisitionAction;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.trip.reqres.ModifyTripRequest;
import com.alvovo.travolution.trip.reqres.TripApprovalRequest;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.travolution.user.models.User;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.List;

/**
 * Shows one trip: its queries, carts and expenses (TripDetailsAdapter) and the requisition
 * actions the server enabled on it. Opened through LauncherUtility.showHome(VIEW_TRIP); a
 * "TripBookingId" in the "IntentData" bundle loads that trip (LOAD_TRIP), otherwise the active
 * trip is shown. TripResponse hands every reloaded trip back through setTrip and
 * notifyOnResultFetched.
 */
public class TripDetailsActivity extends BaseSearchResultActivity
{
	public static final String TRIP_BOOKING_ID = "TripBookingId";

	private Trip trip;
	/**
	 * Set before the first request, so later displayActivity calls start no second load, whether
	 * the first is pending, done or failed.
	 */
	private boolean isTripRequested;
	private RecyclerView rvTripDetails;
	private TextView tvTripMessage;
	/**
	 * Created once in initializeActivity and given to every new TripDetailsAdapter, so each
	 * rebuilt list reports its row actions here.
	 */
	private BaseRecyclerAdapter.OnItemSelectedListener queryActionListener;

	@Override
	protected void initializeActivity(Bundle savedInstanceState)
	{
		setContainerView(R.layout.activity_trip_details);
		rvTripDetails = (RecyclerView) findViewById(R.id.rvTripDetails);
		tvTripMessage = (TextView) findViewById(R.id.tvTripMessage);
		rvTripDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		queryActionListener = new BaseRecyclerAdapter.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(View v, IRecyclerItem item)
			{
				// Query rows report their action as the view id (a RequisitionAction menu id).
				RequisitionAction action = RequisitionAction.getActionById(v.getId());
				// Other item types, and view ids that map to no RequisitionAction, are ignored.
				if (action != null && item instanceof TripSearchQuery)
				{
					onQueryAction(action, (TripSearchQuery) item);
				}
			}
		};
	}

	/**
	 * Loads the trip once: by booking id when one was passed, else the active trip.
	 */
	@Override
	protected void displayActivity()
	{
		if (trip == null && !isTripRequested)
		{
			isTripRequested = true;
			Bundle intentData = getIntent().getBundleExtra(BaseActivity.INTENT_DATA);
			// A missing bundle and a missing key both fall through to the active trip.
			String tripBookingId = intentData != null ? intentData.getString(TRIP_BOOKING_ID) : null;
			if (tripBookingId != null)
			{
				// A null return means no request went out, so the error shows at once; otherwise
				// the trip arrives later through setTrip and notifyOnResultFetched.
				if (TripHttpUtility.fetchTripRequest(this, tripBookingId, true, false) == null)
				{
					notifyOnError();
				}
			}
			else if (UserUtility.getActiveTrip() != null)
			{
				// The active trip is already in memory, so it is shown at once without a request.
				setTrip(UserUtility.getActiveTrip());
				notifyOnResultFetched();
			}
			else
			{
				notifyOnError();
			}
		}
	}

	public Trip getTrip()
	{
		return trip;
	}

	public void setTrip(Trip trip)
	{
		this.trip = trip;
	}

	@Override
	public void notifyOnResultFetched()
	{
		// The base handling runs even for a null trip, which then goes on to the error display.
		super.notifyOnResultFetched();
		if (trip == null)
		{
			notifyOnError();
			return;
		}
		// The drawer restores currentMenuString as the title when it closes.
		currentMenuString = trip.getTripName();
		setTitle(currentMenuString);
		setSubtitle(trip.getTripStatusString());
		// Example: a trip with no trip items but an expense report with two expense items still
		// counts as having items and shows the list; with neither, the list is hidden and the
		// no-items message shows.
		boolean hasItems = !CollectionUtility.isCollectionNullOrEmpty(trip.getTripItems())
				|| (trip.getExpenseReport() != null && !CollectionUtility.isCollectionNullOrEmpty(trip.getExpenseReport().getExpenseItems()));
		// A new adapter is built on each fetch, so the list reflects the latest trip object.
		rvTripDetails.setAdapter(new TripDetailsAdapter(this, trip, queryActionListener));
		rvTripDetails.setVisibility(hasItems ? View.VISIBLE : View.GONE);
		// notifyOnError shares this message view, so its text is reset here before it is shown.
		tvTripMessage.setText(R.string.txtTripHasNoItems);
		tvTripMessage.setVisibility(hasItems ? View.GONE : View.VISIBLE);
	}

	@Override
	public void notifyOnError()
	{
		// loaderViewContainer comes from the base class and may be null; hiding it stops the
		// loader from staying up after a failed load.
		if (loaderViewContainer != null)
		{
			loaderViewContainer.setVisibility(View.GONE);
		}
		tvTripMessage.setText(R.string.errorTripLoad);
		// If a trip is already shown, a failed reload keeps the list in place and only the error
		// message appears.
		tvTripMessage.setVisibility(trip == null ? View.VISIBLE : View.GONE);
		MessageUtility.showErrorMessage(this, R.string.errorTripLoad);
	}

	/**
	 * A trip has no filter panel.
	 */
	@Override
	protected void toggleFilter()
	{
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_trip_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Visibility follows the trip's own flags; with no trip loaded, every action item is
		// hidden.
		List<RequisitionAction> enabledActions = trip != null ? trip.getEnabledActions() : null;
		setMenuItemVisible(menu, R.id.menuApproveAll, trip != null && trip.canApproveTrip());
		setMenuItemVisible(menu, R.id.menuDeclineAll, trip != null && trip.canDeclineTrip());
		// Assign also needs at least one supervisor, because onTripAction builds its pick list
		// from them.
		setMenuItemVisible(menu, R.id.menuAssignTrip, trip != null && trip.canAssignTrip()
				&& !CollectionUtility.isCollectionNullOrEmpty(trip.getSupervisors()));
		setMenuItemVisible(menu, R.id.menuSendForApproval, trip != null && trip.canSendTripForApproval());
		setMenuItemVisible(menu, R.id.menuSaveTrip, trip != null && trip.hasUnsavedTripItems());
		setMenuItemVisible(menu, R.id.menuCloseTrip, enabledActions != null && enabledActions.contains(RequisitionAction.REQUISITION_CLOSE));
		setMenuItemVisible(menu, R.id.menuDeleteTrip, trip != null && trip.canDeleteTrip());
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Skips ids missing from the inflated menu instead of failing on a null item.
	 */
	private void setMenuItemVisible(Menu menu, int itemId, boolean visible)
	{
		MenuItem item = menu.findItem(itemId);
		if (item != null)
		{
			item.setVisible(visible);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		RequisitionAction action = RequisitionAction.getActionById(item.getItemId());
		// Items that map to no action, and any item tapped before the trip loads, go to the base
		// class.
		if (action != null && trip != null)
		{
			onTripAction(action);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Trip-wide actions. Sending for approval opens the request screen; assigning first asks for
	 * one of the trip's supervisors; the rest are sent for the active trip.
	 */
	private void onTripAction(final RequisitionAction action)
	{
		if (action == RequisitionAction.REQUISITION_APPROVAL_REQ)
		{
			AnimationUtility.startBackButtonActivity(this, new Intent(this, TripRequestActivity.class));
		}
		else if (action == RequisitionAction.REQUISITION_ASSIGN)
		{
			// The list is non-empty whenever this menu item was visible, because
			// onPrepareOptionsMenu requires supervisors for it.
			final List<User> supervisors = trip.getSupervisors();
			String[] names = new String[supervisors.size()];
			for (int i = 0; i < names.length; i++)
			{
				names[i] = supervisors.get(i).getDisplayString();
			}
			new AlertDialog.Builder(this).setTitle(R.string.titleAssignTrip)
					.setItems(names, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// which is the index of the tapped row, the same index as in names, so
							// it selects that supervisor's user id.
							confirmAction(action, null, supervisors.get(which).getUserId());
						}
					}).show();
		}
		else
		{
			// Trip-wide actions carry no query and no assignee; 0 marks no assignee.
			confirmAction(action, null, 0);
		}
	}

	private void onQueryAction(RequisitionAction action, TripSearchQuery query)
	{
		switch (action)
		{
			case QUERY_VIEW:
				if (query.getCart() != null)
				{
					Bundle bundle = new Bundle();
					// Passes the cart, and its cart type as an ordinal, in the bundle the cart
					// screen opens with; a query without a cart does nothing.
					bundle.putParcelable("mCartData", query.getCart());
					bundle.putInt("APPLICABLE_PRODUCT", query.getCart().getCartType().ordinal());
					LauncherUtility.showHome(this, NavDrawerItems.VIEW_CART, bundle, true);
				}
				break;
			case QUERY_SEARCH:
				Class<?> resultActivity = query.getQueryType().getSearchResultActivity();
				// Only a BaseSearchResultActivity subclass is opened directly with the query.
				// Otherwise, including when there is no result activity, the search form opens
				// with the saved search for the user to run.
				if (resultActivity != null && BaseSearchResultActivity.class.isAssignableFrom(resultActivity))
				{
					Intent intent = new Intent(this, resultActivity);
					intent.putExtra(BaseSearchFormActivity.TRIP_SEARCH_QUERY, query);
					AnimationUtility.startBackButtonActivity(this, intent);
				}
				else
				{
					LauncherUtility.showSearchForm(this, query.getQueryType(), query.getSearchQuery(), true);
				}
				break;
			case QUERY_BOOK:
				// As CartActivity's book button: the review screen sends BOOK_APPROVED_CART and shows its
				// result (the reprice result of a request sent from here reached no screen).
				AnimationUtility.startBackButtonActivity(this, new Intent(this, ReviewActivity.class).putExtra("TRIP_SEARCH_QUERY", query));
				break;
			default:
				// Every other query action, such as approve or decline, goes on to confirmation
				// with no assignee.
				confirmAction(action, query, 0);
				break;
		}
	}

	/**
	 * An action flagged to show an alert is confirmed first (with its reason or buffer amount) and
	 * sent on OK; any other action is sent at once.
	 */
	private void confirmAction(final RequisitionAction action, final TripSearchQuery query, final int assigneeId)
	{
		if (!action.isShowAlert())
		{
			// With no dialog there is no reason, so an empty string is sent instead of null.
			performAction(action, query, "", assigneeId);
			return;
		}
		TripActionConfirmationDialog dialog = new TripActionConfirmationDialog(this);
		dialog.setTripSearchQuery(query);
		dialog.setAction(action);
		dialog.setDialogCallbackListener(new DialogCallbackListener()
		{
			@Override
			public void onResult(int resultCode, int requestCode, Bundle bundle)
			{
				// Cancelling the dialog sends nothing; OK passes on the reason the dialog stored
				// under ACTION_REASON.
				if (resultCode == DialogCallbackListener.RESULT_OK)
				{
					performAction(action, query, bundle.getString(TripActionConfirmationDialog.ACTION_REASON), assigneeId);
				}
			}
		});
		dialog.setContentView(null);
		dialog.show();
	}

	private void performAction(RequisitionAction action, TripSearchQuery query, String reason, int assigneeId)
	{
		switch (action)
		{
			case REQUISITION_APPROVE:
				// Trip approval and decline send the reason from confirmAction; only assign also
				// sends the chosen assignee id.
				TripHttpUtility.performTripApproval(this, TripApprovalRequest.TripApprovalRequestType.APPROVE_TRIP, reason);
				break;
			case REQUISITION_DECLINE:
				TripHttpUtility.performTripApproval(this, TripApprovalRequest.TripApprovalRequestType.DECLINE_APPROVAL, reason);
				break;
			case REQUISITION_ASSIGN:
				TripHttpUtility.performTripApproval(this, TripApprovalRequest.TripApprovalRequestType.ASSIGN_TRIP, reason, assigneeId);
				break;
			case REQUISITION_CLOSE:
				// Close, delete and save go through performTripOperation, which takes no reason;
				// deleting is the DISABLE_TRIP operation.
				TripHttpUtility.performTripOperation(this, ModifyTripRequest.TripOperations.CLOSE_TRIP);
				break;
			case REQUISITION_DELETE:
				TripHttpUtility.performTripOperation(this, ModifyTripRequest.TripOperations.DISABLE_TRIP);
				break;
			case REQUISITION_SAVE:
				TripHttpUtility.performTripOperation(this, ModifyTripRequest.TripOperations.SAVE_TRIP_QUERIES);
				break;
			case QUERY_APPROVE:
				// Query approvals identify the query by its requisition query id; replace and
				// disable pass the whole query.
				TripHttpUtility.performTripSearchQueryApproval(this, TripApprovalRequest.TripApprovalRequestType.APPROVE_TRIP_SEARCH_QUERY, query.getRequisitionQueryId(), reason);
				break;
			case QUERY_DECLINE:
				TripHttpUtility.performTripSearchQueryApproval(this, TripApprovalRequest.TripApprovalRequestType.DECLINE_TRIP_SEARCH_QUERY, query.getRequisitionQueryId(), reason);
				break;
			case QUERY_REPLACE:
				TripHttpUtility.replaceOrDisableTripQuery(this, ModifyTripRequest.TripOperations.REPLACE_TRIP_QUERY, query);
				break;
			case QUERY_DISABLE:
				TripHttpUtility.replaceOrDisableTripQuery(this, ModifyTripRequest.TripOperations.DISABLE_TRIP_QUERY, query);
				break;
			// Actions handled earlier, namely view, search, book and the approval request, send
			// nothing here.
			default:
				break;
		}
	}

	/**
	 * Does nothing; this class's load paths report failure through notifyOnError.
	 */
	@Override
	protected void handleError(Bundle errorBundle)
	{
	}

	/**
	 * Nothing is saved or restored, so a recreated activity starts with a null trip and loads it
	 * again in displayActivity.
	 */
	@Override
	protected void restoreContextData(Bundle bundle)
	{
	}

	@Override
	protected void saveContextDataInBundle(Bundle bundle)
	{
	}

	@Override
	protected void saveContextDataInSharedPreferences()
	{
	}
}
