/*
 * Declares the visa search result type and adds nothing to AbstractSearchResult.
 */
package com.alvovo.travolution.visa.models.result;

import com.alvovo.travolution.search.modal.result.AbstractSearchResult;

public class VisaSearchResult extends AbstractSearchResult {
}
