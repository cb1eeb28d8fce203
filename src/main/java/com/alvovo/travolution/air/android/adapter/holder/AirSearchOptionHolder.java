/*
 * Abstract base for air search-result cards. bindView stores the option group and the
 * representative option. initializeListeners wires clicks on the main card and on each
 * alternative-option child, so a tap marks that option selected in the group and passes the group
 * to the listener. The listeners read the stored fields at click time, so bindView must run before
 * a click can be handled. initializeListeners must run after the alternative options are added.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.results.adapter.BaseSearchOptionViewHolder;
import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.utility.StringUtility;

public abstract class AirSearchOptionHolder extends BaseSearchOptionViewHolder {

    public AirSearchOptionHolder(BaseActivity activity, View itemView, BaseSearchResultAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(activity, itemView, onItemSelectedListener);

        // view id
        optionContainer = itemView.findViewById(R.id.optionContainer);
    }

    /**
     * Only stores state used by the click listeners. It changes no view.
     */
    public void bindView(AbstractSearchOptionGroup optGroup, AirOption representativeOption, boolean isShowCommission) {
        this.optGroup = optGroup;
        this.representativeOption = representativeOption;
    }

    /**
     * Initialize all listeners
     */
    protected void initializeListeners() {
        // The listener is attached only when both the container and a selection listener exist. It
        // reads optGroup and representativeOption at click time, so the latest bind wins.
        if (optionContainer != null && onItemSelectedListener != null) {
            optionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optGroup.setSelectedOption(representativeOption.getOptionId());
                    onItemSelectedListener.notifySelectionGroup(optGroup);
                }
            });
        }

        // One listener is attached per child present at call time. Children added later get none
        // until this method runs again.
        if (otherOptionsContainer != null && otherOptionsContainer.getChildCount() > 0) {
            for (int i = 0; i < otherOptionsContainer.getChildCount(); i++) {
                otherOptionsContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Children without an option id view ignore taps.
                        if (v.findViewById(R.id.tvOptionId) == null) {
                            return;
                        }
                        // Example: option id text "12" selects option 12. Any result below zero
                        // returns without selecting or notifying.
                        int optionId = StringUtility.parseIntAndNullEmptyIsMinus1(((TextView) v.findViewById(R.id.tvOptionId)).getText().toString());

                        if (optionId < 0) {
                            return;
                        }
                        optGroup.setSelectedOption(optionId);
                        onItemSelectedListener.notifySelectionGroup(optGroup);
                    }
                });
            }
        }
    }
}
