/*
 * Shows one day's current weather on a pager page: a main panel with temperature and condition
 * text, and a bottom sheet holding detail values plus a temperature line chart and a wind bar
 * chart. The page index arrives as a string argument from newInstance and is read in onCreate.
 * onActivityCreated then binds the views in initView before init wires the presenter, the
 * bottom-sheet callback and a gesture detector that turns vertical drags on the main panel into
 * sheet expand or collapse. A caller starts a load with fetchWeatherData, which shows the refresh
 * spinner and asks WeatherPresenter for data with this fragment as the WeatherInteractor.
 * sendWeatherResponse hides the spinner and, on a success status, stores the response and fills
 * the text and both charts.
 */
package com.alvovo.travolution.weather.android.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.alvovo.travolution.R;
import com.alvovo.travolution.weather.models.ListedData;
import com.alvovo.travolution.weather.models.WeatherFiveDayForecast;
import com.alvovo.travolution.weather.models.WeatherResponse;
import com.alvovo.travolution.weather.presenter.WeatherInteractor;
import com.alvovo.travolution.weather.presenter.WeatherPresenter;
import com.alvovo.travolution.weather.presenter.helper.Constants;
import com.alvovo.travolution.weather.presenter.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class WeatherFragmentOne extends Fragment implements Handler.Callback, WeatherInteractor {

    private OnFragmentInteractionListener mListener;
    /**
     * Reference to this fragment, assigned in onActivityCreated and handed to the presenter as the
     * interactor.
     */
    private WeatherFragmentOne mCurrentFragment;
    private String location = "new delhi, in";
    private WeatherInteractor mWeatherInteractor;
    private WeatherPresenter mWeatherPresenter;
    /**
     * Last response with a success status; setWeatherData reads it, and so does the temperature
     * chart's label formatter each time it draws.
     */
    private WeatherResponse mWeatherResponse;
    private Context mContext;
    private String position;
    private Handler mHandler;
    /**
     * Root view from onCreateView, which initView searches for each child view.
     */
    private View view;

    NestedScrollView bottomSheetLayout;
    BottomSheetBehavior bottomSheetBehavior;
    NestedScrollView mainContentView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView ivUpArrow;
    ImageView ivBackdrop;

    private TextView tvCurrentTemperature;
    private TextView tvCurrentTemperatureDesc;
    private TextView tvTrHumidityValue;
    private TextView tvTrPressureValue;
    private TextView tvTrMinTempValue;
    private TextView tvTrMaxTempValue;
    private TextView tvWeatherDesc;
    private TextView tvDayNightTemperature;
    private ImageView ivCurrentWeatherImage;
    private LineChart mTemperatureLineChart;
    private BarChart mWindBarChart;
    private RelativeLayout mFragmentOneContatiner;

    private GestureDetector gestureDetector;
    public WeatherFragmentOne() {
        // Required empty public constructor
    }

    /**
     * Stores the position in the argument bundle so onCreate can read it back, including when the
     * framework re-creates the fragment.
     */
    public static WeatherFragmentOne newInstance(String position) {
        WeatherFragmentOne fragment = new WeatherFragmentOne();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("NoteMe ","onCreate" +position);

        // Without arguments, position stays null, and a later fetchWeatherData then fails in
        // Integer.parseInt.
        if (getArguments() != null) {
            position = getArguments().getString("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("NoteMe ","onCreateView" +position);
        view =  inflater.inflate(R.layout.fragment_weather_fragment_one, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("NoteMe ","onActivityCreated" +position);
        // This runs after onCreateView, so view is set; initView must come before init, which uses
        // the bottom sheet, scroll view and refresh layout that initView binds.
        mContext = getContext();
        mCurrentFragment = this;
        initView();
        init();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("NoteMe ","onAttach" +position);
        // The host must implement the listener; any other context makes attaching throw.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("NoteMe ","onDetach" +position);
        mListener = null;
    }

    private void initView(){
        Log.d("NoteMe ","initView" +position);

        bottomSheetLayout = (NestedScrollView) view.findViewById(R.id.bottom_sheet_layout);
        // BottomSheetBehavior.from throws unless the sheet's layout params carry a
        // BottomSheetBehavior, as a CoordinatorLayout child with that behaviour has.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        mainContentView = (NestedScrollView) view.findViewById(R.id.fragment_one_content);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_one_srl);

        ivBackdrop = (ImageView)view.findViewById(R.id.iv_bottom_backdrop);
        ivUpArrow = (ImageView) view.findViewById(R.id.iv_bottom_sheet_up_arrow);
        tvTrHumidityValue = (TextView) view.findViewById(R.id.tv_wcd_humidity_value);
        tvTrPressureValue = (TextView) view.findViewById(R.id.tv_wcd_pressure_value);
        tvTrMinTempValue = (TextView) view.findViewById(R.id.tv_wcd_min_temperature_value);
        tvTrMaxTempValue = (TextView) view.findViewById(R.id.tv_wcd_max_temperature_value);

        tvDayNightTemperature = (TextView) view.findViewById(R.id.tv_day_night_temp);
        tvCurrentTemperature = (TextView) view.findViewById(R.id.tv_current_temp);
        tvCurrentTemperatureDesc = (TextView) view.findViewById(R.id.tv_current_temp_desc);
        tvWeatherDesc = (TextView) view.findViewById(R.id.tv_weather_conditon_desc);
        ivCurrentWeatherImage = (ImageView) view.findViewById(R.id.iv_weather_condition_icon);
        mTemperatureLineChart = (LineChart) view.findViewById(R.id.graph_temperature);
        mWindBarChart = (BarChart) view.findViewById(R.id.graph_wind);
        mFragmentOneContatiner = (RelativeLayout)view.findViewById(R.id.rl_fragment_one_container);

    }

    private void init(){
        Log.d("NoteMe ","init" +position);
        // Pull-to-refresh is turned off; the layout serves only as a loading spinner driven by
        // setRefreshing.
        mSwipeRefreshLayout.setEnabled(false);

        // The interactor given to the presenter is this fragment, so calls to sendWeatherResponse
        // land here.
        mWeatherInteractor = mCurrentFragment;
        mWeatherPresenter = new WeatherPresenter(mContext);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging, settling and collapsed keep the main container visible, while expanded
                // makes it invisible but keeps its space. The arrow is shown on collapse and
                // removed while dragging, settling or expanded; hidden leaves it unchanged.
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        ivUpArrow.setVisibility(View.GONE);
                        mFragmentOneContatiner.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        ivUpArrow.setVisibility(View.GONE);
                        mFragmentOneContatiner.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ivUpArrow.setVisibility(View.GONE);
                        mFragmentOneContatiner.setVisibility(View.INVISIBLE);
                       // Redraws the temperature chart once the sheet is fully open.
                       if (mTemperatureLineChart != null){
                            mTemperatureLineChart.invalidate();
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ivUpArrow.setVisibility(View.VISIBLE);
                        mFragmentOneContatiner.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        mFragmentOneContatiner.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The backdrop fades six times faster than it shrinks: at offset 0.1 alpha is 0.4
                // and scale 0.9, alpha reaches 0 near 0.17, and scale reaches 0 only at 1, fully
                // expanded.
                ivBackdrop.setAlpha(1 - (slideOffset * 6));
                ivBackdrop.setScaleY(1 - slideOffset);
                ivBackdrop.setScaleX(1 - slideOffset);
            }
        });

        // Turns vertical drags and flings on the main content into bottom-sheet collapse or
        // expand.
        gestureDetector = new GestureDetector(getActivity(),new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes onTouchEvent return true for the down event, so the
                // touch listener consumes it.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float v, float v1) {
                Log.d("Note-Me1 ", "onScroll");

                // e1 is the gesture's down event and e2 the current one, in pixels. Moving down 50
                // or more collapses and moving up 200 or more expands, so from y 600 a finger at
                // 540 does nothing and at 390 expands.
                if (e2.getY() - e1.getY() >= 50) {

                    // onScroll fires on every move, so this state check stops setState from being
                    // called again once the sheet is already in that state.
                    if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED ) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }else if ((e1.getY() - e2.getY()) >= 200){
                    if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float v, float v1) {

                // A fling needs only 50 pixels either way, so a short quick flick up expands where
                // a slow drag would need 200.
                if (e2.getY() - e1.getY() >= 50) {
                    if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED ) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }else if ((e1.getY() - e2.getY()) >= 50){
                    if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                return true;
            }
        });

        // Events the detector reports as handled are consumed here, so the scroll view's own
        // onTouchEvent does not receive them.
        mainContentView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Log.d("Note-Me1 ", "TouchListener1" + position);
                if (gestureDetector != null) {
                    Log.d("Note-Me1 ", "TouchListener2" + position);
                    return gestureDetector.onTouchEvent(event);
                }else {
                    return false;
                }
            }

        });
    }

    @Override
    public boolean handleMessage(Message message) {
        handleDataResponse();
        return false;
    }

    /**
     * Empty contract that the host context must implement for onAttach to succeed.
     */
    public interface OnFragmentInteractionListener {
    }


    private void getWeatherData(String locationName) {

        // The pager passes "0" or "1" to this class; a null or non-numeric position throws
        // NumberFormatException here.
        int selectedPosition = Integer.parseInt(position);
        Log.d("SelectedPosition ",String.valueOf(selectedPosition));
        // The spinner stays on until a response reaches sendWeatherResponse.
        mSwipeRefreshLayout.setRefreshing(true);
        mWeatherPresenter.getData(mWeatherInteractor,selectedPosition,locationName);
    }

    private void handleDataResponse() {

    }

    /**
     * Needs onActivityCreated to have run, since the refresh layout and presenter used by
     * getWeatherData are set there.
     */
    public void fetchWeatherData(String locationName) {
        getWeatherData(locationName);
    }

    @Override
    public void sendWeatherResponse(WeatherResponse weatherResponse) {
        Log.d("Note-Me1 ", "sendWeatherResponse1" +position);
        // A null response still stops the spinner and leaves the shown data unchanged.
        if (weatherResponse == null){
            Log.d("Note-Me1 ", "sendWeatherResponse2" +position);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        mSwipeRefreshLayout.setRefreshing(false);

        // Only the success status updates the page; any other code just hides the spinner and
        // keeps the previous data.
        switch (weatherResponse.getStatusCode()) {
            case Constants.WEATHER_REQUEST_STATUS_CODE_SUCCESS:

                // Stored before drawing because both setWeatherData and the chart label formatter
                // read this field, not the argument.
                mWeatherResponse = weatherResponse;
                setWeatherData();
                break;
        }
    }

    @Override
    public void sendWeatherResponse(WeatherFiveDayForecast mWeatherFiveDayForecast) {

    }

    private void setWeatherData() {
        if (mWeatherResponse == null) return;

        // A NullPointerException below, such as from a ListedData without wind data, is printed
        // and ends the update. Views already set keep their new text, and the rest keep their old
        // text.
        try {
            tvDayNightTemperature.setText(mWeatherResponse.getDayNightTempC());
            tvCurrentTemperature.setText(mWeatherResponse.getCurrentTempC()+ "\u00B0C");
            tvCurrentTemperatureDesc.setText(mWeatherResponse.getCurrentTempDesc()+ "\u00B0C");
            tvWeatherDesc.setText(mWeatherResponse.getCurrentWeatherDesc());

            String humidity = mWeatherResponse.getCdHumidity();
            // Values that Utils.checkIsNull flags are skipped, leaving the label's earlier text;
            // the others get their unit appended.
            if (!Utils.checkIsNull(humidity)) {
                tvTrHumidityValue.setText(humidity + "%");
            }

            String pressure = mWeatherResponse.getCdPressure();
            if (!Utils.checkIsNull(pressure)) {
                tvTrPressureValue.setText(pressure + "mBar");
            }

            String minTemp = mWeatherResponse.getCdMinTempC();
            if (!Utils.checkIsNull(minTemp)) {
                tvTrMinTempValue.setText(minTemp + "\u00B0C");
            }

            String maxTemp = mWeatherResponse.getCdMaxTempC();
            if (!Utils.checkIsNull(maxTemp)) {
                tvTrMaxTempValue.setText(maxTemp + "\u00B0C");
            }

            // Both charts are built from the same per-day list in the stored response.
            setTemperatureGraph();
            setWindGraph();

        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    private void setWindGraph() {

        List<BarEntry> windEntries = new ArrayList<BarEntry>();
        // One bar per entry: x is the time-axis string parsed as an integer, and y is the wind
        // speed truncated by intValue, so 4.7 becomes 4.
        for (ListedData listedData : mWeatherResponse.getListedDataForDay()) {
            windEntries.add(new BarEntry(Integer.valueOf(listedData.getTimeAxisValue()), listedData.getWind().getSpeed().intValue()));
        }

        BarDataSet barDataSet = new BarDataSet(windEntries, "Wind");
        barDataSet.setColor(getResources().getColor(R.color.white));

        BarData barData = new BarData(barDataSet);
        // Bar width is in x-axis units, so each bar spans one unit of the time axis.
        barData.setBarWidth(1f);

        mWindBarChart.setData(barData);
        mWindBarChart.getXAxis().setEnabled(false);
        mWindBarChart.getAxisLeft().setEnabled(false);
        mWindBarChart.getAxisRight().setEnabled(false);
        mWindBarChart.getAxisRight().setDrawGridLines(false);
        mWindBarChart.getAxisLeft().setDrawGridLines(false);

        mWindBarChart.getAxisRight().setStartAtZero(false);
        mWindBarChart.getAxisLeft().setStartAtZero(false);

        mWindBarChart.setDrawGridBackground(false);
        mWindBarChart.getXAxis().setAvoidFirstLastClipping(true);
        mWindBarChart.getXAxis().setDrawGridLines(false);
        mWindBarChart.getLegend().setEnabled(false);
        mWindBarChart.setVisibleXRangeMaximum(20);
        mWindBarChart.setVisibleXRangeMinimum(2);

        mWindBarChart.setBackgroundColor(Color.TRANSPARENT);
        // Touch is off for this chart, so it responds to no gestures.
        mWindBarChart.setTouchEnabled(false);
        mWindBarChart.setDragEnabled(true);
        mWindBarChart.setScaleYEnabled(false);
        mWindBarChart.setScaleXEnabled(true);
        mWindBarChart.setDescription(null);
        mWindBarChart.setDrawBorders(false);
        // Offsets are left, top, right, bottom in pixels, giving only a 10-pixel left margin.
        mWindBarChart.setViewPortOffsets(10f,0f,0f,0f);

        // Fixing both y-axis minimums at 0 makes bar heights start from zero wind.
        mWindBarChart.getAxisLeft().setAxisMinimum(0f);
        mWindBarChart.getAxisRight().setAxisMinimum(0f);

        // This is the View's own vertical scale, which shrinks the whole chart view to 80% around
        // its pivot; it is not a zoom of the data.
        mWindBarChart.setScaleY(0.8f);
        mWindBarChart.invalidate();
    }

    private void setTemperatureGraph(){

        List<Entry> temperatureEntries = new ArrayList<Entry>();
        for (ListedData listedData : mWeatherResponse.getListedDataForDay()) {
            // Each point uses the time-axis string as x and the temperature string as y, both
            // parsed as integers, so decimal text such as "21.5" throws NumberFormatException.
            temperatureEntries.add(new Entry(Integer.valueOf(listedData.getTimeAxisValue()), Integer.valueOf(listedData.getTemperature())));
        }

        LineDataSet dataSet = new LineDataSet(temperatureEntries, "Temperature"); // add entries to dataset
        dataSet.setColor(getResources().getColor(R.color.white));

        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(true);
        // Fills the area under the line with the graph_gradient drawable, and no circles are drawn
        // at the points.
        dataSet.setFillDrawable(getResources().getDrawable(R.drawable.graph_gradient));

        LineData lineData = new LineData(dataSet);

        mTemperatureLineChart.setData(lineData);
        mTemperatureLineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an axis value back to its entry by truncating it and halving it, which
                // assumes the i-th entry sits at x = 2i; x 6 or 7 gives entry 3's label. The
                // response is read at draw time, so a newer stored response changes the labels.
                return mWeatherResponse.getListedDataForDay().get((int)value/2).getxAxisLabel();
            }
        });
        // Axis labels are drawn inside the plot along its bottom edge.
        mTemperatureLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        mTemperatureLineChart.getAxisLeft().setEnabled(false);
        mTemperatureLineChart.getAxisRight().setEnabled(false);
        mTemperatureLineChart.getAxisRight().setDrawGridLines(false);
        mTemperatureLineChart.getAxisLeft().setDrawGridLines(false);

        mTemperatureLineChart.getAxisRight().setStartAtZero(false);
        mTemperatureLineChart.getAxisLeft().setStartAtZero(false);

        mTemperatureLineChart.setDrawGridBackground(false);
        mTemperatureLineChart.getXAxis().setAvoidFirstLastClipping(true);
        mTemperatureLineChart.getXAxis().setDrawGridLines(false);
        mTemperatureLineChart.getLegend().setEnabled(false);
        // These range limits come after setData, as the chart library expects; at most 20 and at
        // least 2 x units show at once.
        mTemperatureLineChart.setVisibleXRangeMaximum(20);
        mTemperatureLineChart.setVisibleXRangeMinimum(2);

        mTemperatureLineChart.setBackgroundColor(Color.TRANSPARENT);
        // Unlike the wind chart, this one can be panned and zoomed horizontally, with vertical
        // zoom off.
        mTemperatureLineChart.setTouchEnabled(true);
        mTemperatureLineChart.setDragEnabled(true);
        mTemperatureLineChart.setScaleYEnabled(false);
        mTemperatureLineChart.setScaleXEnabled(true);
        mTemperatureLineChart.setDescription(null);
        mTemperatureLineChart.setDrawBorders(false);
        // Only a 10-pixel top offset, leaving room above the line.
        mTemperatureLineChart.setViewPortOffsets(0f,10f,0f,0f);

        mTemperatureLineChart.invalidate();
    }


    /**
     * The remaining lifecycle overrides only log, tagged with the page position.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d("NoteMe ","onStart" +position);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("NoteMe ","onResume" +position);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("NoteMe ","onPause" +position);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("NoteMe ","onStop" +position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("NoteMe ","onDestroyView" +position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NoteMe ","onDestroy" +position);
    }
}
