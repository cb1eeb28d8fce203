/*
 * Holds a BigDecimal amount together with a currency, a rounding mode, a scale and a whitelabel
 * id, and does arithmetic and comparisons on it. Every value-based constructor ends in the
 * five-argument one: it defaults a null currency to INR, then validateState turns a null amount
 * into zero and rounds the amount to the scale. Each arithmetic method returns a new Money that
 * carries over the currency, rounding, scale and id, so the result is rounded again. Only the
 * Money-to-Money operations check that currencies match. Parcel and delimited-string forms give
 * two other ways to move a value.
 */
package com.alvovo.travolution.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.travolution.Travolution;
import com.alvovo.utility.StringUtility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Immutable object representing a monetary amount along with a currency and a
 * way to round it.
 * 
 * Comparing, adding and subtracting two Money objects is only allowed when
 * they represent the same currency; otherwise a MismatchedCurrencyException
 * is thrown. A missing currency falls back to the default currency.
 */
public final class Money implements Comparable<Money>, Parcelable, Serializable {

	/**
	 * The defaults make whole-unit values: new Money(12.5) keeps 12.5 exactly, and HALF_UP at
	 * scale 0 gives 13.
	 */
	private static final long serialVersionUID = -8864414446900553351L;
	private static final String DEFAULT_CURRENCY = "INR";
	private static final int DEFAULT_SCALE = 0;
	private static final RoundingMode ROUNDING = RoundingMode.HALF_UP;

	public Money(BigDecimal aAmount, java.util.Currency aCurrency, RoundingMode aRounding, int aScale, int i_whitelabelId) {
		this.fAmount = aAmount;
		// Because of this default, the null-currency check in validateState cannot fail for
		// objects built through this constructor.
		this.fCurrency = aCurrency == null ? java.util.Currency.getInstance(DEFAULT_CURRENCY) : aCurrency;
		this.fRounding = aRounding;
		this.fScale = aScale;
		this.fWhitelabelId = i_whitelabelId;
		validateState();
	}

	public Money(Integer aAmount, java.util.Currency aCurrency) {
		this(new BigDecimal(aAmount), aCurrency, ROUNDING, DEFAULT_SCALE, 0);
	}

	public Money(BigDecimal aAmount, java.util.Currency aCurrency) {
		this(aAmount, aCurrency, ROUNDING, DEFAULT_SCALE, 0);
	}

	public Money(Integer aAmount) {
		// The currency is the logged-in user's default, or Travolution's local currency if no user
		// is logged in. new BigDecimal(double) takes the exact binary value of the double before
		// it is rounded to scale 0.
		this(new BigDecimal(aAmount), Travolution.getActiveAccount().getLoggedUser() != null ? Travolution.getActiveAccount()
				.getLoggedUser().getDefaultCurrency() : Travolution.getLocalCurrency(), ROUNDING, DEFAULT_SCALE, 0);
	}

	public Money(double aAmount) {
		this(new BigDecimal(aAmount), Travolution.getActiveAccount().getLoggedUser() != null ? Travolution.getActiveAccount()
				.getLoggedUser().getDefaultCurrency() : Travolution.getLocalCurrency(), ROUNDING, DEFAULT_SCALE, 0);
	}

	public Money(BigDecimal aAmount, MoneySetting aMoneySetting) {
		// Every field comes from the setting, so a null setting fails with a NullPointerException.
		this(aAmount, aMoneySetting.aCurrency, aMoneySetting.aRoundingStyle, aMoneySetting.scale, aMoneySetting.whitelabelId);
	}

	public Money(double aAmount, MoneySetting aMoneySetting) {
		this(new BigDecimal(aAmount), aMoneySetting);
	}

	public Money(Integer aAmount, MoneySetting aMoneySetting) {
		this(new BigDecimal(aAmount), aMoneySetting);
	}

