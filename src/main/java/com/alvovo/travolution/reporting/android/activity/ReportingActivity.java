/*
 * Shows a review step where the user enters reporting details for a booking: a cost center,
 * billing and sub-billing entities, GST holder details, and reporting-parameter fields at trip,
 * cart, segment and passenger level. initializeActivity looks up the views. displayActivity then
 * fills and shows them from m_repriceResponse and the logged user. updateGSTInfo and the two
 * spinner listeners refill the GST fields when the billing entity or state changes. On Continue,
 * validate reads the fields back, writes the values into the cart, active trip, cart items,
 * passengers and response, and flags missing required fields; only a true result lets
 * showNextActivity run.
 */
package com.alvovo.travolution.reporting.android.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.cart.android.activity.ApprovalActivity;
import com.alvovo.travolution.cart.android.activity.PassengerDetailsActivity;
import com.alvovo.travolution.cart.android.activity.PaymentActivity;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.payment.models.GSTInfo;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.android.view.ReportingParamView;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.reporting.utility.ReportingUtility;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.user.models.User;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses m_repriceResponse, tvCartBookingId, tvCartPayableAmount and showNextActivity from its
 * parent class; the fields below exist only to reach views of activity_reporting_details.
 */
public class ReportingActivity extends BaseReviewActivity
{
	/**
	 * Headings made visible only when at least one trip-level or cart-level reporting field is
	 * actually added under them.
	 */
	private TextView			tvTripReportingHeading,
								tvCartReportingHeading;
	/**
	 * Text inputs that validate reads back; the GST inputs are also filled or cleared by
	 * updateGstInfo whenever a billing entity or state is chosen.
	 */
	private CustomEditText		etCostCenter,
								etGSTNumber,
								etGSTHolderName,
								etGSTHolderEmail,
								etGSTHolderMobile,
								etGSTAddress;
	/**
	 * Picker items are SubuserMetaInfo for the two entity pickers and Location for the state
	 * picker, and every reader checks that type with instanceof before casting.
	 */
	private CustomSpinner		spBillingEntity,
								spSubBillingEntity,
								spStateCode;
	/**
	 * displayActivity fills these containers with ReportingParamView children and validate walks
	 * the same children, so the view tree holds the user's entries until Continue is pressed.
	 */
	private LinearLayout		metaInfoContainer,
								gstInfoContainer,
								tripLevelRMContainer,
								cartLevelRMContainer,
								segmentLevelRMContainer,
								reportingLayout;
	/**
	 * Labels of the booking id and amount rows, relabelled when the response carries only a trip
	 * and no cart.
	 */
	private TextView			tvCartBookingIdLabel,
								tvCartAmountLabel;
	/**
	 * Made visible only at the end of displayActivity, after every field has been built.
	 */
	private Button				btnContinue;
	

