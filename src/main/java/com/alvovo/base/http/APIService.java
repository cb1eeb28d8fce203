/*
 * Declares an empty public interface with no methods.
 */
package com.alvovo.base.http;

public interface APIService {
}
