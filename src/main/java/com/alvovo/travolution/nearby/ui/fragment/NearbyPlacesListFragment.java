package com.alvovo.travolution.nearby.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.travolution.R;
import com.alvovo.travolution.nearby.NearbyPlaceOption;
import com.alvovo.travolution.nearby.adapter.NearbyPlacesListAdapter;
import com.alvovo.travolution.nearby.models.GoogleNearbyPlacesResponse;
import com.alvovo.travolution.nearby.models.Result;

/**
 * A {@link Fragment} that lists the nearby places of the selected category.
 * Place selections are reported to the host activity if it implements
 * {@link NearbyPlacesListFragment.OnFragmentInteractionListener}.
 * Use the {@link NearbyPlacesListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NearbyPlacesListFragment extends Fragment implements NearbyPlacesListAdapter.SelectedPlaceCallbackListener {
    private int mSelectedCategoryId;
    private GoogleNearbyPlacesResponse mNearbyPlacesResponse;

    private OnFragmentInteractionListener mListener;

    private Toolbar mToolbar;
    private RecyclerView rvNearbyPlacesList;
    private NearbyPlacesListAdapter nearbyPlacesListAdapter;

    public NearbyPlacesListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided arguments.
     */
    public static NearbyPlacesListFragment newInstance(Bundle args) {
        NearbyPlacesListFragment fragment = new NearbyPlacesListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both keys must match the ones the caller puts into the Bundle given to newInstance.
            // A missing "selected_category_id" reads as 0.
            mSelectedCategoryId = getArguments().getInt("selected_category_id");
            mNearbyPlacesResponse = getArguments().getParcelable("nearby_places_list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nearby_places_list, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface. Otherwise selections
        // are silently dropped.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void selectedPlaceCallback(Result result) {
        // The listener is null before attach, after detach, or with a non-implementing host. The
        // selection is then ignored.
        if (mListener != null) {
            mListener.onPlaceSelection(result);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because setUI uses mToolbar and rvNearbyPlacesList. The lookups
        // need the activity's view hierarchy, so they wait until the activity is created.
        initView();
        init();
        setUI();
    }

    private void init () {

    }

    private void initView () {
        // Views are looked up through the host activity, not the fragment's own root. The toolbar
        // belongs to the activity, and the list must already be attached when this runs.
        mToolbar = getActivity().findViewById(R.id.toolbar);
        rvNearbyPlacesList = getActivity().findViewById(R.id.rv_nearby_places_list);
    }

    private void setUI () {
        // The category id is used as an ordinal into NearbyPlaceOption.values() and must lie in
        // 0..count-1. For example, id 2 shows the title of the third constant, so reordering the
        // enum changes the title.
        mToolbar.setTitle(NearbyPlaceOption.values()[mSelectedCategoryId].getTitle());
        setNearbyPlacesRV();
    }

    private void setNearbyPlacesRV () {
        nearbyPlacesListAdapter = new NearbyPlacesListAdapter(mNearbyPlacesResponse.getResults());
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
        rvNearbyPlacesList.setLayoutManager(layoutManager);
        rvNearbyPlacesList.setAdapter(nearbyPlacesListAdapter);
        // Taps in the adapter come back through selectedPlaceCallback and are forwarded to the
        // host.
        nearbyPlacesListAdapter.setSelectedPlaceCallbackListener(this);
    }

    /**
     * Implemented by the host activity to receive the place selected
     * in this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onPlaceSelection(Result result);
    }
}
