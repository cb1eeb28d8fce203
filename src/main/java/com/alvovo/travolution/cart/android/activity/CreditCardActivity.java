/*
 * Books a repriced cart by posting its passenger, contact and payment details to the booking URL
 * inside an embedded WebView, then watches the pages that follow. initializeActivity reads the
 * m_repriceResponse data inherited from BaseReviewActivity and copies the app's HTTP cookies into
 * the WebView cookie store. It then builds one URL-form body and POSTs it to the book URL.
 * MyWebViewClient shows and hides the shared progress dialog as pages load, and sends
 * retrieve_cart navigations to the approval search. On amex_3d_res pages it injects script that
 * returns the page HTML to MyJavaScriptInterface, which closes the screen if that HTML reports an
 * authorisation failure.
 */
package com.alvovo.travolution.cart.android.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.approval.models.ApprovalSearchModel;
import com.alvovo.travolution.approval.utility.ApprovalHttpUtility;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.reqres.CartApprovalRequest;
import com.alvovo.travolution.cart.reqres.RepriceResponse;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.passenger.models.HotelPassenger;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.passenger.models.PaxType;
import com.alvovo.travolution.passenger.models.prefrences.PassengerPreference;
import com.alvovo.travolution.payment.models.CCType;
import com.alvovo.travolution.payment.models.CardInformation;
import com.alvovo.travolution.payment.models.PaymentMediumType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * Every field is filled once in initializeActivity and afterwards only read, except isFail. The
 * inner classes reach the fields through the outer instance. The dialog is dismissed by both the
 * page callbacks and the JavaScript callback, so every dismissal first checks that it is still
 * showing.
 */
public class CreditCardActivity extends BaseReviewActivity {
    private ProgressDialog dialog;

    /**
     * Target of the single POST issued at the end of initializeActivity; it comes from the reprice
     * data's book URL.
     */
    private String actionUrl;
    
	/**
	 * URL under which every cookie is stored, both the copied ones and the four fixed ones, so the
	 * WebView sends them with requests to the booking site.
	 */
	private String domainName=WebServiceURL.DOMAIN_NAME;

    /**
     * Sent first in the form body as sec_token.
     */
    private String csrfToken;
    private Cart cart;
    /**
     * The card chosen on the cart. Its getCardId() decides between the new-card fields (id zero or
     * less) and the stored-card fields (id above zero).
     */
    private CardInformation creditCardInformation;
    private List<Passenger> passengersList;
    private Map<Integer,String> tripRms;
    /**
     * Same object as m_repriceResponse; the book URL, token, cart, passengers and serialized
     * search query are all read from it.
     */
    RepriceDataModal repriceDataModal;
    
    private WebView mWebView;
    private String contactNumber,emailAddress;
    
    /**
     * Boxed, so it can be null; the form treats null the same as false and sends is_lock_trip=N.
     */
    private Boolean isLockTrip;
    
    private boolean isSavedCard;
    
    private CookieManager mCookieManager;
    private CookieSyncManager mSyncManager;

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        // This layout is shown only briefly; the WebView replaces it as the content once the POST
        // has been issued.
        setContentView(R.layout.activity_user_profile);
        // The dialog is created here but not shown; onPageStarted shows it for each page load.
        dialog=CommonViewUtility.getCustomProcessDialog(this,R.string.loading,null,true);

		repriceDataModal=m_repriceResponse;
        actionUrl=repriceDataModal.getBookURL();
    	csrfToken=repriceDataModal.getCsrfToken();
        cart=repriceDataModal.getCart();
        creditCardInformation=m_repriceResponse.getCart().getSelectedCardInformation();
        passengersList=repriceDataModal.getPassengers();
       	
    	contactNumber=cart.getDeliveryInfo().getContactNumber();
    	emailAddress=cart.getDeliveryInfo().getEmailAddress();
  
    	// The sync manager is created before the cookie store is used, and sync() runs after the
    	// cookies are set. On older platform versions this flushes the copied cookies before the
    	// WebView makes its first request.
    	mSyncManager = CookieSyncManager.createInstance(this);
    	mCookieManager = CookieManager.getInstance();
    	
    	setCookieInCookieManager();
        mSyncManager.sync();

