/*
 * Shows a dialog in which the user picks one or several meta info entries of the type given by a
 * MetaInfoTypeConfig. Which of two modes it uses depends on the config's search criteria string.
 * When that string is empty, a text box filters a list already held in memory. When it is
 * non-empty, a side drawer holds one input per criterion, and its search button posts them to a
 * server through MetaInfoFetcherTask. onCreate reads the config, the preselected items, an
 * optional filtered list and the traveller id from the arguments. onCreateView binds the views and
 * then sets up one of the two modes. Both modes go through initializeCommonView, which builds two
 * adapters: one for the search list and one for the selected items. Tapping a row in the search
 * list toggles that row in the selected-items adapter. Done sends the selected items back through
 * the callback listener.
 */
package com.alvovo.travolution.reporting.android.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.base.http.AlvovoHttpResponse;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.android.adapter.SubUserMetaInfoAdapter;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.reporting.reqres.MetaInfoSearchRequest;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.travolution.user.models.User;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.json.JsonUtility;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * <p>
 * Helper dialog to choose Organization MetaInfo.<br>
 * Pass the {@link MetaInfoTypeConfig} config data to get the MetaInfo from server. Modes:<br>
 * 1. Single Select <br>
 * 2. Multi Select <br>
 * Pass the MetaInfo values, to list data manually
 * </p>
 */
public class MetaInfoPickerDialog extends BaseDialogFragment implements View.OnClickListener
{
	/**
	 * Argument keys read in onCreate; SELECTED_META_INFOS is also the key under which Done returns
	 * the chosen items.
	 */
	public static final String META_INFO_CONFIG 	= "MetaInfoConfigData";
	public static final String SELECTED_META_INFOS  = "SelectedMetaInfos";
    public static final String FILTERED_META_INFOS 	= "FilteredMetaInfos";
	public static final String TRAVELLER_ID 		= "TravellerId";

	private ImageButton toggleSearchCriteria;
	private ImageButton	btnClose;
	private Button 		btnDone;
	private TextView 	tvDialogHeading;
	private ViewGroup 	searchBoxContainer;
	private ViewGroup 	searchCriteriaContainer;
	private ViewGroup 	searchCriteriaView;
	private ViewGroup 	containerView;
	private AppCompatEditText	etSearchBox;
	private ProgressBar pbLoading;
	private ImageButton ivClearText;
	private RecyclerView rvMetaInfo;
	private RecyclerView rvSelectedMetaInfo;
	private TextView 	 tvEmptyView;
	private TextView selectedMetaInfoLabel;
	private ViewGroup 	selectedMetaInfoContainer;
	private DrawerLayout metaInfoSearchDrawer;
	private ViewGroup searchDrawer;
	private Button btnSearchMetaInfo;

	private SubUserMetaInfoAdapter 	searchAdapter;
	private SubUserMetaInfoAdapter 	selectedItemsAdapter;

	/**
	 * Must be present in the arguments for the search-box mode and for initializeCommonView, which
	 * read it directly; it decides the mode, the heading, single or multi select, and the request
	 * content.
	 */
	private MetaInfoTypeConfig 		m_metaInfoTypeConfig;
	/**
	 * Holds the running server search, or null once it has finished; a new search cancels a
	 * running one first.
	 */
	private MetaInfoFetcherTask 	m_metaInfoFetcherTask;

	/**
	 * Preselected items; they seed the selected-items adapter and the checked state of rows in the
	 * search adapter.
	 */
	private ArrayList<SubuserMetaInfo> m_selectedMetaInfo;
	/**
	 * Source list for the search-box mode; it comes from FILTERED_META_INFOS, or from the config's
	 * own values when that argument is null or empty.
	 */
	private List<SubuserMetaInfo> 	   m_metaInfoValues;

	/**
	 * Traveller sent with each server search; stays 0 unless onCreate sets it from the arguments
	 * or the logged user.
	 */
	private int travellerId = 0;

