/*
 * Rail fare breakdown that adds six Money charges to the AbstractPriceData fields and travels
 * between Android components as a Parcelable. writeToParcel writes the superclass part and then
 * the six charges, and RailPriceData(Parcel) reads them back in that same order. The CREATOR skips
 * one leading string before it calls that constructor.
 */
package com.alvovo.travolution.rail.models.pricing;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.common.models.Money;
import com.alvovo.travolution.pricing.AbstractPriceData;
import com.alvovo.travolution.product.models.Product;

public class RailPriceData extends AbstractPriceData
{
  private Money m_reservCharge;
  private Money m_superfastCharge;
  private Money m_otherCharge;
  private Money m_concAmount;
  private Money m_tatkalCharges;
  private Money m_cateringCharges;

  public RailPriceData()
  {

  }

  @Override
  public Product getType() {
    return Product.RAIL;
  }

  @Override
  public void writeToParcel(Parcel dest,int flags)
  {
    super.writeToParcel(dest, flags);

    //Rail price info values
    dest.writeParcelable(m_reservCharge,flags);
    dest.writeParcelable(m_superfastCharge,flags);
    dest.writeParcelable(m_otherCharge,flags);
    dest.writeParcelable(m_concAmount,flags);
    dest.writeParcelable(m_tatkalCharges,flags);
    dest.writeParcelable(m_cateringCharges,flags);

  }

  /**
   * Expects the parcel to be positioned just past that leading string, so code that calls this
   * constructor directly instead of through CREATOR must skip the string first. A charge written
   * as null comes back as null.
   */
  public RailPriceData(Parcel in)
  {
    super(in);

    // Reservation charges values
    m_reservCharge = in.readParcelable(Money.class.getClassLoader());
    m_superfastCharge = in.readParcelable(Money.class.getClassLoader());
    m_otherCharge = in.readParcelable(Money.class.getClassLoader());
    m_concAmount = in.readParcelable(Money.class.getClassLoader());
    m_tatkalCharges = in.readParcelable(Money.class.getClassLoader());
    m_cateringCharges = in.readParcelable(Money.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<RailPriceData> CREATOR = new Parcelable.Creator<RailPriceData>() {
    public RailPriceData createFromParcel(Parcel in) {
      // leading type string is read and discarded
      in.readString();
      return new RailPriceData(in);
    }

    public RailPriceData[] newArray(int size) {
      return new RailPriceData[size];
    }
  };

}
