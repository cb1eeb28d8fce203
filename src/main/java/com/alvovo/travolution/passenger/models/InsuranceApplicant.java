/*
 * Holds one insurance applicant, filled from JSON by Jackson with unknown keys skipped and passed
 * between Android components as a Parcelable. Besides booking ids and a certificate link it
 * carries a nominee, itself a Passenger, and the applicant's insurance price data. writeToParcel
 * writes the Passenger fields through super and then this class's fields; the Parcel constructor
 * reads them in the same order, and CREATOR rebuilds instances through it. getType reports
 * Product.INSURANCE.
 */
package com.alvovo.travolution.passenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.insurance.models.InsurancePriceData;
import com.alvovo.travolution.product.models.Product;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsuranceApplicant extends Passenger {
    @JsonProperty("ConfirmationId")
    private String confirmationId;
    @JsonProperty("CrsPnr")
    private String crsPNR;
    /**
     * Typed as the base Passenger, so the nominee can be any Passenger subclass that Jackson or
     * the Parcel produces.
     */
    @JsonProperty("Nominee")
    private Passenger nominee;
    @JsonProperty("NomineeRelation")
    private String nomineeRelation;
    @JsonProperty("CertificationLink")
    private String certificationLink;
    @JsonProperty("PriceInfo")
    private InsurancePriceData paxPriceDetails;

    public InsuranceApplicant() {
    }

    public InsuranceApplicant(PaxType paxType) {
        super(paxType);
    }

    public String getConfirmationId() {
        return confirmationId;
    }

    public String getCrsPNR() {
        return crsPNR;
    }

    public Passenger getNominee() {
        return nominee;
    }

    public String getNomineeRelation() {
        return nomineeRelation;
    }

    public String getCertificationLink() {
        return certificationLink;
    }

    /**
     * Overrides the Passenger accessor so callers holding an InsuranceApplicant get
     * InsurancePriceData without a cast.
     */
    @Override
    public InsurancePriceData getPaxPriceDetails() {
        return paxPriceDetails;
    }

    @Override
    public Product getType() {
        return Product.INSURANCE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.confirmationId);
        dest.writeString(this.crsPNR);
        // writeParcelable records the concrete class name along with its fields, so the nominee's
        // subclass is restored on the read side, and a null nominee reads back as null.
        dest.writeParcelable(this.nominee, flags);
        dest.writeString(this.nomineeRelation);
        dest.writeString(this.certificationLink);
        dest.writeParcelable(this.paxPriceDetails, flags);
    }

    /**
     * Expects the Parcel to be positioned at the Passenger fields, the first ones writeToParcel
     * writes.
     */
    protected InsuranceApplicant(Parcel in) {
        super(in);
        this.confirmationId = in.readString();
        this.crsPNR = in.readString();
        // The class named in the parcel is resolved through Passenger's class loader, which must
        // also be able to load the nominee's concrete subclass.
        this.nominee = in.readParcelable(Passenger.class.getClassLoader());
        this.nomineeRelation = in.readString();
        this.certificationLink = in.readString();
        this.paxPriceDetails = in.readParcelable(InsurancePriceData.class.getClassLoader());
    }

    /**
     * Android looks up a static field named exactly CREATOR to unparcel this type;
     * createFromParcel passes the whole parcel to the protected constructor.
     */
    public static final Parcelable.Creator<InsuranceApplicant> CREATOR = new Parcelable.Creator<InsuranceApplicant>() {
        @Override
        public InsuranceApplicant createFromParcel(Parcel source) {
            return new InsuranceApplicant(source);
        }

        @Override
        public InsuranceApplicant[] newArray(int size) {
            return new InsuranceApplicant[size];
        }
    };
}
