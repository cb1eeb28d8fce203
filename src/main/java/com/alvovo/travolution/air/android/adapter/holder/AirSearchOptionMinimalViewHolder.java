/*
 * Fills one compact search-result row from a flight option. The constructor looks up the child
 * views once. It also saves the fare-category label's original background as a constant state, so
 * the default look can be rebuilt later. bindView runs the parent holder's binding first. It then
 * derives the times, the carrier icon and name, the price, the fare label and its background, the
 * fare-type text and a row of indicator icons from the option. Listeners are attached last.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.ClientUtility;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.utility.AppUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

public class AirSearchOptionMinimalViewHolder extends AirSearchOptionHolder {
	private ImageView ivCarrier;
	private TextView tvCarrierName;
	private TextView tvDepTime;
	private TextView tvArrTime;
	private TextView tvPrice;
	private TextView tvFareCategory;
	private TextView tvFareType;
	private LinearLayout indicatorContainer;
	private TextView ivOutOfPolicy;
	private TextView ivPrivateFare;
	private ImageView ivNoBaggage;
	private ImageView ivFreeMeal;
	protected ImageView ivCorporateFareSymbol;
	/**
	 * Holds the layout's default fare-category background as a template, so that each bind can
	 * create a new drawable from it instead of sharing one. It is null when the layout gives the
	 * label no background.
	 */
	private final Drawable.ConstantState fareCategoryBackground;

	public AirSearchOptionMinimalViewHolder(final BaseActivity activity, final View itemView, final BaseSearchResultAdapter.OnItemSelectedListener onItemSelectedListener) {
		super(activity, itemView, onItemSelectedListener);

		ivCarrier = (ImageView) itemView.findViewById(R.id.ivCarrier);
		tvCarrierName = (TextView) itemView.findViewById(R.id.tvCarrierName);
		tvDepTime = (TextView) itemView.findViewById(R.id.tvDepTime);
		tvArrTime = (TextView) itemView.findViewById(R.id.tvArrTime);
		tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
		tvFareCategory = (TextView) itemView.findViewById(R.id.tvFareCategory);
		// Read at construction, before any bind has recolored the label, so it is the layout's own
		// default.
		final Drawable fareCategoryDrawable = tvFareCategory.getBackground();
		fareCategoryBackground = fareCategoryDrawable != null ? fareCategoryDrawable.getConstantState() : null;
		tvFareType = (TextView) itemView.findViewById(R.id.tvFareType);
		indicatorContainer = (LinearLayout) itemView.findViewById(R.id.indicatorContainer);
		ivOutOfPolicy = (TextView) itemView.findViewById(R.id.ivOutOfPolicy);
		ivPrivateFare = (TextView) itemView.findViewById(R.id.ivPrivateFare);
		ivNoBaggage = (ImageView) itemView.findViewById(R.id.ivNoBaggage);
		ivFreeMeal = (ImageView) itemView.findViewById(R.id.ivFreeMeal);

		ivCorporateFareSymbol = (ImageView) itemView.findViewById(R.id.ivCorporateFareSymbol);
	}

	@Override
	public void bindView(final AbstractSearchOptionGroup optionGroup, final AirOption displayObject, final boolean isShowCommission) {
		super.bindView(optionGroup, displayObject, isShowCommission);

		tvDepTime.setText(DateUtility.getTimeHHMM(displayObject.getLogicalDepartureTime()));
		tvArrTime.setText(DateUtility.getTimeHHMM(displayObject.getLogicalArrivalTime()));

		// Stays null when the option has no carriers. In that case the carrier image and name keep
		// whatever an earlier bind of this reused holder set.
		String iconName = null;

		if (!CollectionUtility.isCollectionNullOrEmpty(displayObject.getCarriersList())) {
			// With exactly one carrier, the icon comes from that carrier's IATA code and the label
			// shows its name. With two or more, the icon name requested for a null code is used
			// with a fixed label.
			if (displayObject.getCarriersList().size() ==  1) {
				final Carrier carrier = displayObject.getCarriersList().iterator().next();
				iconName = Carrier.getCarrierIconName(carrier.getIataCode());
				tvCarrierName.setText(carrier.getName());
			} else {
				iconName = Carrier.getCarrierIconName(null);
				tvCarrierName.setText("Multiple Airlines");
			}
		}

		if (iconName != null) {
			// The icon name is lowercased before it is resolved to a drawable resource id by name.
			ivCarrier.setBackgroundResource(ResourceUtility.getDrawableByName(iconName.toLowerCase()));
		}

		tvPrice.setText(StringUtility.getMoneyAsString(displayObject.getTotalPrice()));

		// Label precedence is a non-blank display name first. After that, a sale fare shows "Sale
		// Fare". Otherwise an agency fare shows "Agency Special", and any other fare shows the
		// display group type's name.
		if (StringUtility.trimAndEmptyIsNull(displayObject.getDisplayName()) != null) {
			tvFareCategory.setText(displayObject.getDisplayName());
		} else if (displayObject.isSaleFare()) {
			tvFareCategory.setText(displayObject.isSaleFare() ? "Sale Fare" : displayObject.getDisplayGroup().getGroupType().getDisplayName());
		} else {
			tvFareCategory.setText(displayObject.isAgencyFare() ? "Agency Special" : displayObject.getDisplayGroup().getGroupType().getDisplayName());
		}
		// The corporate color is used only when both the resource flag and the private-fare flag
		// are true, and the private-fare marker is then hidden. Otherwise a new drawable built
		// from the saved state puts back the default background, undoing a recolor left by an
		// earlier bind.
		if(activity.getResources().getBoolean(R.bool.isChangeColorForCorporate) && displayObject.isPrivateFare()) {
			tvFareCategory.setBackgroundColor(activity.getResources().getColor(R.color.display_corporate_group_text_color));
			ivPrivateFare.setVisibility(View.GONE);
		} else {
			tvFareCategory.setBackgroundDrawable(fareCategoryBackground != null ? fareCategoryBackground.newDrawable() : null);
		}

		tvFareType.setText(((AirItem) displayObject.getRepresentativeItem()).getFareTypeDisplayString());

		// The fare type is made INVISIBLE, which keeps its space in the layout, only when the
		// group code is "0", the representative item is refundable and AppUtility.isSumeru() is
		// true. Any other combination shows it.
		if(displayObject.getDisplayGroup().getGroupType().getCode().equalsIgnoreCase("0") && ((AirItem)displayObject.getRepresentativeItem()).isRefundable() && AppUtility.isSumeru()){
			tvFareType.setVisibility(View.INVISIBLE);
		} else {
			tvFareType.setVisibility(View.VISIBLE);
		}

		// The indicator row appears when at least one of the four flags is set, and each icon then
		// follows its own flag. The corporate symbol also requires
		// ClientUtility.isShowCorporatePrivateFareIcon(). When no flag is set, only the container
		// is hidden and the icons inside keep their previous visibility.
		if (displayObject.isOutofPolicy() || displayObject.isPrivateFare() ||  displayObject.isNoBaggageFare() || displayObject.hasFreeMeal()) {
			indicatorContainer.setVisibility(View.VISIBLE);
			ivOutOfPolicy.setVisibility(displayObject.isOutofPolicy() ? View.VISIBLE : View.GONE);
			ivCorporateFareSymbol.setVisibility((displayObject.isPrivateFare() && ClientUtility.isShowCorporatePrivateFareIcon()) ? View.VISIBLE : View.GONE);
			ivNoBaggage.setVisibility(displayObject.isNoBaggageFare() ? View.VISIBLE : View.GONE);
			ivFreeMeal.setVisibility(displayObject.hasFreeMeal() ? View.VISIBLE : View.GONE);
		} else {
			indicatorContainer.setVisibility(View.GONE);
		}

		initializeListeners();
	}
}
