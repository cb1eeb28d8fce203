/*
 * Inflates the dashboard item layout into this view and shows one DashboardItem as an icon over a
 * subtitle, passing clicks to a ClickListener. The constructors inflate the layout, install the
 * click handler and look up the child views. Callers then chain setItem, setCircleMargin and
 * setClickListener and finish with initialize, which fills the icon and text. After the first
 * layout pass, a one-shot global layout listener sizes the icon's margin from the measured width.
 */
package com.alvovo.travolution.dashboard.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.dashboard.android.DashboardItem;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.ResourceUtility;

public class CircularItemView extends RelativeLayout
{
    /**
     * Measured width in pixels, taken on the first global layout and used only to work out the
     * icon margin.
     */
    protected int                  width;
    protected View                 view;
    protected RelativeLayout       rlOuterCircle;
    protected ImageView            ivItemIcon;
    protected TextView             tvItemSubtitle;
    /**
     * Ensures the icon margin is computed only once.
     */
    protected boolean              isMarginSet = false;
    private DashboardItem          dashboardItem;
    private ClickListener          mClickListener;

    public CircularItemView(Context context)
    {
        super(context);
        init(context);
    }

    public CircularItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CircularItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CircularItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(Context context)
    {

        // Inflating with this as root attaches the layout's children to this view and returns this
        // view, so view and this are the same object.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dashboard_item_view, this);
        // setListener can be overridden, so a subclass's version runs here, inside the superclass
        // constructor.
        setListener();
        initView();
        setOnGlobalListenerToView();

    }

    /**
     * Call after setItem; if dashboardItem is still null, setUI leaves the icon and text
     * untouched.
     */
    public void initialize()
    {
        initView();
        setUI();
    }

    protected void initView()
    {
        ivItemIcon = (ImageView) view.findViewById(R.id.iv_dashboard_item_icon);
        tvItemSubtitle = (TextView) view.findViewById(R.id.tv_dashboard_item_subtitle);
        rlOuterCircle = (RelativeLayout) view.findViewById(R.id.rl_content_container);
    }

    protected void setUI()
    {
        if (dashboardItem != null)
        {
            ivItemIcon.setImageDrawable(getDrawable(dashboardItem.getItemIcon()));
            tvItemSubtitle.setText(dashboardItem.getItemName());
        }
    }

    /**
     * Replaces the icon's layout params with MATCH_PARENT and a margin of one fifth of the width
     * on every side, e.g. width 250 px gives 50 px per side, so the icon fills the middle three
     * fifths.
     */
    private void setItemIconMargin()
    {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        int margin = this.width / 5;
        params.setMargins(margin, margin, margin, margin);
        ivItemIcon.setLayoutParams(params);
        this.isMarginSet = true;
    }

    /**
     * The listener acts only until isMarginSet is true and then removes itself. If the first pass
     * measures a width of 0, the margin stays 0.
     */
    private void setOnGlobalListenerToView()
    {
        final ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                if (!isMarginSet)
                {
                    CircularItemView.this.width = getMeasuredWidth();
                    setItemIconMargin();
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public CircularItemView setClickListener(ClickListener mClickListener)
    {
        this.mClickListener = mClickListener;
        return this;
    }

    public CircularItemView setItem(DashboardItem item)
    {
        this.dashboardItem = item;
        return this;
    }

    /**
     * The argument is in dp and is converted to pixels for all four sides of the content
     * container; this replaces the container's existing layout params. The child views must
     * already be looked up, which the constructors do.
     */
    public CircularItemView setCircleMargin(int margin)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        params.setMargins(ResourceUtility.dpToPx(margin), ResourceUtility.dpToPx(margin), ResourceUtility.dpToPx(margin),
            ResourceUtility.dpToPx(margin));
        rlOuterCircle.setLayoutParams(params);
        return this;
    }

    protected void setListener()
    {

        setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The listener is read at click time, so setClickListener must have run before the
                // view is clicked.
                mClickListener.performItemClick(dashboardItem);
            }
        });
    }

    /**
     * Sets the drawable's bounds to a 30 dp square and draws it once onto a temporary bitmap; the
     * drawable is returned with those bounds.
     */
    protected Drawable getDrawable(int imageId)
    {
        Drawable d = ResourceUtility.getDrawable(imageId);
        Bitmap bitmap = Bitmap.createBitmap(ResourceUtility.dpToPx(30), ResourceUtility.dpToPx(30), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return d;

    }

    /**
     * Stores nothing here and only returns this for chaining; DashboardItemView overrides it to
     * keep the product.
     */
    public CircularItemView setItem(Product product)
    {
        return this;
    }

    /*
     * click listener. 
     */
    public interface ClickListener
    {
        /**
         * Receives the item given to setItem, which is null if none was set.
         */
        void performItemClick(DashboardItem currentItem);
    }
}
