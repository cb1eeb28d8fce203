/*
 * Declares an empty TripTimeline type with no fields or methods.
 */
package com.alvovo.travolution.trip.models;

public class TripTimeline
{
}
