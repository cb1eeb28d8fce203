/*
 * Screen that gathers the input needed to send a cart or trip for approval: a travel reason, a
 * reason per workflow for out-of-policy items, and a supervisor for each approval record. The
 * items come from a TripSearchQuery in the intent, or else from the active trip. displayActivity
 * builds one block per item and one row per approval record, and remembers the editable widgets in
 * maps keyed by ApprovalRecord. onClick validates those maps and returns the reasons and the
 * chosen supervisors, grouped by product, as intent extras with RESULT_OK. Back returns
 * RESULT_CANCELED. The maps are created in intializeDataFormIntent, so it must run before the
 * views are built.
 */
package com.alvovo.travolution.cart.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.approval.models.ApprovalRecord;
import com.alvovo.travolution.approval.models.ApprovalType;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.user.models.User;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApprovalActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra keys: the first two are read from the launching intent, and the reason and
	 * supervisor keys name the result extras.
	 */
	public static final String TRIP_SEARCH_QUERY	="ApprovalCart";
	public static final String	TRIP					= "ApprovalTrip";
	public static final String	SELECTED_SUPERVISORS	= "supervisorsForApproval";
	public static final int APPROVAL_INFO_REQUEST_CODE = 101;
	public static final String REASON_FOR_TRAVEL = "reasonForTravel";
	public static final String REASON_FOR_BOOKING_FOR_WF = "reasonsForBooking";
	/**
	 * Items whose approval records are shown: the single cart from the intent, or every query the
	 * active trip needs approved.
	 */
	private List<IApprovableItem> approvableItemsList;
	private TripSearchQuery cartForApproval;
	private Trip tripForApproval;
	
	private TextView tvApprovalMessage;
	private TextView txtApprovalItemId;
	private TextView tvApprovalItemId;
	private TextView txtApprovalItemSecInfo;
	private TextView tvApprovalItemSecInfo;
	private CustomEditText etTravelReason;
	private Button btnSendRequest;
	private LinearLayout approvalItemsContainer;
	/**
	 * Maps each record needing a supervisor choice to the spinner read during validation; records
	 * with a policy-assigned supervisor get a spinner that is never placed in the layout.
	 */
	private Map<ApprovalRecord, CustomSpinner> supervisors; 
	/**
	 * Reason fields that validation requires to be non-blank, one per out-of-policy workflow.
	 */
	private Map<ApprovalRecord, CustomEditText> wfExceptionForApprovalElements;
	/**
	 * Approval id to the reason text entered for that workflow; returned as
	 * REASON_FOR_BOOKING_FOR_WF.
	 */
	private HashMap<Integer, String> reasonForBookingforWorkflowType;
	private String reasonForTravel;
	/**
	 * Inner map for the product currently being filled; a new one is created for each product key
	 * first seen in validation.
	 */
	private HashMap<String, Integer> selectedSupervisorsForApprovalRecord;
	/**
	 * Record to the serialized product query type of its item; used to group supervisor choices by
	 * product.
	 */
	private HashMap<ApprovalRecord, String> selectedSupervisorProductMap;
	/**
	 * Product key to a map from getUniqueId keys to the chosen supervisor's user id; returned as
	 * SELECTED_SUPERVISORS.
	 */
	private HashMap<String, Map<String, Integer>> productWiseSelectedSupervisorsForAR;
	private List<String> workflowReasons;

	@Override
	protected void initializeActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_approval_details, false);
		setTitle(R.string.titleSendApprovalActivity);
		// The intent data and maps are read before the views are looked up.
		intializeDataFormIntent();
		initializeViewElements();
		Toolbar	mToolbar = (Toolbar) findViewById(R.id.toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	private void intializeDataFormIntent() {
		Intent intent = getIntent();
		if(intent != null) {
			// A cart passed in the intent wins; the active trip is used only when no cart extra is
			// present.
			cartForApproval = intent.getParcelableExtra(TRIP_SEARCH_QUERY);
			if(cartForApproval != null) {
				approvableItemsList = new ArrayList<IApprovableItem>();
				approvableItemsList.add(cartForApproval);
			} else {
				tripForApproval = UserUtility.getActiveTrip();
				if(tripForApproval != null) {
					approvableItemsList = tripForApproval.getAllQueriesToApprove();
				}
			}
			supervisors = new HashMap<ApprovalRecord, CustomSpinner>();
			wfExceptionForApprovalElements = new HashMap<ApprovalRecord, CustomEditText>();
			reasonForBookingforWorkflowType = new HashMap<Integer, String>();
			selectedSupervisorsForApprovalRecord = new HashMap<String, Integer>();
			
			selectedSupervisorProductMap = new HashMap<ApprovalRecord, String>();
			productWiseSelectedSupervisorsForAR = new HashMap<String, Map<String,Integer>>();
		}
	}

	@Override
	protected void handleError(Bundle savedInstanceState) {
		
	}

	@Override
	protected void restoreContextData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void saveContextDataInBundle(Bundle bundle) {
		
	}

	@Override
	protected void saveContextDataInSharedPreferences() {
		
	}

	@Override
	protected void displayActivity() {
		Spanned htmlSpanned = Html.fromHtml("<body style=\"text-align:justify;\">"+getResources().getString(R.string.approval_request_message)+"</body>");
		tvApprovalMessage.setText(htmlSpanned);
		
		// The header labels and values switch between cart id with price and trip id with name,
		// depending on which source was loaded.
		if(cartForApproval != null) {
			txtApprovalItemId.setText(R.string.hintCartBookingId);
			txtApprovalItemSecInfo.setText(R.string.total_price);
			
			tvApprovalItemId.setText(cartForApproval.getCartBookingId());
			tvApprovalItemSecInfo.setText(StringUtility.getMoneyAsString(cartForApproval.getCartPrice()));
		} else if(tripForApproval != null) {
			txtApprovalItemId.setText(R.string.hintTripBookingId);
			tvApprovalItemId.setText(tripForApproval.getTripBookingId());
			
			txtApprovalItemSecInfo.setText(R.string.hintTripName);
			tvApprovalItemSecInfo.setText(tripForApproval.getTripName());
		}
		
		generateApprovalRecordView();
		btnSendRequest.setOnClickListener(this);
		
	}
	
	private void generateApprovalRecordView() {
		// Without a user config, workflow exception reasons are never requested.
		boolean isWorkflowException = UserUtility.getUserConfig() == null ? false : UserUtility.getUserConfig().isWFReasonForException();
		// Clearing first keeps a repeated call from adding the same rows twice.
		approvalItemsContainer.removeAllViews();
		if(!CollectionUtility.isCollectionNullOrEmpty(approvableItemsList)) {
			for(IApprovableItem approvableItem : approvableItemsList) {
				View approvalItemView = LayoutInflater.from(this).inflate(R.layout.layout_approval_item, approvalItemsContainer, false);
				TextView tvItemHeading = (TextView) approvalItemView.findViewById(R.id.tvItemHeading);
				LinearLayout itemContainer = (LinearLayout) approvalItemView.findViewById(R.id.itemContainer);
				tvItemHeading.setText(approvableItem.getItemSummary());

				// Workflow ids already shown for this item, so each workflow's heading and reason
				// field appear once per item.
				Set<Integer> workFlowIds = new HashSet<Integer>();
				
				if(approvableItem != null && approvableItem.getApprovalRecords() != null) {
					boolean isAddApprvalView = false;
					for(ApprovalRecord approvalReocrd : approvableItem.getApprovalRecords()) {
						// Records with neither a supervisor list nor a policy supervisor get no
						// row and no supervisor entry, so validation never asks about them.
						if(CollectionUtility.isCollectionNullOrEmpty(approvalReocrd.getSupervisorList()) && approvalReocrd.getSupervisorUserByPolicy() == null)
							continue;
						
						View approvalAuthorityView = LayoutInflater.from(this).inflate(R.layout.layout_approval_record, itemContainer, false);
						LinearLayout workFlowInfoContainer = (LinearLayout) approvalAuthorityView.findViewById(R.id.workFlowInfoContainer);
						TextView tvWorkFlowType = (TextView) approvalAuthorityView.findViewById(R.id.tvWorkFlowType);
						CustomEditText etReasonForBooking = (CustomEditText) approvalAuthorityView.findViewById(R.id.etReasonForBooking);
						
						TextView tvApprovalLevel = (TextView) approvalAuthorityView.findViewById(R.id.tvApprovalLevel);
						TextView tvApproverName = (TextView) approvalAuthorityView.findViewById(R.id.tvApproverName);
						CustomSpinner spSupervisors = (CustomSpinner) approvalAuthorityView.findViewById(R.id.spSuperVisors);
						
						// Workflow info is shown only for the first record of each workflow
						if(!workFlowIds.contains(approvalReocrd.getWorkFlowId())) {
							tvWorkFlowType.setText(approvalReocrd.getWorkFlowName());
							// The reason field is shown and registered for validation only when
							// the user config enables exception reasons and this item is out of
							// policy.
							boolean isOutOfPolicyError = isWorkflowException && approvableItem.isOutOfPolicy();
							etReasonForBooking.setVisibility(isOutOfPolicyError ? View.VISIBLE : View.GONE);
							if(isOutOfPolicyError)
								wfExceptionForApprovalElements.put(approvalReocrd, etReasonForBooking);
						}else {
							workFlowInfoContainer.setVisibility(View.GONE); 
						}
						workFlowIds.add(approvalReocrd.getWorkFlowId());
						
						// Itinerary approvals hide the level text and the workflow block even for
						// the first record of a workflow.
						if(approvalReocrd.getApprovalType() == ApprovalType.ITINERARY_APPROVAL) {
							tvApprovalLevel.setVisibility(View.GONE);
							workFlowInfoContainer.setVisibility(View.GONE);
						} else
							tvApprovalLevel.setText(getString(R.string.txtApprovalLevel, approvalReocrd.getLevel()));
						
						// There are three cases: a fixed policy supervisor (no visible spinner),
						// an authorizing user with a non-blank email (name shown, no selection
						// collected), or a spinner over the supervisor list.
						if(CollectionUtility.isCollectionNullOrEmpty(approvalReocrd.getSupervisorList()) && approvalReocrd.getSupervisorUserByPolicy() != null) {
							spSupervisors.setVisibility(View.GONE);
							
							tvApproverName.setText(Html.fromHtml(approvalReocrd.getSupervisorUserByPolicy().getUserProfileDisplayInfo()));
							
							List<User> users = new ArrayList<User>();
							users.add(approvalReocrd.getSupervisorUserByPolicy());

							// This spinner is kept only in the supervisors map, so
							// validateFormData reads the fixed user through the same path as
							// visible spinners.
							CustomSpinner spin = new CustomSpinner(this);
							spin.setItems(users);
							supervisors.put(approvalReocrd, spin);
							
						} else if(approvalReocrd.getAuthorizeUser() != null && StringUtility.trimAndEmptyIsNull(approvalReocrd.getAuthorizeUser().getEmail()) != null) {
							tvApproverName.setText(approvalReocrd.getAuthorizeUser().getEmail());
						} else {
							tvApproverName.setText(approvalReocrd.getAliasName());
							spSupervisors.setItems(approvalReocrd.getSupervisorList());
							supervisors.put(approvalReocrd, spSupervisors);
						}
						itemContainer.addView(approvalAuthorityView);
						// Each approvable item is cast to TripSearchQuery here, so trip queries
						// must be TripSearchQuery instances or this throws ClassCastException.
						selectedSupervisorProductMap.put(approvalReocrd, ((TripSearchQuery) approvableItem).getSearchQuery().getProductQueryType().serialize());
						
						isAddApprvalView = true;
					}
					// An item block is added only if at least one of its records produced a row.
					if(isAddApprvalView)
						approvalItemsContainer.addView(approvalItemView);
				}
				
				
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Cancelling returns no data, so the caller receives none of the entered values.
		setResult(Activity.RESULT_CANCELED, null);
		finish();
	}

	private void initializeViewElements() {
		txtApprovalItemId = (TextView) findViewById(R.id.txtApprovalItemId);
		txtApprovalItemSecInfo = (TextView) findViewById(R.id.txtApprovalItemSecInfo);
		
		tvApprovalItemId = (TextView) findViewById(R.id.tvApprovalItemId);
		tvApprovalItemSecInfo = (TextView) findViewById(R.id.tvApprovalItemSecInfo);
		tvApprovalMessage = (TextView) findViewById(R.id.tvApprovalMessage);

		approvalItemsContainer = (LinearLayout) findViewById(R.id.approvalItemsContainer);
		
		etTravelReason = (CustomEditText) findViewById(R.id.etTravelReason);
		btnSendRequest = (Button) findViewById(R.id.btnSendApprovalRequest);
	}

	@Override
	public void onClick(View v) {
		// Only the send button registers this listener, so the clicked view is not checked.
		if(validateFormData()) {
			Intent intent = new Intent();
			intent.putExtra(REASON_FOR_TRAVEL, reasonForTravel);
			intent.putExtra(REASON_FOR_BOOKING_FOR_WF, reasonForBookingforWorkflowType);
			intent.putExtra(SELECTED_SUPERVISORS, productWiseSelectedSupervisorsForAR);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private boolean validateFormData() {
		// Checks run in order (workflow reasons, then supervisors, then travel reason), and the
		// first failure returns false. Values collected before a failure stay in the maps and are
		// overwritten by key on the next attempt.
		if(!CollectionUtility.isMapNullOrEmpty(wfExceptionForApprovalElements)) {
			for(Map.Entry<ApprovalRecord, CustomEditText> apr: wfExceptionForApprovalElements.entrySet()) {
				if(apr.getKey() != null && apr.getValue() != null && (StringUtility.trimAndEmptyIsNull(apr.getValue().getText().toString()) == null)) {
					apr.getValue().setError("Enter Valid Reason for Booking");
					return false;
				}
				// Keyed by approval id, so two records sharing an id keep only the last reason
				// read.
				reasonForBookingforWorkflowType.put(apr.getKey().getApprovalId(), apr.getValue().getText().toString());
			}
		}
		
		if(!CollectionUtility.isMapNullOrEmpty(supervisors)) {
			for(Map.Entry<ApprovalRecord, CustomSpinner> entry : supervisors.entrySet()) {
				if(entry.getKey() != null && entry.getValue() != null && entry.getValue().getSelectedItem() == null) {
					MessageUtility.showInfoMessage(getView(), "Select Supervisor for "+entry.getKey().getAliasName(), "OK");
					return false;
				}
				
				// A selection that is not a User is recorded as user id 0.
				int userId = 0;
				if(entry.getValue().getSelectedItem() instanceof User) {
					User user = (User) entry.getValue().getSelectedItem();
					userId = user.getUserId();
				}
				
				// Example: record A (product "P1", approval id 12, level 1) choosing user 40 and
				// record B (product "P1", approval id 0, cart id 7, level 2) choosing 41 give
				// {"P1": {"12|1":40, "7|2":41}}.
				if(!productWiseSelectedSupervisorsForAR.containsKey(selectedSupervisorProductMap.get(entry.getKey()))) {
					selectedSupervisorsForApprovalRecord = new HashMap<String, Integer>();
					selectedSupervisorsForApprovalRecord.put(getUniqueId(entry.getKey()), userId);
					productWiseSelectedSupervisorsForAR.put(selectedSupervisorProductMap.get(entry.getKey()), selectedSupervisorsForApprovalRecord);
				} else {
					productWiseSelectedSupervisorsForAR.get(selectedSupervisorProductMap.get(entry.getKey())).put(getUniqueId(entry.getKey()), userId);
				}
			} 
		}
		
		// The travel reason must be non-blank after trimming, but the untrimmed text is what gets
		// returned.
		if(etTravelReason != null && etTravelReason.getText() != null && StringUtility.trimAndEmptyIsNull(etTravelReason.getText()+"") != null) {
			reasonForTravel = etTravelReason.getText().toString();
			return true;
		} else {
			etTravelReason.setError("Please enter Travel Reason");
			return false;
		}
	}
	/**
	 * Builds the key "approvalId|level", falling back to the cart id when the approval id is not
	 * positive; a null record gives an empty key.
	 */
	private String getUniqueId(ApprovalRecord approvalRecord) {
		if(approvalRecord == null)
			return "";
		
		return (approvalRecord.getApprovalId() > 0 ? approvalRecord.getApprovalId()+"" : approvalRecord.getTsqCartId())+"|"+approvalRecord.getLevel();
	}
	 
	
}
