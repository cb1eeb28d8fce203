/*
 * Shows the details of one selected air option: a header row for the option, a price panel, one
 * itinerary card per segment group, and a fare-rules panel that can replace the itinerary.
 * displayActivity binds the views and fills them from getOption(). getOption() returns null unless
 * the inherited details result holds an AirOption. Tapping the fare-rules label switches between
 * itinerary and rules. When no rules are held yet, the tap shows the loader and calls
 * fetchFareRules, and publishFareRules later renders the inherited fareRules map. When
 * selectedSection is 2, that tap is simulated once layout is done.
 */
package com.alvovo.travolution.air.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvovo.base.android.activity.results.BaseSearchOptionDetailsActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.adapter.AirSearchResultAdapter;
import com.alvovo.travolution.air.android.adapter.holder.AirItemGroupViewHolder;
import com.alvovo.travolution.air.android.adapter.holder.AirPriceDataViewHolder;
import com.alvovo.travolution.air.android.adapter.holder.AirSearchOptionSelectedViewHolder;
import com.alvovo.travolution.air.models.AirItemGroup;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.grouper.AirSearchSegmentIdGrouper;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.utility.AppUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.loader.LoaderView;

import java.util.List;
import java.util.Map;

public class AirSearchOptionDetailsActivity extends BaseSearchOptionDetailsActivity {

	/**
	 * Visibility is the only view state: itinerary and price panels are shown together, and the
	 * fare-rules container replaces both of them.
	 */
	private ViewGroup priceInfoContainer, itineraryInfoContainer, fareRulesContainer;
	private View headerContainer, footerViewContainer;
	private TextView tvFareCategory, tvFareType, tvTotalPrice, tvFareRules;



	/**
	 * Only the layout is set here; every view field stays null until displayActivity looks it up.
	 */
	@Override
	protected void initializeActivity(Bundle c) {
		setContentView(R.layout.activity_air_option_details, false);
	}

	@Override
	protected void displayActivity() {
		headerContainer = findViewById(R.id.headerContainer);
		itineraryInfoContainer = (ViewGroup) findViewById(R.id.itineraryInfoContainer);
		priceInfoContainer = (ViewGroup) findViewById(R.id.priceInfoContainer);
		fareRulesContainer = (ViewGroup) findViewById(R.id.fareRulesContainer);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);

		tvFareCategory = (TextView) priceInfoContainer.findViewById(R.id.tvFareCategory);
		tvFareType = (TextView) priceInfoContainer.findViewById(R.id.tvFareType);
		footerViewContainer = findViewById(R.id.footerViewContainer);
		tvFareRules = (TextView) findViewById(R.id.tvFareRules);
		loaderViewContainer = (LoaderView) findViewById(R.id.loaderViewContainer);
		findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// The loader starts hidden and is relabelled for the fare-rules request; it is made
		// visible only when rules must be fetched.
		loaderViewContainer.setVisibility(View.INVISIBLE);
		((TextView) loaderViewContainer.findViewById(R.id.tvWaitText))
				.setText("Fetching Fare Rules");
		((TextView) loaderViewContainer.findViewById(R.id.tvSearchQueryInfo)).
				setVisibility(View.GONE);
		((ProgressBar) findViewById(R.id.pbLoader))
				.setIndeterminateDrawable(ResourceUtility.getDrawable(R.drawable.pb_fare_rules));

