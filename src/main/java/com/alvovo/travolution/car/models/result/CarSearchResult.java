/*
 * Car-specific search result type that adds nothing to AbstractSearchResult and inherits all its
 * behaviour.
 */
package com.alvovo.travolution.car.models.result;

import com.alvovo.travolution.search.modal.result.AbstractSearchResult;

public class CarSearchResult extends AbstractSearchResult {
}
