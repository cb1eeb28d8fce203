/*
 * An empty bus search result that adds nothing to its parent.
 */
package com.alvovo.travolution.bus.models.result;

import com.alvovo.travolution.search.modal.result.AbstractSearchResult;

public class BusSearchResult extends AbstractSearchResult {
    public BusSearchResult() {
    }
}
