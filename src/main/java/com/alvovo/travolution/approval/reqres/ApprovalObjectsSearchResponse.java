/*
 * Parses the approval-objects search reply into a list of typed approvable items, then routes the
 * result once parsing ends. setData turns each JSON element into the concrete class named by its
 * type property and keeps the raw array node. For a cart search, onEndResponseParse saves that raw
 * node to the local cart database on a background task. It then either opens the single cart found
 * for a booking-id search or passes this response to the request's data callback. Only the item
 * list is written to a Parcel, so a restored instance has no raw node.
 */
package com.alvovo.travolution.approval.reqres;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.models.ApprovalItemType;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.cart.dbhelper.CartDBHelper;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Response of approvable items
 */
public class ApprovalObjectsSearchResponse extends AlvovoResponse implements Parcelable {
    
    /**
     * Variable holding "TAG" for logging.
     */
    public static final String TAG = ApprovalObjectsSearchResponse.class.getName();
    
    /**
     * Filled by setData; it stays empty when the reply has no "ApprovalObjects" array.
     */
    private ArrayList<IApprovableItem> approvableItems;
    
    public ApprovalObjectsSearchResponse() {
            approvableItems = new ArrayList<>();
    }

    /**
     * Each element of "ApprovalObjects" becomes the concrete type named by its "ItemType". An
     * element that fails to parse is logged and skipped, and the remaining elements are still
     * decoded.
     */
    @JsonProperty("Data")
    public void setData(JsonNode jsonNode) throws JsonParseException, JsonMappingException, IOException {

          // Missing or null data leaves the list empty rather than failing the response.
          if (jsonNode != null && jsonNode.has("ApprovalObjects")) {
              approvalObjectsNode = jsonNode.get("ApprovalObjects");
              if (approvalObjectsNode != null) {
                  try {   
                      Iterator<JsonNode> itr = approvalObjectsNode.elements();
                      
                      // The shared mapper resolves each element's concrete class through the
                      // "ItemType" property declared on IApprovableItem; for example, "C" yields a
                      // Cart.
                      ObjectMapper mapper = JsonUtility.getJsonObjectMapper();

                      while (itr.hasNext()) {
                          try {
                              IApprovableItem approvableItem = mapper.treeToValue(itr.next(), IApprovableItem.class);
                              approvableItems.add(approvableItem);
                          } catch (Exception e) {
                              Log.e(TAG, "Error while parsing", e);
                          }
                      }
                      
                  } catch (Exception e) {
                      // Catches failures outside the per-element loop, such as getting the
                      // iterator or the mapper, so a bad array never fails the whole response.
                      Log.e(TAG, "Error while parsing", e);
                  }
              }
          }
    }
    
    /**
     * Raw "ApprovalObjects" node kept after setData so the background cart insert can store the
     * server JSON as received. It is not written to a Parcel.
     */
    private JsonNode approvalObjectsNode;     
    
    @Override
    public void onEndResponseParse(BaseActivity fromActivity, AlvovoRequest fromRequest) {

        if (isSuccess()){
            // check if search result is for "CART" then we have to insert all carts in Database 
            if (ApprovalItemType.CART.equals(((ApprovalObjectsSearchRequest)fromRequest).getmApprovalSearchType())) {
                insertInBackground(fromActivity);
            }
            
            // a search for a single booking id that returns exactly one cart opens that cart directly
            if (fromRequest instanceof ApprovalObjectsSearchRequest && ((ApprovalObjectsSearchRequest)fromRequest).getApprovalSearchModel() != null
                    && StringUtility.isNonEmpty(((ApprovalObjectsSearchRequest)fromRequest).getApprovalSearchModel().getBookingId())
                    && !CollectionUtility.isCollectionNullOrEmpty(approvableItems)
                    && approvableItems.size() == 1 && ApprovalItemType.CART.equals(approvableItems.get(0).getApprovalItemType())) {
                // The bundle carries the cart itself and its cart type's ordinal to the VIEW_CART
                // screen. That screen is launched from the current base activity, not from
                // fromActivity.
                Bundle bundle = new Bundle();
                bundle.putParcelable("mCartData", (Cart)approvableItems.get(0));
                bundle.putInt("APPLICABLE_PRODUCT", ((Cart)approvableItems.get(0)).getCartType().ordinal());
                LauncherUtility.showHome(Travolution.getCurrentBaseActivity(), NavDrawerItems.VIEW_CART, bundle);
            } else if (fromRequest.getDataCallback() != null) {
                fromRequest.getDataCallback().executeOnSuccess(this);
            }
        } else if (fromRequest.getDataCallback() != null) {
            fromRequest.getDataCallback().executeOnError(this);
        }
    }
    
    /**
     * Does nothing here; failures reach callers through executeOnError in onEndResponseParse.
     */
    @Override
    public void handleError(BaseActivity fromActivity, AlvovoRequest fromRequest) {
        
    }

    public ArrayList<IApprovableItem> getApprovableItems() {
        return approvableItems;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the item list is written. The parcel constructor reads it back with IApprovableItem's
     * class loader so each element's concrete Parcelable class can be found.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(approvableItems);
    }
    
    public static final Parcelable.Creator<ApprovalObjectsSearchResponse> CREATOR = new Parcelable.Creator<ApprovalObjectsSearchResponse>() {
        @Override
        public ApprovalObjectsSearchResponse createFromParcel(Parcel source) {
            return new ApprovalObjectsSearchResponse(source);
        }

        @Override
        public ApprovalObjectsSearchResponse[] newArray(int size) {
            return new ApprovalObjectsSearchResponse[size];
        }
    };
    
    protected ApprovalObjectsSearchResponse(Parcel in) {
        this.approvableItems = in.readArrayList(IApprovableItem.class.getClassLoader());
    }
    
    /**
     * This method insert all search cart result in background
     * 
     * @param fromActivity BaseActivity
     */
    private void insertInBackground(final BaseActivity fromActivity) {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected String doInBackground(Object... dataObjects) {
                // An empty string signals success. Any exception message is returned prefixed with
                // "Error :", so onPostExecute can tell the two cases apart by comparing with "".
                String result = "";
                try {
                        CartDBHelper.bulkInsertForCartSearchJson(new DBHelper(fromActivity), approvalObjectsNode);
                } catch (Exception e) {
                    result = "Error :" + e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (!"".equals(result)) {
                    Log.e(TAG, "carts insert failed " + result);
                } else {
                    Log.i(TAG, "carts sucessfully added" );
                }
                
            }
        }.execute(null, null, null);

    }
}
