/*
 * Builds a numeric, masked input sheet with a maximum length and reports its result to one
 * listener that both validates and receives the outcome. The close button becomes a submit button:
 * a valid entry is stored in acceptedInput before the sheet dismisses, and the dismiss listener
 * passes that stored value on and clears it. Any dismissal that does not pass through a valid Done
 * reports null, because acceptedInput is then unset.
 */
package com.alvovo.widget.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.alvovo.mercury.R;

/**
 * Bottom sheet asking for one short input, such as a card's CVV. Done accepts the input only when
 * the listener finds it valid; on dismissal the listener gets the accepted input, or null when
 * none was accepted.
 */
public class ZInputBottomSheet extends ZBottomSheetDialog {

    public interface OnDismissListener {
        void onDismiss(String input);
        boolean isValid(String input);
    }

    private String acceptedInput;

    public ZInputBottomSheet(Context context) {
        super(context);
    }

    /**
     * Replaces the sheet's content, close listener and dismiss listener, so calling it again
     * discards those set earlier.
     */
    public void initializeCVVView(int length, final OnDismissListener onDismissListener) {
        final EditText etInput = new EditText(getContext());
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The LengthFilter only caps typing at length characters; shorter input still reaches
        // isValid.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        etInput.setHint(getContext().getString(R.string.hintCVV, length));

        setTitle(getContext().getString(R.string.titleCVV));
        setContentView(etInput);

        setCloseButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = etInput.getText().toString();
                if (onDismissListener.isValid(input)) {
                    acceptedInput = input;
                    // acceptedInput is set before dismiss so that the dismiss listener below sees
                    // it.
                    dismiss();
                } else {
                    etInput.setError(getContext().getString(R.string.errInvalidCVV));
                }
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String input = acceptedInput;
                // Cleared before calling out, so a later dismissal without a valid Done reports
                // null rather than an earlier value.
                acceptedInput = null;
                onDismissListener.onDismiss(input);
            }
        });
    }
}
