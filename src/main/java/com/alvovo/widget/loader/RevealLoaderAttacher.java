/*
 * Plays a one-time circular color reveal over the loader view once it is first laid out. The
 * constructor registers this object as a layout listener on the view. The first onLayoutChange
 * removes that listener and calls animateRevelRightCorner. That method walks up to the nearest
 * CoordinatorLayout to find the app bar and error view, hides the app bar, fades the children out
 * and starts the reveal from the bottom-right corner. When the reveal ends the children are scaled
 * back in one after another. Views are held through weak references, so each step checks for a
 * cleared reference and returns quietly.
 */
package com.alvovo.widget.loader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;

import java.lang.ref.WeakReference;

/**
 * Listens for layout because the view's width and height, which set the reveal center and radius,
 * are only known after layout.
 */
public class RevealLoaderAttacher implements View.OnLayoutChangeListener
{
    //region Variables
    private static final int DELAY = 100;
    /**
     * Used for both fading children in and out; the reveal itself uses its own
     * accelerate-decelerate interpolator.
     */
    private final Interpolator interpolator;

    /*
    * Localization
    * */
    private Context m_context;

    /*
    * Objects
    * */
    private WeakReference<RevealLoaderView> m_revealLoaderViewWeakRef;
    /**
     * Starts as an empty reference, so get() returns null until the parent search finds a view
     * with the errorView id.
     */
    private WeakReference<ViewGroup> m_errorViewWeakRef;
    /**
     * Empty until the parent search finds a view with the app_bar id; while empty, the reveal
     * skips hiding the app bar.
     */
    private WeakReference<AppBarLayout> m_appBarLayoutWeakRef;
    private ViewTreeObserver mViewTreeObserver;

    //endregion

    //region Constructors
    public RevealLoaderAttacher(Context context, RevealLoaderView view)
    {
        // A null view fails at once, because the listener registration below needs it.
        if(view == null) throw new RuntimeException("No Loader VIew Found");

        // init
        m_context = context;
        m_revealLoaderViewWeakRef = new WeakReference<RevealLoaderView>(view);
        m_appBarLayoutWeakRef = new WeakReference<>(null);
        m_errorViewWeakRef = new WeakReference<ViewGroup>(null);
        interpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.linear_out_slow_in);

