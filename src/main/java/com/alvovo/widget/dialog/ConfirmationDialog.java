/*
 * Confirmation dialog that requires a comment before accepting. The message comes from the
 * constructor, and setContentView builds the real layout and wires its buttons to the
 * ConfirmationDialogCallback. The positive button reports true with the comment only when one was
 * typed. The negative button reports false with an empty comment, and the close icon dismisses
 * without calling back.
 */
package com.alvovo.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.input.CustomEditText;

@SuppressWarnings("unused")
public class ConfirmationDialog extends AppCompatDialog {
    private ConfirmationDialogCallback mConfirmationDialogCallback = null;
    private String mMessage;

    public ConfirmationDialog(Context context, ConfirmationDialogCallback confirmationDialogCallback, String message) {
        super(context);
        // The no-title feature has to be requested before any content is set, so it is done here
        // rather than in setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mConfirmationDialogCallback = confirmationDialogCallback;
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void setContentView(View view) {
        // Inflated from the dialog's context and handed to super.setContentView at the end, so the
        // click wiring exists only once this method has been called.
        final View confirmationDialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_confirmation, null, false);
        final Button btnPositive = (Button) confirmationDialogView.findViewById(R.id.btnPositive);
        final Button btnNegative = (Button) confirmationDialogView.findViewById(R.id.btnNegative);
        final TextView tvConfirmationMessage = (TextView) confirmationDialogView.findViewById(R.id.tv_confirmation_message);
        final CustomEditText etComment = (CustomEditText) confirmationDialogView.findViewById(R.id.et_comment);
        final ImageView ivClose = (ImageView) confirmationDialogView.findViewById(R.id.ivClose);
        // A null or empty message leaves the layout's own text in place.
        if (StringUtility.isNonEmpty(mMessage)) {
            tvConfirmationMessage.setText(mMessage);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ivClose) {
                    ConfirmationDialog.this.dismiss();
                } else if (v.getId() == R.id.btnPositive) {
                    String comment = etComment.getText().toString();
                    // An empty comment keeps the dialog open and shows an error on the field
                    // instead of calling back.
                    if (StringUtility.isNonEmpty(comment)) {
                        // Clears any earlier error before reporting.
                        etComment.setError(null);
                        mConfirmationDialogCallback.notifyConfirmationAction(true, comment);
                        ConfirmationDialog.this.dismiss();
                    } else {
                        etComment.setError("Please enter comment");
                    }
                } else if (v.getId() == R.id.btnNegative) {
                    mConfirmationDialogCallback.notifyConfirmationAction(false, "");
                    ConfirmationDialog.this.dismiss();
                }
            }
        };
        btnPositive.setOnClickListener(clickListener);
        btnNegative.setOnClickListener(clickListener);
        ivClose.setOnClickListener(clickListener);
        super.setContentView(confirmationDialogView);
    }

    public interface ConfirmationDialogCallback {
        void notifyConfirmationAction(boolean hasAccepted, String comment);
    }
}
