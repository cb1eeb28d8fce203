package com.alvovo.widget.input;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.base.http.AlvovoHttpResponse;
import com.alvovo.mercury.R;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * This is a generic class for AutoCompleteTextView Implementation. It queries an
 * API to get list and display the list upon pressing key.
 */
public abstract class AlvovoAutoCompleteHandler {

	private static final String TAG = AlvovoAutoCompleteHandler.class
			.getName();

	protected int minPrefixLength = 3;

	protected BaseActivity activity;
	protected ZAutoComplete actvWidget;

	protected AlvovoAutoCompleteAdapter widgetAdapter;

	/**
	 * list holding items instances to show in the actv items
	 */
	protected List<IZSpinnerItem> itemsList;

	/**
	 * Text appearance style applied to the display string of each dropdown
	 * item. -1 keeps the default appearance
	 */
	protected int textViewApperenceStyle;

	/**
	 * The Url of the API endpoint to handle
	 */
	protected String url;

	/**
	 * hint for the widget
	 */
	protected String widgetHint;

	/**
	 * this item should have complete object which is selected by user
	 */
	protected IZSpinnerItem selectedItem;

	/**
	 * 
	 * @param activity
	 *            base activity for grabbing resources
	 * @param actvWidget
	 *            widget object
	 * @param url
	 *            url for grabbing information from the typed ID
	 * @param widgetHint
	 *            hint to be shown for the widget
	 * @param textViewAppearanceId
	 *            Resource ID for Style applied to the dropdown item text, -1
	 *            for none
	 * @param minPrefix
	 *            minimum length of text before starting API call
	 */
	public AlvovoAutoCompleteHandler(BaseActivity activity,
			ZAutoComplete actvWidget, String url, String widgetHint,
			int textViewAppearanceId, int minPrefix) {
		// All fields must be assigned before init() runs, because init() builds the adapter from
		// activity, actvWidget and itemsList.
		this.activity = activity;
		this.actvWidget = actvWidget;
		this.url = url;
		this.itemsList = new ArrayList<IZSpinnerItem>();
		this.widgetHint = widgetHint;
		this.textViewApperenceStyle = textViewAppearanceId;
		this.minPrefixLength = minPrefix;
		init();
	}

	public AlvovoAutoCompleteHandler(BaseActivity activity,
			ZAutoComplete actvWidget, String url, String widgetHint,
			int textViewAppearanceId) {
		// Defaults to a minimum prefix of 3 characters before any request is sent.
		this(activity, actvWidget, url, widgetHint, textViewAppearanceId, 3);
	}

	/**
	 * initializes Adapter and sets it as adapter and item click listener of
	 * the widget
	 */
	public void init() {
		// The adapter keeps itemsList itself, so itemsList, listData and filteredData are one list
		// object. Clearing or refilling any of them changes all three.
		widgetAdapter = new AlvovoAutoCompleteAdapter(activity, itemsList);

		actvWidget.setAdapter(widgetAdapter);
		// The adapter is also the click listener, so tapping a dropdown row sets selectedItem.
		actvWidget.setOnItemClickListener(widgetAdapter);
	}

