/*
 * A horizontal row pairing a SwitchCompat with a TextView whose label shows one of two strings,
 * chosen by whether the switch is checked. Each constructor creates both children and lays them
 * out once through init; setText stores the strings, shows the one matching the current state and
 * installs a listener that keeps the label in step afterwards. Until setText is called the label
 * stays empty.
 */
package com.alvovo.widget.text_switch;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.utility.ResourceUtility;

public class ZTextSwitch extends LinearLayout {
  /**
   * Read only inside setPosition during construction, so it fixes the child order once; with false
   * the label comes first and the switch sits at the end.
   */
  private boolean isSwitchOnLeft = false;
  private SwitchCompat mSwitch;
  private TextView mTextView;

  private String
      mOnText = "",
      mOffText = "";

  public ZTextSwitch(Context context) {
    super(context);
    init();
  }

  public ZTextSwitch(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ZTextSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    mSwitch = new SwitchCompat(getContext());
    mTextView = new TextView(getContext());
    setOrientation(LinearLayout.HORIZONTAL);
    setPosition(mSwitch, mTextView);
  }

  // The text view carries the whole weight sum, so it takes the width left over by the switch
  private void setPosition(SwitchCompat switchCompat, TextView textView) {
    setWeightSum(10.0f);

    LinearLayout.LayoutParams
        switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT),
        textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10.0f);

    if (isSwitchOnLeft) {
      switchParams.gravity = Gravity.LEFT;
      textViewParams.gravity = Gravity.LEFT;
      // Gives the label 20 dp of space from the switch when the switch comes first.
      textViewParams.setMargins(ResourceUtility.dpToPx(20), 0, 0, 0);

      addView(switchCompat);
      addView(textView);
    } else {
      switchParams.gravity = Gravity.RIGHT;
      textViewParams.gravity = Gravity.LEFT;

      addView(textView);
      addView(switchCompat);
    }

    switchCompat.setLayoutParams(switchParams);
    textView.setLayoutParams(textViewParams);
  }

  public void setChecked(boolean checked) {
    // Once setText has installed its listener, a state change here also swaps the label; before
    // that only the switch changes.
    mSwitch.setChecked(checked);
  }

  public boolean isChecked() {
    return mSwitch.isChecked();
  }

  public void setText(CharSequence onText, CharSequence offText) {
    // Both arguments must be non-null, since toString is called on them.
    mOnText = onText.toString();
    mOffText = offText.toString();
    // Updates the label right away, because the listener only reacts to later changes.
    changeText(mSwitch.isChecked());

    // Replaces any listener already on the switch.
    mSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            changeText(isChecked);
          }
        }
    );
  }

  private void changeText(boolean isChecked) {
    if (isChecked) {
      mTextView.setText(mOnText);
    } else {
      mTextView.setText(mOffText);
    }
  }
}
