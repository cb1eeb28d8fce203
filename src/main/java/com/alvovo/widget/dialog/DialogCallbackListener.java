/*
 * Result callback for dialogs, with result codes RESULT_OK 1 and RESULT_CANCEL -1.
 */
package com.alvovo.widget.dialog;

import android.os.Bundle;

public interface DialogCallbackListener {
    int RESULT_OK = 1;
    int RESULT_CANCEL = -1;

    void onResult(int resultCode, int requestCode, Bundle bundle);
}
