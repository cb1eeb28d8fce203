/*
 * Shows one tab of approvable items as a vertical list, or an empty-state view when there are
 * none. The caller passes the item list and a selection listener to the two-argument constructor,
 * which builds the adapter right away. onCreateView then inflates the layout and attaches that
 * same adapter. The list and adapter live only in instance fields, so a fragment made with the
 * no-argument constructor has no data to show.
 */
package com.alvovo.travolution.approval.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.android.adapter.ApprovableItemsAdapter;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class TripTypeFragment extends Fragment
{
	private Context context;
	private RecyclerView rvTripList;
	private ApprovableItemsAdapter mApprovableItemsAdapter;
	private RelativeLayout rlEmptyView;
	private List<IApprovableItem> list;

	public TripTypeFragment()
	{
	}

	/**
	 * The adapter is built here, before the fragment is attached, using the current base activity
	 * as its context. Every view created later reuses this one adapter, and item selection is
	 * reported to the listener given here.
	 */
	public TripTypeFragment(List<IApprovableItem> list, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener)
	{
		this.list = list;
		mApprovableItemsAdapter = new ApprovableItemsAdapter(Travolution.getCurrentBaseActivity(), this.list, onItemSelectedListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Recreated by the system (a turn, a restored process) through the no-argument constructor:
		// removed, so that the pager shows the page the screen builds again with the fetched list.
		if (list == null)
		{
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view_mytrips_activity = inflater.inflate(R.layout.my_trips_layout, container, false);
		rvTripList = (RecyclerView) view_mytrips_activity.findViewById(R.id.rvTripList);
		rvTripList.setLayoutManager(new LinearLayoutManager(Travolution.getCurrentBaseActivity(), LinearLayoutManager.VERTICAL, false));
		// With no item animator, changed rows are redrawn in place without the default change
		// animation.
		rvTripList.setItemAnimator(null);
		rvTripList.setAdapter(mApprovableItemsAdapter);

		rlEmptyView = (RelativeLayout) view_mytrips_activity.findViewById(R.id.rlEmptyView);

		// A null list is handled the same as an empty one. The list is hidden and the empty view
		// shown; otherwise both keep the visibility set in the layout.
		if (CollectionUtility.isCollectionNullOrEmpty(list))
		{
			rvTripList.setVisibility(View.GONE);
			rlEmptyView.setVisibility(View.VISIBLE);
		}
		return view_mytrips_activity;
	}
}
