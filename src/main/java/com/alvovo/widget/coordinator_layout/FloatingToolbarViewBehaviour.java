/*
 * Moves and resizes a floating toolbar group as its AppBarLayout collapses. Each time the bar
 * moves, the collapse fraction (0 expanded, 1 collapsed) drives both the child's vertical position
 * and its left margin. Below Lollipop the child is hidden at full collapse and shown again once
 * the bar starts to expand.
 */
package com.alvovo.widget.coordinator_layout;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class FloatingToolbarViewBehaviour extends CoordinatorLayout.Behavior<ViewGroup>
{
  private int mStartMarginBottom;
  private int mStartMarginLeft;
  private int mMarginRight;
  /**
   * Tracks the visibility last set below Lollipop, so setVisibility runs only on transitions.
   */
  private boolean isHide;
  private int mEndMargintLeft;

  private Context mContext;

  public FloatingToolbarViewBehaviour(Context context, AttributeSet attrs)
  {
    mContext = context;
  }

  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, ViewGroup child, View dependency)
  {
    return dependency instanceof AppBarLayout;
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, ViewGroup child, View dependency)
  {
    shouldInitProperties(child, dependency);

    int maxScroll = ((AppBarLayout)dependency).getTotalScrollRange();
    // Collapse fraction from the bar's offset; a zero scroll range yields 0 instead of dividing by
    // zero. Example: y -100 with range 200 gives 0.5.
    float percentage = maxScroll == 0 ? 0f : Math.abs(dependency.getY()) / (float)maxScroll;

    // Starts at the bar's bottom edge minus the child height, shifts by half the gap between
    // action bar height and child height as the fraction grows, and fades out the start bottom
    // margin.
    float childPosition = dependency.getHeight() + dependency.getY() - child.getHeight() - (getToolbarHeight() - child.getHeight()) * percentage / 2 - mStartMarginBottom*(1f-percentage);

    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

    // Left margin grows linearly from the start margin to start plus end margin as the fraction
    // goes from 0 to 1.
    layoutParams.leftMargin = (int)(mEndMargintLeft*percentage) + mStartMarginLeft;
    layoutParams.rightMargin = mMarginRight;

    child.setLayoutParams(layoutParams);

    child.setY(childPosition);
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
    {
      if(isHide && percentage < 1)
      {
        child.setVisibility(View.VISIBLE);
        isHide = false;
      }
      else if(!isHide && percentage == 1f)
      {
        child.setVisibility(View.GONE);
        isHide = true;
      }
    }

    // Always reports a change, since position and margins are reapplied on every call.
    return true;
  }

  private void shouldInitProperties(ViewGroup child, View dependency)
  {
  }

  /**
   * Resolves the theme's actionBarSize to pixels for the current display; returns 0 if the
   * attribute does not resolve.
   */
  public int getToolbarHeight()
  {
    final TypedValue value = new TypedValue();
    if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true))
      return TypedValue.complexToDimensionPixelSize(value.data, mContext.getResources().getDisplayMetrics());
    return 0;
  }
}
