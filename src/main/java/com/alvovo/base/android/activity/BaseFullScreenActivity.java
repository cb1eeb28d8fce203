package com.alvovo.base.android.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;

import com.alvovo.mercury.R;

/**
 * Base activity without a title bar whose content is laid out behind the system bars.
 */
public abstract class BaseFullScreenActivity extends BaseActivity {

    /**
     * Same wrapping as the base class, but into the baseHeaderContainer stub of
     * activity_base_full_screen. setContentView(id, true) also lands here.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        baseContainer = (ViewGroup) inflater.inflate(R.layout.activity_base_full_screen, null);
        ViewStub baseContainerStub = (ViewStub) baseContainer.findViewById(R.id.baseHeaderContainer);
        baseContainerStub.setLayoutResource(layoutResID);
        baseContainerStub.inflate();
        super.setContentView(baseContainer);
    }

    protected void setStatusBarTranslucent(boolean makeTranslucent) {
    }
    /*
     * Toggles hiding of the navigation bar and the status bar.
     */
    public void toggleHideyBar() {
        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // This check only picks the log message. The flags below are toggled with XOR, so two
        // calls restore the original bits.
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i("FullScreenActivity", "Turning immersive mode mode off. ");
        } else {
            Log.i("FullScreenActivity", "Turning immersive mode mode on.");
        }
        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // Immersive sticky mode: Backwards compatible to KitKat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        //noinspection deprecation
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, since subclass setup there may set the content view,
        // and window features cannot be requested after that.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Lets content lay out behind the system bars while inset sizes stay fixed as the bars
        // hide and show.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }

}
