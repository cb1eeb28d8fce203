/*
 * Shows a swipeable set of image pages, one per string in mItems. For each page, instantiateItem
 * inflates a page layout, passes the string to ImageUtility with a placeholder drawable, and
 * returns the inflated view as the page key. isViewFromObject and destroyItem both depend on that
 * key being the view itself. setItems replaces the contents and tells the pager to rebuild.
 */
package com.alvovo.travolution.common.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovo.travolution.R;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ImageUtility;

import java.util.ArrayList;
import java.util.List;

public class WebImageViewerPageAdapter extends PagerAdapter {
	Context mContext;
	LayoutInflater mLayoutInflater;
	List<String> mItems;
	
	public WebImageViewerPageAdapter(Context context) {
		this(context, new ArrayList<String>());
	}
	
	/**
	 * A null list becomes a new empty list. A non-null list is kept as given, so a later setItems
	 * clears and refills the caller's own list.
	 */
	public WebImageViewerPageAdapter(Context context, List<String> items) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (items == null) {
			mItems = new ArrayList<String>();
		}
		else {
			mItems = items;
		}
	}
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity check works only because instantiateItem returns the page view as its key.
		// The cast requires the page layout's root to be a LinearLayout.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false because the view is added to the container explicitly below.
		View itemView = mLayoutInflater.inflate(R.layout.layout_image_viewer_page, container, false);
		
		ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
		ImageUtility.displayImageWithPlaceHolder(mItems.get(position), imageView, R.drawable.no_hotel_image);
		container.addView(itemView);
		return itemView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((LinearLayout) object);
	}
	
	/**
	 * Null or empty input is ignored, so this method cannot empty the pager. The copy is taken
	 * before clear(), so passing mItems itself still keeps its contents.
	 */
	public void setItems(List<String> items) {
		if (!CollectionUtility.isCollectionNullOrEmpty(items)) {
			List<String> newItems = new ArrayList<String>(items);
			mItems.clear();
			mItems.addAll(newItems);
			notifyDataSetChanged();
		}
	}
}