	/**
	 * The short form writes only the amount and the whitelabel id. For example, 1500 with id 0
	 * becomes "1500", the delimiter, then "0". Currency, rounding and scale are dropped. A null
	 * Money gives "".
	 */
	public static String serialize(int delimLevel, Money money) {
		if (money == null) {
			return "";
		}
		String delim = StringUtility.getDelim(delimLevel);
		return money.fAmount.toPlainString() + delim + money.fWhitelabelId;
	}

	public static String serialize(int delimLevel, Money money, boolean full) {
		if (!full) {
			return serialize(delimLevel, money);
		}
		if (money == null) {
			return "";
		}
		String delim = StringUtility.getDelim(delimLevel);
		// The full form writes the amount, currency code, rounding mode name, scale and whitelabel
		// id, in that order.
		return money.fAmount.toPlainString() + delim + money.fCurrency.getCurrencyCode() + delim + money.fRounding
				+ delim + money.fScale + delim + money.fWhitelabelId;
	}

	public BigDecimal getAmount() {
		return this.fAmount;
	}

	public java.util.Currency getCurrency() {
		return this.fCurrency;
	}

	public RoundingMode getRoundingStyle() {
		return this.fRounding;
	}

	public boolean isSameCurrencyAs(Money aThat) {
		// A null argument gives false here instead of an exception.
		return aThat != null ? fCurrency.equals(aThat.fCurrency) : false;
	}

	public boolean isPositive() {
		return fAmount.compareTo(BigDecimal.ZERO) > 0;
	}

	public boolean isNegative() {
		return fAmount.compareTo(BigDecimal.ZERO) < 0;
	}

	public boolean isZero() {
		return fAmount.compareTo(BigDecimal.ZERO) == 0;
	}

	public Money sum(Money aAugend) {
		// Only this overload checks the currency. The BigDecimal and int overloads add to the
		// amount without any currency check.
		checkCurrenciesMatch(aAugend);
		return new Money(fAmount.add(aAugend.fAmount), fCurrency, fRounding, fScale, fWhitelabelId);
	}

	protected Money sum(int aAugend) {
		BigDecimal augend = new BigDecimal(aAugend);
		BigDecimal result = fAmount.add(augend);
		return new Money(result, fCurrency, fRounding, fScale, fWhitelabelId);
	}

	public Money sum(BigDecimal augend) {
		BigDecimal result = fAmount.add(augend);
		return new Money(result, fCurrency, fRounding, fScale, fWhitelabelId);
	}

	/**
	 * These static helpers throw on a null Money. The static times and div helpers return null
	 * instead.
	 */
	public static Money sum(Money augend, int aAmount) {
		if (augend == null) {
			throw new RuntimeException("Cannot add to an uninitialized or unset Money object");
		}
		return augend.sum(aAmount);
	}

	public static Money sum(Money augend, BigDecimal aAmount) {
		if (augend == null) {
			throw new RuntimeException("Cannot add to an uninitialized or unset Money object");
		}
		return augend.sum(aAmount);
	}

	public Money diff(Money aSubtrahend) {
		checkCurrenciesMatch(aSubtrahend);
		return new Money(this.fAmount.subtract(aSubtrahend.fAmount), fCurrency, fRounding, fScale, fWhitelabelId);
	}

	protected Money diff(int aSubtrahend) {
		BigDecimal subrahend = new BigDecimal(aSubtrahend);
		BigDecimal result = fAmount.subtract(subrahend);
		return new Money(result, fCurrency, fRounding, fScale, fWhitelabelId);
	}

	public Money diff(BigDecimal subtrahend) {
		BigDecimal result = fAmount.subtract(subtrahend);
		return new Money(result, fCurrency, fRounding, fScale, fWhitelabelId);
	}

	public static Money diff(Money minuend, int aSubtrahend) {
		if (minuend == null) {
			throw new RuntimeException("Cannot subtract from an uninitialized or unset Money object");
		}
		return minuend.diff(aSubtrahend);
	}

	public static Money diff(Money minuend, BigDecimal aSubtrahend) {
		if (minuend == null) {
			throw new RuntimeException("Cannot subtract from an uninitialized or unset Money object");
		}
		return minuend.diff(aSubtrahend);
	}

