/*
 * Base contract deciding whether two search options belong in one group.
 */
package com.alvovo.travolution.search.group.grouper;

import com.alvovo.travolution.search.modal.AbstractSearchOption;

public abstract class AbstractSearchOptionGrouper {

	public abstract boolean isSameGroup(AbstractSearchOption option, AbstractSearchOption option2);

}