	/**
	 * The content view is set before the parent initialization and the view lookups, because
	 * findViewById needs the layout already in place.
	 */
	@Override
	protected void initializeActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_reporting_details, false);
		super.initializeActivity(savedInstanceState);
		initializeViewElements();
		
		this.setTitle(R.string.titleReportingActivity);
		enableTripOptionMenu(false);
	}


	/**
	 * Each cast assumes the layout's view at that id has the declared type; a different type there
	 * throws ClassCastException at startup.
	 */
	private void initializeViewElements()
	{
		tvCartBookingId = (TextView) findViewById(R.id.tvCartBookingId);
		tvCartPayableAmount = (TextView) findViewById(R.id.tvCartPayableAmount);
		tvCartBookingIdLabel = (TextView) findViewById(R.id.tvCartBookingIdLabel);
		tvCartAmountLabel = (TextView) findViewById(R.id.tvCartAmountLabel);
		
		metaInfoContainer = (LinearLayout) findViewById(R.id.metaInfoContainer);
		etCostCenter = (CustomEditText) findViewById(R.id.etCostCenter);
		spBillingEntity = (CustomSpinner) findViewById(R.id.spBillingEntity);
		spSubBillingEntity = (CustomSpinner) findViewById(R.id.spSubBillingEntity);
		
		gstInfoContainer = (LinearLayout) findViewById(R.id.gstInfoContainer);
		spStateCode = (CustomSpinner) findViewById(R.id.spStateCode);
		etGSTNumber = (CustomEditText) findViewById(R.id.etGSTNumber);
		etGSTHolderName = (CustomEditText) findViewById(R.id.etGSTHolderName);
		etGSTHolderEmail = (CustomEditText) findViewById(R.id.etGSTHolderEmail);
		etGSTHolderMobile = (CustomEditText) findViewById(R.id.etGSTHolderMobile);
		etGSTAddress = (CustomEditText) findViewById(R.id.etGSTAddress);
		
		tvTripReportingHeading = (TextView) findViewById(R.id.tvTripReportingHeading);
		tvCartReportingHeading = (TextView) findViewById(R.id.tvCartReportingHeading);
		
		metaInfoContainer = (LinearLayout) findViewById(R.id.metaInfoContainer);
		tripLevelRMContainer = (LinearLayout) findViewById(R.id.tripLevelRMContainer);
		cartLevelRMContainer = (LinearLayout) findViewById(R.id.cartLevelRMContainer);
		segmentLevelRMContainer = (LinearLayout) findViewById(R.id.segmentLevelRMContainer);
		reportingLayout = (LinearLayout) findViewById(R.id.reportingLayout);

		btnContinue = (Button) findViewById(R.id.btnContinue);
	}

	/**
	 * Builds the screen in a fixed order: header rows, cost center, billing entities and GST, then
	 * trip, cart, segment and passenger fields, then the Continue button. Views are appended to
	 * the containers without clearing them first.
	 */
	@Override
	protected void displayActivity()
	{
		User loggedUser;
		boolean isCostCenterVisible;
		
		// With a cart the parent fills the header rows; with only an updated trip the same two
		// rows are relabelled to show trip name and trip status.
		if (m_repriceResponse.getCart() != null)
		{
			super.displayActivity();
		}
		else if (m_repriceResponse.getUpdatedTrip() != null)
		{
			tvCartBookingIdLabel.setText("Trip Name");
			tvCartBookingId.setText(m_repriceResponse.getUpdatedTrip().getTripName());
			
			tvCartAmountLabel.setText("Trip Status");
			tvCartPayableAmount.setText(m_repriceResponse.getUpdatedTrip().getTripStatusString());
		}

		loggedUser = UserUtility.getLoggedUser();
		isCostCenterVisible = false;
		
		// Travel type comes from the cart, else the trip, else AUTO; AUTO lets every cart-level
		// parameter pass the travel-type filter below.
		TravelType travelType;
		if (m_repriceResponse.getCart() != null)
		{
			travelType = m_repriceResponse.getCart().getTravelType();
		}
		else if (m_repriceResponse.getUpdatedTrip() != null)
		{
			travelType = m_repriceResponse.getUpdatedTrip().getTravelType();
		}
		else
		{
			travelType = TravelType.AUTO;
		}
		
		// Product set for the cart-level filter: the cart type when a cart exists plus all
		// products of the updated trip, so both contribute when both are present.
		List<Product> travolutionProducts = new ArrayList<Product>();
		if (m_repriceResponse.getCart() != null)
		{
			travolutionProducts.add(m_repriceResponse.getCart().getCartType());
		}
		if (m_repriceResponse.getUpdatedTrip() != null)
		{
			travolutionProducts.addAll(m_repriceResponse.getUpdatedTrip().getProducts());
		}
		
		// The cost center is shown and required only when the logged user's resources enable it;
		// hidden means not required.
		if ((loggedUser != null) && (loggedUser.getUserConfig().getUserResources().isShowCostCenter()))
		{
			isCostCenterVisible = true;
		}
		etCostCenter.setVisibility((isCostCenterVisible ? View.VISIBLE : View.GONE));
		etCostCenter.setRequired(isCostCenterVisible);
		
		// Prefill comes only from the cart; with no cart or a null value the field keeps whatever
		// text it already had.
		String costCenter;
		if (m_repriceResponse.getCart() != null)
		{
			costCenter = m_repriceResponse.getCart().getCostCenter();
		}
		else
		{
			costCenter = null;
		}
		if (costCenter != null)
		{
			etCostCenter.setText(costCenter);
		}
		
		// Billing entity pickers apply only when B2C is not allowed; otherwise both are hidden and
		// no GST prefill happens in this block.
		if (!UserUtility.isB2CAllowed())
		{
			// A config with at least one value shows the picker with the config's hint and
			// required flag; otherwise the picker is hidden and GST state codes load with -1 as
			// the billing entity code.
			if ((m_repriceResponse.getBillingEntityConfig() != null) &&
					(!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getBillingEntityConfig().getMetaInfoValues())))
			{
				spBillingEntity.setItems(m_repriceResponse.getBillingEntityConfig().getMetaInfoValues());
				spBillingEntity.setHint(m_repriceResponse.getBillingEntityConfig().getCustomDisplayString());
				spBillingEntity.setRequired(m_repriceResponse.getBillingEntityConfig().isMendatoryOnBook());
				spBillingEntity.setVisibility(View.VISIBLE);

				// With exactly one billing entity its GST state codes load at once without waiting
				// for a pick, e.g. a single entity with code 7 loads getStateCodes().get(7).
				if (m_repriceResponse.getBillingEntityConfig().getMetaInfoValues().size() == 1)
				{
					int billingEntityCode = m_repriceResponse.getBillingEntityConfig().getMetaInfoValues().get(0).getCode();
					List<Location> stateCodes = m_repriceResponse.getGstConfig().getStateCodes().get(billingEntityCode);
					updateGSTInfo(stateCodes, billingEntityCode);
				} 

				// Each pick of a SubuserMetaInfo shows the GST block; the first entry stored under
				// traveller_0 wins over the entity's state list, and in that case the state picker
				// is not reloaded.
				spBillingEntity.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener()
				{

					@Override
					public void onItemSelectedListener(IZSpinnerItem selectedItem, int position,
							SelectionFlag selectionFlag)
					{
						if ((selectedItem != null) && (selectedItem instanceof SubuserMetaInfo))
						{
							gstInfoContainer.setVisibility(View.VISIBLE);
							SubuserMetaInfo subuserMetaInfoSelected = (SubuserMetaInfo) selectedItem;
							
							// GST details already entered for the first traveller take precedence
							if ((m_repriceResponse.getGstConfig().getGstInfos() != null) &&
									(m_repriceResponse.getGstConfig().getGstInfos().containsKey("traveller_0")))
							{
								GSTInfo gstInfo = m_repriceResponse.getGstConfig().getGstInfos().get("traveller_0").get(0);
								updateGstInfo(gstInfo);
							} else {
								List<Location> stateCodes = m_repriceResponse.getGstConfig().getStateCodes().get(subuserMetaInfoSelected.getCode());
								updateGSTInfo(stateCodes, subuserMetaInfoSelected.getCode());
							}
							
						}
					}});

				// Restores a billing entity saved on the cart. The map value is checked for null
				// before being unboxed into an int, and the code is matched as a string id, e.g.
				// 12 selects the item with id "12".
				if ((m_repriceResponse.getCart() != null) && (!CollectionUtility.isMapNullOrEmpty(m_repriceResponse.getCart().getMetaInfos())))
				{
					if(m_repriceResponse.getCart().getMetaInfos().get(MetaInfoType.BILLING_ENTITY) != null)
					{
						int billingEntityCode = m_repriceResponse.getCart().getMetaInfos().get(MetaInfoType.BILLING_ENTITY);
						spBillingEntity.setSelectedItemById(""+ billingEntityCode);
					}
				}
			} 
			else 
			{
				spBillingEntity.setVisibility(View.GONE);

				updateGSTInfo(m_repriceResponse.getGstConfig().getStateCodesWithoutBillingEntity(), -1);
			}
			
			// The sub-billing entity follows the same show-and-require rule as the billing entity,
			// but it has no listener and never touches the GST fields.
			if ((m_repriceResponse.getSubBillingEntityConfig() != null) &&
					(!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getSubBillingEntityConfig().getMetaInfoValues())))
			{
				spSubBillingEntity.setItems(m_repriceResponse.getSubBillingEntityConfig().getMetaInfoValues());
				spSubBillingEntity.setHint(m_repriceResponse.getSubBillingEntityConfig().getCustomDisplayString());
				spSubBillingEntity.setRequired(m_repriceResponse.getSubBillingEntityConfig().isMendatoryOnBook());
				spSubBillingEntity.setVisibility(View.VISIBLE);
			}
			else
			{
				spSubBillingEntity.setVisibility(View.GONE);
			}
		}
		else
		{
			spBillingEntity.setVisibility(View.GONE);
			spSubBillingEntity.setVisibility(View.GONE);
		}
		
		// When GST info is shown, TYPE_NULL blocks typing if the response marks it not editable,
		// and the mandatory flag marks all five inputs as required.
		if (m_repriceResponse.isShowGSTInfo())
		{
			if (!m_repriceResponse.isGSTInfoEditable())
			{
				etGSTNumber.setInputType(InputType.TYPE_NULL);
				etGSTHolderName.setInputType(InputType.TYPE_NULL);
				etGSTHolderEmail.setInputType(InputType.TYPE_NULL);
				etGSTHolderMobile.setInputType(InputType.TYPE_NULL);
				etGSTAddress.setInputType(InputType.TYPE_NULL);
			}
			if (m_repriceResponse.isGSTInfoMandatory())
			{
				etGSTNumber.setRequired(true);
				etGSTHolderName.setRequired(true);
				etGSTHolderEmail.setRequired(true);
				etGSTHolderMobile.setRequired(true);
				etGSTAddress.setRequired(true);
			}
		}
		else
		{
			// This runs after updateGSTInfo above may already have shown the block, so it decides
			// the initial visibility; a later billing entity pick shows the block again through
			// the listener.
			gstInfoContainer.setVisibility(View.GONE);
		}
		
		// Trip-level fields are prefilled from getTripParamPrefill, not from the cart's stored
		// values as the cart-level fields are.
		if ((loggedUser != null) && (loggedUser.isShowLock()) &&
				(loggedUser.getUserConfig() != null) &&
				(!CollectionUtility.isCollectionNullOrEmpty(ReportingUtility.getReportingParamsForTrip())))
		{
			// Trip fields need a logged user with isShowLock and a user config, and their
			// parameter list comes from ReportingUtility rather than from the reprice response
			// like the other levels.
			tvTripReportingHeading.setVisibility(View.VISIBLE);
			for (ReportingParam reportingParam : ReportingUtility.getReportingParamsForTrip())
			{
				ReportingParamView view = new ReportingParamView(this);
				view.initializeView(reportingParam, null, getTripParamPrefill(reportingParam));
				tripLevelRMContainer.addView(view);
			}
		}

		// Saved cart values keyed by parameter id; an empty map otherwise, so get returns null and
		// the field starts blank.
		Map<Integer, String> defaultValues = new HashMap<Integer, String>();
		if ((m_repriceResponse.getCart() != null) && (!CollectionUtility.isMapNullOrEmpty(m_repriceResponse.getCart()
				.getReportingValues())))
		{
			defaultValues = m_repriceResponse.getCart().getReportingValues();
		}
		if (!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse
				.getReportingParams(ReportingParam.ParamGranularity.CART)))
		{
			for (ReportingParam reportingParam : m_repriceResponse.getReportingParams(ReportingParam.ParamGranularity.CART))
			{
				// A parameter is kept when either side is AUTO or both travel types are equal; a
				// parameter tied to one type, or with no type, is skipped on a booking of another
				// non-AUTO type.
				if (!((TravelType.AUTO.equals(travelType)) || (TravelType.AUTO.equals(reportingParam.getTravelType())) || travelType.equals(reportingParam.getTravelType())))
					continue;
				// Product filtering applies only when the parameter lists enabled products and the
				// product set is non-empty; otherwise the parameter is kept.
				if ((StringUtility.trimAndEmptyIsNull(reportingParam.getEnabledProducts()) != null) && (!CollectionUtility.isCollectionNullOrEmpty(travolutionProducts)))
				{
					if (!reportingParam.isEnabledForProductSet(travolutionProducts))
					{
						continue;
					}
				}
				// The heading becomes visible as soon as the first parameter passes both filters.
				tvCartReportingHeading.setVisibility(View.VISIBLE);
				ReportingParamView view = new ReportingParamView(this);
				view.initializeView(reportingParam, defaultValues.get(reportingParam.getId()), null);
				view.setSelectedValue(defaultValues.get(view.getReportingParamId()));
				cartLevelRMContainer.addView(view);
			}

		}
		
		// One inflated block per cart item, each holding a view for every segment-level parameter;
		// the item id written into tvSegmentId is what validate later uses to find the item
		// through getItemByUniqueId.
		if (!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getReportingParams(ReportingParam.ParamGranularity.SEGMENT)))
		{
			int segmentNumber = 0;
			for (AbstractItem item : m_repriceResponse.getCart().getAllItems())
			{
				LayoutInflater vi = LayoutInflater.from(this);
				View view = vi.inflate(R.layout.layout_segment_reporting_param, null);
				segmentLevelRMContainer.addView(view);
				String segmentDisplayName = item.getItemDisplayString();
				// Items without a display string get a fallback only in hotel carts, counted from
				// zero, e.g. the third item becomes "Room 2"; for other cart types the heading
				// stays null.
				if (segmentDisplayName == null)
				{
					switch (m_repriceResponse.getCart().getCartType())
					{
						case HOTEL:
							segmentDisplayName = "Room " + segmentNumber;
							break;
						default:
							break;
					}
				}
				((TextView) view.findViewById(R.id.tvSegmentId)).setText(item.getItemId());
				((TextView) view.findViewById(R.id.tvSegmentHeading)).setText(segmentDisplayName);
				LinearLayout reportingParamsContainer = (LinearLayout) view.findViewById(R.id.reportingParamsContainer);
				for (ReportingParam reportingParam : m_repriceResponse
						.getReportingParams(ReportingParam.ParamGranularity.SEGMENT))
				{
					ReportingParamView reportingParamView = new ReportingParamView(this);
					reportingParamView.initializeView(reportingParam, null, null);
					reportingParamsContainer.addView(reportingParamView);
				}
				// The counter advances for every item, including ones with their own display
				// string, so room numbers follow item position.
				segmentNumber++;
			}
		}
		else
		{
			// No segment parameters means the whole section is hidden, and validate skips hidden
			// sections.
			segmentLevelRMContainer.setVisibility(View.GONE);
		}
		
		// Passenger fields exist only for hotel carts. There is one vertical container per
		// passenger, in passenger order, even with no passenger parameters, so validate can map
		// container n to getPassengers().get(n).
		if ((m_repriceResponse.getCart() != null) && Product.HOTEL.equals(m_repriceResponse.getCart().getCartType())) {
			reportingLayout.setVisibility(View.VISIBLE);
			for (Passenger pxn : m_repriceResponse.getPassengers()) {
				LinearLayout passengerReportingContainer = new LinearLayout(this);
				passengerReportingContainer.setOrientation(LinearLayout.VERTICAL);
				passengerReportingContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				if (!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse
						.getReportingParams(ReportingParam.ParamGranularity.PASSENGER))) {
					for (ReportingParam reportingParam : m_repriceResponse
							.getReportingParams(ReportingParam.ParamGranularity.PASSENGER)) {
						ReportingParamView reportingParamView = new ReportingParamView(this);
						// Each field starts from the value already stored on the passenger for
						// that parameter id.
						reportingParamView.initializeView(reportingParam, pxn.getReportingParamsById(reportingParam.getId()), null);
						reportingParamView.setSelectedValue(pxn.getReportingParamsById(reportingParam.getId()));
						passengerReportingContainer.addView(reportingParamView);
					}
				}
				
				reportingLayout.addView(passengerReportingContainer);
			}
			
		}

		
		// validate writes entered values into the booking objects before returning, so they are
		// kept even when it returns false and the screen does not advance.
		btnContinue.setVisibility(View.VISIBLE);
		btnContinue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (validate())
				{
					showNextActivity();
				}
			}
		});

	}
	
	/**
	 * Linear search by location id returning the first match; null for a null or empty list or
	 * when no id matches.
	 */
	public Location getStateCodeById(List<Location> stateCodes, int stateCode)
	{
		if (!CollectionUtility.isCollectionNullOrEmpty(stateCodes))
		{
			for (Location state : stateCodes)
			{
				if (state.getLocationId() == stateCode)
				{
					return state;
				}
			}
		}

		return null;

	}
	
	/**
	 * Loads the state picker and GST inputs for one billing entity code, -1 when there is none,
	 * and always shows the GST block. Later steps overwrite earlier ones: the single-state fill,
	 * then the traveller's GST state, then setGSTInfoByLocationId and setDefaultGstInfo, which may
	 * change the selection again.
	 */
	public void updateGSTInfo(List<Location> stateCodes,
			final int subuserMetaInfoCode)
	{
		gstInfoContainer.setVisibility(View.VISIBLE);
		
		if (!CollectionUtility.isCollectionNullOrEmpty(stateCodes))
		{
			spStateCode.setItems(stateCodes);
			
			// Example: a list holding only location 27 selects it, fills from the entity's own GST
			// entry for 27 (clearing the inputs if there is none), then overwrites from
			// getGSTInfo(27, code, reseller) when that result is not empty.
			if (stateCodes.size() == 1 && (getStateCodeById(stateCodes, stateCodes.get(0).getLocationId()) != null)) {
				spStateCode.setSelectedItem(getStateCodeById(stateCodes, stateCodes.get(0).getLocationId()));
				
				updateGstInfo(getGSTInfoFromBillingEntityConfig(
						stateCodes.get(0).getLocationId(), subuserMetaInfoCode));
				
				GSTInfo gstInfo = m_repriceResponse.getGstConfig().getGSTInfo(stateCodes.get(0).getLocationId(), subuserMetaInfoCode,
							m_repriceResponse.getResellerUserId());
				
				if(!gstInfo.isEmpty()) {
					updateGstInfo(gstInfo);
				}
			}
		}
		// With no states the picker is hidden and the inputs are filled from getGSTInfo with state
		// -1; here the result is passed straight to updateGstInfo, so a null clears the inputs.
		if (CollectionUtility.isCollectionNullOrEmpty(stateCodes))
		{
			GSTInfo gstInfo = m_repriceResponse.getGstConfig().getGSTInfo(-1, subuserMetaInfoCode,
					m_repriceResponse.getResellerUserId());
			updateGstInfo(gstInfo);
			spStateCode.setVisibility(View.GONE);
		} 
		
		// A positive traveller GST state found in the list overrides the single-state choice
		// above; with a null or empty list getStateCodeById returns null and this step is skipped.
		int travelerGSTStateCode = m_repriceResponse.getGstConfig().getTravelerGSTStateCode();
		if (travelerGSTStateCode > 0 && getStateCodeById(stateCodes, travelerGSTStateCode) != null)
		{
			spStateCode.setSelectedItem(getStateCodeById(stateCodes, travelerGSTStateCode));
			GSTInfo gstInfo = m_repriceResponse.getGstConfig().getGSTInfo(
					travelerGSTStateCode, subuserMetaInfoCode,
					m_repriceResponse.getResellerUserId());
			updateGstInfo(gstInfo);
		}
		
		// The listener repeats the single-state rule on every user pick: the entity's entry first,
		// then the GST config entry when it is not empty.
		if (!CollectionUtility.isCollectionNullOrEmpty(stateCodes))
		{
			spStateCode.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener()
			{

				@Override
				public void onItemSelectedListener(
						IZSpinnerItem selectedItem, int position,
						SelectionFlag selectionFlag)
				{
					if ((selectedItem != null)
							&& (selectedItem instanceof Location))
					{
						Location stateCode = (Location) selectedItem;
						
						GSTInfo gstInfo = getGSTInfoFromBillingEntityConfig(
								stateCode.getLocationId(), subuserMetaInfoCode);
						updateGstInfo(gstInfo);
						
						gstInfo = m_repriceResponse.getGstConfig().getGSTInfo(stateCode.getLocationId(), subuserMetaInfoCode,
									m_repriceResponse.getResellerUserId());
						
						if(!gstInfo.isEmpty()) {
							updateGstInfo(gstInfo);
						}
					}
				}
			});
			
			// Compares against the traveller GST state code without the positive check used above,
			// so a zero code can still select a state with id 0.
			setGSTInfoByLocationId(stateCodes);
		} else {
			// An empty item list replaces any states left over from an earlier billing entity.
			spStateCode.setItems(new ArrayList<Location>());
		}
		

		// Runs last, so a state with location id 0 wins over earlier selections; it looks the list
		// up again by code from getStateCodes instead of using the list passed in.
		setDefaultGstInfo(subuserMetaInfoCode);
	}
	
	/**
	 * Copies the five GST values into the inputs, or clears all five when given null, so a lookup
	 * with no match wipes details shown earlier.
	 */
	private void updateGstInfo(GSTInfo gstInfo){
		if (gstInfo != null)
		{
			etGSTNumber.setText(gstInfo.getNumber());
			etGSTHolderName.setText(gstInfo.getHolderName());
			etGSTHolderEmail.setText(gstInfo.getHolderEmail());
			etGSTHolderMobile.setText(gstInfo.getHolderPhone());
			etGSTAddress.setText(gstInfo.getHolderAddress());
		}
		else
		{
			etGSTNumber.setText("");
			etGSTHolderName.setText("");
			etGSTHolderEmail.setText("");
			etGSTHolderMobile.setText("");
			etGSTAddress.setText("");
		}
	}

	/**
	 * Back navigation always returns to passenger details.
	 */
	@Override
	public Class getPreviousActivity()
	{
		return PassengerDetailsActivity.class;
	}

	/**
	 * Approval takes priority over payment when both flags are set; null when neither flag is set
	 * or there is no response.
	 */
	@Override
	public Class getNextActivity()
	{
		if (m_repriceResponse != null)
		{
			if (m_repriceResponse.isShowApprovalRequestActivity())
			{
				return ApprovalActivity.class;
			}
			if (m_repriceResponse.isShowPaymentDetailsActivity())
			{
				return PaymentActivity.class;
			}
		}
		return null;
	}

	/**
	 * Builds one GSTInfo per code in the gst_states_codes resource, in resource order. Codes 1, 2,
	 * 3 with reseller state 2 give an empty entry for 1, a deep copy of the reseller info for 2,
	 * and an empty entry for 3. The list is empty when the resource has no codes.
	 */
	public List<GSTInfo> getDefaultGSTInfoList()
	{
		GSTInfo defaultGstInfo = m_repriceResponse.getResellerGSTInfo();
		List<GSTInfo> gstInfoList = new ArrayList<GSTInfo>();

		int[] stateCodes = ResourceUtility.getIntArray(R.array.gst_states_codes);
		if (stateCodes != null && stateCodes.length > 0)
		{
			for (int stateCode : stateCodes)
			{
				if (defaultGstInfo != null && defaultGstInfo.getStateCode() == stateCode)
				{
					gstInfoList.add(defaultGstInfo.deepCopy());
				}
				else
				{
					GSTInfo gstInfo = new GSTInfo();
					gstInfo.setStateCode(stateCode);
					gstInfoList.add(gstInfo);
				}
			}
		}
		return gstInfoList;
	}
	
	
	/**
	 * Left empty, so this class restores nothing from saved state, and the two save methods below
	 * store nothing.
	 */
	@Override
	protected void restoreContextData(Bundle savedInstanceState)
	{
	}

	/**
	 * Errors handed to this screen are ignored here.
	 */
	@Override
	protected void handleError(Bundle errorData)
	{
	}

	@Override
	protected void saveContextDataInBundle(Bundle outState)
	{
	}

	@Override
	protected void saveContextDataInSharedPreferences()
	{
	}
	
	/**
	 * Checks and saves each section in turn without stopping at the first failure, so every
	 * invalid field is flagged at once. Values are written into the booking objects as it goes,
	 * even when the overall result is false.
	 */
	public boolean validate()
	{
		boolean result = true;
		
		// A non-empty cost center is saved to the cart even when the input is hidden; an empty one
		// fails only when required.
		if ((etCostCenter != null) && (StringUtility.isNonEmpty(etCostCenter.getText().toString())))
		{
			m_repriceResponse.getCart().setCostCenter(etCostCenter.getText().toString());
			etCostCenter.setError(null);
		}
		else if ((etCostCenter != null) && (etCostCenter.isRequired()))
		{
			etCostCenter.setError(ResourceUtility.getString(R.string.errorCostCenter));
			result = false;
		}
		
		// A picked billing entity is stored on the cart as meta info under BILLING_ENTITY by its
		// code; nothing picked fails only when required. The sub-billing entity follows the same
		// rule under CUSTOM_CODE_FOR_META_INFO.
		if ((spBillingEntity != null) && (spBillingEntity.getSelectedItem() != null) && (spBillingEntity.getSelectedItem() instanceof SubuserMetaInfo))
		{
			m_repriceResponse.getCart().addMetaInfo(MetaInfoType.BILLING_ENTITY, ((SubuserMetaInfo) spBillingEntity.getSelectedItem()).getCode());
			spBillingEntity.setError(null);
		}
		else if ((spBillingEntity != null) && (spBillingEntity.isRequired()))
		{
			spBillingEntity.setError(ResourceUtility.getString(R.string.errorInvalidRMValue, m_repriceResponse.getBillingEntityConfig().getCustomDisplayString()));
			result = false;
		}
		
		if ((spSubBillingEntity != null) && (spSubBillingEntity.getSelectedItem() != null) && (spSubBillingEntity.getSelectedItem() instanceof SubuserMetaInfo))
		{
			m_repriceResponse.getCart().addMetaInfo(MetaInfoType.CUSTOM_CODE_FOR_META_INFO, ((SubuserMetaInfo) spSubBillingEntity.getSelectedItem()).getCode());
			spSubBillingEntity.setError(null);
		}
		else if ((spSubBillingEntity != null) && (spSubBillingEntity.isRequired()))
		{
			spSubBillingEntity.setError(ResourceUtility.getString(R.string.errorInvalidRMValue, m_repriceResponse.getSubBillingEntityConfig().getCustomDisplayString()));
			result = false;
		}
		
		// Trip values go to the active account's active trip, not to the trip in the reprice
		// response; with no active account or trip, trip fields are neither saved nor checked.
		Trip trip = null;
		if (Travolution.getActiveAccount() != null)
		{
			trip = Travolution.getActiveAccount().getActiveTrip();
		}
		String value;
		// Trip, cart and segment levels share one rule: a non-empty value is saved by parameter
		// id, and an empty value on a required parameter calls setError and fails. Empty optional
		// values are not written at all.
		if ((trip != null) && (tripLevelRMContainer != null) && (tripLevelRMContainer.getChildCount() > 0) && (tripLevelRMContainer.getVisibility() == View.VISIBLE))
		{
			for (int loopCount = 0; loopCount < tripLevelRMContainer.getChildCount(); loopCount++)
			{
				if (tripLevelRMContainer.getChildAt(loopCount) instanceof ReportingParamView)
				{
					ReportingParamView reportingParamView = (ReportingParamView) tripLevelRMContainer.getChildAt(loopCount);
					if ((reportingParamView.getReportingParam() != null) && (StringUtility.isNonEmpty(reportingParamView.getSelectedValue())))
					{
						value = reportingParamView.getSelectedValue();
						trip.addReportingValues(reportingParamView.getReportingParam().getId(), value);
					}
					else if ((reportingParamView.getReportingParam() != null) && (reportingParamView.getReportingParam().isRequired()))
					{
						reportingParamView.setError();
						result = false;
					}
				}
			}
		}
		
		if ((m_repriceResponse.getCart() != null) && (cartLevelRMContainer != null) && (cartLevelRMContainer.getChildCount() > 0) && (cartLevelRMContainer.getVisibility() == View.VISIBLE))
		{
			for (int loopCount = 0; loopCount < cartLevelRMContainer.getChildCount(); loopCount++)
			{
				if (cartLevelRMContainer.getChildAt(loopCount) instanceof ReportingParamView)
				{
					ReportingParamView reportingParamView = (ReportingParamView) cartLevelRMContainer.getChildAt(loopCount);
					if ((reportingParamView.getReportingParam() != null) && (StringUtility.isNonEmpty(reportingParamView.getSelectedValue())))
					{
						value = reportingParamView.getSelectedValue();
						m_repriceResponse.getCart().addReportingValues(reportingParamView.getReportingParam().getId(), value);
					}
					else if ((reportingParamView.getReportingParam() != null) && (reportingParamView.getReportingParam().isRequired()))
					{
						reportingParamView.setError();
						result = false;
					}
				}
			}
		}
		
		// Segment blocks are matched to cart items through the id text in tvSegmentId; a block
		// whose id matches no item is skipped without checking its fields.
		if ((m_repriceResponse.getCart() != null) && (segmentLevelRMContainer != null) && (segmentLevelRMContainer.getChildCount() > 0) && (segmentLevelRMContainer.getVisibility() == View.VISIBLE))
		{
			for (int loopCount = 0; loopCount < segmentLevelRMContainer.getChildCount(); loopCount++)
			{
				String segmentId = ((TextView) segmentLevelRMContainer.getChildAt(loopCount).findViewById(R.id.tvSegmentId)).getText().toString();
				AbstractItem cartItem = m_repriceResponse.getCart().getItemByUniqueId(segmentId);
				if (cartItem != null)
				{
					ViewGroup reportingContainer = (ViewGroup) segmentLevelRMContainer.getChildAt(loopCount).findViewById(R.id.reportingParamsContainer);
					if ((reportingContainer != null) && (reportingContainer.getChildCount() > 0))
					{
						for (int childCount = 0; childCount < reportingContainer.getChildCount(); childCount++)
						{
							if ((reportingContainer.getChildAt(childCount) != null) && (reportingContainer.getChildAt(childCount) instanceof ReportingParamView))
							{
								ReportingParamView reportingParamView = (ReportingParamView) reportingContainer.getChildAt(childCount);
								if ((reportingParamView.getReportingParam() != null) && (StringUtility.isNonEmpty(reportingParamView.getSelectedValue())))
								{
									value = reportingParamView.getSelectedValue();
									cartItem.addReportingValues(reportingParamView.getReportingParam().getId(), value);
								}
								else if ((reportingParamView.getReportingParam() != null) && (reportingParamView.getReportingParam().isRequired()))
								{
									reportingParamView.setError();
									result = false;
								}
							}
						}
					}
				}
			}
		}

		// GST inputs are read only while the block is visible. Empty inputs fail when GST info is
		// mandatory but get no error message here, and the collected info, possibly partial,
		// replaces the reseller GST info.
		if ((gstInfoContainer != null) && (gstInfoContainer.getVisibility() == View.VISIBLE))
		{
			GSTInfo gstInfo = new GSTInfo();
			if (etGSTNumber != null)
			{
				if ((etGSTNumber.getText() != null) && (StringUtility.isNonEmpty(etGSTNumber.getText().toString())))
				{
					gstInfo.setNumber(etGSTNumber.getText().toString());
				}
				else
				{
					if (m_repriceResponse.isGSTInfoMandatory())
					{
						result = false;
					}
				}
			}
			if (etGSTHolderName != null)
			{
				if ((etGSTHolderName.getText() != null) && (StringUtility.isNonEmpty(etGSTHolderName.getText().toString())))
				{
					gstInfo.setHolderName(etGSTHolderName.getText().toString());
				}
				else
				{
					if (m_repriceResponse.isGSTInfoMandatory())
					{
						result = false;
					}
				}
			}
			if (etGSTHolderEmail != null)
			{
				if ((etGSTHolderEmail.getText() != null) && (StringUtility.isNonEmpty(etGSTHolderEmail.getText().toString())))
				{
					gstInfo.setHolderEmail(etGSTHolderEmail.getText().toString());
				}
				else
				{
					if (m_repriceResponse.isGSTInfoMandatory())
					{
						result = false;
					}
				}
			}
			if (etGSTHolderMobile != null)
			{
				if ((etGSTHolderMobile.getText() != null) && (StringUtility.isNonEmpty(etGSTHolderMobile.getText().toString())))
				{
					gstInfo.setHolderPhone(etGSTHolderMobile.getText().toString());
				}
				else
				{
					if (m_repriceResponse.isGSTInfoMandatory())
					{
						result = false;
					}
				}
			}
			if (etGSTAddress != null)
			{
				if ((etGSTAddress.getText() != null) && (StringUtility.isNonEmpty(etGSTAddress.getText().toString())))
				{
					gstInfo.setHolderAddress(etGSTAddress.getText().toString());
				}
				else
				{
					if (m_repriceResponse.isGSTInfoMandatory())
					{
						result = false;
					}
				}
			}
			m_repriceResponse.setResellerGSTInfo(gstInfo);
		}

		// Container n maps to passenger n, which relies on displayActivity adding one container
		// per passenger in order. Unlike the other levels, an empty optional value is still
		// stored, and clearError removes an earlier error on success.
		if ((reportingLayout.getVisibility() == View.VISIBLE)) {
			if ((reportingLayout != null) && (reportingLayout.getChildCount() > 0)) {
				for (int loopCount = 0; loopCount < reportingLayout.getChildCount(); loopCount++)
				{
					LinearLayout passengerReportingParam = (LinearLayout) reportingLayout
							.getChildAt(loopCount);
					for (int childCount = 0; childCount < passengerReportingParam
							.getChildCount(); childCount++)
					{
						if (passengerReportingParam.getChildAt(childCount) instanceof ReportingParamView)
						{
							ReportingParamView reportingParamView = (ReportingParamView) passengerReportingParam
									.getChildAt(childCount);
							if ((reportingParamView.getReportingParam() != null))
							{
								String valueToBeAdded = reportingParamView
										.getSelectedValue();
								if ((!StringUtility.isNonEmpty(valueToBeAdded))
										&& (reportingParamView
												.getReportingParam()
												.isRequired()))
								{
									reportingParamView.setError();
									result = false;
								} else
								{
									reportingParamView.clearError();
									m_repriceResponse.getPassengers().get(loopCount).addReportingParam(
											reportingParamView
													.getReportingParamId(),
											valueToBeAdded);
								}
							}
						}
					}
	
				}
			}

		}

		
		return result;
	}
	
	/**
	 * Prefill comes first from the first cart item's stored parameters, and from the user's
	 * booking profile only when that gives null; e.g. with no cart, the profile's value for this
	 * parameter id is used.
	 */
	private String getTripParamPrefill(ReportingParam reportingParam)
	{
		
		String value = null;
		if ((m_repriceResponse != null) &&
				(m_repriceResponse.getCart() != null) && 
				(m_repriceResponse.getCart().getAllItems() != null) && 
				(m_repriceResponse.getCart().getAllItems().get(0) != null) && 
				(m_repriceResponse.getCart().getAllItems().get(0).getReportingParams() != null))
		{
			value = m_repriceResponse.getCart().getAllItems().get(0).getReportingParams().get(reportingParam.getId());
		}
		
		if ((value == null) && (UserUtility.getUserBookingProfile() != null))
		{
			if (UserUtility.getUserBookingProfile().getReportingInfos() != null)
			{
				value = UserUtility.getUserBookingProfile().getReportingInfos().get(reportingParam.getId());
			}
		}
		return value;
	}
	
	/**
	 * Finds the GST entry for a state inside the billing entity with the given code, or null when
	 * none matches, which updateGstInfo turns into cleared inputs. The break ends only the inner
	 * loop, so if several entities share the code, the last match wins.
	 */
	private GSTInfo getGSTInfoFromBillingEntityConfig(int stateCode,
			int billingEntityCode)
	{
		GSTInfo selectedGstInfo = null;

		if (m_repriceResponse != null
				&& m_repriceResponse.getBillingEntityConfig() != null
				&& m_repriceResponse.getBillingEntityConfig()
						.getMetaInfoValues() != null)
		{
			for (SubuserMetaInfo subuserMetaInfo : m_repriceResponse
					.getBillingEntityConfig().getMetaInfoValues())
				if (subuserMetaInfo != null && subuserMetaInfo.getGstInfos() != null)
				{
					if (subuserMetaInfo.getCode() == billingEntityCode)
					{
						List<GSTInfo> gstInfos = subuserMetaInfo.getGstInfos();
						for (GSTInfo gstInfo : gstInfos)
						{
							if (gstInfo != null && gstInfo.getStateCode() == stateCode)
							{
								selectedGstInfo = gstInfo;
								break;
							}
						}
					}
				}

		}

		return selectedGstInfo;

	}
	
	/**
	 * Selects the state with location id 0 when the entity's list contains one, overriding earlier
	 * selections; with no list, or no such state, the selection is left as it was.
	 */
	private void setDefaultGstInfo(final int subuserMetaInfoCode)
	{
		List<Location> stateCodes = m_repriceResponse.getGstConfig()
				.getStateCodes().get(subuserMetaInfoCode);

		if (!CollectionUtility.isCollectionNullOrEmpty(stateCodes))
		{
			for (int i = 0; i < stateCodes.size(); i++)
			{
				if (stateCodes.get(i).getLocationId() == 0)
				{
					spStateCode.setSelectedItemById("0");
				}
			}
		}

	}
	
	/**
	 * Selects each state whose location id equals the traveller GST state code by its item id, so
	 * the picker ends on the last match; with no match the selection is unchanged.
	 */
	private void setGSTInfoByLocationId(List<Location> stateCodes) {
		if (stateCodes != null)
		{
			for (int i = 0; i < stateCodes.size(); i++)
			{
				if (m_repriceResponse != null
						&& m_repriceResponse.getGstConfig() != null
						&& stateCodes.get(i).getLocationId() == m_repriceResponse.getGstConfig().getTravelerGSTStateCode())
				{
					spStateCode.setSelectedItemById(stateCodes.get(i).getItemId());
				}
			}
		}
	}
	
	
}
