/*
 * Wraps each subclass layout in a shared navigation-drawer shell, fills the drawer header with the
 * logged-in user or a guest placeholder, and routes drawer taps to other screens. onCreate runs
 * onCreateDrawer, which finds its views by id, so the shell built by setContentView or
 * setContainerView must already be attached when onCreate reaches it. configureNavDrawerItems
 * caches the enabled drawer entries in enabledNavDrawerItems, and setMenuVisibility reads that
 * cache to show or hide entries while switching the menu between an account view and a product
 * view. The chosen entry travels to the next screen as the "SELECTED_NAV_ITEM" extra, which that
 * screen's onCreateDrawer reads to check the entry and set its title.
 */
package com.alvovo.base.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.account.android.activity.AccountManagerActivity;
import com.alvovo.travolution.account.models.Account;
import com.alvovo.travolution.air.android.activity.AirSearchActivity;
import com.alvovo.travolution.approval.android.activity.ApprovableObjectListActivity;
import com.alvovo.travolution.approval.android.activity.TripSearchActivity;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity2;
import com.alvovo.travolution.dashboard.android.activity.NewDashBoardActivity;
import com.alvovo.travolution.expense.config.ExpenseConfig;
import com.alvovo.travolution.forex.config.ForexConfig;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.hotel.android.activity.HotelSearchActivity;
import com.alvovo.travolution.nearby.ui.activity.NearbyActivity;
import com.alvovo.travolution.product.android.activity.DefaultProductWebViewActivity;
import com.alvovo.travolution.product.android.activity.ExpenseWebviewActivity;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.product.models.WebviewActivityMetadata;
import com.alvovo.travolution.pushnotifications.android.NotificationHistoryActivity;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.travolution.user.android.activity.EditUserProfileActivity;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.travolution.user.models.User;
import com.alvovo.travolution.weather.android.activity.WeatherActivity;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.AppUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ImageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.SharedPrefUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.RoundedImageView;
import com.alvovo.widget.image.LetterTileProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses give their layout through setContentView or setContainerView, and this class acts as
 * the NavigationView's item listener.
 */