	public boolean eq(Money aThat) {
		// The comparison methods use compareTo, so 10 and 10.00 are equal here even though
		// equals() treats them as different. A null argument fails inside checkCurrenciesMatch.
		checkCurrenciesMatch(aThat);
		return this.compareAmount(aThat) == 0;
	}

	public boolean gt(Money aThat) {
		checkCurrenciesMatch(aThat);
		return this.compareAmount(aThat) > 0;
	}

	public boolean gteq(Money aThat) {
		checkCurrenciesMatch(aThat);
		return this.compareAmount(aThat) >= 0;
	}

	public boolean lt(Money aThat) {
		checkCurrenciesMatch(aThat);
		return this.compareAmount(aThat) < 0;
	}

	public boolean lteq(Money aThat) {
		checkCurrenciesMatch(aThat);
		return this.compareAmount(aThat) <= 0;
	}

	protected Money times(int aMultiplier) {
		BigDecimal multiplier = new BigDecimal(aMultiplier);
		BigDecimal result = fAmount.multiply(multiplier);
		return new Money(result, fCurrency, fRounding, fScale, fWhitelabelId);
	}

	public static Money times(Money multiplicand, int aMultiplier) {
		if (multiplicand == null) {
			return null;
		}

		return multiplicand.times(aMultiplier);
	}

	protected Money times(double aMultiplier) {
		// The multiplier goes through Double.toString, so 1.155 is exactly 1.155. The product is
		// first set to the currency's default fraction digits, then the constructor rounds it to
		// fScale. For example, INR 100 × 1.155 gives 115.500, then 115.50, then 116.
		BigDecimal result = fAmount.multiply(asBigDecimal(aMultiplier)).setScale(getNumDecimalsForCurrency(), fRounding);
		return new Money(result, fCurrency, fRounding, fScale, fWhitelabelId);
	}

	public static Money times(Money multiplicand, double aMultiplier) {
		if (multiplicand == null) {
			return null;
		}

		return multiplicand.times(aMultiplier);
	}

	protected Money div(int aDivisor) {
		BigDecimal divisor = new BigDecimal(aDivisor);
		// divide(divisor, mode) keeps the dividend's scale, so 10 / 3 at scale 0 gives 3. A
		// divisor of 0 throws an ArithmeticException.
		BigDecimal result = fAmount.divide(divisor, fRounding);
		return new Money(result, fCurrency, fRounding, fScale, fWhitelabelId);
	}

	public static Money div(Money dividend, int aDivisor) {
		if (dividend == null) {
			return null;
		}

		return dividend.div(aDivisor);
	}

	protected Money div(double aDivisor) {
		// The result has the dividend's scale, whatever the divisor's scale. For example, 10 / 2.5
		// gives 4.
		BigDecimal result = fAmount.divide(asBigDecimal(aDivisor), fRounding);
		return new Money(result, fCurrency, fRounding, fScale, fWhitelabelId);
	}

	public static Money div(Money dividend, double aDivisor) {
		if (dividend == null) {
			return null;
		}

		return dividend.div(aDivisor);
	}

	public Money abs() {
		// Zero is not positive, so it goes through times(-1) and comes back as zero.
		return isPositive() ? this : times(-1);
	}

	public Money negate() {
		return times(-1);
	}

	@Override
	public String toString() {
		return fAmount.toPlainString();
	}

	public String format() {
		return format(true);
	}

	public String format(boolean groupingUsed) {
		// The currency instance uses the default locale's pattern, with fCurrency's symbol and at
		// most fScale fraction digits. The amount is converted to a double before formatting.
		NumberFormat formatter = NumberFormat.getCurrencyInstance();
		formatter.setCurrency(fCurrency);
		formatter.setRoundingMode(fRounding);
		formatter.setMaximumFractionDigits(fScale);
		formatter.setGroupingUsed(groupingUsed);

		return formatter.format(fAmount.doubleValue());
	}

