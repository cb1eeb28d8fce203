/*
 * Lets the user pick the camera or the device gallery as an image source. A click records the
 * choice and dismisses the dialog, and onDismiss then reports it. The result goes to the target
 * fragment's onActivityResult when one is set, otherwise to the DialogCallback. The choice travels
 * as a string in a bundle inside the result Intent.
 */
package com.alvovo.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovo.mercury.R;

public class DialogImageSource extends DialogFragment implements View.OnClickListener {

    private static final String IMAGE_SOURCE_RESULT = "IMAGE_SOURCE_RESULT";
    private static final String IMAGE_SOURCE = "IMAGE_SOURCE";
    private static final String IMAGE_SOURCE_CAMERA = "ImageSourceCamera";
    private static final String IMAGE_SOURCE_GALLERY = "ImageSourceGallery";


    private ImageView ivCamera;
    private ImageView ivGallery;
    private View view;

    /**
     * Stays null when the dialog is dismissed without a pick, for example by back press, so the
     * result bundle then carries a null source.
     */
    private String mSelectedSource;
    private DialogCallback mDialogCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_image_source, container, false);
        ivCamera = (ImageView) view.findViewById(R.id.iv_btn_source_camera);
        ivGallery = (ImageView) view.findViewById(R.id.iv_btn_source_device);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has found the two image views.
        setClickListener();
    }

    private void setClickListener() {
        ivCamera.setOnClickListener(this);
        ivGallery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_source_camera:
                mSelectedSource = IMAGE_SOURCE_CAMERA;
                dismiss();
                break;
            case R.id.iv_btn_source_device:
                mSelectedSource = IMAGE_SOURCE_GALLERY;
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getTargetFragment() != null) {
            // The result code is always 1, whether or not a source was picked.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, getResultIntent());
        } else if (mDialogCallback != null) {
            mDialogCallback.selectedSourceCallback(1, getResultIntent());
        }
    }

    private Intent getResultIntent() {
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE_SOURCE, mSelectedSource);
        Intent data = new Intent();
        data.putExtra(IMAGE_SOURCE_RESULT, bundle);
        return data;
    }

    public void setDialogCallback(DialogCallback mDialogCallback) {
        this.mDialogCallback = mDialogCallback;
    }

    public interface DialogCallback {
        void selectedSourceCallback(int resultCode, Intent data);
    }
}