        mWebView = new WebView(this);
        
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the script injected in onPageFinished, which calls back
        // through the HTMLOUT name registered on the next line; the two names must match.
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new MyWebViewClient());
        
        // The body is a single string of name=value pairs joined by '&'. Most user-entered values
        // pass through formValue; the cart is appended in its own URL-encoded form, and the search
        // query as returned.
        StringBuilder post_data=new StringBuilder();
        post_data.append("sec_token=").append(csrfToken).append("&");
        post_data.append("&ui_version=2&");
        post_data.append("cart=");
        post_data.append(cart.getUrlEncodedCart()).append("&");
     
        // Hotel carts send the serialized query as hotel_search_query, every other cart type as
        // search_query.
        if(cart.getCartType().equals(Product.HOTEL)) {
	        post_data.append("hotel_search_query=");
	        post_data.append(repriceDataModal.getSearchQuerySerialized()).append("&");
        } else {
        	 post_data.append("search_query=");
 	        post_data.append(repriceDataModal.getSearchQuerySerialized()).append("&");
       }
        
        // Per-type indices: each passenger's keys use the number of earlier passengers of the same
        // type, so the first adult is 0 and the second adult is 1, independently of children and
        // infants.
        int adultCount=0;
        int childCount=0;
        int infantCount=0;
        
        // Only AIR and HOTEL carts add passenger fields; for any other cart type the body goes
        // straight from the search query to the contact fields.
        if(cart.getCartType().equals(Product.AIR)) {

        for (Passenger p : passengersList) {
        	
	           // Preferences are looked up per AirItem by item id and keyed by that item's leg
	           // index. They are written before the counters are incremented below, so they share
	           // the index of this passenger's name fields. For example, the second adult with a
	           // meal entry for a leg-0 item yields adt_1_0_mp=value.
	           if(p instanceof AirPassenger) {
	        	   AirPassenger airPassenger=(AirPassenger) p;
	               // per-leg meal, seat, baggage and special service preferences
	               for (AbstractItem item : cart.getAllItems()) {
	                   if (item instanceof AirItem) {
	                	   AirItem airItem=(AirItem) item;
	                       // The meal field is added only when the map has a value for this
	                       // particular item.
	                       if (airPassenger.getMealPreference() != null && airPassenger.getMealPreference().size()>0 && airPassenger.getMealPreference().get(airItem.getItemId())!=null) {
	                    	   if (airPassenger.getPaxType().equals(PaxType.ADULT)) {
	        				   	post_data.append("adt").append('_').append(adultCount).append('_').append(airItem.getLegIndex()).append('_').append("mp=").append(airPassenger.getMealPreference().get(airItem.getItemId())).append("&");
	    				   } else if (airPassenger.getPaxType().equals(PaxType.CHILD)) {
	        				   post_data.append("chd").append('_').append(childCount).append('_').append(airItem.getLegIndex()).append('_').append("mp=").append(airPassenger.getMealPreference().get(airItem.getItemId())).append("&");
	    				   }	else if (airPassenger.getPaxType().equals(PaxType.INFANT)) {
	    					   post_data.append("inf").append('_').append(infantCount).append('_').append(airItem.getLegIndex()).append('_').append("mp=").append(airPassenger.getMealPreference().get(airItem.getItemId())).append("&");
	    				   }
	                       }
	                       
	                       // The seat entry for this item is written in its string form under the
	                       // sm suffix. The same pattern follows for baggage (bp) and special
	                       // service requests (sr).
	                       if (airPassenger.getSeatPreferences()!=null && airPassenger.getSeatPreferences().size()>0) {
	                    	   PassengerPreference prefrence=airPassenger.getSeatPreferences().get(airItem.getItemId());
	                    	   
	                    	   if (airPassenger.getPaxType().equals(PaxType.ADULT)) {
	        				   	post_data.append("adt").append('_').append(adultCount).append('_').append(airItem.getLegIndex()).append('_').append("sm=").append(prefrence).append("&");
	    				   } else if (airPassenger.getPaxType().equals(PaxType.CHILD)) {
	        				   post_data.append("chd").append('_').append(childCount).append('_').append(airItem.getLegIndex()).append('_').append("sm=").append(prefrence).append("&");
	    				   }	else if (airPassenger.getPaxType().equals(PaxType.INFANT)) {
	    					   post_data.append("inf").append('_').append(infantCount).append('_').append(airItem.getLegIndex()).append('_').append("sm=").append(prefrence).append("&");
	    				   }
	                    	   
	                       }
	                       
	                       if (airPassenger.getBaggageRequests()!=null && airPassenger.getBaggageRequests().size()>0) {
	                    	   PassengerPreference prefrence=airPassenger.getBaggageRequests().get(airItem.getItemId());
	                    	   
	                    	   if (airPassenger.getPaxType().equals(PaxType.ADULT)) {
	        				   	post_data.append("adt").append('_').append(adultCount).append('_').append(airItem.getLegIndex()).append('_').append("bp=").append(prefrence).append("&");
	    				   } else if (airPassenger.getPaxType().equals(PaxType.CHILD)) {
	        				   post_data.append("chd").append('_').append(childCount).append('_').append(airItem.getLegIndex()).append('_').append("bp=").append(prefrence).append("&");
	    				   }	else if (airPassenger.getPaxType().equals(PaxType.INFANT)) {
	    					   post_data.append("inf").append('_').append(infantCount).append('_').append(airItem.getLegIndex()).append('_').append("bp=").append(prefrence).append("&");
	    				   }
	                       }
	                       
	                       if (airPassenger.getSsrRequest()!=null && airPassenger.getSsrRequest().size()>0) {
	                    	   PassengerPreference prefrence=airPassenger.getSsrRequest().get(airItem.getItemId());

	                    	   if (airPassenger.getPaxType().equals(PaxType.ADULT)) {
                               	post_data.append("adt").append('_').append(adultCount).append('_').append(airItem.getLegIndex()).append('_').append("sr=").append(prefrence).append("&");
                           } else if (airPassenger.getPaxType().equals(PaxType.CHILD)) {
                               post_data.append("chd").append('_').append(childCount).append('_').append(airItem.getLegIndex()).append('_').append("sr=").append(prefrence).append("&");
                           }	else if (airPassenger.getPaxType().equals(PaxType.INFANT)) {
                               post_data.append("inf").append('_').append(infantCount).append('_').append(airItem.getLegIndex()).append('_').append("sr=").append(prefrence).append("&");
                           }
	                    	   
	                       }
	                   }
	               }
	           }
	           
	           // Name fields are written for every passenger in the list, including ones that are
	           // not AirPassenger instances. The type's counter advances only here, after all of
	           // this passenger's fields.
	           if(p.getPaxType() == PaxType.ADULT) {

		            // Title, first name and last name go through formValue, so a null name is sent
		            // as the encoded text null.
		            post_data.append("adt_").append(adultCount).append("_t=").append(formValue(p.getTitle())).append("&");
		            post_data.append("adt_").append(adultCount).append("_fn=").append(formValue(p.getFirstName())).append("&");
		            post_data.append("adt_").append(adultCount).append("_ln=").append(formValue(p.getLastName())).append("&");
		          
		            // The age field is optional: it is added only when a date of birth is present,
		            // built from its getTime() value by DateUtility.
		            if(p.getDateOfBirth() != null) {
		                post_data.append("adt_").append(adultCount).append("_age=").append(DateUtility.getDateInDDMMYYYY(p.getDateOfBirth().getTime())).append("&");
		            }
		            
		            adultCount++;
		            
		        } else if(p.getPaxType() == PaxType.CHILD){
		 
		            post_data.append("chd_").append(childCount).append("_t=").append(formValue(p.getTitle())).append("&");
		            post_data.append("chd_").append(childCount).append("_fn=").append(formValue(p.getFirstName())).append("&");
		            post_data.append("chd_").append(childCount).append("_ln=").append(formValue(p.getLastName())).append("&");
		     
		            if(p.getDateOfBirth() != null) {
		                post_data.append("chd_").append(childCount).append("_age=").append(DateUtility.getDateInDDMMYYYY(p.getDateOfBirth().getTime())).append("&");
		            }
		            childCount++;
		        } else if(p.getPaxType() == PaxType.INFANT) {
		        	
		            post_data.append("inf_").append(infantCount).append("_t=").append(formValue(p.getTitle())).append("&");
		            post_data.append("inf").append(infantCount).append("_fn=").append(formValue(p.getFirstName())).append("&");
		            post_data.append("inf").append(infantCount).append("_ln=").append(formValue(p.getLastName())).append("&");
		     
		            if(p.getDateOfBirth() != null) {
		                post_data.append("inf").append(infantCount).append("_age=").append(DateUtility.getDateInDDMMYYYY(p.getDateOfBirth().getTime())).append("&");
		            }
		            infantCount++;
		        }
	           
	        }
        } else if(cart.getCartType().equals(Product.HOTEL)) {
            for (Passenger p : passengersList) {
	           if(p instanceof HotelPassenger) {
	        	   HotelPassenger hotelPassenger=(HotelPassenger) p;
                	// all hotel guests go into the first room
                	int r=0;
                   	if(p.getPaxType() == PaxType.ADULT) {
            		   // Keys carry the h_ prefix, type, room and per-type index; for example, the
            		   // second adult guest gets h_adt_0_1_t, h_adt_0_1_fn and so on.
            		   post_data.append("h_").append("adt_").append(r).append('_').append(adultCount).append("_t=").append(formValue(p.getTitle())).append("&");
 		            post_data.append("h_").append("adt_").append(r).append('_').append(adultCount).append("_fn=").append(formValue(p.getFirstName())).append("&");
 		            post_data.append("h_").append("adt_").append(r).append('_').append(adultCount).append("_ln=").append(formValue(p.getLastName())).append("&");    		          
		            if(p.getDateOfBirth() != null) {
		                post_data.append("h_").append("adt_").append(r).append('_').append(adultCount).append("_age=").append(DateUtility.getDateInDDMMYYYY(p.getDateOfBirth().getTime())).append("&");
		            }
			            adultCount++;
			        } else if(p.getPaxType() == PaxType.CHILD){
            		   post_data.append("h_").append("chd_").append(r).append('_').append(childCount).append("_t=").append(formValue(p.getTitle())).append("&");
 		            post_data.append("h_").append("chd_").append(r).append('_').append(childCount).append("_fn=").append(formValue(p.getFirstName())).append("&");
 		            post_data.append("h_").append("chd_").append(r).append('_').append(childCount).append("_ln=").append(formValue(p.getLastName())).append("&");    		          
		            if(p.getDateOfBirth() != null) {
		                post_data.append("h_").append("chd_").append(r).append('_').append(childCount).append("_age=").append(DateUtility.getDateInDDMMYYYY(p.getDateOfBirth().getTime())).append("&");
		            }
		            childCount++;
		        } else if(p.getPaxType() == PaxType.INFANT){
            		   post_data.append("h_").append("inf_").append(r).append('_').append(infantCount).append("_t=").append(formValue(p.getTitle())).append("&");
 		            post_data.append("h_").append("inf").append(r).append('_').append(infantCount).append("_fn=").append(formValue(p.getFirstName())).append("&");
 		            post_data.append("h_").append("inf").append(r).append('_').append(infantCount).append("_ln=").append(formValue(p.getLastName())).append("&");    		          
		            if(p.getDateOfBirth() != null) {
		                post_data.append("h_").append("inf").append(r).append('_').append(infantCount).append("_age=").append(DateUtility.getDateInDDMMYYYY(p.getDateOfBirth().getTime())).append("&");
		            }
		            infantCount++;
		        }
			            
	           }
       }
     }
        
        // Contact details are taken again from the cart's delivery info and form-encoded; they are
        // the same values held in contactNumber and emailAddress.
        post_data.append("mobile=").append(formValue(cart.getDeliveryInfo().getContactNumber())).append("&");
        post_data.append("email=").append(formValue(cart.getDeliveryInfo().getEmailAddress())).append("&");
        post_data.append("is_lock_trip=").append((isLockTrip!=null && isLockTrip)?"Y":"N").append("&");      
        
        // The billing entity code is added only when the cart's meta info map exists and contains
        // BILLING_ENTITY.
        Map<MetaInfoType, Integer> metaData=MetaInfoType.getMetaInfoValues(cart);
        if (metaData != null && metaData.containsKey(MetaInfoType.BILLING_ENTITY)) {
            post_data.append("billing_entity_code=").append(metaData.get(MetaInfoType.BILLING_ENTITY)).append("&");
        }
        
		// Exactly one payment branch runs, chosen by the selected medium. A medium matching none
		// of the four branches adds no payment fields at all.
		if(cart.getSelectedPaymentMedium().getMedium()==PaymentMediumType.MEDIUM_CC) {
            // Payment fields each begin with '&', because every earlier field already ended with
            // '&'.
            post_data.append("&").append("payment_medium=").append("cc");
            post_data.append("&").append("adt_");
            post_data.append(0);
            post_data.append("_cc_info=");
            post_data.append("&").append("root_cc_medium=");
            post_data.append("disable").append("&root_cc_id=0&bta_do_pass_through=on&cta_visa_do_pass_through=on&cta_master_do_pass_through=on&isEncrypted=N");
            // cc_option=cc_new is written here unless the card is a stored VISA or MASTERCARD
            // (card id above zero). That case writes cc_stored further down, so the body carries
            // only one cc_option. For example, an AMEX card always gets cc_new here.
            if(!((cart.getSelectedPaymentMedium().getSubType().equals(CCType.VISA) || cart.getSelectedPaymentMedium().getSubType().equals(CCType.MASTERCARD)) && creditCardInformation.getCardId() > 0)) {
                post_data.append("&").append("cc_option=");
                post_data.append("cc_new");
            }
            post_data.append("&").append("CC_type=");
            // CC_type carries the subtype's item id, and the field names that follow depend on
            // that same subtype.
            post_data.append(cart.getSelectedPaymentMedium().getSubType().getItemId());
            if(cart.getSelectedPaymentMedium().getSubType().equals(CCType.VISA) || cart.getSelectedPaymentMedium().getSubType().equals(CCType.MASTERCARD)) {
                
                // New VISA or MASTERCARD card: every card field is trimmed through
                // StringUtility.trimAndNullIsEmpty and then form-encoded.
                if(creditCardInformation.getCardId() <= 0) {

	                	post_data.append("&CC_number_visa_master=");
		                post_data.append(formValue(StringUtility.trimAndNullIsEmpty(creditCardInformation.getCardNumber())));
		                
		                post_data.append("&").append("CC_holderName_visa_master=");
		                post_data.append(formValue(StringUtility.trimAndNullIsEmpty(creditCardInformation.getName())));
		                
		                post_data.append("&").append("CC_expiryMonth_visa_master=");
		                post_data.append(formValue(StringUtility.trimAndNullIsEmpty(creditCardInformation.getExpiryMonth())));
		                
		                post_data.append("&&").append("CC_expiryYear_visa_master=");
		                post_data.append(formValue(StringUtility.trimAndNullIsEmpty(creditCardInformation.getExpiryYear())));
		                
		                post_data.append("&").append("CC_cvv_visa_master=");
		                post_data.append(formValue(StringUtility.trimAndNullIsEmpty(creditCardInformation.getCvvNumber())));
                } else {
                    // Stored card: no raw card number is sent, only the card's unique tag for the
                    // logged-in user's id, together with the CVV entered for it.
                    post_data.append("&").append("cc_option=");
                    post_data.append("cc_stored");
                    post_data.append("&stored_cc_number=");
                	post_data.append(formValue(creditCardInformation.getUniqueTag(UserUtility.getLoggedUser().getUserId())));
                	
                	post_data.append("&cc_cvv_stored=");
                    post_data.append(formValue(creditCardInformation.getCvvNumber()));
                }
                
            } else if(cart.getSelectedPaymentMedium().getSubType().equals(CCType.AMEX)) {
                             
                // AMEX cards always send the full card data plus billing street, city and pincode,
                // whatever the card id is. They end with a fixed tail of offline, fee and terms
                // fields.
                post_data.append("&CC_number_amex=");
                post_data.append(formValue(creditCardInformation.getCardNumber()));
                
                post_data.append("&CC_holderName_amex=");
                post_data.append(formValue(creditCardInformation.getName()));
                
                post_data.append("&CC_expiryMonth_amex=");
                post_data.append(formValue(creditCardInformation.getExpiryMonth()));
                
                post_data.append("&&CC_expiryYear_amex=");
                post_data.append(formValue(creditCardInformation.getExpiryYear()));
                
                post_data.append("&CC_cvv_amex=");
                post_data.append(formValue(creditCardInformation.getCvvNumber()));
                
                post_data.append("&&CC_street_amex=");
                post_data.append(formValue(creditCardInformation.getStreet()));
                
                post_data.append("&CC_city_amex=");
                post_data.append(formValue(creditCardInformation.getCity()));
                
                post_data.append("&CC_pincode_amex=");
                post_data.append(formValue(creditCardInformation.getPincode())).append("&isEncrypted=N&offline_cc_option=offline_cc_stored&offline_CC_type=-1&offline_merchant_id=&offline_transaction_id=&offline_CC_number=&offline_CC_holderName=&offline_CC_expiryMonth=&offline_CC_expiryYear=&offline_CC_authCode=&convenience_fee=85&servicetax_convfee=0&terms=on");
            }
        } else if(cart.getSelectedPaymentMedium().getMedium()==PaymentMediumType.MEDIUM_OFFLINE_CC) {
            // The offline medium writes its own fixed pass-through fields and the offline_CC_type.
            // Only VISA and MASTERCARD subtypes add card data after that.
            post_data.append("&").append("payment_medium=").append("offline_cc&adt_0_cc_info=&root_cc_medium=disable&root_cc_id=0&bta_do_pass_through=on&cta_visa_do_pass_through=on");
            post_data.append("&cta_master_do_pass_through=on&isEncrypted=N");
            post_data.append("&").append("offline_CC_type=");
            post_data.append(cart.getSelectedPaymentMedium().getSubType().getItemId());
    
            if(cart.getSelectedPaymentMedium().getSubType().equals(CCType.VISA) || cart.getSelectedPaymentMedium().getSubType().equals(CCType.MASTERCARD)) {
                
                // New offline card: number, expiry and CVV are always sent. Merchant id,
                // transaction id, holder name and authorisation code are added only when not null,
                // so absent values leave out the whole pair.
                if(creditCardInformation.getCardId() <= 0) {
                    post_data.append("&offline_cc_option=offline_cc_new");
                    
                    
                    post_data.append("&").append("offline_CC_number=");
                    post_data.append(formValue(StringUtility.trimAndNullIsEmpty(creditCardInformation.getCardNumber())));
                    
                    post_data.append("&").append("offline_CC_expiryMonth=");
                    post_data.append(formValue(StringUtility.trimAndNullIsEmpty(creditCardInformation.getExpiryMonth())));
                    
                    post_data.append("&&").append("offline_CC_expiryYear=");
                    post_data.append(formValue(StringUtility.trimAndNullIsEmpty(creditCardInformation.getExpiryYear())));
                    
                    post_data.append("&").append("CC_cvv_visa_master=");
                    post_data.append(formValue(StringUtility.trimAndNullIsEmpty(creditCardInformation.getCvvNumber())));
               
                    if(creditCardInformation.getMerchantId() != null) {
                        post_data.append("&").append("offline_merchant_id=");
                        post_data.append(formValue(creditCardInformation.getMerchantId()));
                    }
    
                    if(creditCardInformation.getTransactionId() != null) {
                        post_data.append("&").append("offline_transaction_id=");
                        post_data.append(formValue(creditCardInformation.getTransactionId()));
                    }
    
                    if(creditCardInformation.getName() != null) {
                        post_data.append("&").append("offline_CC_holderName=");
                        post_data.append(formValue(creditCardInformation.getName()));
                
                    }
    
                    if(creditCardInformation.getAuthorizationCode() != null) {
                        post_data.append("&").append("offline_CC_authCode=");
                        post_data.append(formValue(creditCardInformation.getAuthorizationCode()));
                    }
                } else {
                    // A stored card on the offline medium uses the same cc_stored fields as the
                    // online card medium.
                    post_data.append("&").append("cc_option=");
                    post_data.append("cc_stored");
                    post_data.append("&stored_cc_number=");
                    post_data.append(formValue(creditCardInformation.getUniqueTag(UserUtility.getLoggedUser().getUserId())));
    
                    post_data.append("&cc_cvv_stored=");
                    post_data.append(formValue(creditCardInformation.getCvvNumber()));
                }
            }
        } else if(cart.getSelectedPaymentMedium().getMedium()==PaymentMediumType.CCAVENUE_NEW) {
            // This medium sends only its name and no card data.
            post_data.append("&payment_medium=ccavenue_new");
        } else if(cart.getSelectedPaymentMedium().getMedium()==PaymentMediumType.RAZORPAY_S2S) {
            // The RAZORPAY_S2S medium sends fields only for a new VISA or MASTERCARD card; a
            // stored card or another subtype adds no payment fields.
            if((cart.getSelectedPaymentMedium().getSubType().equals(CCType.VISA) || cart.getSelectedPaymentMedium().getSubType().equals(CCType.MASTERCARD)) && creditCardInformation.getCardId() <= 0) {
                post_data.append("&payment_medium=razorpay_credit_card");
                post_data.append("&root_cc_medium=default");
                post_data.append("&selected_sub_option_id=11");
                post_data.append("&is_razorpay_s2s_option_selected=true");
                post_data.append("&offline_cc_do_pass_through=on");
                post_data.append("&avail_payment_medium=razorpay_credit_card");
                post_data.append("&razorPayCC_type=11");
                post_data.append("&razorPayCC_CardNumber=");
                post_data.append(formValue(creditCardInformation.getCardNumber()));
                post_data.append("&razorPayCC_cardHolderName=");
                post_data.append(formValue(creditCardInformation.getName()));
                post_data.append("&razorPayCCExpiryMonth=");
                post_data.append(formValue(creditCardInformation.getExpiryMonth()));
                post_data.append("&razorPayCCExpiryYear=");
                post_data.append(formValue(creditCardInformation.getExpiryYear()));
                post_data.append("&razorPayCC_cvv=");
                post_data.append(formValue(creditCardInformation.getCvvNumber()));
                post_data.append("&is_root_pass_cc=false&is_payment_already_exits=false");
                post_data.append("&razorpay_payment_id= ");
            }
        }
        
        // postUrl loads the URL with a POST of the given bytes, and the WebView attaches the
        // cookies stored for that URL.
        mWebView.postUrl(actionUrl, EncodingUtils.getBytes(post_data.toString(), "BASE64"));
        // Swapping the content to the WebView makes the booking pages visible; the dialog shown by
        // onPageStarted covers loading.
        setContentView(mWebView);
    }
    
    /**
     * Turns any value into a form field: String.valueOf makes null the text null, then URLEncoder
     * applies form encoding, for example "a b&c" becomes a+b%26c. UTF-8 is a charset every Java
     * runtime must support, so the fallback that returns the raw text is not reached in practice.
     */
    private static String formValue(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Copies the app's HTTP session cookies into the WebView store so the POST is made in the same
     * session, then adds four fixed cookies. It must run before the WebView loads anything.
     */
    private void setCookieInCookieManager() {
        mCookieManager.setAcceptCookie(true);
        // Session cookies are cleared first, so only the ones copied below and the fixed ones
        // remain among session cookies.
        mCookieManager.removeSessionCookie();
        
        // The copy happens only when the stored string contains ';'. A string holding one cookie
        // with no separator is not copied at all.
        if(HTTPClients.cookieValues != null && HTTPClients.cookieValues.indexOf(';') != -1) {
            // Pieces keep any leading space after the ';'. The exclusion check trims the name, but
            // the untrimmed piece is what gets stored.
            String[] cookies = HTTPClients.cookieValues.split(";");
            
            for(String cookie : cookies) {
                String[] names = cookie.split("=", 2);
                
                // Only name=value pairs are copied, split at the first '='; a piece such as
                // "a=b=c" keeps "b=c" as its value.
                if(names.length == 2) { 
                    // Names listed in HTTPClients.excludeCookiesSet are not copied into the
                    // WebView.
                    if(!HTTPClients.excludeCookiesSet.contains(StringUtility.trimAndEmptyIsNull(names[0]))) {
                        mCookieManager.setCookie(domainName, cookie);
                    }
                }
            }
        }

		// The fixed cookies are set last, so they take the place of any copied cookie with the
		// same name.
		mCookieManager.setCookie(domainName, "TRAVCHANNEL=D");
		mCookieManager.setCookie(domainName, "COUNTRY=IN");
		mCookieManager.setCookie(domainName, "LANGUAGE=en");
		mCookieManager.setCookie(domainName, "UR=C");
    }

    private boolean isFail = false;
    
	@Override
	protected void handleError(Bundle savedInstanceState) {
	}
	
	/**
	 * When started for a result, the activity finishes first; in every case it then opens the home
	 * screen, so back never returns to the booking page.
	 */
	@Override
	public void onBackPressed() {
		if (getCallingActivity() != null) {
		    finish();
		}
		LauncherUtility.showHome(CreditCardActivity.this, NavDrawerItems.HOME);
	}

	@Override
	protected void saveContextDataInSharedPreferences() {
	}

	@Override
	protected void restoreContextData(Bundle savedInstanceState) {
	}

	@Override
	protected void saveContextDataInBundle(Bundle outState) {
	}
	
	@Override
	protected void displayActivity() {
	}
	
    /**
     * Registered under the name HTMLOUT; onPageFinished calls processHTML through that name.
     */
    class MyJavaScriptInterface {

        // receives the page HTML; on an authorisation failure renews the approval and closes the screen
        @JavascriptInterface
        public void processHTML(String html) {
        	// Dismissal comes first, and any exception it throws is printed and ignored so the
        	// failure check below still runs.
        	if(dialog!=null && dialog.isShowing()) {
        		try {
                    dialog.dismiss();
                } catch(Exception e) {
                    e.printStackTrace();
                }
        	}
        	
        	// The failure is detected only by this phrase appearing in the page text; any other
        	// page leaves the screen open.
        	if(html!=null &&html.contains("Response Code for authorisation")) {
        	  // The renewal task and the toast need the main thread, so the failure is handled there.
        	  runOnUiThread(new Runnable() {
        	   @Override
        	   public void run() {
   	        isFail=true;
                
                // A renewed approved-cart booking is requested only when the cart has approval
                // records. It uses the cart's booking id and serialized cart, with renew set.
                if ((cart.getApprovalRecords() != null) && !cart.getApprovalRecords().isEmpty()) {
                    CartApprovalRequest rq = new CartApprovalRequest(WebServiceURL.BOOK_APPROVED_CART);
                    rq.setCartBookingId(cart.getCartBookingId());
                    rq.setCartSerializedData(cart.getSerializedCart());
                    rq.setRenew(true);
                    rq.setRequestType(CartApprovalRequest.BOOK_APPROVED_CART);

                    // The task is started only for a valid request on an AIR or HOTEL cart. It
                    // runs against the current base activity, because this one finishes right
                    // after.
                    if (rq.isValidRequest() && (cart.getCartType().equals(Product.AIR)  || cart.getCartType().equals(Product.HOTEL) )) {
                        new AlvovoHttpTask<RepriceResponse>(Travolution.getCurrentBaseActivity(), rq, RepriceResponse.class).startTask();
                    }
                }
   	         
   	         // The caller receives RESULT_CANCELED. The toast is shown on the current base
   	         // activity rather than on this finishing one.
   	         setResult(RESULT_CANCELED);
   	         finish();
   	         Toast.makeText(Travolution.getCurrentBaseActivity(), "Invalid Request", Toast.LENGTH_LONG).show();	        	
        	   }
        	  });
        	}
        }
    }
	
	private class MyWebViewClient extends WebViewClient {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	
        	if(url.contains("retrieve_cart")) {
    			if(dialog!=null && dialog.isShowing()) {
            		try {
                        dialog.dismiss();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
            	}
        		if(cart.getCartBookingId() != null) {
        			ApprovalSearchModel model = ApprovalSearchModel.getDefaultSearchModel(NavDrawerItems.SEARCH_CART);
        			model.setBookingId(cart.getCartBookingId());
        			ApprovalHttpUtility.fetchApprovableObjects(CreditCardActivity.this, model, null);
        		}
        		return false;
        	} else {
        		mWebView.loadUrl(url);
        		return true;
        	}
        	
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	// The dialog is shown at every page start and dismissed when that page finishes, so
        	// redirect chains show it repeatedly.
        	dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // On the amex_3d_res result page, script reads the whole html element, wraps it in
            // html tags and passes it to processHTML. That is where an authorisation failure is
            // detected.
            if(url.contains("amex_3d_res")) {
            	if(dialog!=null && dialog.isShowing()) {
            		try {
                        dialog.dismiss();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
            	}
	    		if(url.contains("amex_3d_res")) {
	    			view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
	    		}
            }
            
            // Runs after every page, including amex_3d_res, so the dialog never stays up once
            // loading ends.
            if(dialog!=null && dialog.isShowing()) {
        		try {
                    dialog.dismiss();
                } catch(Exception e) {
                    e.printStackTrace();
                }
        	}
        	
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        	// SSL errors are passed to the default WebViewClient handling.
        	super.onReceivedSslError(view, handler, error);
        }
    }
	
}