	public static String formatNullIsEmpty(Money money, boolean groupingUsed) {
		if (money == null) {
			return "";
		}
		return money.format(groupingUsed);
	}
	public static String formatNullIsZero(Money money, boolean groupingUsed) {
		if (money == null) {
			// The null case returns a bare "0", with no currency symbol and no grouping.
			return "0";
		}
		return money.format(groupingUsed);
	}

	public static double getAmountInDoubleNullIsZero(Money money) {
		if (money == null) {
			return 0;
		}
		else {
			return money.getAmount().doubleValue();
		}
	}
	@Override
	public boolean equals(Object aThat) {
		if (this == aThat)
			return true;
		if (!(aThat instanceof Money))
			return false;
		Money that = (Money) aThat;
		// BigDecimal.equals also compares scale, so 10 and 10.0 are not equal here. Scale and
		// whitelabel id are not compared. hashCode uses the same three fields.
		return (this.fAmount.equals(that.fAmount) && this.fCurrency.equals(that.fCurrency)) && this.fRounding == (that.fRounding);
	}

	@Override
	public int hashCode() {
		int result = fAmount.hashCode();
		result = 31 * result + fCurrency.hashCode();
		// A null rounding mode can come from a Parcel, so it hashes as 0 instead of throwing.
		result = 31 * result + (fRounding == null ? 0 : fRounding.hashCode());
		return result;
	}

	@Override
	public int compareTo(Money aThat) {
		if (this == aThat)
			return 0;

		int comparison = fAmount.compareTo(aThat.fAmount);
		if (comparison != 0) {
			return comparison;
		}

		comparison = fCurrency.getCurrencyCode().compareTo(aThat.fCurrency.getCurrencyCode());
		if (comparison != 0) {
			return comparison;
		}

		comparison = fRounding.compareTo(aThat.fRounding);
		if (comparison != 0) {
			return comparison;
		}

		return 0;
	}

	/**
	 * A null value sorts before any non-null value.
	 */
	public static int compare(Money aLower, Money aHigher) {
		if (aLower == null && aHigher == null) {
			return 0;
		} else if (aLower == null && aHigher != null) {
			return -1;
		} else if (aLower != null && aHigher == null) {
			return 1;
		}

		return aLower.compareTo(aHigher);
	}

	/**
	 * Returns the formatted money, or the given default string when it is null
	 * 
	 * @param defaultString
	 */
	public static String formatWithDefaultForNull(Money aAmount, String defaultString) {
		if (aAmount == null) {
			return defaultString;
		}

		return aAmount.format();
	}

	// BigDecimal fAmount could be negative
	private BigDecimal fAmount;
	private final java.util.Currency fCurrency;
	private final RoundingMode fRounding;
	private final int fScale;
	private final int fWhitelabelId;

	private void validateState() {
		// A null amount must become zero before the scale checks. The scale cannot exceed the
		// currency's default fraction digits: INR has 2, so a scale of 3 throws. A longer amount
		// is rounded down to the scale, so 12.345 at scale 0 with HALF_UP gives 12.
		if (fAmount == null)
			fAmount = BigDecimal.ZERO;
		if (fCurrency == null)
			throw new IllegalArgumentException("Currency cannot be null");
		if (fScale > getNumDecimalsForCurrency()) {
			throw new IllegalArgumentException("Scale cannot be more than number of decimals for currency");
		}

		if (fAmount.scale() > fScale) {
			fAmount = fAmount.setScale(fScale, fRounding);
		}
	}

	private int getNumDecimalsForCurrency() {
		return fCurrency.getDefaultFractionDigits();
	}

	private void checkCurrenciesMatch(Money aThat) {
		// A null argument throws a NullPointerException here, before any amount is read.
		if (!fCurrency.equals(aThat.getCurrency())) {
			throw new MismatchedCurrencyException(aThat.getCurrency() + " doesn't match the expected currency : " + fCurrency);
		}
	}

	private int compareAmount(Money aThat) {
		return fAmount.compareTo(aThat.fAmount);
	}

