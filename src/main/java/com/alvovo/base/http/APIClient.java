/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvovo.base.http;

public class APIClient {
}
