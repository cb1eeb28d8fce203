/*
 * Shows the logged-in user's profile as a read-only page of cards: name and contacts, addresses,
 * organization details, passports, visas and air travel preferences. initializeActivity loads the
 * logged user and the profile returned by get(0) on its profiles map. It then calls
 * initializeViewElements to bind the card views and setAndDisplayElements to fill them, one
 * display method per card. The simple fields go into views from the layout; supervisors,
 * passports, visas and preferences are built in code as nested LinearLayout and RelativeLayout
 * trees and appended to placeholder containers. Cards whose data is null or empty are set GONE.
 * The options menu opens EditUserProfileActivity, and back goes to the home screen.
 */
package com.alvovo.travolution.user.android.activity;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.dbhelper.AirDBHelper;
import com.alvovo.travolution.air.models.UserFrequentFlier;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.user.models.DeliveryInfo;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.user.models.UserBookingProfile;
import com.alvovo.travolution.user.models.UserPassportDetails;
import com.alvovo.travolution.user.models.UserVisaDetails;
import com.alvovo.travolution.user.preference.AirPreferences;
import com.alvovo.travolution.user.preference.UserPrefrence;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.image.CircularImageView;
import com.alvovo.widget.input.CustomTextView;

import java.util.List;
import java.util.Map;

/**
 * The screen's state is the view fields, bound once, plus user and userProfile, read once at
 * start. The display methods append new child views to their containers without clearing them
 * first, so running setAndDisplayElements a second time would double every generated row.
 */
public class UserProfileActivity extends BaseHomeActivity {
	
	private CircularImageView civUserImage;
	private TextView tvUserName;
	private TextView tvUserEmail;
	private TextView tvUserContact;
	private CustomTextView ctvPrimaryAddress;
	private CustomTextView ctvSecondaryAddress;
	private CustomTextView ctvEmployeeCode;
	/**
	 * These four RelativeLayouts are placeholders inside their cards. Each receives the
	 * LinearLayout its display method builds, or is hidden when there is nothing to show.
	 */
	private RelativeLayout passportContainer;
	private RelativeLayout visaContainer;
	private RelativeLayout userPreferenceContainer;
	private RelativeLayout supervisorContainer;
	
	/**
	 * Card roots. The inner views are looked up inside each card, and a whole section is hidden by
	 * setting its card GONE.
	 */
	private CardView cvBasicInfo;
	private CardView cvPersonalInfo;
	private CardView cvOrganizationDetails;
	private CardView cvPassportDetails;
	private CardView cvVisaDetails;
	private CardView cvUserPreferences;
	
	/**
	 * Set from UserUtility.getLoggedUser(). Only the email and contact number are read from here;
	 * every other shown field comes from userProfile.
	 */
	User user;
	/**
	 * Profile fetched with get(0) from the user's profiles map. Every display method reads from
	 * this object, so it must be set before setAndDisplayElements runs.
	 */
	UserBookingProfile userProfile;
	
	@Override
	protected void initializeActivity(Bundle savedInstanceState) {
		// The layout must be inflated first, because every findViewById below and in
		// initializeViewElements depends on it.
		setContentView(R.layout.activity_user_profile);
		
		civUserImage = (CircularImageView)findViewById(R.id.civUserImage);
		// setTranslationZ exists only from API 21 (Lollipop), so older devices skip the raised
		// shadow. invalidate() requests a redraw with the new elevation.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
		    civUserImage.setTranslationZ(6f);
		    civUserImage.invalidate();    
		}
		
		// user and userProfile are assigned before the two init calls below because
		// setAndDisplayElements reads them.
		user = UserUtility.getLoggedUser();
		userProfile = user.getUserProfilesMap().get(0);
		
