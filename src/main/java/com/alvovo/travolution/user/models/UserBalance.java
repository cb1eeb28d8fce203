/*
 * Holds a user's money figures as eight nullable BigDecimal amounts, bound from JSON by Jackson
 * and passed between Android components as a Parcel. Only DepositBalance and CreditBalance carry
 * explicit JSON names; the other six amounts have plain setters and no annotation. writeToParcel
 * and the Parcel constructor handle the eight amounts in one fixed order, each as a
 * Java-serialized BigDecimal, so the two must change together.
 */
package com.alvovo.travolution.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBalance implements Parcelable, Serializable {
    private static final String TAG = "com.alvovo.travolution.user.models.UserBalance";
    private static final long serialVersionUID = 4169366670689617347L;

    @JsonProperty("DepositBalance")
    protected BigDecimal depositBalance;

    /**
     * This and the six amounts below have no JsonProperty name, unlike depositBalance and
     * creditBalance.
     */
    protected BigDecimal depositLimit;

    @JsonProperty("CreditBalance")
    protected BigDecimal creditBalance;

    protected BigDecimal creditLimit;
    protected BigDecimal distributorDepositBalance;
    protected BigDecimal distributorCreditLimit;
    protected BigDecimal eblWalletBalance;
    protected BigDecimal thirdPartyBalance;

    public BigDecimal getDepositBalance() {
        return depositBalance;
    }

    /**
     * Returns "" for a null balance. toPlainString avoids scientific notation, so a BigDecimal of
     * 1E+3 shows as "1000", and 12.50 keeps its trailing zero as "12.50".
     */
    public String getDepositBalanceDisplayString() {
        return depositBalance == null ? "" : depositBalance.toPlainString();
    }

    public void setDepositBalance(BigDecimal depositBalance) {
        this.depositBalance = depositBalance;
    }

    public BigDecimal getDepositLimit() {
        return depositLimit;
    }

    public void setDepositLimit(BigDecimal depositLimit) {
        this.depositLimit = depositLimit;
    }

    public BigDecimal getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(BigDecimal creditBalance) {
        this.creditBalance = creditBalance;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public BigDecimal getDistributorDepositBalance() {
        return distributorDepositBalance;
    }

    public void setDistributorDepositBalance(BigDecimal distributorDepositBalance) {
        this.distributorDepositBalance = distributorDepositBalance;
    }

    public BigDecimal getDistributorCreditLimit() {
        return distributorCreditLimit;
    }

    public void setDistributorCreditLimit(BigDecimal distributorCreditLimit) {
        this.distributorCreditLimit = distributorCreditLimit;
    }

    public BigDecimal getEblWalletBalance() {
        return eblWalletBalance;
    }

    public void setEblWalletBalance(BigDecimal eblWalletBalance) {
        this.eblWalletBalance = eblWalletBalance;
    }

    public BigDecimal getThirdPartyBalance() {
        return thirdPartyBalance;
    }

    public void setThirdPartyBalance(BigDecimal thirdPartyBalance) {
        this.thirdPartyBalance = thirdPartyBalance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable also carries null, so an unset amount comes back null rather than
        // zero. The order is deposit balance, deposit limit, credit balance, credit limit,
        // distributor deposit, distributor credit limit, wallet and third-party balance.
        dest.writeSerializable(depositBalance);
        dest.writeSerializable(depositLimit);
        dest.writeSerializable(creditBalance);
        dest.writeSerializable(creditLimit);
        dest.writeSerializable(distributorDepositBalance);
        dest.writeSerializable(distributorCreditLimit);
        dest.writeSerializable(eblWalletBalance);
        dest.writeSerializable(thirdPartyBalance);
    }

    /**
     * Used by User's constructor and available to Jackson; every amount starts null.
     */
    public UserBalance(){

    }

    /**
     * Reads in the same order writeToParcel wrote. Because all eight fields share one type,
     * swapping two lines would put one amount into another's field without any error.
     */
    protected UserBalance(Parcel in) {
        depositBalance = (BigDecimal) in.readSerializable();
        depositLimit = (BigDecimal) in.readSerializable();
        creditBalance = (BigDecimal) in.readSerializable();
        creditLimit = (BigDecimal) in.readSerializable();
        distributorDepositBalance = (BigDecimal) in.readSerializable();
        distributorCreditLimit = (BigDecimal) in.readSerializable();
        eblWalletBalance = (BigDecimal) in.readSerializable();
        thirdPartyBalance = (BigDecimal) in.readSerializable();
    }

    /**
     * User's Parcel constructor reaches this through readParcelable with UserBalance's class
     * loader.
     */
    public static final Creator<UserBalance> CREATOR = new Creator<UserBalance>() {
        @Override
        public UserBalance createFromParcel(Parcel in) {
            return new UserBalance(in);
        }

        @Override
        public UserBalance[] newArray(int size) {
            return new UserBalance[size];
        }
    };
}
