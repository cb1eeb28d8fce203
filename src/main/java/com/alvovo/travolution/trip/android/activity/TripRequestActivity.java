/*
 * Collects passenger details and trip-level reporting values for the active trip, then sends the
 * trip for approval. displayActivity builds one passenger form per passenger slot of each
 * TripSearchQuery and one view per enabled reporting parameter. The send button runs validate,
 * which gathers the forms into tripPassengers and stores reporting values on the trip, and then
 * opens ApprovalActivity for a result. onActivityResult sends the approval request with that data.
 * tripPassengers is also saved in and restored from the bundle, so the forms can be refilled with
 * earlier entries.
 */
package com.alvovo.travolution.trip.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvovo.base.android.activity.BaseFullScreenBackButtonActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.cart.android.activity.ApprovalActivity;
import com.alvovo.travolution.cart.android.view.PassengerView;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.passenger.models.PaxType;
import com.alvovo.travolution.reporting.android.view.MetaInfoView;
import com.alvovo.travolution.reporting.android.view.ReportingParamView;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.reporting.utility.ReportingUtility;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.trip.reqres.TripApprovalRequest;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripRequestActivity extends BaseFullScreenBackButtonActivity {
	private LinearLayout passengersViewContainer;
	private LinearLayout metaAndReportingContainer;
	private Button btnSendApprovalRequest;
	private LinearLayout tripLevelRMContainer;
	/**
	 * Read once from the active trip. When it is null, displayActivity adds no forms and never
	 * wires the send button.
	 */
	private Trip m_trip;
	/**
	 * Maps a requisition query id to its passengers in form order. It stays null until validate
	 * runs or a bundle is restored.
	 */
	private HashMap<Integer, List<Passenger>> tripPassengers;
	private MetaInfoView spBillingEntity;
	private MetaInfoView spSubBillingEntity;
	private MetaInfoTypeConfig billingEntityConfig;
	private MetaInfoTypeConfig subBillingEntityConfig;

	@Override
	protected void initializeActivity(Bundle b) {
		setContentView(R.layout.activity_request_trip,false);
		passengersViewContainer = (LinearLayout) findViewById(R.id.passengersViewContainer);
		metaAndReportingContainer  = (LinearLayout) findViewById(R.id.metaAndReportingContainer);

		spBillingEntity = (MetaInfoView) findViewById(R.id.spBillingEntity);
		spSubBillingEntity = (MetaInfoView) findViewById(R.id.spSubBillingEntity);
		tripLevelRMContainer = (LinearLayout) findViewById(R.id.tripLevelRMContainer);
		btnSendApprovalRequest = (Button) findViewById(R.id.btnSendApprovalRequest);

		m_trip = UserUtility.getActiveTrip();
		billingEntityConfig = ReportingUtility.getMetaInfoTypeConfig(MetaInfoType.BILLING_ENTITY);
		subBillingEntityConfig = ReportingUtility.getMetaInfoTypeConfig(MetaInfoType.CUSTOM_CODE_FOR_META_INFO);
		if(getSupportActionBar() != null){
			getSupportActionBar().setHomeButtonEnabled(true);
		}
	}

	@Override
	protected void displayActivity() {

		// Both containers are cleared first so that calling displayActivity again does not
		// duplicate views.
		passengersViewContainer.removeAllViews();
		tripLevelRMContainer.removeAllViews();

		if(m_trip != null) {
			// Display Trip Level Meta & Reporting
			if (m_trip.canSendTripForApproval()) {

				// Trip Level Reporting Params
				List<ReportingParam> reportingParams = ReportingUtility.getReportingParamsForCreateTrip(true);
				// Parameters not enabled for the trip's products are skipped. When the list is
				// empty the container is hidden, and validate then skips reporting checks.
				if (!CollectionUtility.isCollectionNullOrEmpty(reportingParams)) {
					for (ReportingParam reportingParam : reportingParams) {
						if (!reportingParam.isEnabledForProductSet(m_trip.getProducts())) {
							continue;
						}
						ReportingParamView reportingParamView = new ReportingParamView(this);
						reportingParamView.initializeView(reportingParam, null, null);
						tripLevelRMContainer.addView(reportingParamView);
					}
				} else {
					tripLevelRMContainer.setVisibility(View.GONE);
				}

			} else {
				// Hiding this container makes validate skip all reporting-parameter checks.
				metaAndReportingContainer.setVisibility(View.GONE);
			}

			// Passengers
			List<IApprovableItem> approvableItems = m_trip.getAllQueriesToApprove();
			if (!CollectionUtility.isCollectionNullOrEmpty(approvableItems)) {
				UserBookingProfile userBookingProfile = UserUtility.getUserBookingProfile();
				for (IApprovableItem approvableItem : approvableItems) {
					if (approvableItem instanceof TripSearchQuery) {
						TripSearchQuery tripSearchQuery = (TripSearchQuery) approvableItem;

						// count is reset for each query, so the first passenger of every query is
						// prefilled from the booking profile unless it was stored earlier.
						int count = 0;
						// Stays true only when every PaxType count is zero; one adult form is then
						// added after the loop.
						boolean addDefaultAdult = true;
						for (PaxType paxType : PaxType.values()) {
							// count runs across all pax types of one query, so it is the form's
							// position within the query. For example, counts of 2 and then 1 give
							// positions 0, 1 and 2, the same order validate stores them in.
							int paxTypeCount = tripSearchQuery.getPaxTypeCount(paxType);
							int paxTypeIndex = 0;
							if(paxTypeCount > 0) {
								addDefaultAdult = false;
							}
							while (paxTypeIndex < paxTypeCount) {
								PassengerView passengerView = new PassengerView(this);
								Passenger passenger = getPassenger(tripSearchQuery.getRequisitionQueryId(), count, paxType);
								passenger.setPassengerItemId(tripSearchQuery.getRequisitionQueryId());
								// Only position 0 is prefilled from the booking profile, and only
								// when no stored passenger exists there, so earlier entries are
								// not overwritten.
								if (count == 0 && userBookingProfile!=null && !hasStoredPassenger(tripSearchQuery.getRequisitionQueryId(), count)) {
									passenger.setTitle(userBookingProfile.getTitle());
									passenger.setFirstName(userBookingProfile.getfName());
									passenger.setLastName(userBookingProfile.getlName());
								}
								passengerView.setPassengerLabel(passenger.getPaxLabel()+ " "+ tripSearchQuery.getItemSummary());
								passengerView.initializePassengerView(passenger, null, tripSearchQuery.getRequisitionQueryId(), null);
								passengersViewContainer.addView(passengerView);
								count++;
								paxTypeIndex++;
							}
						}
						if(addDefaultAdult){
							PassengerView passengerView = new PassengerView(this);
							Passenger passenger = getPassenger(tripSearchQuery.getRequisitionQueryId(), 0, PaxType.ADULT);
							passenger.setPassengerItemId(tripSearchQuery.getRequisitionQueryId());
							// count is always 0 here, because addDefaultAdult means the loop added
							// no forms.
							if (count == 0 && userBookingProfile!=null && !hasStoredPassenger(tripSearchQuery.getRequisitionQueryId(), 0)) {
								passenger.setTitle(userBookingProfile.getTitle());
								passenger.setFirstName(userBookingProfile.getfName());
								passenger.setLastName(userBookingProfile.getlName());
							}
							passengerView.setPassengerLabel(passenger.getPaxLabel()+ " "+ tripSearchQuery.getItemSummary());
							passengerView.initializePassengerView(passenger, null, tripSearchQuery.getRequisitionQueryId(), null);
							passengersViewContainer.addView(passengerView);
						}
					}
				}
			}

			// Request Approval - Buttons
			btnSendApprovalRequest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// validate must pass first. It also refreshes tripPassengers and the trip's
					// reporting values, which onActivityResult sends later.
					if (validate()) {
						if (m_trip.canSendTripForApproval()) {
							Intent intent = new Intent(TripRequestActivity.this,
									ApprovalActivity.class);
							// onActivityResult waits for this request code.
							TripRequestActivity.this.startActivityForResult(intent,
									ApprovalActivity.APPROVAL_INFO_REQUEST_CODE);
							TripRequestActivity.this
									.overridePendingTransition(
											R.anim.activity_open_translate,
											R.anim.activity_close_scale);
						} else {
							m_trip.canSubmitTrip();
						}
					}
				}
			});
		}
	}

	/**
	 * Returns the stored passenger at this position of the query when one exists; otherwise it
	 * returns a new Passenger of paxType. Example: query 7 with 2 stored passengers gives the
	 * stored one for index 1 and a new one for index 2. Ids of 0 or below never match.
	 */
	private Passenger getPassenger(int requisitionQueryId, int paxTypeIndex, PaxType paxType) {
		if(requisitionQueryId > 0 && tripPassengers!=null && tripPassengers.get(requisitionQueryId) != null && paxTypeIndex < tripPassengers.get(requisitionQueryId).size()){
			//Returning existing Passenger
			return tripPassengers.get(requisitionQueryId).get(paxTypeIndex);
		}
		return new Passenger(paxType);
	}

	/**
	 * Uses the same test as getPassenger, so it is true exactly when getPassenger returns a stored
	 * passenger.
	 */
	private boolean hasStoredPassenger(int requisitionQueryId, int index) {
		return requisitionQueryId > 0 && tripPassengers != null && tripPassengers.get(requisitionQueryId) != null
				&& index < tripPassengers.get(requisitionQueryId).size();
	}

	/**
	 * Rebuilds tripPassengers from scratch whenever forms exist, and stops at the first invalid
	 * passenger form, so the map then holds only the forms before it. The reporting loop does not
	 * stop early: each empty required parameter gets its error shown. The send button calls this
	 * only when m_trip is non-null.
	 */
	public boolean validate() {
		boolean valid = true;
		if(passengersViewContainer != null && passengersViewContainer.getChildCount() > 0) {
			tripPassengers = new HashMap<Integer, List<Passenger>>();
			for(int i=0; i<passengersViewContainer.getChildCount(); i++){
				// The cast holds because displayActivity adds only PassengerViews to this
				// container.
				PassengerView passengerView = (PassengerView) passengersViewContainer.getChildAt(i);
				if (!passengerView.validate(null)) {
					valid = false;
					break;
				}
				Passenger passenger = passengerView.getPassenger();
				// Passengers are grouped by the item id that displayActivity set to the query id,
				// keeping form order so list indexes match getPassenger positions.
				if(tripPassengers.get(passenger.getPassengerItemId()) == null){
					tripPassengers.put(passenger.getPassengerItemId(),new ArrayList<Passenger>());
				}
				tripPassengers.get(passenger.getPassengerItemId()).add(passenger);
			}
		}
		if (m_trip.canSendTripForApproval()
				&& metaAndReportingContainer.getVisibility() == View.VISIBLE) {
			if (m_trip != null && tripLevelRMContainer != null
					&& tripLevelRMContainer.getVisibility() == View.VISIBLE) {
				if (tripLevelRMContainer.getChildCount() > 0
						&& tripLevelRMContainer.getVisibility() == View.VISIBLE) {
					for (int i = 0; i < tripLevelRMContainer.getChildCount(); i++) {
						if (tripLevelRMContainer.getChildAt(i) instanceof ReportingParamView) {
							ReportingParamView reportingParamView = (ReportingParamView) tripLevelRMContainer
									.getChildAt(i);
							// validation for Trip Level Reporting Params
							if (reportingParamView.getReportingParam() != null
									&& StringUtility
											.isNonEmpty(reportingParamView
													.getSelectedValue())) {
								// A non-empty selection is recorded on the trip whatever its
								// required flag; empty optional parameters are simply left out.
								m_trip.addReportingValues(
										reportingParamView
												.getReportingParam().getId(),
										reportingParamView.getSelectedValue());
							} else {
								if (reportingParamView.getReportingParam() != null
										&& reportingParamView
												.getReportingParam()
												.isRequired()) {
									reportingParamView.setError();
									valid = false;
								}
							}
						}
					}
				}
			}
		}

		return valid;
	}

	@Override
	protected void saveContextDataInBundle(Bundle b) {
		if (b == null) {
			b = new Bundle();
		}
		// Stored under "TripPassengers" so restoreContextData can bring the map back and
		// getPassenger can refill the forms.
		b.putSerializable("TripPassengers",tripPassengers);
	}

	@Override
	protected void restoreContextData(Bundle b) {
		if (b != null) {
			tripPassengers = (HashMap<Integer, List<Passenger>>) b.getSerializable("TripPassengers");
		}
	}

	@Override
	protected void handleError(Bundle b) {

	}

	@Override
	protected void saveContextDataInSharedPreferences() {

	}

	@Override
	public void onBackPressed() {
		// Returns to the home screen on the trip-view drawer item instead of the default back
		// behaviour.
		LauncherUtility.showHome(this, NavDrawerItems.VIEW_TRIP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The approval screen returns the travel reason and two maps (the chosen supervisors and
		// the booking reasons), which are sent along with the trip's reporting values and the
		// passengers gathered by validate.
		if(requestCode == ApprovalActivity.APPROVAL_INFO_REQUEST_CODE && resultCode == RESULT_OK){
			String reasonForTravel = data.getStringExtra("reasonForTravel");
			HashMap<String, Map<String, Integer>> approvers = (HashMap<String, Map<String, Integer>>) data.getSerializableExtra("supervisorsForApproval");
			HashMap<Integer, String> reasonsForBooking = (HashMap<Integer, String>) data.getSerializableExtra("reasonsForBooking");
			// tripPassengers is the map built by the last successful validate call, and the
			// reporting values are the ones validate put on the trip.
			TripHttpUtility.sendApprovalRequest(TripRequestActivity.this, TripApprovalRequest.TripApprovalRequestType.REQUEST_FOR_APPROVAL, null, m_trip.getReportingMetaInfoValues(), m_trip.getReportingValues(), reasonForTravel,
					approvers, reasonsForBooking,
					tripPassengers);
		} else {
			// Other request codes and cancelled results are passed to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