		// The title is cleared here and again in displayActivity. The null check covers themes
		// that provide no support action bar.
		if(getSupportActionBar()!=null) {
			getSupportActionBar().setTitle("");
		}
		// The order matters: the views must be bound before setAndDisplayElements writes to them.
		initializeViewElements();
		setAndDisplayElements();
	}
	
	/**
	 * Each child is looked up inside its own card rather than from the activity root, so ids are
	 * resolved within that card's subtree.
	 */
	public void initializeViewElements() {
		cvBasicInfo = (CardView)findViewById(R.id.cvBasicInfo);
		tvUserName = (TextView)cvBasicInfo.findViewById(R.id.tvUserName);
		tvUserEmail = (TextView)cvBasicInfo.findViewById(R.id.tvUserEmail);
		tvUserContact = (TextView)cvBasicInfo.findViewById(R.id.tvUserContact);
		
		cvPersonalInfo = (CardView)findViewById(R.id.cvPersonalInfo);
		ctvPrimaryAddress = (CustomTextView)cvPersonalInfo.findViewById(R.id.ctvPrimaryAddress);
		ctvSecondaryAddress = (CustomTextView)cvPersonalInfo.findViewById(R.id.ctvSecondaryAddress);
		
		cvOrganizationDetails = (CardView)findViewById(R.id.cvOrganizationDetails);
		ctvEmployeeCode = (CustomTextView)cvOrganizationDetails.findViewById(R.id.ctvEmployeeCode);
		supervisorContainer = (RelativeLayout)cvOrganizationDetails.findViewById(R.id.supervisorContainer);
		
		cvPassportDetails = (CardView)findViewById(R.id.cvPassportDetails);
		passportContainer = (RelativeLayout)cvPassportDetails.findViewById(R.id.passportContainer);
		
		cvVisaDetails = (CardView)findViewById(R.id.cvVisaDetails);
		visaContainer = (RelativeLayout)cvVisaDetails.findViewById(R.id.visaContainer);
		
		cvUserPreferences = (CardView)findViewById(R.id.cvUserPreferences);
		userPreferenceContainer = (RelativeLayout)cvUserPreferences.findViewById(R.id.userPreferenceContainer);
	}
	
	/**
	 * Fills the basic info directly, decides whether the address card is shown, then hands each
	 * remaining card to its own display method.
	 */
	public void setAndDisplayElements() {
		tvUserName.setText(userProfile.getFullName());
		tvUserEmail.setText(user.getEmail());
		tvUserContact.setText(user.getContactNo());
		
		// Entry 0 is shown as the primary address and entry 1, if present, as the secondary. Any
		// further entries are not displayed.
		List<DeliveryInfo> deliveryInfo = userProfile.getPermanentContactDetails();
		
		// A null or empty list hides the whole personal info card. Otherwise the card is forced
		// VISIBLE, whatever the layout set.
		if(!CollectionUtility.isCollectionNullOrEmpty(deliveryInfo)) {
			cvPersonalInfo.setVisibility(View.VISIBLE);
			// Street, city, state and country are concatenated in that order with no separator
			// inserted between them.
			ctvPrimaryAddress.setText(deliveryInfo.get(0).getStreet()+deliveryInfo.get(0).getCity()+
					deliveryInfo.get(0).getState()+deliveryInfo.get(0).getCountry());
			
			// Both the size check and the null check are needed. A one-element list would throw on
			// get(1), and a null second element would throw on its getters. In either case the
			// secondary view keeps its layout text.
			if(deliveryInfo.size()>1 && deliveryInfo.get(1)!=null) {
				ctvSecondaryAddress.setText(deliveryInfo.get(1).getStreet()+deliveryInfo.get(1).getCity()+
						deliveryInfo.get(1).getState()+deliveryInfo.get(1).getCountry());
			}
		}
		else {
			cvPersonalInfo.setVisibility(View.GONE);
		}
		// Each of these methods decides on its own whether its card is shown.
		displayOrganizationalDetails();
		displayPassportDetails();
		displayVisaDetails();
		displayUserPreferences();
	}
	
	/**
	 * Shows the employee code when it is non-empty and hides that view otherwise. Supervisors are
	 * listed one per row, or their hint and container are hidden when there are none.
	 */
	private void displayOrganizationalDetails() {
		if(StringUtility.isNonEmpty(userProfile.getEmployeeCode())) {
			ctvEmployeeCode.setText(userProfile.getEmployeeCode());
		}
		else
			ctvEmployeeCode.setVisibility(View.GONE);
		// The map's integer key is shown after each supervisor's name. Rows follow the map's
		// iteration order.
		Map<Integer,String> supervisors = userProfile.getSupervisors();
		// A null map and an empty map are handled alike and hide both tvSupervisorHint and the
		// container. The card itself stays visible for the employee code.
		if(supervisors!=null && supervisors.size()>0) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			for(Map.Entry<Integer,String> entry:supervisors.entrySet()) {
				LinearLayout subLinearLayout = new LinearLayout(this);
				subLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				subLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				subLinearLayout.setWeightSum(1);
				
				// The ContextThemeWrapper applies the TextLabel style to a view created in code,
				// because no XML style attribute is available here.
				TextView textView = new TextView(new ContextThemeWrapper(this,R.style.TextLabel));
				// Value first, key in brackets. For example, the entry 42 -> "Name" gives the text
				// "Name [42]".
				textView.setText(entry.getValue()+" ["+entry.getKey()+"]");
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_bullet, 0, 0, 0);
				textView.setCompoundDrawablePadding(5);
				// Weight 1.0 inside a row with weightSum 1 lets the single label take the full row
				// width.
				LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
				textView.setLayoutParams(linearLayoutParam);
				textView.setTextColor(ResourceUtility.getColor(R.color.colorHintText));
				textView.setPadding(10, 5, 0, 5);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				subLinearLayout.addView(textView);
				
				linearLayout.addView(subLinearLayout);
			}
			// All supervisor rows go in one vertical LinearLayout, so the container receives a
			// single child.
			supervisorContainer.addView(linearLayout);
		}
		else {
			// This hint view is looked up from the activity root, not from cvOrganizationDetails
			// like the other views in this card.
			findViewById(R.id.tvSupervisorHint).setVisibility(View.GONE);
			supervisorContainer.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Builds one row per passport. Each row has a flag column (flag image and country name) and a
	 * text column with number and expiry on one line and DOB and issue date on the next. A null or
	 * empty list hides the card.
	 */
	private void displayPassportDetails() {
		if(!CollectionUtility.isCollectionNullOrEmpty(userProfile.getPassportDetails())) {
			cvPassportDetails.setVisibility(View.VISIBLE);
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// A 3-pixel gray bar at the top of the list, before the first passport row.
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
			imageViewParam.setMargins(0, 10, 0, 10);
			imageView.setLayoutParams(imageViewParam);
			imageView.setBackgroundColor(ResourceUtility.getColor(R.color.colorGray));
			linearLayout.addView(imageView);
			// index is 1-based so that it equals the list size on the last entry, which the
			// divider check below uses.
			int index = 1;
			for (UserPassportDetails userPassportDetails: userProfile.getPassportDetails()) {
				LinearLayout subLinearLayout = new LinearLayout(this);
				subLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				subLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// The row's weightSum of 4 is shared between the flag column (weight 3) and the
				// text column (weight 1). Both use MATCH_PARENT widths.
				subLinearLayout.setWeightSum(4);
				LinearLayout flagLayout = new LinearLayout(this);
				flagLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams flagLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f);
				flagLayoutParam.setMargins(0, 0, 10, 0);
				flagLayout.setLayoutParams(flagLayoutParam);
				flagLayout.setGravity(Gravity.CENTER);
				flagLayout.setBackgroundColor(ResourceUtility.getColor(R.color.colorGrayLight));
				// A new Location holds the passport country code. Its getCountryName supplies the
				// label shown under the flag.
				Location location = new Location();
				location.setCountryCode(userPassportDetails.getPassportCountry());
				
				// A result of 0 is treated as no flag for this code, and the image is skipped.
				// When a flag exists the lookup is called a second time to set the image.
				if(ResourceUtility.getCountryFlag(location.getCountryCode())!=0) {
					ImageView flagImageView = new ImageView(this);
					LinearLayout.LayoutParams flagLayoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					flagLayoutParam1.setMargins(0, 0, 0, 25);
					flagImageView.setLayoutParams(flagLayoutParam1);
					flagImageView.setImageResource(ResourceUtility.getCountryFlag(location.getCountryCode()));
					flagLayout.addView(flagImageView);
				}
				
				// The name label depends only on a non-empty country code. A code with no flag
				// still gets its label, and a row can have a flag column that is blank.
				if(StringUtility.isNonEmpty(userPassportDetails.getPassportCountry())) {
					TextView textView = new TextView(new ContextThemeWrapper(this,R.style.TextLabel));
					textView.setText(location.getCountryName());
					textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					textView.setTextColor(ResourceUtility.getColor(R.color.colorHintText));
					flagLayout.addView(textView);
				}
				
				
				subLinearLayout.addView(flagLayout);
				
				LinearLayout llTextViewContainer = new LinearLayout(this);
				llTextViewContainer.setOrientation(LinearLayout.VERTICAL);
				llTextViewContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				
				LinearLayout innerLayout = new LinearLayout(this);
				innerLayout.setOrientation(LinearLayout.HORIZONTAL);
				innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
				
				RelativeLayout rlInfoContainer = new RelativeLayout(this);
				
				// Each field is added only when present, so a passport with no number and no
				// expiry gets an empty RelativeLayout on that line.
				if(StringUtility.isNonEmpty(userPassportDetails.getPassportNumber())) {
					
					RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// ~0 is -1, the value of RelativeLayout.TRUE, so this has the same effect as
					// the one-argument addRule used for the right-aligned field.
					relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ~0);
					
					CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
					customTextView.setHint("Passport Number");
					customTextView.setText(userPassportDetails.getPassportNumber());
					customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
					rlInfoContainer.addView(customTextView,relativeLayoutParam);
				}
				

				// The left/right rules put two fields on one line: number on the left and expiry
				// on the right. Dates are formatted by DateUtility.getDateDDMMYYYY.
				if(userPassportDetails.getPassportDOE() != null) {

					RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					
					CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
					customTextView.setHint("Valid Till");
					customTextView.setText(DateUtility.getDateDDMMYYYY(userPassportDetails.getPassportDOE()));
					customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
					rlInfoContainer.addView(customTextView,relativeLayoutParam);
				}
				
				innerLayout.addView(rlInfoContainer);
				
				llTextViewContainer.addView(innerLayout);
				
				LinearLayout innerLayout1 = new LinearLayout(this);
				innerLayout1.setOrientation(LinearLayout.HORIZONTAL);
				innerLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
				
				RelativeLayout rlDateContainer = new RelativeLayout(this);
				
				// The second line repeats the pattern, with date of birth on the left and issue
				// date on the right, each shown only when not null.
				if(userPassportDetails.getPassportDOB() != null) {
					RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ~0);
					
					CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
					customTextView.setHint("DOB");
					customTextView.setText(DateUtility.getDateDDMMYYYY(userPassportDetails.getPassportDOB()));
					customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
					
					rlDateContainer.addView(customTextView,relativeLayoutParam);
				}
				

				if(userPassportDetails.getPassportDOI() != null) {

					RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					
					CustomTextView issueDateTv = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
					issueDateTv.setHint("Issue Date");
					issueDateTv.setText(DateUtility.getDateDDMMYYYY(userPassportDetails.getPassportDOI()));
					issueDateTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
					rlDateContainer.addView(issueDateTv,relativeLayoutParam);
				}
				innerLayout1.addView(rlDateContainer);
				
				llTextViewContainer.addView(innerLayout1);
				
				subLinearLayout.addView(llTextViewContainer);
				
				linearLayout.addView(subLinearLayout);
				
				// With n passports, dividers go after entries 1 to n−1. For example, 3 entries get
				// 2 dividers. They are added to the outer vertical list, between the entry rows.
				if(userProfile.getPassportDetails().size()>1 && index!=userProfile.getPassportDetails().size()) {
					ImageView imageView1 = new ImageView(this);
					LinearLayout.LayoutParams imageViewParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
					imageViewParam1.setMargins(10, 10, 10, 10);
					imageView1.setLayoutParams(imageViewParam1);
					imageView1.setBackgroundColor(ResourceUtility.getColor(R.color.colorGray));
					linearLayout.addView(imageView1);
				}
				index++;
				
				// This line is added inside the loop after every passport, including the last.
				// With 2 passports the order is: top bar, row 1, inner divider, line, row 2, line.
				ImageView ivLine = new ImageView(this);
				LinearLayout.LayoutParams imageViewParamLine= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
				imageViewParamLine.setMargins(0, 10, 0, 0);
				ivLine.setLayoutParams(imageViewParamLine);
				ivLine.setBackgroundColor(ResourceUtility.getColor(R.color.colorGray));
				linearLayout.addView(ivLine);
			}
			// The whole passport list is attached as one child of passportContainer.
			passportContainer.addView(linearLayout);
		}
		else
			cvPassportDetails.setVisibility(View.GONE);
	}

	/**
	 * Same row structure as displayPassportDetails, using the issuing country for the flag and
	 * showing visa number and expiry, then linked passport and issue date.
	 */
	private void displayVisaDetails() {
		if(!CollectionUtility.isCollectionNullOrEmpty(userProfile.getVisaDetails())) {
			cvVisaDetails.setVisibility(View.VISIBLE);
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
			imageViewParam.setMargins(0, 10, 0, 10);
			imageView.setLayoutParams(imageViewParam);
			imageView.setBackgroundColor(ResourceUtility.getColor(R.color.colorGray));
			linearLayout.addView(imageView);
			// As for passports, a 1-based index lets the last visa be detected when index equals
			// the list size.
			int index=1;
			for (UserVisaDetails visaDetail : userProfile.getVisaDetails()) {
				LinearLayout subLinearLayout = new LinearLayout(this);
				subLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				subLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				subLinearLayout.setWeightSum(4);
				LinearLayout flagLayout = new LinearLayout(this);
				flagLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams flagLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f);
				flagLayoutParam.setMargins(0, 0, 10, 0);
				flagLayout.setLayoutParams(flagLayoutParam);
				flagLayout.setGravity(Gravity.CENTER);
				flagLayout.setBackgroundColor(ResourceUtility.getColor(R.color.colorGrayLight));
				Location location = new Location();
				location.setCountryCode(visaDetail.getIssuingCountry());
				if(ResourceUtility.getCountryFlag(location.getCountryCode())!=0) {
					ImageView flagImageView = new ImageView(this);
					LinearLayout.LayoutParams flagLayoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					flagLayoutParam1.setMargins(0, 0, 0, 25);
					flagImageView.setLayoutParams(flagLayoutParam1);
					flagImageView.setImageResource(ResourceUtility.getCountryFlag(location.getCountryCode()));
					flagLayout.addView(flagImageView);
				}
				
				if(StringUtility.isNonEmpty(visaDetail.getIssuingCountry())) {
					TextView textView = new TextView(new ContextThemeWrapper(this,R.style.TextLabel));
					textView.setText(location.getCountryName());
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					textView.setTextColor(ResourceUtility.getColor(R.color.colorHintText));
					flagLayout.addView(textView);
				}
				
				subLinearLayout.addView(flagLayout);
				
				LinearLayout llTextViewContainer = new LinearLayout(this);
				llTextViewContainer.setOrientation(LinearLayout.VERTICAL);
				llTextViewContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				
				LinearLayout innerLayout = new LinearLayout(this);
				innerLayout.setOrientation(LinearLayout.HORIZONTAL);
				innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
				
				RelativeLayout rlInfoContainer = new RelativeLayout(this);
				
				if(StringUtility.isNonEmpty(visaDetail.getVisaNumber())) {
					
					RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ~0);
					
					CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
					customTextView.setHint("Visa Number");
					customTextView.setText(visaDetail.getVisaNumber());
					customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
					rlInfoContainer.addView(customTextView,relativeLayoutParam);
				}
				

				if(visaDetail.getExpiryDate()!=null) {
					RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					
					CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
					customTextView.setHint("Valid Till");
					customTextView.setText(DateUtility.getDateDDMMYYYY(visaDetail.getExpiryDate()));
					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
					// layout gravity RIGHT is stored on LinearLayout params, but addView below
					// passes the RelativeLayout params, which are the ones applied.
					// ALIGN_PARENT_RIGHT is what positions the field.
					layoutParam.gravity = Gravity.RIGHT;
					customTextView.setLayoutParams(layoutParam);
					rlInfoContainer.addView(customTextView,relativeLayoutParam);
				}
				
				innerLayout.addView(rlInfoContainer);
				
				llTextViewContainer.addView(innerLayout);
				
				LinearLayout innerLayout1 = new LinearLayout(this);
				innerLayout1.setOrientation(LinearLayout.HORIZONTAL);
				innerLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
				
				RelativeLayout rlDateContainer = new RelativeLayout(this);
				
				// Only a null check is made here, so an empty linked passport number still adds a
				// labelled view with empty text.
				if(visaDetail.getLinkedPassportNumber()!=null) {
					RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ~0);
					
					CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
					customTextView.setHint("Linked Passport");
					customTextView.setText(visaDetail.getLinkedPassportNumber());
					customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
					rlDateContainer.addView(customTextView,relativeLayoutParam);
				}
				

				if(visaDetail.getIssueDate()!=null) {

					RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					
					CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
					customTextView.setHint("Issue Date");
					customTextView.setText(DateUtility.getDateDDMMYYYY(visaDetail.getIssueDate()));
					customTextView.setGravity(Gravity.RIGHT);
					customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
					rlDateContainer.addView(customTextView,relativeLayoutParam);
					
				}
				
				innerLayout1.addView(rlDateContainer);
				
				llTextViewContainer.addView(innerLayout1);
				
				subLinearLayout.addView(llTextViewContainer);
				
				linearLayout.addView(subLinearLayout);
				
				// Adds inner dividers only between visas. With 3 visas, entries 1 and 2 are
				// followed by a divider and entry 3 is not.
				if(userProfile.getVisaDetails().size()>1 && index!=userProfile.getVisaDetails().size()) {
					ImageView imageView1 = new ImageView(this);
					LinearLayout.LayoutParams imageViewParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
					imageViewParam1.setMargins(10, 10, 10, 10);
					imageView1.setLayoutParams(imageViewParam1);
					imageView1.setBackgroundColor(ResourceUtility.getColor(R.color.colorGray));
					linearLayout.addView(imageView1);
				}
				index++;
				
			}
			
			// Unlike the passport list, the closing line is added once after the loop, so the visa
			// list ends with exactly one bottom line.
			ImageView ivLine = new ImageView(this);
			LinearLayout.LayoutParams imageViewParamLine= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
			imageViewParamLine.setMargins(0, 10, 0, 0);
			ivLine.setLayoutParams(imageViewParamLine);
			ivLine.setBackgroundColor(ResourceUtility.getColor(R.color.colorGray));
			linearLayout.addView(ivLine);
			visaContainer.addView(linearLayout);
		}
		else
			cvVisaDetails.setVisibility(View.GONE);
	}
	
	/**
	 * Builds a section for the AIR product preference: a frequent-flier table followed by one
	 * labelled field per non-empty meal, seat or special request value. A null or empty map hides
	 * the card.
	 */
	private void displayUserPreferences() {
		Map<Product,UserPrefrence> prefrenceMap = userProfile.getProductWisePrefrences(); 
		if(prefrenceMap!=null && prefrenceMap.size()>0) {
			cvUserPreferences.setVisibility(View.VISIBLE);
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			for(Map.Entry<Product, UserPrefrence> entry: prefrenceMap.entrySet()) {
				// Only the AIR key produces views. The CAR and HOTEL branches add nothing, so a
				// map holding only those keys leaves the card visible with an empty container.
				if(Product.AIR.equals(entry.getKey())) {
					LinearLayout airPrefLayout = new LinearLayout(this);
					airPrefLayout.setOrientation(LinearLayout.VERTICAL);
					airPrefLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					// This cast assumes the value stored under AIR is an AirPreferences; any other
					// UserPrefrence type would throw ClassCastException here.
					AirPreferences prefernce = (AirPreferences)entry.getValue(); 
					
					if(!CollectionUtility.isCollectionNullOrEmpty(prefernce.getFrequentFliers())) {
						// A new DBHelper is created for this lookup.
						// AirDBHelper.loadFrequentFliersData turns the preference's frequent-flier
						// entries into UserFrequentFlier rows carrying name and membership id.
						DBHelper dbHelper= new DBHelper(this);
						List<UserFrequentFlier> userFrequentFliers = AirDBHelper.loadFrequentFliersData(dbHelper, prefernce.getFrequentFliers());
						
						LinearLayout subLinearLayout = new LinearLayout(this);
						subLinearLayout.setOrientation(LinearLayout.VERTICAL);
						subLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

						TextView textView = new TextView(new ContextThemeWrapper(this,R.style.TextLabel));
						textView.setText("Frequent Fliers");
						textView.setTypeface(null, Typeface.BOLD);
						textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						textView.setTextColor(ResourceUtility.getColor(R.color.colorHintText));
						subLinearLayout.addView(textView);
						
						LinearLayout subLinearLayout1 = new LinearLayout(this);
						subLinearLayout1.setOrientation(LinearLayout.HORIZONTAL);
						subLinearLayout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						// The header row and each data row use weightSum 1, with the first column
						// at weight 1.0. The carrier name column takes the spare width and the
						// membership column wraps its content, which lines the two columns up.
						subLinearLayout1.setWeightSum(1);
						
						TextView textView1 = new TextView(new ContextThemeWrapper(this,R.style.TextLabel));
						textView1.setText("Carrier Name");
						textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
						textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						textView1.setPadding(10, 0, 0, 0);
						textView1.setTextColor(ResourceUtility.getColor(R.color.colorHintText));
						
						TextView textView2 = new TextView(new ContextThemeWrapper(this,R.style.TextLabel));
						textView2.setText("Membership Number");
						textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						textView2.setTextColor(ResourceUtility.getColor(R.color.colorHintText));
						
						subLinearLayout1.addView(textView1);
						subLinearLayout1.addView(textView2);
						
						subLinearLayout.addView(subLinearLayout1);
						for(UserFrequentFlier frequentFlier: userFrequentFliers) {
							LinearLayout subLinearLayoutFF = new LinearLayout(this);
							subLinearLayoutFF.setOrientation(LinearLayout.HORIZONTAL);
							subLinearLayoutFF.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							subLinearLayoutFF.setWeightSum(1);
							
							TextView airLinetv = new TextView(new ContextThemeWrapper(this,R.style.TextLabel));
							airLinetv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_bullet, 0, 0, 0);
							airLinetv.setCompoundDrawablePadding(5);
							airLinetv.setText(frequentFlier.getName());
							LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
							
							airLinetv.setLayoutParams(linearLayoutParam);
							airLinetv.setTextColor(ResourceUtility.getColor(R.color.colorHintText));
							airLinetv.setPadding(10, 5, 0, 5);
							airLinetv.setLeft(textView1.getLeft());
							airLinetv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
							
							TextView tvLoyaltyNo = new TextView(new ContextThemeWrapper(this,R.style.TextLabel));
							tvLoyaltyNo.setText(frequentFlier.getMembershipId());
							linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
							tvLoyaltyNo.setLayoutParams(linearLayoutParam);
							tvLoyaltyNo.setTextColor(ResourceUtility.getColor(R.color.colorHintText));
							tvLoyaltyNo.setPadding(0, 5, 0, 5);
							tvLoyaltyNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
							
							subLinearLayoutFF.addView(airLinetv);
							subLinearLayoutFF.addView(tvLoyaltyNo);
							subLinearLayout.addView(subLinearLayoutFF);
						}
						airPrefLayout.addView(subLinearLayout);
					}

					// Each preference is added only when its string is non-empty, in a fixed
					// order: domestic meal, seat and special request, then the same three for
					// international.
					if(StringUtility.isNonEmpty(prefernce.getDomMealPrefrence())) {
						CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel));
						customTextView.setHint("Domestic Meal Preference");
						customTextView.setText(prefernce.getDomMealPrefrence());
						customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						
						airPrefLayout.addView(customTextView);
					}

					if(StringUtility.isNonEmpty(prefernce.getDomSeatPrefrence())) {
						CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
						customTextView.setHint("Domestic Seat Preference");
						customTextView.setText(prefernce.getDomSeatPrefrence());
						customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						
						airPrefLayout.addView(customTextView);
					}
					

					if(StringUtility.isNonEmpty(prefernce.getDomSpecialServiceRequest())) {
						
						CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
						customTextView.setHint("Domestic Special Service Request");
						customTextView.setText(prefernce.getDomSpecialServiceRequest());
						customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						airPrefLayout.addView(customTextView);
						
					}
					

					if(StringUtility.isNonEmpty(prefernce.getIntlMealPrefrence())) {
						CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
						customTextView.setHint("International Meal Preference");
						customTextView.setText(prefernce.getIntlMealPrefrence());
						customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						
						airPrefLayout.addView(customTextView);
					}

					if(StringUtility.isNonEmpty(prefernce.getIntlSeatPrefrence())) {
						
						CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
						customTextView.setHint("International Seat Preference");
						customTextView.setText(prefernce.getIntlSeatPrefrence());
						customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						
						airPrefLayout.addView(customTextView);
					}
					

					if(StringUtility.isNonEmpty(prefernce.getIntlSpecialServiceRequest())) {
						
						CustomTextView customTextView = new CustomTextView(new ContextThemeWrapper(this,R.style.TextLabel_Small));
						customTextView.setHint("International Special Request");
						customTextView.setText(prefernce.getIntlSpecialServiceRequest());
						customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						airPrefLayout.addView(customTextView);
					}
					

					// The AIR block is added to the shared list, and the list is attached to the
					// container here, inside the AIR branch. If the map had two AIR entries, the
					// second addView of the same list would fail because it already has a parent.
					linearLayout.addView(airPrefLayout);
					userPreferenceContainer.addView(linearLayout);
				}
				else if(Product.CAR.equals(entry.getKey())) {
					
				}
				else if(Product.HOTEL.equals(entry.getKey())) {
					
				}
			}
		}
		else
			cvUserPreferences.setVisibility(View.GONE);
	}

	/**
	 * Runs the same title clearing as initializeActivity, so the action bar keeps an empty title.
	 */
	@Override
	protected void displayActivity() {
		if(getSupportActionBar()!=null) {
			getSupportActionBar().setTitle("");
		}
	}

	/**
	 * This screen saves and restores no state of its own: the data is read again from UserUtility
	 * on each start.
	 */
	@Override
	protected void saveContextDataInSharedPreferences() {
		
	}

	@Override
	protected void restoreContextData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void handleError(Bundle serverBundle) {
		
	}

	@Override
	protected void saveContextDataInBundle(Bundle outState) {
		
	}
	
	/**
	 * When the activity was started for a result, finish() closes it first. In both cases the home
	 * screen is then launched with the HOME drawer item.
	 */
	@Override
	public void onBackPressed() {
		if (getCallingActivity() != null)
		{
			finish();
		}
		LauncherUtility.showHome(this, NavDrawerItems.HOME);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_my_profile, menu);
		return true;
	}
	
	/**
	 * Only menuEditProfile is handled here. It opens EditUserProfileActivity with no extras and
	 * consumes the event.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.menuEditProfile) {
			LauncherUtility.launchActivity(this,EditUserProfileActivity.class, null);
			return true;
		}
		// Other items, including any added by BaseHomeActivity, fall through to the superclass
		// handling.
		return super.onOptionsItemSelected(item);
	}
}
