/*
 * Turns a list of WeatherForecastData into RecyclerView rows. onCreateViewHolder inflates a row
 * layout and wraps it in a holder that finds its day, temperature and icon views once.
 * onBindViewHolder then fills those views for a position, loading the icon from its URL through
 * Glide with the stored Context. The list is kept by reference, not copied, so the row count
 * follows its current size.
 */
package com.alvovo.travolution.weather.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvovo.travolution.R;
import com.alvovo.travolution.weather.models.WeatherForecastData;

import java.util.ArrayList;

public class WeatherForecastRVAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<WeatherForecastData> mDataList;

    public WeatherForecastRVAdapter(Context context, ArrayList<WeatherForecastData> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the actual attaching to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.next_days_forecast_item, parent, false);

        return new WeatherForecastItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder returns this holder for every view type.
        WeatherForecastItemViewHolder itemHolder = (WeatherForecastItemViewHolder) holder;
        itemHolder.tvDay.setText(mDataList.get(position).getDateAndWeather());
        itemHolder.tvTemperature.setText(mDataList.get(position).getTemperature());
        Glide.with(mContext).load(mDataList.get(position).getIconUrl()).into(itemHolder.ivWeatherImage);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return mDataList != null ? mDataList.size() : 0;
    }


    class WeatherForecastItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvDay;
        TextView tvTemperature;
        ImageView ivWeatherImage;

        public WeatherForecastItemViewHolder(View itemView) {
            super(itemView);

            tvDay = (TextView) itemView.findViewById(R.id.tv_forecast_day);
            tvTemperature = (TextView) itemView.findViewById(R.id.tv_forecast_temperature);
            ivWeatherImage = (ImageView) itemView.findViewById(R.id.iv_forecast_weather_icon);
        }
    }

}