		AirOption option = getOption();
		if (option != null) {
			if (headerContainer != null) {
				headerContainer.setBackgroundColor((ResourceUtility.
						getColorByAttr(this, android.R.attr.colorPrimaryDark)));

				// Items are grouped by search segment id only when no processed list exists, or
				// when the list is empty while the option still reports items; a grouping failure
				// is logged and the header is still bound.
				if (option.getProcessedItemsList() == null ||
						(option.getProcessedItemsList().size() <= 0 && option.getItemsCount() > 0)) {
					try {
						option.setProcessedItemsList(AbstractItemGroup.group(option.geItemsList(),
								new AirSearchSegmentIdGrouper()));
					} catch (Exception e) {
						Log.e(AirSearchResultAdapter.class.getCanonicalName(),
								"Error while Processing Option", e);
					}
				}
				option.postProcessOption();
				AirSearchOptionSelectedViewHolder optionSelectedViewHolder = new
						AirSearchOptionSelectedViewHolder(this, headerContainer, false, null);
				optionSelectedViewHolder.bindView(null, option, false);
				optionSelectedViewHolder.hideMenuAndPinOption();
			}

			populatePriceView();

			// The itinerary is grouped again here, separately from the processed list above.
			// removeAllViews keeps a repeated call from duplicating cards, and an exception leaves
			// whatever cards were added before it.
			try {
				List<AbstractItemGroup> itemGroupList =
						AirItemGroup.group(option.geItemsList(), new AirSearchSegmentIdGrouper());
				itineraryInfoContainer.removeAllViews();
				if (!CollectionUtility.isCollectionNullOrEmpty(itemGroupList)) {
					for (AbstractItemGroup itemGroup : itemGroupList) {
						View itemGroupView = LayoutInflater.from(this).
								inflate(R.layout.view_air_option_details, itineraryInfoContainer,
								false);
						new AirItemGroupViewHolder(itemGroupView).bindView(this, itemGroup);
						itineraryInfoContainer.addView(itemGroupView);
					}
				}
			} catch (Exception e) {
				Log.e(AirSearchOptionDetailsActivity.class.getCanonicalName(),
						"Error while generating item view", e);
			}

			// The itinerary container's visibility acts as the toggle state: while it is visible
			// the tap asks for rules, otherwise the tap returns to the itinerary.
			tvFareRules.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If Itinerary Info is shown
					if (itineraryInfoContainer.getVisibility() == View.VISIBLE) {
						tvFareRules.setText("View Itinerary Details");
						// If Fare Rules are already present
						if (!CollectionUtility.isMapNullOrEmpty(fareRules)) {
							itineraryInfoContainer.setVisibility(View.GONE);
							priceInfoContainer.setVisibility(View.GONE);
							fareRulesContainer.setVisibility(View.VISIBLE);
						} else {
							footerViewContainer.setVisibility(View.GONE);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								loaderViewContainer.setVisibility(View.VISIBLE);
								setLoaderBackground();
								fetchFareRules(getOption().getSearchSegmentId(), true);
							} else {
								loaderViewContainer.setVisibility(View.VISIBLE);
								setLoaderBackground();
								fetchFareRules(getOption().getSearchSegmentId(), true);
							}
						}
					} else {
						itineraryInfoContainer.setVisibility(View.VISIBLE);
						priceInfoContainer.setVisibility(View.VISIBLE);
						fareRulesContainer.setVisibility(View.GONE);
						tvFareRules.setText("Check Fare Rules");
					}
				}
			});
		}
		// section 2 opens the fare rules view directly
		if(selectedSection == 2) {
			// The post defers the click until the view is attached. If the option was null, no
			// listener was set above, so the click changes nothing.
			tvFareRules.post(new Runnable() {
				@Override
				public void run() {
					tvFareRules.performClick();
				}
			});
		}
	}

	/**
	 * The fare category is a non-blank display name if there is one; otherwise "Sale Fare", then
	 * "Agency Special", then the display group's type name, checked in that order.
	 */
	private void populatePriceView() {
		AirOption option = getOption();
		if (option != null) {
			tvTotalPrice.setText(StringUtility.getMoneyAsString(option.getTotalPrice()));
			if(StringUtility.trimAndEmptyIsNull(option.getDisplayName()) != null) {
				tvFareCategory.setText(option.getDisplayName());
			} else {
				if(option.isSaleFare()) {
					tvFareCategory.setText(option.isSaleFare() ? "Sale Fare" : option.getDisplayGroup().getGroupType().getDisplayName());
				} else {
					tvFareCategory.setText(option.isAgencyFare() ? "Agency Special" : option.getDisplayGroup().getGroupType().getDisplayName());
				}
			}
			tvFareType.setText(((AirItem)option.getRepresentativeItem()).getFareTypeDisplayString());
			// INVISIBLE keeps the label's space in the layout. It applies only when the group type
			// code is "0", the representative item is refundable and AppUtility.isSumeru() is
			// true.
			if(option.getDisplayGroup().getGroupType().getCode().equalsIgnoreCase("0")
					&& ((AirItem)option.getRepresentativeItem()).isRefundable()
					&& AppUtility.isSumeru()) {
				tvFareType.setVisibility(View.INVISIBLE);
			}
			new AirPriceDataViewHolder(priceInfoContainer).bindData(option);
		}

		// hides the price indicator
		if(priceInfoContainer != null
				&& priceInfoContainer.findViewById(R.id.indicatorContainer) != null) {
			priceInfoContainer.findViewById(R.id.indicatorContainer).setVisibility(View.GONE);
		}
	}

	/**
	 * These lifecycle hooks are empty, so this class saves and restores no state of its own across
	 * recreation.
	 */
	@Override
	protected void handleError(Bundle bundle) {
	}

	@Override
	protected void restoreContextData(Bundle c) {
	}

	@Override
	protected void saveContextDataInBundle(Bundle c) {
	}

	@Override
	protected void saveContextDataInSharedPreferences() {
	}

	@Override
	public void publishFareRules() {
		// displayCount counts the cards actually added, so a map whose lists are all empty is
		// handled like no map at all. For example, {"Cancellation": [a, b], "Baggage": []} yields
		// one card and count 1.
		int displayCount = 0;
		footerViewContainer.setVisibility(View.VISIBLE);
		if (!CollectionUtility.isMapNullOrEmpty(fareRules)) {
			itineraryInfoContainer.setVisibility(View.GONE);
			priceInfoContainer.setVisibility(View.GONE);
			fareRulesContainer.setVisibility(View.VISIBLE);
			fareRulesContainer.removeAllViews();
			for (Map.Entry<String, List<String>> fareRuleData : fareRules.entrySet()) {
				if (!CollectionUtility.isCollectionNullOrEmpty(fareRuleData.getValue())) {
					View fareRuleElement = LayoutInflater.from(this).inflate(R.layout
											.view_fare_rule_element, fareRulesContainer, false);
					displayCount++;
					TextView tvHeading = (TextView) fareRuleElement.findViewById(R.id.tvHeading);
					TextView tvDescription = (TextView) fareRuleElement.
							findViewById(R.id.tvDescription);
					// The key is rendered as HTML for the heading; the list of rule lines is
					// joined into a single description.
					tvHeading.setText(Html.fromHtml(fareRuleData.getKey()));
					tvDescription.setText(StringUtility.joinFareRules(fareRuleData.getValue()));
					fareRulesContainer.addView(fareRuleElement);
				}
			}

		}

		// With no card shown, the view reverts to itinerary and price, the label is reset, and an
		// error message explains why nothing appeared.
		if (displayCount == 0) {
			itineraryInfoContainer.setVisibility(View.VISIBLE);
			priceInfoContainer.setVisibility(View.VISIBLE);
			fareRulesContainer.setVisibility(View.GONE);
			tvFareRules.setText("Check Fare Rules");
			MessageUtility.showErrorMessage(this, "No Fare Rules Found");
		}
	}

	/**
	 * The result is null when there is no details result or its selected option is another type;
	 * callers in displayActivity and populatePriceView check for that.
	 */
	public AirOption getOption() {
		return (m_optionDetailsResult != null &&
				m_optionDetailsResult.getSelectedOption() instanceof AirOption) ?
				(AirOption) m_optionDetailsResult.getSelectedOption() : null;
	}

	@Override
	public int getBackgroundDrawable() {
		return R.drawable.air_recent_search_bg;
	}
}