	/**
	 * Created in onCreate so the fetch task can show it before a request and dismiss it
	 * afterwards.
	 */
	public ProgressDialog m_progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(this.getArguments() != null)
		{
			Bundle args = this.getArguments();
			m_metaInfoTypeConfig = (MetaInfoTypeConfig) args.get(META_INFO_CONFIG);
			m_selectedMetaInfo = (ArrayList<SubuserMetaInfo>) args.get(SELECTED_META_INFOS);
			m_metaInfoValues = (ArrayList<SubuserMetaInfo>) args.get(FILTERED_META_INFOS);
			// An empty filtered list is treated like a missing one and falls back to the config's
			// full value list.
			if(CollectionUtility.isCollectionNullOrEmpty(m_metaInfoValues))
			{
				m_metaInfoValues = m_metaInfoTypeConfig.getMetaInfoValues();
			}
			User loggedUser = UserUtility.getLoggedUser();
			// An explicit TRAVELLER_ID argument wins; without one the logged user's id is used,
			// e.g. 42, and 0 when nobody is logged in.
			travellerId = args.getInt(TRAVELLER_ID, loggedUser != null ? loggedUser.getUserId() : 0);
		}
		m_progressDialog = CommonViewUtility.getCustomProcessDialog((BaseActivity) getActivity(), "Loading Meta Info", null, true);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if(getDialog() != null)
		{
			// In criteria mode, the drawer is opened once the dialog window is actually shown, so
			// the user starts on the criteria inputs.
			getDialog().setOnShowListener(new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow(DialogInterface dialog)
				{
					if (m_metaInfoTypeConfig != null && StringUtility.isNonEmpty(m_metaInfoTypeConfig.getSearchCriteria()))
					{
						if (metaInfoSearchDrawer != null)
						{
							metaInfoSearchDrawer.openDrawer(Gravity.END);
						}
					}
				}
			});
		}
	}

	@Override
	public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
		return null;
	}

	/**
	 * Binds every view field; onCreateView calls it before either mode set-up, because both of
	 * them dereference these fields.
	 */
	private void initializeViewElements(View view)
	{
		btnClose = (ImageButton) view.findViewById(R.id.btnClose);
		searchBoxContainer = (ViewGroup) view.findViewById(R.id.searchBoxContainer);
		etSearchBox = (AppCompatEditText) view.findViewById(R.id.etSearchBox);
		ivClearText = (ImageButton) view.findViewById(R.id.ivClearText);
		pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);
		searchBoxContainer = (ViewGroup) view.findViewById(R.id.searchBoxContainer);
		searchCriteriaView = (ViewGroup) view.findViewById(R.id.searchCriteriaView);
		tvDialogHeading = (TextView) view.findViewById(R.id.tvDialogHeading);
		toggleSearchCriteria = (ImageButton) view.findViewById(R.id.btnSearch);
		metaInfoSearchDrawer = (DrawerLayout) view.findViewById(R.id.metaInfoSearchDrawer);
		containerView = (ViewGroup) view.findViewById(R.id.containerView);

		rvMetaInfo = (RecyclerView) view.findViewById(R.id.rvMetaInfo);
		selectedMetaInfoContainer = (ViewGroup) view.findViewById(R.id.selectedMetaInfoContainer);
		selectedMetaInfoLabel = (TextView) view.findViewById(R.id.selectedMetaInfoLabel);
		rvSelectedMetaInfo = (RecyclerView) view.findViewById(R.id.rvSelectedMetaInfo);
		tvEmptyView = (TextView) view.findViewById(R.id.tvEmptyView);
		searchDrawer = (ViewGroup) view.findViewById(R.id.searchDrawer);
		searchCriteriaContainer = (ViewGroup) view.findViewById(R.id.searchCriteriaContainer);
		btnSearchMetaInfo = (Button) view.findViewById(R.id.btnSearchMetaInfo);
		btnDone = (Button) view.findViewById(R.id.btnDone);
	}

	@Override
	public void initializeDataElements()
	{

	}

	/**
	 * Sets up criteria mode: it hides the text box and builds one input field per criterion inside
	 * the end drawer.
	 */
	private void initializeSearchCriteriaView()
	{
		searchBoxContainer.setVisibility(View.GONE);
		if(getActivity() != null)
		{
			// The search drawer spans the full screen width
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			DrawerLayout.LayoutParams drawerLayoutParams = (DrawerLayout.LayoutParams) searchDrawer.getLayoutParams();

			drawerLayoutParams.width = metrics.widthPixels;

			searchDrawer.setLayoutParams(drawerLayoutParams);
		}
		// The toolbar search button toggles the end drawer between open and closed.
		toggleSearchCriteria.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(metaInfoSearchDrawer.isDrawerOpen(Gravity.END))
				{
					metaInfoSearchDrawer.closeDrawer(Gravity.END);
				}
				else
				{
					metaInfoSearchDrawer.openDrawer(Gravity.END);
				}
			}
		});
		if(m_metaInfoTypeConfig != null)
		{
			initializeCommonView();
			tvDialogHeading.setText(m_metaInfoTypeConfig.getCustomDisplayString());

			if(searchCriteriaContainer != null && StringUtility.isNonEmpty(m_metaInfoTypeConfig.getSearchCriteria()))
			{
				// Criteria are separated by "|", escaped because split takes a regex; for example
				// "Code|Name" gives two fields hinted "Code" and "Name", in that order.
				String[] criteria = m_metaInfoTypeConfig.getSearchCriteria().split("\\|");
				if(!CollectionUtility.isArrayNullOrEmpty(criteria))
				{
					for(String eCriteria : criteria)
					{
						CustomEditText searchCriteria = new CustomEditText(new ContextThemeWrapper(getContext(), R.style.TextLabel_Small));
						searchCriteria.setHint(eCriteria);
						searchCriteriaContainer.addView(searchCriteria);
					}
				}
			}

			// The search button is wired only when at least one criterion field exists; otherwise
			// the drawer toggle is hidden.
			if(searchCriteriaContainer != null && searchCriteriaContainer.getChildCount() > 0)
			{
				btnSearchMetaInfo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View v)
					{
						// The minimum input length comes only from the trip product config; when
						// that config is absent it stays 0, so any length passes.
						int digitsToStartSearch = 0;
						if(UserUtility.getUserConfig() != null && UserUtility.getUserConfig().getProductConfig(Product.TRIP) != null)
						{
							digitsToStartSearch = ((TripConfig)UserUtility.getUserConfig().getProductConfig(Product.TRIP)).getNoOfDigitToStartSearch();
						}
						// Values are collected in the same order as the fields, so each index in
						// the request matches the criterion at that position.
						String[] criteriaValues = new String[searchCriteriaContainer.getChildCount()];
						for(int index = 0; index < searchCriteriaContainer.getChildCount(); index++)
						{
							CustomEditText criteria = (CustomEditText) searchCriteriaContainer.getChildAt(index);
							criteriaValues[index] = criteria.getText().toString();
							// Only the first field is checked, and only for
							// CUSTOM_CODE_FOR_APPROVAL; with a minimum of 4, an entry of "12"
							// shows a toast and sends no request.
							if (index == 0 && m_metaInfoTypeConfig.getMetaInfoType() == MetaInfoType.CUSTOM_CODE_FOR_APPROVAL && criteriaValues[index].length() < digitsToStartSearch)
							{
								Toast.makeText(v.getContext(), "No Of Digit Not Matched",Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// A running search is cancelled so that its onPostExecute cannot later
						// overwrite the newer result.
						if(m_metaInfoFetcherTask != null && !m_metaInfoFetcherTask.isCancelled())
						{
							m_metaInfoFetcherTask.cancel(true);
						}
						// A fresh task is built for every search, because an AsyncTask instance
						// can be executed only once.
						m_metaInfoFetcherTask = new MetaInfoFetcherTask(new MetaInfoSearchRequest(m_metaInfoTypeConfig, criteriaValues, travellerId));
						m_metaInfoFetcherTask.execute();
					}
				});
			}
			else
			{
				toggleSearchCriteria.setVisibility(View.GONE);
			}
		}
		// Opens the drawer right away in criteria mode, in addition to the open triggered when the
		// dialog is shown.
		this.showDrawer();
	}

	/**
	 * Sets up search-box mode: typing filters the in-memory list through the search adapter, and
	 * the criteria view is hidden.
	 */
	private void initializeSearchBoxView()
	{
		this.initializeCommonView();
		etSearchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the trimmed keyword is non-empty, so a keyword
				// of only spaces keeps it hidden.
				String keyword = StringUtility.trimAndNullIsEmpty(s.toString());
				if (keyword.length() > 0)
				{
					ivClearText.setVisibility(View.VISIBLE);
				}
				else
				{
					ivClearText.setVisibility(View.INVISIBLE);
				}
				// A blank keyword restores the full list.
				searchAdapter.filter(keyword);
			}
		});

		searchCriteriaView.setVisibility(View.GONE);
		etSearchBox.setHint("Search " + m_metaInfoTypeConfig.getCustomDisplayString());

		ivClearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires afterTextChanged, which hides the clear button and
				// resets the filter.
				etSearchBox.setText("");
				searchAdapter.notifyDataSetChanged();
			}
		});
		ivClearText.setVisibility(View.INVISIBLE);
		pbLoading.setVisibility(View.INVISIBLE);
		// The list held in the field is used when it has entries; otherwise the config's values
		// are used, when they are non-null.
		if (!CollectionUtility.isCollectionNullOrEmpty(m_metaInfoValues))
		{
			searchAdapter.setItems(m_metaInfoValues);
		}
		else
		{
			searchAdapter.setItems(m_metaInfoTypeConfig.getMetaInfoValues() != null ? m_metaInfoTypeConfig.getMetaInfoValues() : m_metaInfoValues);
		}
		// Marks the preselected entries in the search list so that they show as already chosen.
		searchAdapter.setSelectedItems(m_selectedMetaInfo);
	}

	/**
	 * Set-up shared by both modes, covering the Done and Close buttons, both adapters and the
	 * selected-count label; the adapters are created here, so this must run before anything uses
	 * them.
	 */
	private void initializeCommonView()
	{
		btnDone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				// The result list goes into the bundle only when something is selected, so an
				// empty bundle means nothing was chosen. The result code is RESULT_OK with request
				// code 0, and the dialog is dismissed even when no listener is set.
				if (dialogCallbackListener != null)
				{
					Bundle bundle = new Bundle();
					ArrayList<SubuserMetaInfo> selectedMetaInfoValues = new ArrayList<>();
					if (!CollectionUtility.isCollectionNullOrEmpty(selectedItemsAdapter.getSelectedItems()))
					{
						selectedMetaInfoValues.addAll(selectedItemsAdapter.getSelectedItems());
						bundle.putParcelableArrayList(SELECTED_META_INFOS, selectedMetaInfoValues);
					}
					dialogCallbackListener.onResult(DialogCallbackListener.RESULT_OK, 0, bundle);
				}
				dismiss();
			}
		});
		// Done is visible only in multi-select; in single-select mode the row tap triggers it
		// directly.
		btnDone.setVisibility(m_metaInfoTypeConfig.canSelectMultiple() ? View.VISIBLE : View.GONE);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the drawer is open, Close shuts only the drawer; a second press dismisses
				// the dialog.
				if(metaInfoSearchDrawer.isDrawerOpen(Gravity.END))
				{
					metaInfoSearchDrawer.closeDrawer(Gravity.END);
				}
				else {
					dismiss();
				}
			}
		});

		// On a row tap, the selected-items adapter is updated from the row's flag as it was before
		// the tap: a row that was selected is removed and an unselected one is added. The flag is
		// flipped afterwards. In single-select mode the adapter is cleared first, so at most the
		// tapped row remains.
		searchAdapter = new SubUserMetaInfoAdapter(Travolution.getCurrentBaseActivity(), m_metaInfoTypeConfig, new BaseRecyclerAdapter.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View v, IRecyclerItem item) {
				if(item instanceof SubuserMetaInfo) {
					SubuserMetaInfo info = (SubuserMetaInfo) item;
					if (!m_metaInfoTypeConfig.canSelectMultiple())
					{
						selectedItemsAdapter.clearItems();
					}
					if (info.isSelected())
					{
						selectedItemsAdapter.removeItem(info);
					}
					else
					{
						selectedItemsAdapter.addItem(info);
					}

					if(selectedItemsAdapter.getItemCount() > 0)
					{
						// For example, adding a third item in multi-select shows "3 <display
						// string> Selected" with a down caret.
						selectedMetaInfoLabel.setText(selectedItemsAdapter.getItemCount() + " " + m_metaInfoTypeConfig.getCustomDisplayString() + " Selected");
						selectedMetaInfoLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_caret_down, 0);
					}
					else
					{
						selectedMetaInfoLabel.setText("No " + m_metaInfoTypeConfig.getCustomDisplayString() + " Selected");
						selectedMetaInfoLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}

					selectedItemsAdapter.notifyDataSetChanged();
					info.setSelected(!info.isSelected());
					// The tapped row's background and text colours are updated directly from the
					// flipped flag rather than by rebinding the list.
					if(v.findViewById(R.id.vBackground) != null)
					{
						((View)v.findViewById(R.id.vBackground)).setBackgroundColor(info.isSelected() ? ResourceUtility.getColorByAttr(Travolution.getCurrentBaseActivity(), R.attr.colorPrimary) : ResourceUtility.getColor(R.color.colorWhite));
					}

					if(v.findViewById(R.id.tvName) != null)
					{
						((TextView)v.findViewById(R.id.tvName)).setTextColor(info.isSelected() ? ResourceUtility.getColorByAttr(Travolution.getCurrentBaseActivity(), R.attr.colorAccent) : ResourceUtility.getColor(R.color.colorDefaultText));
					}

					// In single-select mode, a tap finishes the dialog at once through the Done
					// handler.
					if (!m_metaInfoTypeConfig.canSelectMultiple())
					{
						btnDone.performClick();
					}
				}
			}
		});
		rvMetaInfo.setAdapter(searchAdapter);
		rvMetaInfo.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
		// Display-only list of the chosen items; its row taps are ignored.
		selectedItemsAdapter = new SubUserMetaInfoAdapter(Travolution.getCurrentBaseActivity(), m_metaInfoTypeConfig, new BaseRecyclerAdapter.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View v, IRecyclerItem item) {
				//Not required.
			}
		});
		selectedItemsAdapter.setItems(m_selectedMetaInfo);
		rvSelectedMetaInfo.setAdapter(selectedItemsAdapter);
		rvSelectedMetaInfo.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));

		// The label expands or collapses the selected list and swaps the caret; when the list is
		// empty it only clears the icon.
		selectedMetaInfoLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedItemsAdapter.getItemCount() > 0) {
					if (selectedMetaInfoContainer.getVisibility() == View.VISIBLE) {
						selectedMetaInfoContainer.setVisibility(View.GONE);
						selectedMetaInfoLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_caret_down, 0);
					}
					else {
						selectedMetaInfoContainer.setVisibility(View.VISIBLE);
						selectedMetaInfoLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_caret_up, 0);
					}
				}
				else
				{
					selectedMetaInfoLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			}
		});

		// The label shows only in multi-select, with the count of the preselected items.
		selectedMetaInfoLabel.setVisibility(m_metaInfoTypeConfig.canSelectMultiple() ? View.VISIBLE : View.GONE);
		if(selectedItemsAdapter.getItemCount() > 0)
		{
			selectedMetaInfoLabel.setText(selectedItemsAdapter.getItemCount() + " " + m_metaInfoTypeConfig.getCustomDisplayString() + " Selected");
			selectedMetaInfoLabel.performClick();
		}
		else
		{
			selectedMetaInfoLabel.setText("No " + m_metaInfoTypeConfig.getCustomDisplayString() + " Selected");
		}
		// Whatever the click above did, the selected list always starts collapsed.
		selectedMetaInfoContainer.setVisibility(View.GONE);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_meta_info_search, container, false);
		this.initializeViewElements(view);

		// Criteria mode is chosen exactly when the config has a non-empty search criteria string;
		// otherwise search-box mode is used.
		if(m_metaInfoTypeConfig != null && StringUtility.isNonEmpty(m_metaInfoTypeConfig.getSearchCriteria()))
		{
			this.initializeSearchCriteriaView();
		}
		else
		{
			this.initializeSearchBoxView();
		}
		return view;
	}

	/**
	 * Opens the end drawer only in criteria mode, and only when it is not already open.
	 */
	public void showDrawer()
	{
		if(m_metaInfoTypeConfig != null && StringUtility.isNonEmpty(m_metaInfoTypeConfig.getSearchCriteria()))
		{
			if(!metaInfoSearchDrawer.isDrawerOpen(Gravity.END))
			{
				metaInfoSearchDrawer.openDrawer(Gravity.END);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void restoreFragmentState(Bundle savedInstanceState)
	{

	}

	@Override
	public Bundle getFragmentInstanceState()
	{
		return null;
	}

	/**
	 * Posts one search request and parses the matching meta info list. It is started without
	 * params, so everything it needs comes from the request given to the constructor.
	 */
	public class MetaInfoFetcherTask extends AsyncTask<String, Void, List<SubuserMetaInfo>>
	{
		private MetaInfoSearchRequest m_request;

		public MetaInfoFetcherTask(MetaInfoSearchRequest request)
		{
			super();
			m_request = request;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shows the shared progress dialog unless it is already showing.
			if(m_progressDialog != null && !m_progressDialog.isShowing())
			{
				m_progressDialog.show();
			}
		}

		@Override
		protected List<SubuserMetaInfo> doInBackground(String... params)
		{
			List<SubuserMetaInfo> metaInfos = null;
			try
			{
				AlvovoHttpClient httpClient = new AlvovoHttpClient();
				// Sends the request JSON as a UTF-8 POST body to the request's URL.
				AlvovoHttpResponse response = httpClient.execute(m_request.getURL(), AlvovoHttpClient.RequestMethod.POST, new StringEntity(m_request.getRequestJson(), "UTF-8"), null);
				if(response != null && response.isValidResponse() && response.getResponseJson() != null)
				{
					String data = response.getResponseJson();
					ObjectMapper objectMapper = JsonUtility.getJsonObjectMapper();
					JsonNode rootNode = objectMapper.readValue(data, JsonNode.class);
					// Expects a response shaped like
					// {"Status":"Success","Data":{"MetaInfo":[...]}}, and compares the status
					// without regard to case. A missing Status field throws, which the catch below
					// turns into a null result.
					if ("Success".equalsIgnoreCase(rootNode.get("Status").textValue()))
					{
						JsonNode dataNode = rootNode.get("Data");
						// A missing or empty MetaInfo array leaves the result null.
						if(dataNode != null && dataNode.get("MetaInfo") != null && dataNode.get("MetaInfo").size() > 0)
						{
							TypeReference<List<SubuserMetaInfo>> metaInfoListType = new TypeReference<List<SubuserMetaInfo>>(){};
							// Reads the MetaInfo subtree through a token parser into a typed list.
							metaInfos = objectMapper.readValue(dataNode.get("MetaInfo").traverse(), metaInfoListType);
						}
					}
				}
			}
			catch(Exception e)
			{
				// Any failure is only logged, so the result stays null and the UI shows the empty
				// view.
				Log.e("MetaInfoFetcherExp", "Exp", e);
			}
			return metaInfos;
		}

		@Override
		protected void onPostExecute(List<SubuserMetaInfo> metaInfoList)
		{
			super.onPostExecute(metaInfoList);
			// Runs on the UI thread. It replaces the search list even when the result is null,
			// clears the task reference so the next search starts fresh, and closes the drawer so
			// the results become visible.
			if(m_progressDialog != null && m_progressDialog.isShowing())
			{
				m_progressDialog.dismiss();
			}
			searchAdapter.setItems(metaInfoList);
			searchAdapter.notifyDataSetChanged();
			m_metaInfoFetcherTask = null;
			if (metaInfoSearchDrawer.isDrawerOpen(Gravity.END))
			{
				metaInfoSearchDrawer.closeDrawer(Gravity.END);
			}
			// Both a null result and an empty one show the empty-view text.
			if(CollectionUtility.isCollectionNullOrEmpty(metaInfoList))
			{
				tvEmptyView.setVisibility(View.VISIBLE);
			}
			else
			{
				tvEmptyView.setVisibility(View.GONE);
			}
		}
	}
}
