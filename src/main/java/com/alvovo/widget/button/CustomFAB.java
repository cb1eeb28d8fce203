/*
 * A floating action button that paints a fixed two-letter string on its canvas before its own
 * drawing, and can move a separate text view to one of five spots in a frame layout. The text
 * color comes from a color resource resolved through the current base activity. The text view's
 * position comes from the textGravity code. The two-argument constructor chains to the
 * three-argument one with a zero style attribute.
 */
package com.alvovo.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.ResourceUtility;

public class CustomFAB extends FloatingActionButton {

  public CustomFAB(Context context) {
    super(context);
  }

  public CustomFAB(Context context, @Nullable AttributeSet attrs) {
    // Passing 0 applies no default style attribute from the theme.
    this(context, attrs, 0);
  }

  public CustomFAB(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  protected FloatingActionButton m_floatingActionButton;
  /**
   * setGravity needs this set and placed in a FrameLayout, since it casts its layout params to
   * FrameLayout.LayoutParams.
   */
  protected TextView tvFabText;

  /**
   * Codes 1 to 4 are top-start, top-end, bottom-start and bottom-end, 5 is center, and any other
   * value leaves gravity unchanged.
   */
  private int textGravity;
  private int fabColor;
  private int fabTextColor;
  private int fabSelectedColor;
  private int fabSelectedTextColor;
  private boolean isSelected;

  @Override protected void onDraw(Canvas canvas) {
    Paint paint = new Paint();
    paint.setColor(ContextCompat.getColor(Travolution.getCurrentBaseActivity(), R.color.colorDefaultText));

    // The typeface is created but never applied to the paint
    Typeface myFont = Typeface.create( ResourceUtility.getString(R.string.defaultFont), Typeface.NORMAL );
    myFont = Typeface.create( ResourceUtility.getString(R.string.defaultFont), Typeface.NORMAL );

    paint.setAntiAlias(true);
    paint.setTextAlign(Paint.Align.CENTER);

    // With center alignment the string is centered on x 0, the left edge, with its baseline at y
    // 2.
    canvas.drawText("AM",0, 2, paint);

    // Because super draws afterwards, the button's own painting can cover this text.
    super.onDraw(canvas);
  }

  public void setGravity() {
    FrameLayout.LayoutParams lp1=(FrameLayout.LayoutParams)tvFabText.getLayoutParams();
    switch(textGravity) {
      case 1: {
        lp1.gravity = Gravity.START | Gravity.TOP;
        break;
      }
      case 2: {
        lp1.gravity = Gravity.END | Gravity.TOP;
        break;
      }
      case 3: {
        lp1.gravity = Gravity.START | Gravity.BOTTOM;
        break;
      }
      case 4: {
        lp1.gravity = Gravity.END | Gravity.BOTTOM;
        break;
      }
      case 5: {
        lp1.gravity = Gravity.CENTER;
        break;
      }
    }
    // Setting the params again is what makes the view take the new gravity and request layout.
    tvFabText.setLayoutParams(lp1);
  }
}
