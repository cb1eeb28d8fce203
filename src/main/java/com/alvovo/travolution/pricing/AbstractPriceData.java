/*
 * Holds one booked item's price breakdown as whole integers and moves it between JSON, Android
 * parcels and the cart total. Jackson reads the ItemType property to pick a concrete subclass,
 * then fills the fields by their JSON names. writeToParcel tags the parcel with getType, and
 * CREATOR uses that tag to call the matching subclass Parcel constructor, which reads the base
 * fields in the order they were written. recalculateCartPrice refreshes the payment fees from a
 * fee element, and getPayableAmount adds those fees on top of the total price.
 */
package com.alvovo.travolution.pricing;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.pricing.AirPriceData;
import com.alvovo.travolution.bus.models.pricing.BusPriceData;
import com.alvovo.travolution.car.models.pricing.CarPriceData;
import com.alvovo.travolution.hotel.models.pricing.HotelPriceData;
import com.alvovo.travolution.insurance.models.InsurancePriceData;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.payment.models.PaymentFeeElementModal;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.rail.models.pricing.RailPriceData;
import com.alvovo.travolution.visa.models.pricing.VisaPriceData;
import com.alvovo.utility.ResourceUtility;

import java.util.List;

/**
 * Unknown JSON properties are skipped rather than failing the read. The ItemType value must be one
 * of the codes listed here, since any other code has no subclass to map to.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
@JsonSubTypes( { @JsonSubTypes.Type( name = "A", value = AirPriceData.class ),
				 @JsonSubTypes.Type( name = "H", value = HotelPriceData.class ),
				 @JsonSubTypes.Type( name = "C", value = CarPriceData.class ),
				 @JsonSubTypes.Type( name = "B", value = BusPriceData.class ),
                 @JsonSubTypes.Type( name = "R", value = RailPriceData.class ),
                 @JsonSubTypes.Type( name = "I", value = InsurancePriceData.class ),
                 @JsonSubTypes.Type( name = "V", value = VisaPriceData.class ), } )
@JsonTypeInfo( include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "ItemType" )
public abstract class AbstractPriceData implements Parcelable
{
    @JsonProperty( "TotalPrice" )
    protected int totalPrice;
    @JsonProperty( "BasePrice" )
    protected int basePrice;
    @JsonProperty( "TotalTax" )
    protected int totalCustomTax;
    @JsonProperty( "Commission" )
    protected int m_totalCommission;
    @JsonProperty( "Discount" )
    protected int totalDiscount;
    @JsonProperty( "ConvenienceFee" )
    protected int convenienceFee;
    @JsonProperty( "ManagementFee" )
    protected int managementFee;
    @JsonProperty( "ServiceTax" )
    protected int serviceTax;
    @JsonProperty( "TDS" )
    protected int tds;
    // The GST total and its four parts are private, so subclasses reach them only through the
    // accessors below.
    @JsonProperty( "GST" )
    private int m_totalGST;
    @JsonProperty( "CGST" )
    private int m_centralGST;
    @JsonProperty( "SGST" )
    private int m_stateGST;
    @JsonProperty( "UTGST" )
    private int m_unionTerritoryGST;
    @JsonProperty( "IGST" )
    private int m_integratedGST;
    // These three fees have no JSON name, and this class's writeToParcel and Parcel constructor
    // skip them, so they do not survive a parcel round trip. recalculateCartPrice resets all
    // three.
    protected int m_extraChargeFee;
    protected int m_serviceTaxFee;
    protected int m_serviceTaxOnExtraCharge;
    
    protected int payableAmount;

    public int getTotalPrice()
    {
        return totalPrice;
    }

    public int getBasePrice()
    {
        return basePrice;
    }

    public int getTotalCustomTax()
    {
        return totalCustomTax;
    }

    public int getTotalCommission()
    {
        return m_totalCommission;
    }

    public int getTotalGST()
    {
    	return m_totalGST;
    }
    
    public int getCentralGST()
    {
    	return m_centralGST;
    }
    
    public int getStateGST()
    {
    	return m_stateGST;
    }
    
    public int getUnionTerritoryGST()
    {
    	return m_unionTerritoryGST;
    }
    
    public int getIntegratedGST()
    {
    	return m_integratedGST;
    }
    
    public int getTotalDiscount()
    {
        return totalDiscount;
    }

    public int getConvenienceFee()
    {
        return convenienceFee;
    }

    public int getManagementFee()
    {
        return managementFee;
    }

    public int getServiceTax()
    {
        return serviceTax;
    }

    public int getTds()
    {
        return tds;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public void setTotalCustomTax(int totalCustomTax) {
        this.totalCustomTax = totalCustomTax;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setServiceTax(int serviceTax) {
        this.serviceTax = serviceTax;
    }

    public int getM_totalCommission() {
        return m_totalCommission;
    }

    public void setM_totalCommission(int m_totalCommission) {
        this.m_totalCommission = m_totalCommission;
    }

    public void setTotalDiscount(int totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setConvenienceFee(int convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    public void setManagementFee(int managementFee) {
        this.managementFee = managementFee;
    }

    public void setTds(int tds) {
        this.tds = tds;
    }

    public int getM_totalGST() {
        return m_totalGST;
    }

    public void setM_totalGST(int m_totalGST) {
        this.m_totalGST = m_totalGST;
    }

    public int getM_centralGST() {
        return m_centralGST;
    }

    public void setM_centralGST(int m_centralGST) {
        this.m_centralGST = m_centralGST;
    }

    public int getM_stateGST() {
        return m_stateGST;
    }

    public void setM_stateGST(int m_stateGST) {
        this.m_stateGST = m_stateGST;
    }

    public int getM_unionTerritoryGST() {
        return m_unionTerritoryGST;
    }

    public void setM_unionTerritoryGST(int m_unionTerritoryGST) {
        this.m_unionTerritoryGST = m_unionTerritoryGST;
    }

    public int getM_integratedGST() {
        return m_integratedGST;
    }

    public void setM_integratedGST(int m_integratedGST) {
        this.m_integratedGST = m_integratedGST;
    }

    public int getM_extraChargeFee() {
        return m_extraChargeFee;
    }

    public void setM_extraChargeFee(int m_extraChargeFee) {
        this.m_extraChargeFee = m_extraChargeFee;
    }

    public int getM_serviceTaxFee() {
        return m_serviceTaxFee;
    }

    public void setM_serviceTaxFee(int m_serviceTaxFee) {
        this.m_serviceTaxFee = m_serviceTaxFee;
    }

    public int getM_serviceTaxOnExtraCharge() {
        return m_serviceTaxOnExtraCharge;
    }

    public void setM_serviceTaxOnExtraCharge(int m_serviceTaxOnExtraCharge) {
        this.m_serviceTaxOnExtraCharge = m_serviceTaxOnExtraCharge;
    }

    public void setPayableAmount(int payableAmount) {
        this.payableAmount = payableAmount;
    }

    // Builds one line that lists each GST part above zero, in the order central, state, union
    // territory, integrated, each followed by "; ". Zero or negative parts are left out, and when
    // no part is positive the result is an empty string. For example, CGST 90 and SGST 90 give the
    // two formatted strings, each ending in "; ", so the result ends with a trailing separator.
    public String getGSTBreakupString()
	{
		final StringBuilder sb = new StringBuilder();
		
		if ( m_centralGST > 0 )
		{
			sb.append( ResourceUtility.getString( R.string.qtyCGST, m_centralGST ) );
			sb.append( "; " );
		}
		
		if ( m_stateGST > 0 )
		{
			sb.append( ResourceUtility.getString( R.string.qtySGST, m_stateGST ) );
			sb.append( "; " );
		}
		
		if ( m_unionTerritoryGST > 0 )
		{
			sb.append( ResourceUtility.getString( R.string.qtyUTGST, m_unionTerritoryGST ) );
			sb.append( "; " );
		}
		
		if ( m_integratedGST > 0 )
		{
			sb.append( ResourceUtility.getString( R.string.qtyIGST, m_integratedGST ) );
			sb.append( "; " );
		}
		
		return sb.toString();
	}

    // Product code of the concrete subclass; writeToParcel writes it first so that CREATOR can
    // choose the class when reading.
    public abstract Product getType();
    
    // No-argument constructor for instances built by JSON deserialization rather than from a
    // parcel.
    public AbstractPriceData()
    {
    
    }

    // Returns zero because every field is a plain int and none holds a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the product code first, then the fourteen base integers. The Parcel constructor reads
    // the same integers in this exact order, so adding, removing or reordering a write here needs
    // the same change there.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getType().serialize());
        dest.writeInt(totalPrice);
        dest.writeInt(basePrice);
        dest.writeInt(totalCustomTax);
        dest.writeInt(m_totalCommission);
        dest.writeInt(totalDiscount);
        dest.writeInt(convenienceFee);
        dest.writeInt(managementFee);
        dest.writeInt(serviceTax);
        dest.writeInt(tds);
        dest.writeInt(m_totalGST);
        dest.writeInt(m_centralGST);
        dest.writeInt(m_stateGST);
        dest.writeInt(m_unionTerritoryGST);
        dest.writeInt(m_integratedGST);
    }

    // Reads the product code and hands the rest of the parcel to the matching subclass
    // constructor. A null product gives null, and so does any product without a case below.
    public static final Parcelable.Creator<AbstractPriceData> CREATOR = new Parcelable
            .Creator<AbstractPriceData>() {
        @Override
        public AbstractPriceData createFromParcel(Parcel source) {
            final Product product = Product.deserialize(source.readString());
            if (product == null) {
                return null;
            }
            switch (product) {
                case AIR:
                    return new AirPriceData(source);
                case BUS:
                    return new BusPriceData(source);
                case CAR:
                    return new CarPriceData(source);
                // FOREX falls through to HOTEL, so forex prices are rebuilt as HotelPriceData.
                case FOREX:
				case HOTEL: return new HotelPriceData(source);
                case RAIL:
                    return new RailPriceData(source);
                case INSURANCE:
                    return new InsurancePriceData(source);
                case VISA:
                    return new VisaPriceData(source);
            }
            return null;
        }

        @Override
        public AbstractPriceData[] newArray(int size) {
            return new AbstractPriceData[size];
        }
    };

    // Subclass Parcel constructors call this after CREATOR has already read the product string, so
    // reading starts at the first integer; the order must mirror writeToParcel.
    protected AbstractPriceData(Parcel source) {
        totalPrice = source.readInt();
        basePrice = source.readInt();
        totalCustomTax = source.readInt();
        m_totalCommission = source.readInt();
        totalDiscount = source.readInt();
        convenienceFee = source.readInt();
        managementFee = source.readInt();
        serviceTax = source.readInt();
        tds = source.readInt();
        m_totalGST = source.readInt();
        m_centralGST = source.readInt();
        m_stateGST = source.readInt();
        m_unionTerritoryGST = source.readInt();
        m_integratedGST = source.readInt();
    }

    // Rebuilds the payment fees for the cart. All four fee fields are zeroed first so that
    // repeated calls do not add up earlier fees; then only positive pay and service tax fees from
    // the element are added. A null element leaves all four at zero, and the two extra charge
    // fields always stay zero here.
    public void recalculateCartPrice(final List<Passenger> passengerList, final PaymentFeeElementModal paymentFeeElement) {
        convenienceFee = 0;
        m_serviceTaxFee = 0;
        m_extraChargeFee = 0;
        m_serviceTaxOnExtraCharge = 0;

        if (paymentFeeElement != null) {
            // If the fee has a fraction, the int cast drops it, so 149.75 becomes 149.
            if (paymentFeeElement.getPayFee() > 0) {
                convenienceFee = convenienceFee + (int) paymentFeeElement.getPayFee();
            }
            if (paymentFeeElement.getServiceTaxFee() > 0) {
                m_serviceTaxFee = m_serviceTaxFee + (int) paymentFeeElement.getServiceTaxFee();
            }
        }
    }

    // Computed on every call as the total price plus the payment fees and the supplier extra
    // charge; for example 5000 + 150 + 27 + 0 + 0 + 0 = 5177.
    public int getPayableAmount() {
        return totalPrice + convenienceFee + m_serviceTaxFee +
                m_extraChargeFee + m_serviceTaxOnExtraCharge + getTotalSupplierExtraCharge();
    }
    
    // Zero here; a subclass can override it to add supplier charges into getPayableAmount.
    public int getTotalSupplierExtraCharge() {
    	return 0;
    }

    public int getExtraChargeFee() {
        return m_extraChargeFee;
    }

    public int getServiceTaxFee() {
        return m_serviceTaxFee;
    }

    public int getServiceTaxOnExtraCharge() {
        return m_serviceTaxOnExtraCharge;
    }
}