	private BigDecimal asBigDecimal(double aDouble) {
		// Going through Double.toString gives the short decimal text, such as "0.1", instead of
		// the exact binary expansion of the double.
		String asString = Double.toString(aDouble);
		return new BigDecimal(asString);
	}

	public static final class MismatchedCurrencyException extends RuntimeException {
		/**
		 * The constructor is package-private, so code outside the package can catch this exception
		 * but cannot create it.
		 */
		MismatchedCurrencyException(String aMessage) {
			super(aMessage);
		}

		private static final long serialVersionUID = 1L;
	}

	/**
	 * A tool class to hold the settings for the Money class.
	 *
	 */
	public static class MoneySetting implements Serializable {
		private static final long serialVersionUID = 1L;

		public java.util.Currency aCurrency;

		public RoundingMode aRoundingStyle;

		public int scale;
		
		public int whitelabelId;

		public static MoneySetting getMoneySetting() {
			final MoneySetting setting = new MoneySetting();
			// This setting defaults to the US currency with scale 0. That differs from the
			// constructors' INR fallback for a null currency.
			setting.aCurrency = java.util.Currency.getInstance(Locale.US);
			setting.aRoundingStyle = RoundingMode.HALF_UP;
			setting.scale = 0;
			setting.whitelabelId = 0;
			return setting;
		}

		public static MoneySetting getMoneySetting(Locale locale) {
			final MoneySetting setting = new MoneySetting();
			// Currency.getInstance throws for a null locale, or for a locale whose country has no
			// currency.
			setting.aCurrency = java.util.Currency.getInstance(locale);
			setting.aRoundingStyle = RoundingMode.HALF_UP;
			setting.scale = 0;
			setting.whitelabelId = 0;
			return setting;
		}
		
		public static MoneySetting getMoneySetting(java.util.Currency currency) {
			final MoneySetting setting = new MoneySetting();
			setting.aCurrency = currency;
			setting.aRoundingStyle = RoundingMode.HALF_UP;
			setting.scale = 0;
			setting.whitelabelId = 0;
			return setting;
		}
	}

	public static Money parse(String val, java.util.Currency currency) {
		// The text is parsed with the default locale's currency pattern. A ParseException prints a
		// stack trace and returns null. The parsed double goes through new BigDecimal(double) and
		// is rounded to scale 0, so 12.6 becomes 13.
		final NumberFormat currFormat = NumberFormat.getCurrencyInstance();
		currFormat.setCurrency(currency);
		final Number moneyValue;
		try {
			moneyValue = currFormat.parse(val);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return new Money(moneyValue.doubleValue(), MoneySetting.getMoneySetting(currency));
	}

	// Required methods for the Parcelable interface

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in Money(Parcel): amount, currency, rounding
		// ordinal (-1 for null), scale, then id.
		dest.writeSerializable(fAmount);
		dest.writeSerializable(fCurrency);

		dest.writeInt(fRounding == null ? -1 : fRounding.ordinal());
		dest.writeInt(fScale);
		dest.writeInt(fWhitelabelId);
	}

	/**
	 * validateState is not called here, so the fields come back exactly as they were written.
	 */
	protected Money(Parcel in) {
		fAmount = (BigDecimal) in.readSerializable();
		fCurrency = (java.util.Currency) in.readSerializable();
		int tmpRound = in.readInt();
		// Any value other than -1 is used as an index into RoundingMode.values(), to match the
		// ordinal written by writeToParcel.
		fRounding = tmpRound == -1 ? null : RoundingMode.values()[tmpRound];
		fScale = in.readInt();
		fWhitelabelId = in.readInt();
	}

	public static final Parcelable.Creator<Money> CREATOR = new Parcelable.Creator<Money>() {
		@Override
		public Money createFromParcel(Parcel in) {
			return new Money(in);
		}

		@Override
		public Money[] newArray(int size) {
			return new Money[size];
		}
	};

	public static boolean isNullOrZero(Money money) {
		// compareTo treats 0.00 as zero as well.
		return (money == null) ? true : (money.getAmount().compareTo(BigDecimal.ZERO) == 0);
	}
}