public abstract class BaseHomeActivity extends BaseActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	/**
	 * When false, both the drawer-close callback and the incoming selected item set a blank title
	 * instead of the menu name.
	 */
	protected boolean isShowTitle = true;
	public DrawerLayout drawerHome;
	/**
	 * Title of the last chosen drawer entry, empty for home; it is applied when the drawer
	 * finishes closing.
	 */
	protected String currentMenuString;
	/**
	 * Read from the launching intent's "SELECTED_NAV_ITEM" extra in onCreateDrawer.
	 */
	protected NavDrawerItems selectedItem;
	/**
	 * Cache built by configureNavDrawerItems; when null or empty, the next call rebuilds it.
	 */
	protected List<NavDrawerItems> enabledNavDrawerItems;
	private NavigationView nvHomeNavigation;
	private RoundedImageView ivUserProfileImage;
	private TextView tvUserName;
	private TextView tvUserEmail;
	private ActionBarDrawerToggle drawerToggle;
	private Toolbar toolbar;
	private ImageView ivShowAccounts;
	/**
	 * Whether the account groups are showing; flipped by the caret and overwritten by every
	 * setMenuVisibility call.
	 */
	private boolean isAccountVisible;

	// content view
	private View containerView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the translucent status bar flag before the drawer is built.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		onCreateDrawer();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs after state restore so the toolbar's drawer indicator matches whether the drawer
		// is open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle can update its indicator for the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Binds the header, account entries, toolbar toggle, initial checked entry and title, then
	 * applies the product view of the menu.
	 */
	@SuppressWarnings("deprecation")
	protected void onCreateDrawer() {
		drawerHome = (DrawerLayout) findViewById(R.id.drawerHome);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		nvHomeNavigation = (NavigationView) findViewById(R.id.navHome);
		if (nvHomeNavigation != null) {
			// Header views are looked up only when the layout declares a header; with none, the
			// header fields stay null.
			if (nvHomeNavigation.getHeaderCount() > 0) {
				View header = nvHomeNavigation.getHeaderView(0);
				if (header != null) {
					ImageUtility.setBackgroundImageNameByAttr(this, R.attr.navHeaderBG,
							(ViewGroup)header, R.color.colorGrayBackGround);
					ivUserProfileImage = (RoundedImageView) header
							.findViewById(R.id.ivUserProfileImage);
					tvUserName = (TextView) header.findViewById(R.id.tvUserName);
					tvUserEmail = (TextView) header.findViewById(R.id.tvUserEmail);
					ivShowAccounts = (ImageView) header.findViewById(R.id.ivShowAccounts);

					if (ivShowAccounts != null) {
						ivShowAccounts.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each caret tap flips between the account list and the product
								// groups.
								isAccountVisible = !isAccountVisible;
								setMenuVisibility(isAccountVisible);
							}
						});
						// If the resource forbids multiple accounts, the caret is hidden, so the
						// user has no way to open the account groups.
						if (!ResourceUtility.getBool(R.bool.canHaveMultipleAccount)
								) {
							ivShowAccounts.setVisibility(View.GONE);
						}
					}

					if (Travolution.getAccountManager() != null
							&& !CollectionUtility.isCollectionNullOrEmpty(Travolution
							.getAccountManager().getAccounts())) {
						// Each account's menu id is its index in the account list, e.g. the third
						// account gets id 2; menuItemClicked maps the id back to the account by
						// that index.
						int menuId = 0;
						for (Account account : Travolution.getAccountManager().getAccounts()) {
							// Only the account whose item id equals the active account's item id
							// is checked.
							boolean checked = Travolution.getActiveAccount() != null &&
									account.getItemId().equals(Travolution.getActiveAccount().getItemId());
							MenuItem accountItem = nvHomeNavigation.getMenu().add(R.id.groupAccounts,
									menuId++, Menu.NONE
									, account.getAccountName());

							accountItem.setChecked(checked);
						}
					}

					if (ivUserProfileImage != null) {
						if (UserUtility.getLoggedUser() != null) {
							// Without a profile image URL, a letter tile built from the name, with
							// the email passed as the default, takes its place.
							if (UserUtility.getLoggedUser().getProfileImageUrl() == null) {
								String name = StringUtility.trimAndEmptyIsDefault(
										UserUtility.getLoggedUser().getName(), UserUtility
												.getLoggedUser().getEmail());
								ivUserProfileImage.setImageDrawable(LetterTileProvider.getDrawable
										(this, name));
							} else {
								ImageUtility.displayImage(UserUtility.getLoggedUser()
										.getProfileImageUrl(), ivUserProfileImage);

							}
							tvUserName.setText(StringUtility.trimAndNullIsEmpty(UserUtility
									.getLoggedUser().getName()));
							tvUserEmail.setText(StringUtility.trimAndNullIsEmpty(UserUtility
									.getLoggedUser().getEmail()));

						} else {
							// Guest branch: a "Guest" letter tile and name; the email text is left
							// unset.
							ivUserProfileImage.setImageDrawable(LetterTileProvider.getDrawable
									(this, "Guest"));
							ImageUtility.displayImage(null, ivUserProfileImage);
							tvUserName.setText(StringUtility.trimAndNullIsEmpty("Guest"));

						}

					}
				}
			}
		}
		// The toolbar must be the action bar before the toggle is bound to it.
		setSupportActionBar(toolbar);
		drawerToggle = new ActionBarDrawerToggle(this, drawerHome, toolbar, R.string.app_name,
				R.string.app_name) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				// When the drawer closes, the title becomes the current menu string, or a single
				// space when titles are off or none is set, and the account groups collapse so the
				// drawer reopens in product view.
				if (isShowTitle) {
					if (currentMenuString != null) {
						setTitle(currentMenuString);
					} else {
						setTitle(" ");
					}
				} else {
					setTitle(" ");
				}
				setMenuVisibility(false);
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
			}
		};
		drawerHome.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		// Screens opened from the drawer carry the chosen entry; its menu item is checked and its
		// title shown, with HOME mapping to an empty title.
		if (getIntent().getParcelableExtra("SELECTED_NAV_ITEM") != null) {
			selectedItem = getIntent().getParcelableExtra("SELECTED_NAV_ITEM");
			nvHomeNavigation.setCheckedItem(selectedItem.getNavItemId());
			currentMenuString = (selectedItem == NavDrawerItems.HOME ?
					"" : ResourceUtility.getString(selectedItem
					.getTitle()));
			setTitle(isShowTitle ? currentMenuString : " ");
		} else {
			// Without the extra, only the dashboard marks the home entry as checked.
			if (this instanceof DashBoardActivity) {
				nvHomeNavigation.setCheckedItem(R.id.navHome);
			}
			setTitle("");
		}

		// The enabled list must exist before setMenuVisibility(false), which hides every entry not
		// in it.
		configureNavDrawerItems();

		setMenuVisibility(false);

		// The footer entry's action view, when present, shows the version text from the
		// app_version string.
		MenuItem footerItem = nvHomeNavigation.getMenu().findItem(R.id.nav_footer);
		if (footerItem != null && footerItem.getActionView() != null) {
			TextView tvVersionCode = (TextView) footerItem.getActionView().findViewById(R.id
					.tvVersionCode);
			tvVersionCode.setText(ResourceUtility.getString(R.string.app_version, "1.3"));
		}

		nvHomeNavigation.setNavigationItemSelectedListener(this);
	}

	/**
	 * true shows the account and account-option groups and hides the product, others and head
	 * groups; false does the reverse and also swaps the caret icon and records the state in
	 * isAccountVisible.
	 */
	public void setMenuVisibility(boolean visibility) {
		nvHomeNavigation.getMenu().setGroupVisible(R.id.groupAccounts, visibility);
		nvHomeNavigation.getMenu().setGroupVisible(R.id.groupAccountOptions, visibility);
		nvHomeNavigation.getMenu().setGroupVisible(R.id.groupProducts, !visibility);
		nvHomeNavigation.getMenu().setGroupVisible(R.id.groupOthers, !visibility);
		nvHomeNavigation.getMenu().setGroupVisible(R.id.groupHead, !visibility);
		ivShowAccounts.setImageResource(visibility ? R.drawable.ic_caret_up : R.drawable
				.ic_caret_down);
		isAccountVisible = visibility;
		if (!visibility) {
			// In product view, each NavDrawerItems entry found in the menu is visible only if it
			// is in the enabled list; with an empty or null list, entry visibility is left as it
			// was.
			if (!CollectionUtility.isCollectionNullOrEmpty(enabledNavDrawerItems)) {
				for (NavDrawerItems navDrawerItems : NavDrawerItems.values()) {
					if (nvHomeNavigation.getMenu().findItem(navDrawerItems.getNavItemId()) != null) {
						nvHomeNavigation.getMenu().findItem(navDrawerItems.getNavItemId())
								.setVisible(enabledNavDrawerItems.contains(navDrawerItems));
						MenuItem item =  nvHomeNavigation.getMenu().findItem(navDrawerItems.getNavItemId());
						// The forex entry is renamed when the user's forex config supplies an
						// override name that is not blank after trimming.
						if (navDrawerItems.equals(NavDrawerItems.FOREX)) {
							UserConfiguration userConfiguration = UserUtility.getUserConfig();

							if (userConfiguration != null) {
								ForexConfig forexConfig = (ForexConfig) userConfiguration
										.getProductConfig(Product.FOREX);
								if (forexConfig != null && StringUtility.trimAndEmptyIsNull
										(forexConfig.getForexOverrideName()) != null) {
									item.setTitle(forexConfig.getForexOverrideName());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Inflates the activity_home shell, swaps its stub for the subclass layout, keeps that as
	 * baseContainer, and sets the whole shell as content, so both shell and subclass views are
	 * found by findViewById.
	 */
	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		View parent = ((LayoutInflater) getBaseContext().getSystemService(Context
				.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_home, null);
		ViewStub containerViewStub = (ViewStub) parent.findViewById(R.id.baseRootContainer);
		containerViewStub.setLayoutResource(layoutResID);
		baseContainer = (ViewGroup) containerViewStub.inflate();
		super.setContentView(parent);
	}

	/**
	 * Two-level variant: the shell's stub becomes app_bar_home, whose own containerView stub is
	 * then replaced by the subclass layout and kept in containerView.
	 */
	public void setContainerView(@LayoutRes int layoutResID) {
		View parent = ((LayoutInflater) getBaseContext().getSystemService(Context
				.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_home, null);
		ViewStub viewStub = (ViewStub) parent.findViewById(R.id.baseRootContainer);
		viewStub.setLayoutResource(R.layout.app_bar_home);
		baseContainer = (ViewGroup) viewStub.inflate();

		ViewStub containerStub = (ViewStub) baseContainer.findViewById(R.id.containerView);
		containerStub.setLayoutResource(layoutResID);
		containerView = containerStub.inflate();
		super.setContentView(parent);

	}

	@Override
	public void onBackPressed() {
		// The start drawer is checked before the end drawer; either way super.onBackPressed still
		// runs afterwards.
		if (drawerHome.isDrawerOpen(Gravity.START)) {
			drawerHome.closeDrawer(Gravity.START);
		} else if (drawerHome.isDrawerOpen(Gravity.END)) {
			drawerHome.closeDrawer(Gravity.END);
		}
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true whatever super returns, so the options menu is displayed.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Records the title for the close callback (empty for home), dispatches the id, then closes
	 * the start drawer.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Handle navigation view item clicks here.
		int id = menuItem.getItemId();
		// set current menu title which needs to be displayed.
		currentMenuString = (id == R.id.navHome ? "" : menuItem.getTitle().toString());
		// menuItemClicked is called before the drawer closes.
		menuItemClicked(id);
		drawerHome.closeDrawer(GravityCompat.START);
		// return true so that item is selected.
		return true;
	}

	/**
	 * Marks the id checked and maps it to a target screen and NavDrawerItems value; when no intent
	 * is built (logout, account switch, home while on a dashboard, offers with an empty link),
	 * nothing is started. Ids below the account count count as account switches only when every
	 * earlier id test has failed.
	 */
	protected void menuItemClicked(int itemId) {
		nvHomeNavigation.setCheckedItem(itemId);
		Intent intent = null;
		NavDrawerItems navDrawerItems = null;
		if (itemId == R.id.navHome) {
			// Home leaves only from screens other than the two dashboards. With no user, no
			// config, or fewer than 4 enabled products (e.g. 3), DashBoardActivity2 opens; with 4
			// or more, DashBoardActivity.
			if (!(this instanceof DashBoardActivity) && !(this instanceof DashBoardActivity2)) {
				if (AppUtility.isWNS()) {
					intent = new Intent(this, NewDashBoardActivity.class);
				} else {
					if (UserUtility.getLoggedUser() == null || UserUtility.getLoggedUser().getUserConfig() ==
							null
							|| UserUtility.getLoggedUser().getUserConfig().getNumberOfProductsEnabled() < 4) {
						intent = new Intent(this, DashBoardActivity2.class);
					} else {
						intent = new Intent(this, DashBoardActivity.class);
					}
				}

			}
		} else if (itemId == R.id.nav_add_account) {
			intent = new Intent(this, AccountManagerActivity.class);
		} else if (itemId == R.id.nav_logout) {
			// Logout is delegated with no screen started here.
			AuthHttpUtility.makeLogOut(this, getContentResolver());

		} else if (itemId == R.id.nav_air) {
			navDrawerItems = NavDrawerItems.AIR;
			intent = new Intent(this, AirSearchActivity.class);
		} else if (itemId == R.id.nav_hotel) {
			navDrawerItems = NavDrawerItems.HOTEL;
			intent = new Intent(this, HotelSearchActivity.class);
		} else if (itemId == R.id.nav_car) {
			navDrawerItems = NavDrawerItems.CAR;
			// Car, bus, insurance, visa, forex, holiday, balance and rail all open the same
			// webview screen; only the SELECTED_NAV_ITEM extra tells them apart.
			intent = new Intent(this, DefaultProductWebViewActivity.class);
		} else if (itemId == R.id.nav_bus) {
			navDrawerItems = NavDrawerItems.BUS;
			intent = new Intent(this, DefaultProductWebViewActivity.class);
		} else if (itemId == R.id.nav_insurance) {
			navDrawerItems = NavDrawerItems.INSURANCE;
			intent = new Intent(this, DefaultProductWebViewActivity.class);
		} else if (itemId == R.id.nav_visa) {
			navDrawerItems = NavDrawerItems.VISA;
			intent = new Intent(this, DefaultProductWebViewActivity.class);
		} else if (itemId == R.id.nav_forex) {
			navDrawerItems = NavDrawerItems.FOREX;
			intent = new Intent(this, DefaultProductWebViewActivity.class);
		} else if (itemId == R.id.nav_holiday) {
			navDrawerItems = NavDrawerItems.HOLIDAY;
			intent = new Intent(this, DefaultProductWebViewActivity.class);
		} else if (itemId == R.id.nav_carts) {
			navDrawerItems = NavDrawerItems.SEARCH_CART;
			intent = new Intent(this, TripSearchActivity.class);
		} else if (itemId == R.id.nav_pending_approvals) {
			navDrawerItems = NavDrawerItems.PENDING_APPROVALS;
			intent = new Intent(this, ApprovableObjectListActivity.class);
		} else if (itemId == R.id.nav_seek_approvals) {
			navDrawerItems = NavDrawerItems.SEEK_APPROVALS;
			intent = new Intent(this, ApprovableObjectListActivity.class);
		} else if (itemId == R.id.nav_trip) {
			navDrawerItems = NavDrawerItems.TRIP;
			intent = new Intent(this, TripSearchActivity.class);
		} else if (itemId == R.id.nav_create_trip) {
			navDrawerItems = NavDrawerItems.CREATE_TRIP;
			intent = new Intent(this, TripCreationActivity.class);
		} else if (itemId == R.id.nav_expense_dashboard) {
			navDrawerItems = NavDrawerItems.EXPENSE_DASHBOARD;
			intent = new Intent(this, ExpenseWebviewActivity.class);
			UserConfiguration userConfiguration = UserUtility.getUserConfig();
			// The dashboard URL metadata is attached only when an expense config exists; otherwise
			// the screen starts without it.
			if (userConfiguration != null && userConfiguration.getProductConfig(Product.EXPENSE) != null) {
				String url = ((ExpenseConfig) userConfiguration.getProductConfig(Product.EXPENSE))
					.getExpenseDashboardUrl();
				intent.putExtra("webview_activity_metadata", WebviewActivityMetadata.create().setActionUrl
					(url).setIsShowActionbar(true).setActionbarTitle("Expense"));
			}
		} else if (itemId == R.id.nav_profile) {
			navDrawerItems = NavDrawerItems.MY_PROFILE;
			intent = new Intent(this, EditUserProfileActivity.class);
		} else if (itemId == R.id.nav_upload_balance) {
			navDrawerItems = NavDrawerItems.UPDATE_BALANCE;
			intent = new Intent(this, DefaultProductWebViewActivity.class);
		} else if (Travolution.getAccountManager() != null &&
				Travolution.getAccountManager().getAccounts() != null &&
				itemId < Travolution.getAccountManager().getAccounts().size()) {
			// account menu items use their index as id; switch to the selected account
			AuthHttpUtility.makeLogInRequest(this, SharedPrefUtility
					.getLoginFromSharedPreferences(this, Travolution.getAccountManager()
							.getAccounts().get(itemId).getItemId()), null);
		} else if (itemId == R.id.nav_notifications) {
			navDrawerItems = NavDrawerItems.NOTIFICATION;
			intent = new Intent(this, NotificationHistoryActivity.class);
		} else if (itemId == R.id.nav_weather) {
			navDrawerItems = NavDrawerItems.WEATHER;
			intent = new Intent(this, WeatherActivity.class);
		} else if (itemId == R.id.nav_expense) {
			navDrawerItems = NavDrawerItems.EXPENSE;
			intent = new Intent(this, ExpenseWebviewActivity.class);
			UserConfiguration userConfiguration = UserUtility.getUserConfig();
			// Same as the dashboard branch, but with the manage-expense URL.
			if (userConfiguration != null && userConfiguration.getProductConfig(Product.EXPENSE) != null) {
				String url = ((ExpenseConfig) userConfiguration.getProductConfig(Product.EXPENSE))
					.getManageExpenseUrl();
				intent.putExtra("webview_activity_metadata", WebviewActivityMetadata.create().setActionUrl
					(url).setIsShowActionbar(true).setActionbarTitle("Expense"));
			}
		} else if (itemId == R.id.nav_nearby) {
			navDrawerItems = NavDrawerItems.NEARBY;
			intent = new Intent(this, NearbyActivity.class);
		} else if (itemId == R.id.nav_rail) {
			navDrawerItems = NavDrawerItems.RAIL;
			intent = new Intent(this, DefaultProductWebViewActivity.class);
		} else if (itemId == R.id.nav_offers) {
			navDrawerItems = NavDrawerItems.OFFER;
			String url = AppUtility.getOfferLink();
			// Offers open only when the link is non-empty, in a webview with no action bar, not
			// marked as a product.
			if (!url.isEmpty()) {
				intent = new Intent(this, DefaultProductWebViewActivity.class);
				intent.putExtra("webview_activity_metadata", WebviewActivityMetadata.create().setActionUrl
					(url).setIsShowActionbar(false).setIsProduct(false));
			}
		}
		if (intent != null) {
			// The extra lets the target's onCreateDrawer check the same entry and show its title.
			if (navDrawerItems != null) {
				intent.putExtra("SELECTED_NAV_ITEM", (android.os.Parcelable) navDrawerItems);
			}
			AnimationUtility.startBackButtonActivity(this, intent);
		}
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	/**
	 * Builds the list only when the cache is null or empty, otherwise returns the cache. Entries
	 * need isNavItemEnabled; MY_PROFILE is dropped only when a user config exists and disables the
	 * profile, and AIR and HOTEL follow showProductInMenu.
	 */
	public List<NavDrawerItems> configureNavDrawerItems() {

		if (CollectionUtility.isCollectionNullOrEmpty(enabledNavDrawerItems)) {
			enabledNavDrawerItems = new ArrayList<>();
			User mUser = UserUtility.getLoggedUser();
			for (NavDrawerItems items : NavDrawerItems.values()) {
				boolean navItemEnabled = false;
				if (items.isNavItemEnabled()) {
					if (items.equals(NavDrawerItems.MY_PROFILE)) {
						if (mUser != null && mUser.getUserConfig() != null && !mUser.getUserConfig()
								.isShowProfile()) {

						} else {
							navItemEnabled = true;
						}
					} else if (items.equals(NavDrawerItems.AIR)) {
						navItemEnabled = !(!UserUtility.showProductInMenu());
					} else if (items.equals(NavDrawerItems.HOTEL)) {
						navItemEnabled = !(!UserUtility.showProductInMenu());
					} else {
						navItemEnabled = true;
					}
				}
				// LOGOUT is always kept, even if isNavItemEnabled is false.
				navItemEnabled = navItemEnabled || items == NavDrawerItems.LOGOUT;
				if (navItemEnabled) {
					enabledNavDrawerItems.add(items);
				}
			}
		}
		return enabledNavDrawerItems;
	}

	public void refreshMenuItems() {
		// Clearing the cache forces configureNavDrawerItems to rebuild from the current user
		// before the product view is reapplied.
		enabledNavDrawerItems = null;
		configureNavDrawerItems();
		setMenuVisibility(false);
	}

}
