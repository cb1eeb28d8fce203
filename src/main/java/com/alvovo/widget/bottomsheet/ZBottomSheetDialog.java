/*
 * Wraps any content view in a header frame with a title and two close controls, a text button and
 * an icon, of which at most one is shown. Title, visibility and icon choice are kept in fields so
 * they can be set before or after setContentView; updateHeader applies them once the frame's views
 * exist. Both close controls share one handler that calls the custom listener if one is set and
 * otherwise dismisses.
 */
package com.alvovo.widget.bottomsheet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.widget.spinner.ZSpinnerBottomSheetDialog;

/**
 * Bottom sheet whose content sits under a header with a title and a close button. The close button
 * shows "Done" (or an icon after setCloseButtonAsIcon) and dismisses the sheet unless a listener
 * is set. The content may be null, which leaves just the header.
 */
public class ZBottomSheetDialog extends ZSpinnerBottomSheetDialog {

    private TextView tvTitle;
    private View btnClose;
    private View ivClose;
    private CharSequence title;
    private int closeButtonVisibility = View.VISIBLE;
    private boolean isCloseButtonIcon;
    private View.OnClickListener closeButtonOnClickListener;

    public ZBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ZBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(View view) {
        // Each call inflates a fresh frame and replaces the header references, so the header state
        // held in fields is reapplied to it below.
        View frame = LayoutInflater.from(getContext()).inflate(R.layout.zdialog_frame_layout, null);
        tvTitle = (TextView) frame.findViewById(R.id.tvTitle);
        btnClose = frame.findViewById(R.id.btnClose);
        ivClose = frame.findViewById(R.id.ivClose);

        View.OnClickListener onCloseClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setCloseButtonOnClickListener takes
                // effect whether it is called before or after setContentView.
                if (closeButtonOnClickListener != null)
                    closeButtonOnClickListener.onClick(v);
                else
                    dismiss();
            }
        };
        btnClose.setOnClickListener(onCloseClicked);
        ivClose.setOnClickListener(onCloseClicked);

        if (view != null)
            ((ViewGroup) frame.findViewById(R.id.contentContainer)).addView(view);

        // Applied before the frame is handed to the superclass, so the header is already correct
        // on first display.
        updateHeader();
        super.setContentView(frame);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        updateHeader();
    }

    public void setCloseButtonVisibility(int visibility) {
        closeButtonVisibility = visibility;
        updateHeader();
    }

    public void setCloseButtonAsIcon() {
        isCloseButtonIcon = true;
        updateHeader();
    }

    public void setCloseButtonOnClickListener(View.OnClickListener onClickListener) {
        closeButtonOnClickListener = onClickListener;
    }

    /**
     * Null until setContentView has run.
     */
    public BottomSheetBehavior getBottomSheetBehaviour() {
        // Finds the view with the design library's bottom-sheet id and reads the
        // BottomSheetBehavior attached to it.
        View bottomSheet = findViewById(R.id.design_bottom_sheet);
        return bottomSheet != null ? BottomSheetBehavior.from(bottomSheet) : null;
    }

    private void updateHeader() {
        // Before setContentView has inflated the frame there are no header views; the stored
        // values are applied at that point instead.
        if (tvTitle == null)
            return;
        tvTitle.setText(title);
        tvTitle.setVisibility(title != null ? View.VISIBLE : View.GONE);
        // The icon flag decides which control receives closeButtonVisibility; the other is always
        // GONE. Example: after setCloseButtonAsIcon and setCloseButtonVisibility(INVISIBLE),
        // btnClose is GONE and ivClose is INVISIBLE.
        btnClose.setVisibility(isCloseButtonIcon ? View.GONE : closeButtonVisibility);
        ivClose.setVisibility(isCloseButtonIcon ? closeButtonVisibility : View.GONE);
    }
}
