/*
 * Base for full-screen or bottom-floating dialog fragments that share a header with a title, close
 * button and done button. Constructors store the activity, theme, title and layout flags, and
 * onCreate applies the theme and either initializes or restores subclass data. onCreateView
 * inflates the shared frame and puts the subclass's generateFragmentView output in its container,
 * optionally inside a ScrollView, and onStart sizes the window. Subclasses supply the view, state
 * handling and initialization, and may veto showing through preShowDialog.
 */
package com.alvovo.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;

@SuppressWarnings("unused")
public abstract class BaseDialogFragment extends AppCompatDialogFragment {
    public static final String DIALOG_TITLE = "DialogTitle";
    /**
     * Argument key read in onCreate into requestCode.
     */
    public static final String REQUEST_CODE = "DialogRefRequestCode";
    /**
     * The canonical name of this base class, so getDialogTag returns the same tag for every
     * subclass.
     */
    private static final String TAG = BaseDialogFragment.class.getCanonicalName();
    protected int requestCode;
    protected ImageButton ivCloseButton;
    protected TextView btnDone;
    protected TextView tvDialogHeading;
    protected Bundle fragmentSavedInstance;
    protected BaseActivity activityContext;
    protected boolean isShowScroll;
    protected DialogCallbackListener dialogCallbackListener;
    protected String dialogTitleString;
    protected int dialogTitleStringId;
    protected int dialogThemeId;
    protected boolean isShowFloatingDialog;
    /**
     * Read in onCreateView, so it must be set before the view is created to hide the header.
     */
    protected boolean isHideHeader;
    private LinearLayout tvDialogViewContainer;

    protected BaseDialogFragment() {
        // Takes the activity from Travolution.getCurrentBaseActivity(); a fragment recreated by
        // the system goes through this no-argument constructor.
        this(Travolution.getCurrentBaseActivity());
    }

    protected BaseDialogFragment(BaseActivity context) {
        // A theme of 0 and a title id of -1 mean the theme comes from getDefaultThemeResId and no
        // title resource is set.
        this(context, 0, -1);
    }

    protected BaseDialogFragment(BaseActivity context, int dialogThemeId, int titleStringId) {
        this(context, dialogThemeId, titleStringId, false, false);
    }

    protected BaseDialogFragment(BaseActivity context, int titleStringId, boolean isShowFloatingDialog) {
        // A theme of -1 is not positive, so the default theme is resolved.
        this(context, -1, titleStringId, isShowFloatingDialog, false);
    }

    protected BaseDialogFragment(BaseActivity context, String titleString, boolean isShowFloatingDialog) {
        this(context, -1, titleString, isShowFloatingDialog, false);
    }

    protected BaseDialogFragment(BaseActivity context, int dialogThemeId, int titleStringId, boolean isShowFloatingDialog, boolean isShowScroll) {
        activityContext = context;
        // Only a positive theme id is used as given; otherwise the theme is resolved from the
        // activity's android:theme attribute through getDefaultThemeResId.
        if (dialogThemeId > 0) {
            this.dialogThemeId = dialogThemeId;
        } else if (isShowFloatingDialog) {
            this.dialogThemeId = getDefaultThemeResId(context);
        } else {
            this.dialogThemeId = getDefaultThemeResId(context);
        }

        dialogTitleStringId = titleStringId;
        this.isShowFloatingDialog = isShowFloatingDialog;
        // Empty title string, so onCreateView shows the title resource only if its id is positive.
        dialogTitleString = "";
        this.isShowScroll = isShowScroll;
    }