	public IZSpinnerItem getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(IZSpinnerItem selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * This Method creates Post Request on the basis of the entered string
	 * Override this Method to Create a Post Request
	 * 
	 * @param query
	 *            text entered in the widget
	 * @return request body to post
	 */
	public abstract String createRequest(String query);

	/**
	 * Method to be called when an item is selected. It can be used the time
	 * where we need to verify the selected items or any other extended method
	 * 
	 * @param selectedItem
	 *            the item selected by the user
	 */
	public void onItemSelectedCallback(IZSpinnerItem selectedItem) {

	}

	/**
	 * Receives the "Data" node of a response whose Status is "Success". That node may be null if
	 * the field is absent. A thrown exception or a null return is caught and treated as an empty
	 * result.
	 */
	public abstract ArrayList<IZSpinnerItem> parseResponse(JsonNode dataNode);

	/**
	 * 
	 * Custom Adapter for the AutoCompleteTextView
	 * 
	 * 
	 */
	private class AlvovoAutoCompleteAdapter extends
			ArrayAdapter<IZSpinnerItem> implements AdapterView.OnItemClickListener {

		public List<IZSpinnerItem> listData;
		public List<IZSpinnerItem> filteredData;

		private WidgetDataFetcher currentTask;

		public AlvovoAutoCompleteAdapter(Context context,
				List<IZSpinnerItem> list) {
			super(context, R.layout.dropdown_item_layout, list);
			listData = list;
			filteredData = list;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * returns view for the item present at the given position of the
		 * filtered list, or null if there is none
		 * 
		 * @param position
		 * @param convertView
		 * @param parent
		 * @return
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			// A null list or a position past the end of the filtered list yields a null view.
			if ((filteredData != null) && (filteredData.size() > position)) {
				IZSpinnerItem item = filteredData.get(position);

				// A new row is inflated on every call, and convertView is not reused.
				View v = LayoutInflater.from(activity).inflate(
						R.layout.dropdown_item_layout, parent, false);

				ImageView ivItemIcon = (ImageView) v
						.findViewById(R.id.ivItemIcon);
				TextView tvItemId = (TextView) v.findViewById(R.id.tvItemId);
				TextView tvItemDisplayString = (TextView) v
						.findViewById(R.id.tvItemDisplayString);
				CheckBox cbSelectItem = (CheckBox) v
						.findViewById(R.id.cbSelectItem);

				if (item.getDrawable() != null) {
					ivItemIcon.setBackground(item.getDrawable());
				} else {
					ivItemIcon.setVisibility(View.GONE);
				}

				tvItemId.setText(item.getItemId());
				tvItemDisplayString.setText(item.getDisplayString());
				cbSelectItem.setVisibility(View.GONE);

				// -1 keeps the layout's own text appearance.
				if (textViewApperenceStyle != -1) {
					tvItemDisplayString.setTextAppearance(activity,
							textViewApperenceStyle);
				}

				return v;
			}
			return null;
		}

		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = null;

					// Each new constraint cancels the previous fetch, so a cancelled, older
					// request never reaches onPostExecute. The list is filled there rather than
					// here, which is why results stays null and publishResults does nothing.
					if (constraint != null) {
						if (currentTask != null) {
							currentTask.cancel(true);
						}

						currentTask = new WidgetDataFetcher();
						currentTask.execute(constraint.toString());
					} else if ((constraint == null)
							&& (filteredData.size() != listData.size())) {
						filteredData.clear();
						filteredData.addAll(listData);
						widgetAdapter.notifyDataSetChanged();
					} else if (constraint == null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
							}
						});
					}
					return results;
				}

				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
				}
			};

			return filter;
		}

		/**
		 * Posts the refresh to the UI thread so that any thread can call it.
		 */
		public void notifyAdapterOnDataSetChanged() {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View v,
				int position, long id) {
			if ((filteredData != null) && (filteredData.size() > position)) {
				IZSpinnerItem item = filteredData.get(position);
				selectedItem = item;
				actvWidget.setText(selectedItem.getDisplayString());

				// calls onItemSelected callback to each selected item
				onItemSelectedCallback(selectedItem);
			}

		}

		/**
		 * 
		 * Async Thread which fetches the matching items from the API
		 * 
		 * 
		 */
		private class WidgetDataFetcher extends AsyncTask<String, Integer, String> {

			private String query;
			private String response;

			@Override
			protected String doInBackground(String... params) {
				response = null;
				query = params[0];

				// Null or too-short queries send no request and return null, which leaves the
				// dropdown list unchanged.
				if ((query != null) && (query.length() >= minPrefixLength)) {

					try {
						String queryString = createRequest(query);
						Log.i(TAG, queryString);
						StringEntity requestEntity = new StringEntity(queryString, "UTF-8");
						AlvovoHttpClient zHttp = new AlvovoHttpClient();

						AlvovoHttpResponse zHttpResp = zHttp.execute(url,
								AlvovoHttpClient.RequestMethod.POST, requestEntity, null);
						// Only a response reported valid with a JSON body is passed on. Anything
						// else, or any exception below, yields null.
						if (zHttpResp.isValidResponse()
								&& zHttpResp.getResponseJson() != null) {
							response = zHttpResp.getResponseJson();
						}
					} catch (Exception e) {
						Log.e(TAG, "Error while fetching ACTV list", e);
					}
				}
				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					Log.i(TAG, result);

					ArrayList<IZSpinnerItem> tempList = new ArrayList<IZSpinnerItem>();

					try {
						ObjectMapper objectMapper = new ObjectMapper();
						// Malformed JSON or a missing Status field throws here. The catch logs it
						// and leaves tempList empty.
						JsonNode rootNode = objectMapper.readValue(result,
								JsonNode.class);

						// grab status
						boolean isValid = "Success"
								.equalsIgnoreCase(rootNode.get("Status")
										.textValue());

						// Status is compared case-insensitively, and any value other than
						// "Success" yields no items.
						if (isValid) {
							JsonNode dataNode = rootNode.get("Data");
							tempList.addAll(parseResponse(dataNode));
						}
					} catch (Exception e) {
						Log.e(TAG, "Error while parsing", e);
					}

					// The shared list is cleared even when parsing failed, so an error empties the
					// dropdown. An empty result invalidates the adapter instead of notifying a
					// change.
					filteredData.clear();
					if (tempList.size() == 0) {
						widgetAdapter.notifyDataSetInvalidated();
					} else {
						filteredData.addAll(tempList);
						widgetAdapter.notifyAdapterOnDataSetChanged();

						// currentTask is released only after a non-empty result. After an empty
						// one it still points at this finished task, and cancelling that later has
						// no effect.
						currentTask = null;
						super.onPostExecute(result);
					}
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				notifyAdapterOnDataSetChanged();
			}
		}
	}

}
