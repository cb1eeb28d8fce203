/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.alvovo.travolution.trip.android.adapter;

public class TripTimelineAdapter {
}