        // listeners
        view.addOnLayoutChangeListener(this);
    }
    //endregion

    //region Protected/Private Methods
    /*
    * This method plays reveal animation for bottom right corner
    * */
    protected void animateRevelRightCorner()
    {
        //region fetch revealable view
        if(m_revealLoaderViewWeakRef.get() == null) return;

        // Climbs ancestors until the first CoordinatorLayout; if none exists, the app bar and
        // error view references keep what they held and the reveal still runs.
        ViewParent parent = m_revealLoaderViewWeakRef.get().getParent();
        while (parent != null)
        {
            // check if coordinator layout, if true then stop searching
            if (parent instanceof CoordinatorLayout)
            {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
                // Searches the coordinator's whole subtree by id; a missing id leaves the earlier
                // reference unchanged rather than clearing it.
                AppBarLayout appBarLayout = (AppBarLayout) coordinatorLayout.findViewById(R.id.app_bar);
                if(appBarLayout != null) m_appBarLayoutWeakRef = new WeakReference<AppBarLayout>(appBarLayout);

                ViewGroup errorView = (ViewGroup) coordinatorLayout.findViewById(R.id.errorView);
                if(errorView != null) m_errorViewWeakRef = new WeakReference<ViewGroup>(errorView);

                // Only the nearest CoordinatorLayout is searched; any outer ones are ignored.
                break;
            }

            // fetch parent
            parent = parent.getParent();
        }
        //endregion

        //region Reveal Animation
        ViewGroup revealable = m_revealLoaderViewWeakRef.get();
        // Re-read because the weak reference may have been cleared since the check at the top.
        if(revealable  == null) return;

        // Made visible before the reveal so the animation has something to draw, with its children
        // faded out first so they can come back in afterwards.
        revealable.setVisibility(View.VISIBLE);
        animateButtonsOut();

        // hide app bar (if exists)
        if(m_appBarLayoutWeakRef.get() != null) m_appBarLayoutWeakRef.get().setVisibility(View.GONE);

        // preffered circular reveal is right edge, bottom
        animateRevealColorFromCoordinates(revealable, revealable.getWidth(), revealable.getHeight())
                .addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        // Both references are checked again because this callback runs later, when
                        // the views may have been released.
                        if(m_revealLoaderViewWeakRef.get() != null) m_revealLoaderViewWeakRef.get().setVisibility(View.VISIBLE);
                        if(m_errorViewWeakRef.get() != null) m_errorViewWeakRef.get().setVisibility(View.GONE);
                    }

                    // The staggered entrance waits for the reveal to finish, so children appear
                    // over a fully colored background.
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        animateButtonsIn();
                    }
                });
        //endregion
    }

    /**
     * Called from onLayoutChange so that later layout passes, such as those from the visibility
     * changes during the reveal, do not start it again.
     */
    public final void cleanup()
    {
        if(this.m_revealLoaderViewWeakRef != null && this.m_revealLoaderViewWeakRef.get() != null)
        {
            this.m_revealLoaderViewWeakRef.get().removeOnLayoutChangeListener(this);
        }
    }

    /*
    * Animates color reveal of viewgroup on base of some coordinates
    * */
    protected Animator animateRevealColorFromCoordinates(ViewGroup viewRoot, int x, int y)
    {
        // Diagonal of the view, so a circle grown from one corner reaches the far corner: a 300 by
        // 400 view gives a radius of 500.
        float finalRadius = (float) Math.hypot(viewRoot.getWidth(), viewRoot.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, x, y, 0, finalRadius);
        // The color comes from the colorLoaderReveal theme attribute and is set before the
        // animation starts.
        viewRoot.setBackgroundColor(ResourceUtility.getColorByAttr(m_context, R.attr.colorLoaderReveal));
        anim.setDuration(1000);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        // start the animation
        anim.start();

        // Returned already started, so callers attach listeners to an animator that is running.
        return anim;
    }

    /*
    * Animates buttons inside container in a staggered manner
    * */
    protected void animateButtonsIn()
    {
        if(m_revealLoaderViewWeakRef == null || m_revealLoaderViewWeakRef.get() == null) return;

        for (int i = 0; i < m_revealLoaderViewWeakRef.get().getChildCount(); i++)
        {
            View buttonView = m_revealLoaderViewWeakRef.get().getChildAt(i);
            // Each child starts later than the one before: the first waits 300 ms, the second 400
            // ms, the third 500 ms, then each grows back to full alpha and scale.
            buttonView.animate()
                    .setStartDelay(i * DELAY + 300)
                    .setInterpolator(interpolator)
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f);
        }
    }

    /*
    * Hides buttons inside container by fading and scaling them out
    * */
    protected void animateButtonsOut()
    {
        if(m_revealLoaderViewWeakRef == null || m_revealLoaderViewWeakRef.get() == null) return;

        for (int i = 0; i < m_revealLoaderViewWeakRef.get().getChildCount(); i++)
        {
            View buttonView = m_revealLoaderViewWeakRef.get().getChildAt(i);
            // Each child shrinks and fades to zero; the start delay equals the child index in
            // milliseconds, so they all begin almost together.
            buttonView.animate()
                    .setStartDelay(i)
                    .setInterpolator(interpolator)
                    .alpha(0f)
                    .scaleX(0f)
                    .scaleY(0f);
        }
    }
    //endregion

    //region Implements
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // remove layout listener so the reveal runs only once
        cleanup();

        // reveal animation
        animateRevelRightCorner();
    }
    //endregion
}
