/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvovo.travolution.bus.android.adapter;

public class BusSearchResultAdapter {
}
