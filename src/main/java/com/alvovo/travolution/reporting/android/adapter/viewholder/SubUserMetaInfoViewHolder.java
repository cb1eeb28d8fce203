/*
 * Binds one SubuserMetaInfo row: the name colored by selection state, up to two supervisor emails,
 * and an expandable list of search-criteria values labeled from a MetaInfoTypeConfig. The
 * constructor wires taps on either supervisor line to report the row as selected, and wires the
 * caret button to toggle the criteria container. Each bindView resets the container to empty and
 * collapsed, because holders are recycled, and then rebuilds it. The caret is hidden when no
 * criteria fields result.
 */
package com.alvovo.travolution.reporting.android.adapter.viewholder;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.input.CustomTextView;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.BaseRecyclerViewHolder;
import com.alvovo.widget.recyclerview.IRecyclerItem;

public class SubUserMetaInfoViewHolder extends BaseRecyclerViewHolder {

    private View vBackground;
    private TextView tvName;
    private CustomTextView tvSupervisor1;
    private CustomTextView tvSupervisor2;

    private FloatingActionButton fabSubUserMetaDetails;
    private LinearLayout searchCriteriaContainer;

    public SubUserMetaInfoViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener listener) {
        super(itemView, listener);

        vBackground = itemView.findViewById(R.id.vBackground);
        tvName = (TextView) itemView.findViewById(R.id.tvName);

        tvSupervisor1 = (CustomTextView) itemView.findViewById(R.id.tvSupervisor1);
        tvSupervisor2 = (CustomTextView) itemView.findViewById(R.id.tvSupervisor2);

        // Tapping either supervisor line reports the row's item through the adapter's listener,
        // the same way a row selection does.
        tvSupervisor1.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_onClickListener != null) {
                    m_onClickListener.onItemSelected(SubUserMetaInfoViewHolder.this.itemView, item);
                }
            }
        });

        tvSupervisor2.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_onClickListener != null) {
                    m_onClickListener.onItemSelected(SubUserMetaInfoViewHolder.this.itemView, item);
                }
            }
        });

        fabSubUserMetaDetails = (FloatingActionButton) itemView.findViewById(R.id.fabSubUserMetaDetails);
        searchCriteriaContainer = (LinearLayout) itemView.findViewById(R.id.searchCriteriaContainer);

        // Toggles the container and swaps the caret icon. This state is not kept on the model, so
        // bindView collapses the row again.
        fabSubUserMetaDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchCriteriaContainer.getVisibility() == View.VISIBLE) {
                    searchCriteriaContainer.setVisibility(View.GONE);
                    fabSubUserMetaDetails.setImageResource(R.drawable.ic_caret_down);
                } else {
                    searchCriteriaContainer.setVisibility(View.VISIBLE);
                    fabSubUserMetaDetails.setImageResource(R.drawable.ic_caret_up);
                }
            }
        });
    }

    @Override
    public void bindView(IRecyclerItem item) {
        // Without a config, no search-criteria fields are built.
        bindView(item, null);
    }

    public void bindView(IRecyclerItem item, MetaInfoTypeConfig config) {
        if (item != null && item instanceof SubuserMetaInfo) {
            SubuserMetaInfo model = (SubuserMetaInfo) item;

            // Selected rows get the theme's primary color as background and accent-colored name
            // text; other rows get white and the default text color.
            vBackground.setBackgroundColor(!model.isSelected() ? ResourceUtility.getColor(R.color.colorWhite) : ResourceUtility.getColorByAttr(Travolution.getCurrentBaseActivity(), R.attr.colorPrimary));
            tvName.setTextColor(!model.isSelected() ? ResourceUtility.getColor(R.color.colorDefaultText) : ResourceUtility.getColorByAttr(Travolution.getCurrentBaseActivity(), R.attr.colorAccent));

            tvName.setText(model.getName());

            // These flags decide the name's gravity at the end of binding.
            boolean isVisibleSupervisorOne = false;
            boolean isVisibleSupervisorTwo = false;

            if(StringUtility.isNonEmpty(model.getSupervisorEmail())) {
                tvSupervisor1.setText(StringUtility.trim(model.getSupervisorEmail()));
                tvSupervisor1.setVisibility(View.VISIBLE);

                isVisibleSupervisorOne = true;
            } else {
                tvSupervisor1.setVisibility(View.GONE);
            }

            if(StringUtility.isNonEmpty(model.getSupervisorEmail2())) {
                tvSupervisor2.setText(StringUtility.trim(model.getSupervisorEmail2()));
                tvSupervisor2.setVisibility(View.VISIBLE);

                isVisibleSupervisorTwo = true;
            } else {
                tvSupervisor2.setVisibility(View.GONE);
            }

            // Cleared on every bind because a recycled holder may still carry the previous item's
            // fields and expanded state.
            searchCriteriaContainer.removeAllViews();
            searchCriteriaContainer.setVisibility(View.GONE);
            fabSubUserMetaDetails.setImageResource(R.drawable.ic_caret_down);

            if(StringUtility.isNonEmpty(model.getSearchCriteria())
                    && config != null
                    && StringUtility.isNonEmpty(config.getSearchCriteria())) {

                // Labels from the config and values from the model are both pipe-separated and
                // paired by index. For example, config "Region|Team|Site" with model "North||A"
                // splits into three and three, and yields two fields: Region=North and Site=A. If
                // the counts differ, nothing is shown. Note that split drops trailing empty parts,
                // so "North|" gives one value.
                String[] searchCriteriaLabelArray = config.getSearchCriteria().split("\\|");
                String[] searchCriteriaValueArray = model.getSearchCriteria().split("\\|");

                if(!CollectionUtility.isArrayNullOrEmpty(searchCriteriaLabelArray)
                        && !CollectionUtility.isArrayNullOrEmpty(searchCriteriaValueArray)
                        && searchCriteriaLabelArray.length == searchCriteriaValueArray.length) {

                    for(int i = 0; i < searchCriteriaValueArray.length; i++) {

                        // Empty values are skipped, so their labels never appear.
                        if(StringUtility.isNonEmpty(searchCriteriaValueArray[i])) {
                            // The themed wrapper applies the small label style, and the hint shows
                            // the label above the value.
                            CustomTextView textView = new CustomTextView(new ContextThemeWrapper(Travolution.getContext(), R.style.TextLabel_Small));
                            textView.setHint(searchCriteriaLabelArray[i]);
                            textView.setText(searchCriteriaValueArray[i]);

                            searchCriteriaContainer.addView(textView);
                        }
                    }
                }
            }

            // The caret appears only when at least one criteria field was added.
            if(searchCriteriaContainer.getChildCount() == 0) {
                fabSubUserMetaDetails.setVisibility(View.GONE);
                searchCriteriaContainer.setVisibility(View.GONE);
            } else {
                fabSubUserMetaDetails.setVisibility(View.VISIBLE);
                // Having details counts like a visible second supervisor, so the name is centered.
                isVisibleSupervisorTwo = true;
            }

            // The name is centered when anything else shows in the row; otherwise it is
            // start-aligned.
            tvName.setGravity(isVisibleSupervisorOne || isVisibleSupervisorTwo ? Gravity.CENTER : Gravity.START);
        }
    }
}
