/*
 * Declares an empty car search result adapter class with no members.
 */
package com.alvovo.travolution.car.android.adapter;

public class CarSearchResultAdapter{
}
