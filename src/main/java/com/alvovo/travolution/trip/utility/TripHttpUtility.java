/*
 * Turns trip actions into server requests. Each public method builds one request, mostly around
 * the active trip of the active account held by Travolution, and starts an AlvovoHttpTask bound to
 * the given activity with the response class to parse into. Create, load and modify requests are
 * checked first, and a failed check shows the request's validation error in a long toast instead
 * of sending. In createTrip, fetchTripRequest and sendTripOperationRequest, a failure to build or
 * start the task shows a toast, logs and relaunches the application. Methods that check for an
 * active account and trip do nothing when either is missing.
 */
package com.alvovo.travolution.trip.utility;

import android.util.Log;
import android.widget.Toast;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.cart.reqres.CartApprovalRequest;
import com.alvovo.travolution.cart.reqres.RepriceResponse;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.trip.reqres.ModifyTripRequest;
import com.alvovo.travolution.trip.reqres.TripApprovalRequest;
import com.alvovo.travolution.trip.reqres.TripCreateRequest;
import com.alvovo.travolution.trip.reqres.TripLoadRequest;
import com.alvovo.travolution.trip.reqres.TripResponse;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.UserUtility;

import java.util.List;
import java.util.Map;

/**
 * Static helpers that build trip requests, check them and start them as AlvovoHttpTasks bound to
 * the given activity.
 */
public class TripHttpUtility {

	private static final String TAG = TripHttpUtility.class.getName();

