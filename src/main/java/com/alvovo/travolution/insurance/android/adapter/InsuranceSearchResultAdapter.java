/*
 * Declares an empty insurance search result adapter class with no members.
 */
package com.alvovo.travolution.insurance.android.adapter;

public class InsuranceSearchResultAdapter {
}
