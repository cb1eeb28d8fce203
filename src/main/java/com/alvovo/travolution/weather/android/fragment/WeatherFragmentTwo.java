/*
 * Shows a five-day weather forecast as a vertical list of rows. The host creates it through
 * newInstance with a numeric position string, which onCreate reads back from the arguments. After
 * the activity is created, init builds a WeatherPresenter and the RecyclerView is bound to an
 * adapter over mDataList. A caller then invokes fetchWeatherData, which asks the presenter for
 * request position 2, so the answer comes back later through the WeatherFiveDayForecast overload
 * of sendWeatherResponse, which refills mDataList and refreshes the adapter. fetchWeatherData
 * depends on onActivityCreated having run, because the presenter is only created there.
 */
package com.alvovo.travolution.weather.android.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.travolution.R;
import com.alvovo.travolution.weather.android.adapter.WeatherForecastRVAdapter;
import com.alvovo.travolution.weather.models.WeatherFiveDayForecast;
import com.alvovo.travolution.weather.models.WeatherForecastData;
import com.alvovo.travolution.weather.models.WeatherResponse;
import com.alvovo.travolution.weather.presenter.WeatherInteractor;
import com.alvovo.travolution.weather.presenter.WeatherPresenter;

import java.util.ArrayList;

public class WeatherFragmentTwo extends Fragment implements WeatherInteractor {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private Context mContext;
    /**
     * Root view kept from onCreateView so initView can look up the list once the activity exists.
     */
    private View view;
    private RecyclerView mRvWeatherForecast;
    private WeatherForecastRVAdapter mWeatherForecastRVAdapter;
    /**
     * Backing rows for the list; it starts empty, so the adapter has nothing to show until the
     * first forecast arrives.
     */
    private ArrayList<WeatherForecastData> mDataList = new ArrayList<>();
    /**
     * Holds this fragment itself and is handed to the presenter, so results come back to
     * sendWeatherResponse here.
     */
    private WeatherInteractor mWeatherInteractor;
    private WeatherPresenter mWeatherPresenter;
    private String location;
    private String position;

    /**
     * The framework re-creates fragments through this no-argument constructor, so any state must
     * come from the arguments bundle rather than constructor parameters.
     */
    public WeatherFragmentTwo() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment for the given tab position.
     *
     * @param position tab position.
     * @return A new instance of fragment WeatherFragmentTwo.
     */
    public static WeatherFragmentTwo newInstance(String position) {
        WeatherFragmentTwo fragment = new WeatherFragmentTwo();
        Bundle args = new Bundle();
        // Stored under the literal key "position", which onCreate reads. init later runs
        // Integer.parseInt on it, so it must be a decimal string such as "2".
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position stays null and init's Integer.parseInt throws
        // NumberFormatException, so creation must go through newInstance.
        if (getArguments() != null) {
            position = getArguments().getString("position");
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_weather_fragment_two, container, false);
        return view;
    }

    /**
     * Forwards the URI to the host only when the host implemented OnFragmentInteractionListener at
     * attach time.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional: a host that does not implement the interface leaves mListener
        // null, and onButtonPressed then does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * The order matters: init sets the context and presenter, initView needs the view inflated in
     * onCreateView, and setRecyclerView needs both the context and the RecyclerView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
        initView();
        setRecyclerView();
    }

    private void init() {
        mContext = getContext();
        int currentTabPosition = Integer.parseInt(position);
        mWeatherInteractor = this;
        // The presenter keeps this context for the color lookups it makes when styling forecast
        // rows.
        mWeatherPresenter = new WeatherPresenter(mContext);
    }

    private void initView() {
        mRvWeatherForecast = (RecyclerView) view.findViewById(R.id.rv_forecast_data);
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvWeatherForecast.setLayoutManager(layoutManager);
        setOrNotifyAdapter();
    }

    private void setOrNotifyAdapter() {
        // Both checks are needed. On first setup, or when the RecyclerView has lost its adapter, a
        // new adapter is built over mDataList and attached; otherwise a data change only needs
        // notifyDataSetChanged.
        if (mWeatherForecastRVAdapter != null && mRvWeatherForecast.getAdapter() != null) {
            mWeatherForecastRVAdapter.notifyDataSetChanged();
        } else {
            mWeatherForecastRVAdapter = new WeatherForecastRVAdapter(getContext(), mDataList);
            mRvWeatherForecast.setAdapter(mWeatherForecastRVAdapter);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from calling into a host it is no longer
        // attached to.
        mListener = null;
    }

    /**
     * The presenter sends this overload only for request positions 0 and 1, and this fragment
     * requests position 2, so there is nothing to do here.
     */
    @Override
    public void sendWeatherResponse(WeatherResponse weatherResponse) {
    }

    @Override
    public void sendWeatherResponse(WeatherFiveDayForecast weatherFiveDayForecast) {
        // A null forecast leaves the rows already on screen unchanged.
        if (weatherFiveDayForecast != null) {
            ArrayList<WeatherForecastData> weatherForecastDataArrayList =
                    mWeatherPresenter.getParsedDataList(weatherFiveDayForecast);
            // The list is updated in place rather than reassigned, so mDataList stays the same
            // object that was passed to the adapter when it was created.
            mDataList.clear();
            mDataList.addAll(weatherForecastDataArrayList);
            setOrNotifyAdapter();
        }
    }

    public void fetchWeatherData(String location) {
        // Request position 2 makes the presenter's handleMessage deliver the raw five-day
        // forecast. The result arrives later through sendWeatherResponse, and getData's return
        // value is ignored.
        mWeatherPresenter.getData(mWeatherInteractor, 2, location);
    }

    /**
     * Optional callback for the hosting activity to receive interactions
     * from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