    protected BaseDialogFragment(BaseActivity context, int dialogThemeId, String titleString, boolean isShowFloatingDialog, boolean isShowScroll) {
        activityContext = context;
        // A non-positive theme id falls back to BottomFullDialog here; dialogTitleStringId stays
        // 0, so onCreateView uses the title string instead.
        if (dialogThemeId > 0) {
            this.dialogThemeId = dialogThemeId;
        } else if (isShowFloatingDialog) {
            this.dialogThemeId = R.style.BottomFullDialog;
        } else {
            this.dialogThemeId = R.style.BottomFullDialog;
        }

        this.isShowFloatingDialog = isShowFloatingDialog;
        dialogTitleString = titleString;
        this.isShowScroll = isShowScroll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setting the style of dialog
        if (dialogThemeId > 0) {
            setStyle(STYLE_NO_TITLE, dialogThemeId);
        } else {
            setStyle(STYLE_NO_TITLE, dialogThemeId);
        }

        setHasOptionsMenu(true);

        // initializeDataElements runs only on a fresh start without arguments. In every other case
        // restoreFragmentState is given the arguments bundle, or savedInstanceState when there are
        // no arguments.
        if (savedInstanceState == null && getArguments() == null) {
            initializeDataElements();
        } else {
            Bundle savedData = getArguments() != null ? getArguments() : savedInstanceState;
            restoreFragmentState(savedData);
        }

        // With arguments present but no REQUEST_CODE entry, requestCode becomes 1; without
        // arguments it keeps its previous value, 0 for a new instance.
        if (getArguments() != null) {
            requestCode = getArguments().getInt(REQUEST_CODE, 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Floating dialogs span the width but wrap their content in height; the others fill
            // the screen.
            if (isShowFloatingDialog) {
                getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                //Increasing the width and height of dialog to full screen
                getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            //setting the softInputMode of dialog
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().getWindow().setStatusBarColor(Color.RED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_base_dialog_fragment, container, false);
        RelativeLayout layoutHeader = (RelativeLayout) layout.findViewById(R.id.headerlayout);
        if (isHideHeader) {
            layoutHeader.setVisibility(View.GONE);
        }
        tvDialogHeading = (TextView) layout.findViewById(R.id.tvDialogHeading);
        ivCloseButton = (ImageButton) layout.findViewById(R.id.btnClose);
        btnDone = (TextView) layout.findViewById(R.id.btnDone);
        ivCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        tvDialogViewContainer = (LinearLayout) layout.findViewById(R.id.tvDialogViewContainer);
        // Only floating dialogs keep the layout's padding; full-screen ones drop it.
        if (!isShowFloatingDialog) {
            layout.setPadding(0, 0, 0, 0);
        }
        // A positive title resource id wins over the title string; a null or blank string leaves
        // the layout's heading text unchanged.
        if (dialogTitleStringId > 0) {
            tvDialogHeading.setText(dialogTitleStringId);
        } else if (dialogTitleString != null && dialogTitleString.trim().length() > 0) {
            tvDialogHeading.setText(dialogTitleString);
        }
        // A TextView marquee only scrolls while the view is selected, so this lets a long title
        // scroll if the layout enables marquee.
        tvDialogHeading.setSelected(true);
        // The subclass gets the inner container for inflation, but its view is added below; a view
        // can have only one parent, so it must come back unattached.
        final View contentView = generateFragmentView(inflater, tvDialogViewContainer);
        if (isShowScroll) {
            // The ScrollView is built from activityContext, so that field must be non-null
            // whenever isShowScroll is set.
            ScrollView sv = new ScrollView(activityContext);
            sv.setBackgroundColor(activityContext.getResources().getColor(android.R.color.transparent));
            sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sv.addView(contentView);
            tvDialogViewContainer.addView(sv);
        } else {
            tvDialogViewContainer.addView(contentView);
        }
        return layout;
    }

    public abstract View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract Bundle getFragmentInstanceState();

    /*
    Method used to initialize DataElements if required
     */
    public abstract void initializeDataElements();

    public abstract void restoreFragmentState(Bundle savedInstanceState);

    public void closeDialog() {
        this.dismiss();
    }

    /**
     * Hook for subclasses; returning false makes show(String) do nothing.
     */
    public boolean preShowDialog() {
        return true;
    }

    public void show(String tag) {
        // instanceof is false when activityContext is null, so a fragment built without an
        // activity is not shown.
        if ((activityContext instanceof BaseActivity) && preShowDialog()) {
            this.show(activityContext.getSupportFragmentManager(), tag);
        }
    }

    /**
     * Also stores the title for a later onCreateView, where a positive title resource id still
     * takes precedence.
     */
    protected void setDialogTitle(String title) {
        if (getDialog() != null) {
            getDialog().setTitle(title);
        }
        this.dialogTitleString = title;
    }

    public static String getDialogTag() {
        return TAG;
    }

    /**
     * Returns the resource id named by the android:theme attribute in the context's theme; if the
     * attribute does not resolve, the fresh TypedValue keeps resourceId 0.
     */
    public int getDefaultThemeResId(Context context) {
        TypedValue typedvalueattr = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.theme, typedvalueattr, true);
        return typedvalueattr.resourceId;
    }

    public void setDialogCallbackListener(DialogCallbackListener dialogCallbackListener) {
        this.dialogCallbackListener = dialogCallbackListener;
    }

}
