/*
 * Supplies three weather pages to a ViewPager. Positions 0 and 1 create a WeatherFragmentOne and
 * position 2 a WeatherFragmentTwo, each given its position as a string, with titles from
 * getPageTitle. Every fragment that getItem creates is also recorded by position, so getFragment
 * can hand it back later.
 */
package com.alvovo.travolution.weather.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvovo.travolution.weather.android.fragment.WeatherFragmentOne;
import com.alvovo.travolution.weather.android.fragment.WeatherFragmentTwo;

import java.util.ArrayList;

public class WeatherViewPagerAdapter extends FragmentPagerAdapter {

    private final int TOTAL_ITEMS = 3;
    private ArrayList<Fragment> mFragmentsList;

    public WeatherViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        mFragmentsList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if(position == 0 || position == 1){
            fragment = WeatherFragmentOne.newInstance(String.valueOf(position));
        }else {
            fragment = WeatherFragmentTwo.newInstance(String.valueOf(position));
        }
        // Pads with nulls so set works when a higher position is created first; creating position
        // 2 first adds three nulls, then fills index 2.
        while (mFragmentsList.size() <= position) {
            mFragmentsList.add(null);
        }
        mFragmentsList.set(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position){
            case 0:
                return "TODAY";
            case 1:
                return "TOMORROW";
            case 2:
                return "5 DAYS";
        }

        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return TOTAL_ITEMS;
    }

    public Fragment getFragment(int position) {
        // Returns null for a position that getItem has not yet created in this adapter.
        if (mFragmentsList != null && mFragmentsList.size() > position){
            return mFragmentsList.get(position);
        }

        return null;
    }
}
