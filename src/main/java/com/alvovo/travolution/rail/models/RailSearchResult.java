/*
 * A rail search result type that adds nothing to AbstractSearchResult.
 */
package com.alvovo.travolution.rail.models;

import com.alvovo.travolution.search.modal.result.AbstractSearchResult;

public class RailSearchResult extends AbstractSearchResult {
}
