/*
 * An empty class in the location widget package, with no fields or methods.
 */
package com.alvovo.travolution.location.widget;

public class LocationFetchLayout {
}
