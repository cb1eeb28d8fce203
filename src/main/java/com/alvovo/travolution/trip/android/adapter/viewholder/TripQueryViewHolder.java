/*
 * Binds a trip search query into a row with up to two action buttons and an overflow menu. Every
 * action is reported as a new View whose id names the action, passed with the bound query to the
 * item-selected listener. Binding through bindView(TripSearchQuery) sets isOverrideActions, so the
 * buttons and menu come from the query's enabled-actions list. Binding through
 * bindView(ISearchQuery) before that keeps the layout's buttons and only toggles them by canSearch
 * and canModify. A dummy placeholder can replace the query content, and tapping its first child
 * opens the search form. Views are looked up by id and may be missing from a layout, hence most
 * uses are null-checked.
 */
package com.alvovo.travolution.trip.android.adapter.viewholder;

import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.models.RequisitionAction;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class TripQueryViewHolder extends TripPageViewHolder implements View.OnClickListener
{
    private ViewGroup queryViewContainer;
    private ViewGroup dummyView;
    /**
     * Public. Within this class, the only use is hiding vBackground on each bind.
     */
    public ViewGroup vForeground;
    public ViewGroup vBackground;
    public View vUndo;
    private LinearLayout actionsContainer;
    private TextView btnAction1;
    /**
     * The UI id of the action on button 1, reported on click once actions are overridden.
     */
    private int actionButton1MenuId;
    private TextView btnAction2;
    /**
     * The UI id of the action on button 2, or 0 when there is no second action.
     */
    private int actionButton2MenuId;
    private ImageView ivActionsOverflow;
    private PopupMenu overflowPopup;
    /**
     * Set true by bindView(TripSearchQuery) and never cleared. From then on, the buttons follow
     * the enabled-actions list.
     */
    private boolean isOverrideActions;

    public TripQueryViewHolder(View v, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener)
    {
        super(v);

        queryViewContainer = (ViewGroup) v.findViewById(R.id.queryViewContainer);
        dummyView = (ViewGroup) v.findViewById(R.id.dummyView);

        vForeground = (ViewGroup) v.findViewById(R.id.vForeground);
        vBackground = (ViewGroup) v.findViewById(R.id.vBackground);
        vUndo = v.findViewById(R.id.vUndo);

        actionsContainer = (LinearLayout) v.findViewById(R.id.actionsContainer);
        btnAction1 = (TextView) v.findViewById(R.id.btnAction1);
        btnAction2 = (TextView) v.findViewById(R.id.btnAction2);
        ivActionsOverflow = (ImageView) v.findViewById(R.id.ivActionsOverflow);

        m_onItemSelectedListener = onItemSelectedListener;
        if (btnAction1 != null)
            btnAction1.setOnClickListener(this);
        if (btnAction2 != null)
            btnAction2.setOnClickListener(this);
        if (ivActionsOverflow != null)
        {
            ivActionsOverflow.setOnClickListener(this);

            // The popup is built once per holder with every menu entry; each bind then decides
            // which entries are visible. A chosen entry is reported with its own menu item id as
            // the view id.
            overflowPopup = new PopupMenu(Travolution.getCurrentBaseActivity(), ivActionsOverflow);
            MenuInflater menuInflater = overflowPopup.getMenuInflater();
            menuInflater.inflate(R.menu.menu_trip_query_actions, overflowPopup.getMenu());

            overflowPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    View v = new View(Travolution.getContext());
                    v.setId(item.getItemId());
                    m_onItemSelectedListener.onItemSelected(v, tripSearchQuery);

                    return true;
                }
            });
        }

        // Tapping the placeholder's first child opens the search form for the query bound at that
        // moment, using its type and search query. The placeholder starts hidden until
        // showDummyView(true).
        if (dummyView != null && dummyView.getChildCount() > 0)
        {
            dummyView.getChildAt(0).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    LauncherUtility.showSearchForm(Travolution.getCurrentBaseActivity(), tripSearchQuery.getQueryType(), tripSearchQuery.getSearchQuery(), false);
                }
            });
            dummyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindView(TripSearchQuery searchQuery)
    {
        super.bindView(searchQuery);
        // Set before the inner bind so that bindView(ISearchQuery, boolean) takes the
        // enabled-actions path.
        this.isOverrideActions = true;

        // The row is hidden when there is no query or no inner search query. In that case the
        // buttons are not rebound.
        if (this.tripSearchQuery != null && this.tripSearchQuery.getSearchQuery() != null)
        {
            this.itemView.setVisibility(View.VISIBLE);
            bindView(this.tripSearchQuery.getSearchQuery());
        }
        else
            this.itemView.setVisibility(View.GONE);
    }

    public void bindView(ISearchQuery sq)
    {
        // When this overload has to wrap the query, it marks it as not searchable.
        bindView(sq, false);
    }

    public void bindView(ISearchQuery sq, boolean isSearchable)
    {
        if (this.vBackground!=null)
            this.vBackground.setVisibility(View.GONE);

        // Wraps sq when no query is bound or the bound wrapper holds a different query, so that
        // clicks use sq. sq must be non-null.
        if (tripSearchQuery == null || tripSearchQuery.getSearchQuery() != sq)
            tripSearchQuery = new TripSearchQuery(sq, sq.isValidSearchQuery(), isSearchable);

        if (isOverrideActions)
        {
            // Order matters here. The first two actions go to the buttons, and actions at index 2
            // or later go to the overflow menu.
            List<RequisitionAction> actions = tripSearchQuery.getEnabledQueryActions();

            if (!CollectionUtility.isCollectionNullOrEmpty(actions))
            {
                if (actionsContainer != null)
                    actionsContainer.setVisibility(View.VISIBLE);
                if (btnAction1 != null)
                {
                    btnAction1.setText(actions.get(0).getActionDisplayString());
                    actionButton1MenuId = actions.get(0).getUIId();
                }
                if (btnAction2 != null)
                {
                    if (actions.size() >= 2)
                    {
                        btnAction2.setVisibility(View.VISIBLE);
                        btnAction2.setText(actions.get(1).getActionDisplayString());
                        actionButton2MenuId = actions.get(1).getUIId();
                    }
                    else
                    {
                        btnAction2.setVisibility(View.GONE);
                        actionButton2MenuId = 0;
                    }
                    // The overflow icon appears only with more than two actions. A menu entry is
                    // visible only when its action sits at index 2 or later, so nothing already on
                    // a button is repeated. Example: with [QUERY_SEARCH, QUERY_BOOK,
                    // QUERY_APPROVE], button 1 is Search, button 2 is Book and the menu shows only
                    // Approve, because indexOf gives 0, 1 and 2. Absent actions give -1 and stay
                    // hidden. The overflow is only updated when btnAction2 exists.
                    if (actions.size() > 2 && ivActionsOverflow != null)
                    {
                        ivActionsOverflow.setVisibility(View.VISIBLE);
                        overflowPopup.getMenu().findItem(R.id.menuTSQSearch).setVisible(actions.indexOf(RequisitionAction.QUERY_SEARCH) > 1);
                        overflowPopup.getMenu().findItem(R.id.menuTSQBook).setVisible(actions.indexOf(RequisitionAction.QUERY_BOOK) > 1);
                        overflowPopup.getMenu().findItem(R.id.menuTSQReplace).setVisible(actions.indexOf(RequisitionAction.QUERY_REPLACE) > 1);
                        overflowPopup.getMenu().findItem(R.id.menuTSQDisable).setVisible(actions.indexOf(RequisitionAction.QUERY_DISABLE) > 1);
                        overflowPopup.getMenu().findItem(R.id.menuTSQApprove).setVisible(actions.indexOf(RequisitionAction.QUERY_APPROVE) > 1);
                        overflowPopup.getMenu().findItem(R.id.menuTSQDecline).setVisible(actions.indexOf(RequisitionAction.QUERY_DECLINE) > 1);
                    }
                    else if (ivActionsOverflow != null)
                        ivActionsOverflow.setVisibility(View.GONE);
                }
            }
            else
            {
                if (actionsContainer != null)
                    actionsContainer.setVisibility(View.GONE);

            }
        }
        else
        {
            // Without override, the buttons keep their layout text and ids. Only their visibility
            // follows canSearch and canModify.
            if (btnAction1 != null)
                btnAction1.setVisibility(tripSearchQuery.canSearch() ? View.VISIBLE : View.GONE);

            if (btnAction2 != null)
                btnAction2.setVisibility(tripSearchQuery.canModify() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // A tap on the overflow icon only opens the popup. A tap on any view other than the two
        // buttons returns without calling the listener.
        if (ivActionsOverflow != null && v.getId() == ivActionsOverflow.getId())
        {
            if (overflowPopup != null)
                overflowPopup.show();
        }
        else
        {
            if (m_onItemSelectedListener != null)
            {
                View vView = new View(Travolution.getContext());
                // With override, the reported id is the action UI id stored at bind time.
                // Otherwise it is the button's own layout id, R.id.btnAction1 or R.id.btnAction2.
                if (v.getId() == R.id.btnAction1)
                    vView.setId(isOverrideActions ? actionButton1MenuId : v.getId());
                else if (v.getId() == R.id.btnAction2)
                    vView.setId(isOverrideActions ? actionButton2MenuId : v.getId());
                else
                    return;
                m_onItemSelectedListener.onItemSelected(vView, tripSearchQuery);
            }
        }
    }


    /**
     * Switches between the placeholder and the real query content, so that one of them is visible
     * whenever both exist.
     */
    public void showDummyView(boolean show)
    {
        if(dummyView != null)
            dummyView.setVisibility(show ? View.VISIBLE : View.GONE);
        if(queryViewContainer != null)
            queryViewContainer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Both buttons are used without null checks, so this suits only layouts that contain both.
     */
    public void hideActionButtons()
    {
        btnAction1.setVisibility(View.GONE);
        btnAction2.setVisibility(View.GONE);
    }

    /**
     * This also shows button 2 when no second action was bound, in which case its stored action id
     * is 0.
     */
    public void showActionButtons()
    {
        btnAction1.setVisibility(View.VISIBLE);
        btnAction2.setVisibility(View.VISIBLE);
    }
}
