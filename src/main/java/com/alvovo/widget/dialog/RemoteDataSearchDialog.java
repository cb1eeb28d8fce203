/*
 * A BaseDialogFragment subclass whose hooks do no work: data setup and state restore are empty,
 * the state bundle and the generated view are both null, and onCreate only runs the base class
 * version.
 */
package com.alvovo.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RemoteDataSearchDialog extends BaseDialogFragment
{

    @Override
    public void initializeDataElements()
    {

    }

    @Override
    public void restoreFragmentState(Bundle args)
    {

    }

    @Nullable
    @Override
    public Bundle getFragmentInstanceState()
    {
        return null;
    }

    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container)
    {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
