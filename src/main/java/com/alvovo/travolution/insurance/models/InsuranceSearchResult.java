/*
 * Insurance search result adding no members to those of AbstractSearchResult.
 */
package com.alvovo.travolution.insurance.models;

import com.alvovo.travolution.search.modal.result.AbstractSearchResult;

public class InsuranceSearchResult extends AbstractSearchResult {
}
