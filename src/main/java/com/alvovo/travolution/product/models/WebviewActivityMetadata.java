/*
 * Carries the settings for a web view screen: the URL to load, whether to show an action bar and
 * its title, and a product flag. An instance is built by chaining setters on a fresh object from
 * create. It travels between components as a Parcelable, so the write method and the Parcel
 * constructor must keep the same field order.
 */
package com.alvovo.travolution.product.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WebviewActivityMetadata implements Parcelable{

    /**
     * Strings start empty rather than null, but the setters store whatever they receive, including
     * null.
     */
    private String mActionUrl = "";
    private boolean mIsShowActionbar;
    private String mActionbarTitle = "";
    private boolean mIsProduct;

    public static WebviewActivityMetadata create() {
        return new WebviewActivityMetadata();
    }

    public WebviewActivityMetadata () {

    }
    /**
     * Each setter returns this so calls can be chained, for example
     * create().setActionUrl(url).setIsShowActionbar(true).
     */
    public WebviewActivityMetadata setActionUrl(String actionUrl) {
        mActionUrl = actionUrl;
        return this;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

    public WebviewActivityMetadata setIsShowActionbar(boolean isShowActionbar) {
        mIsShowActionbar = isShowActionbar;
        return this;
    }

    public boolean isShowActionbar() {
        return mIsShowActionbar;
    }

    public WebviewActivityMetadata setActionbarTitle(String actionbarTitle) {
        mActionbarTitle = actionbarTitle;
        return this;
    }

    public String getActionbarTitle() {
        return mActionbarTitle;
    }

    public WebviewActivityMetadata setIsProduct(boolean isProduct) {
        mIsProduct = isProduct;
        return this;
    }

    public boolean isProduct() {
        return mIsProduct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // write your object's data to the passed-in Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written in the order URL, action bar flag, product flag, title. The private
        // constructor must read them in exactly this order, because a Parcel has no field names
        // and swapping the two byte reads would mix up the flags.
        out.writeString(mActionUrl);
        // Booleans are written as single bytes, 1 or 0, and read back as true for any non-zero
        // byte.
        out.writeByte((byte) (mIsShowActionbar ? 1 : 0));
        out.writeByte((byte) (mIsProduct ? 1 : 0));
        out.writeString(mActionbarTitle);
    }

    public static final Parcelable.Creator<WebviewActivityMetadata> CREATOR
            = new Parcelable.Creator<WebviewActivityMetadata>() {
        public WebviewActivityMetadata createFromParcel(Parcel in) {
            return new WebviewActivityMetadata(in);
        }

        public WebviewActivityMetadata[] newArray(int size) {
            return new WebviewActivityMetadata[size];
        }
    };

    // constructor that takes a Parcel and gives you an object populated with its values
    private WebviewActivityMetadata(Parcel in) {
        mActionUrl = in.readString();
        mIsShowActionbar = in.readByte() != 0;
        mIsProduct = in.readByte() != 0;
        mActionbarTitle = in.readString();
    }
}