	/**
	 * Only requests passing validate() are sent; the task is started here and not returned, so the
	 * caller gets no handle to it.
	 */
	public static void createTrip(BaseActivity currentActivty, Trip trip) {

		TripCreateRequest request = new TripCreateRequest(trip);
		if (request.validate()) {
			try {
				AlvovoHttpTask<TripResponse> task = new AlvovoHttpTask<TripResponse>(
						currentActivty, request, TripResponse.class);
				task.startTask();
			} catch (Exception e) {
				Toast.makeText(currentActivty, "Error Occured : No Domain Found",
						Toast.LENGTH_LONG).show();
				Log.e(TAG, "Domain name not found", e);
				LauncherUtility.reLaunchApplication(currentActivty);
			}
		} else {
			Toast.makeText(currentActivty, request.getValidationError(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the started task so the caller can keep it, or null when validation fails or the
	 * task throws, so callers must check for null.
	 */
	public static AlvovoHttpTask<TripResponse> fetchTripRequest(
			BaseActivity currentActivty, String tripId, boolean shouldShowLoadView, boolean isLoadFromSession) {
		final TripLoadRequest request = new TripLoadRequest(tripId);
		if (request.isValid()) {
			// Both flags are set on the request before the task is built, so the task already sees
			// them when it starts.
			request.setShowLoadView(shouldShowLoadView);
			try {
				request.setLoadFromSession(isLoadFromSession);
				AlvovoHttpTask<TripResponse> task = new AlvovoHttpTask<TripResponse>(
						currentActivty, request, TripResponse.class);
				task.startTask();
				return task;
			} catch (Exception e) {
				Toast.makeText(currentActivty,
						"Error Occured : No Domain Found", Toast.LENGTH_LONG)
						.show();
				Log.e(TAG, "Domain name not found", e);
				LauncherUtility.reLaunchApplication(currentActivty);
			}
		} else {
			Toast.makeText(currentActivty, request.getValidationError(),
					Toast.LENGTH_LONG).show();
		}
		return null;
	}

	/**
	 * Sends ADD_TO_TRIP_QUERY for the active trip with the given query; with no active account or
	 * trip it returns silently, without a toast.
	 */
	public static void addQueryToTrip(BaseActivity activity,
			TripSearchQuery query) {
		if (Travolution.getActiveAccount() != null
				&& Travolution.getActiveAccount().getActiveTrip() != null) {
			ModifyTripRequest request = new ModifyTripRequest(
					ModifyTripRequest.TripOperations.ADD_TO_TRIP_QUERY, Travolution
							.getActiveAccount().getActiveTrip(), query);
			if (request.isValid()) {
				sendTripOperationRequest(activity, request);
			} else {
				Toast.makeText(activity, request.getValidationError(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Same flow as addQueryToTrip, but for a caller-chosen operation that carries no query.
	 */
	public static void performTripOperation(BaseActivity activity,
			ModifyTripRequest.TripOperations operation) {
		if (Travolution.getActiveAccount() != null
				&& Travolution.getActiveAccount().getActiveTrip() != null) {
			ModifyTripRequest request = new ModifyTripRequest(operation, Travolution
					.getActiveAccount().getActiveTrip());
			if (request.isValid()) {
				sendTripOperationRequest(activity, request);
			} else {
				Toast.makeText(activity, request.getValidationError(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Shared sender for every ModifyTripRequest here; both failure paths relaunch the application
	 * and differ only in the toast and log text.
	 */
	private static void sendTripOperationRequest(BaseActivity activity,
			ModifyTripRequest request) {
		try {
			AlvovoHttpTask<TripResponse> task = new AlvovoHttpTask<TripResponse>(
					activity, request, TripResponse.class);
			task.startTask();
		} catch (NullPointerException e) {
			Toast.makeText(activity, "Error Occured : Unable to Send Request",
					Toast.LENGTH_LONG).show();
			Log.e(TAG, "Unable to Send Request", e);
			LauncherUtility.reLaunchApplication(activity);
		} catch (Exception e) {
			Toast.makeText(activity, "Error Occured : No Domain Found",
					Toast.LENGTH_LONG).show();
			Log.e(TAG, "Domain name not found", e);
			LauncherUtility.reLaunchApplication(activity);
		}
	}

	/**
	 * Reads the active trip through UserUtility rather than the Travolution account, then sends
	 * the caller's operation with the query.
	 */
	public static void replaceOrDisableTripQuery(BaseActivity activity,
			ModifyTripRequest.TripOperations operation, TripSearchQuery query) {
		Trip trip = UserUtility.getActiveTrip();
		if (trip != null) {
			ModifyTripRequest request = new ModifyTripRequest(operation, trip, query);
			if (request.isValid()) {
				sendTripOperationRequest(activity, request);
			} else {
				Toast.makeText(activity, request.getValidationError(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Approval for the whole active trip, addressed by its trip id; no validation runs and no
	 * exception is caught, so failures from the task reach the caller.
	 */
	public static void performTripApproval(BaseActivity activity,
			TripApprovalRequest.TripApprovalRequestType approvalRequestType, String approvalComment) {
		if (Travolution.getActiveAccount() != null
				&& Travolution.getActiveAccount().getActiveTrip() != null) {
			TripApprovalRequest request = new TripApprovalRequest(
					approvalRequestType, Travolution.getActiveAccount()
							.getActiveTrip().getTripId());
			request.setApprovalComment(approvalComment);
			AlvovoHttpTask<TripResponse> task = new AlvovoHttpTask<TripResponse>(
					activity, request, TripResponse.class);
			task.startTask();
		}
	}

	/**
	 * Same as the three-argument form, but also sends the assignee id.
	 */
	public static void performTripApproval(BaseActivity activity,
			TripApprovalRequest.TripApprovalRequestType approvalRequestType, String approvalComment,
			int assigneeId) {
		if (Travolution.getActiveAccount() != null
				&& Travolution.getActiveAccount().getActiveTrip() != null) {
			TripApprovalRequest request = new TripApprovalRequest(
					approvalRequestType, Travolution.getActiveAccount()
							.getActiveTrip().getTripId());
			request.setApprovalComment(approvalComment);
			request.setAssigneeId(assigneeId);
			AlvovoHttpTask<TripResponse> task = new AlvovoHttpTask<TripResponse>(
					activity, request, TripResponse.class);
			task.startTask();
		}
	}

	/**
	 * Addresses one query of the active trip by tripQueryId as well as by the trip id.
	 */
	public static void performTripSearchQueryApproval(BaseActivity activity,
			TripApprovalRequest.TripApprovalRequestType approvalRequestType, int tripQueryId,
			String approvalComment) {
		if (Travolution.getActiveAccount() != null
				&& Travolution.getActiveAccount().getActiveTrip() != null) {
			TripApprovalRequest request = new TripApprovalRequest(
					approvalRequestType, Travolution.getActiveAccount()
							.getActiveTrip().getTripId(), tripQueryId);
			request.setApprovalComment(approvalComment);
			AlvovoHttpTask<TripResponse> task = new AlvovoHttpTask<TripResponse>(
					activity, request, TripResponse.class);
			task.startTask();
		}
	}

	/**
	 * Copies every argument onto the request as given, with no validation, then starts the task
	 * expecting a TripResponse.
	 */
	public static void sendApprovalRequest(BaseActivity activity,
			TripApprovalRequest.TripApprovalRequestType approvalRequestType, String costCenter,
			Map<MetaInfoType, Integer> metaInfos,
			Map<Integer, String> tripApprovalRMs, String reasonForTravel,
			Map<String, Map<String, Integer>> selectedSupervisors,
			Map<Integer, String> reasonForBooking,
			Map<Integer, List<Passenger>> tripPassengers) {
		if (Travolution.getActiveAccount() != null
				&& Travolution.getActiveAccount().getActiveTrip() != null) {
			TripApprovalRequest request = new TripApprovalRequest(
					approvalRequestType, Travolution.getActiveAccount()
							.getActiveTrip().getTripId());
			request.setTripPassengers(tripPassengers);
			request.setCostCenter(costCenter);
			request.setMetaInfos(metaInfos);
			request.setTripApprovalRMs(tripApprovalRMs);
			request.setSelectedSupervisors(selectedSupervisors);
			request.setReasonForBooking(reasonForBooking);
			request.setReasonForTravel(reasonForTravel);
			AlvovoHttpTask<TripResponse> task = new AlvovoHttpTask<TripResponse>(
					activity, request, TripResponse.class);
			task.startTask();
		}
	}

	/**
	 * Requires a query with a cart and an active account with an active trip, since all are read
	 * before any check. The reply is parsed as a RepriceResponse rather than a TripResponse.
	 */
	public static void bookApprovedCart(BaseActivity activity,
			TripSearchQuery tripSearchQuery) {
		CartApprovalRequest request = new CartApprovalRequest(
				WebServiceURL.BOOK_APPROVED_CART);
		request.setCartBookingId(tripSearchQuery.getCart().getCartBookingId());
		request.setCartSerializedData(tripSearchQuery.getCart().getSerializedCart());
		request.setRequestType(CartApprovalRequest.BOOK_APPROVED_CART_IN_TRIP);
		request.setTripQueryId(tripSearchQuery.getRequisitionQueryId());
		request.setTripId(Travolution.getActiveAccount().getActiveTrip().getTripId());

		// Both conditions must hold: a valid request is still refused unless the query type equals
		// Product.AIR or Product.HOTEL, and getQueryType must not return null.
		if (request.isValidRequest()
				&& (tripSearchQuery.getQueryType().equals(Product.AIR)
						|| tripSearchQuery.getQueryType().equals(Product.HOTEL))) {
			AlvovoHttpTask<RepriceResponse> task = new AlvovoHttpTask<RepriceResponse>(
					activity, request, RepriceResponse.class);
			task.startTask();
		} else {
			// The toast uses the application context from Travolution, not the activity.
			Toast.makeText(Travolution.getContext(),
					"Invalid Request", Toast.LENGTH_LONG)
					.show();
		}
	}

}
