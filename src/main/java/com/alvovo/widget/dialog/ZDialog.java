/*
 * AppCompat dialog without a window title that wraps any content view in the zdialog_frame_layout
 * header frame, showing a title and one text close button. Title and button visibility are kept in
 * fields so they can be set before or after setContentView; updateHeader applies them once the
 * frame exists. The button calls the custom listener if one is set and otherwise dismisses.
 */
package com.alvovo.widget.dialog;

import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.mercury.R;

/**
 * Dialog whose content sits under a header with a title and a "Done" button. The button dismisses
 * the dialog unless a listener is set.
 */
public class ZDialog extends AppCompatDialog {

    private TextView tvTitle;
    private View btnClose;
    private CharSequence title;
    private int closeButtonVisibility = View.VISIBLE;
    private View.OnClickListener closeButtonOnClickListener;

    public ZDialog(BaseActivity baseActivity) {
        super(baseActivity, R.style.CustomDialog);
        // Window features must be requested before content is added, hence the constructor; the
        // frame's own header then replaces the window title.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        View frame = LayoutInflater.from(getContext()).inflate(R.layout.zdialog_frame_layout, null);
        tvTitle = (TextView) frame.findViewById(R.id.tvTitle);
        btnClose = frame.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the listener may be set before or after setContentView.
                if (closeButtonOnClickListener != null)
                    closeButtonOnClickListener.onClick(v);
                else
                    dismiss();
            }
        });

        if (view != null)
            ((ViewGroup) frame.findViewById(R.id.contentContainer)).addView(view);

        // Applied before the frame is passed to the superclass, so the first display already shows
        // the stored title and visibility.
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

    public void setCloseButtonOnClickListener(View.OnClickListener onClickListener) {
        closeButtonOnClickListener = onClickListener;
    }

    private void updateHeader() {
        // With no frame yet the values stay in fields until setContentView calls this.
        if (tvTitle == null)
            return;
        tvTitle.setText(title);
        tvTitle.setVisibility(title != null ? View.VISIBLE : View.GONE);
        // closeButtonVisibility goes straight to setVisibility, so callers pass VISIBLE, INVISIBLE
        // or GONE.
        btnClose.setVisibility(closeButtonVisibility);
    }
}
