package com.alvovo.travolution.air.android.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.widget.dialog.BaseDialogFragment;

public class WarningMessageDialog extends BaseDialogFragment {

	private String title;
	private String msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			Bundle bundle = getArguments();

			title = bundle.getString("DialogTitle");
			// The title is read under "DialogTitle" and the message under "MEDIUM". With no
			// arguments both stay null.
			msg = bundle.getString("MEDIUM");
			//extract the string between 2 specific html tag if any
			int startIndex = msg.indexOf("alert('");
			int endIndex = msg.indexOf("');</script>");
			// Both markers must be found past index 0. Then only the text between them is kept; 7
			// is the length of "alert('". Example: "x<script>alert('Hi');</script>" gives "Hi".
			if (startIndex > 0 && endIndex > 0) {
				msg = msg.substring(startIndex+7, endIndex);
			}
		}

		isShowScroll = true;
	}

	/**
	 * called if both onCreateDialog() or onCreateView() is not implemented with official override
	 * implementation
	 *
	 * @param inflater the UI inflater
	 * @param container the parent container of this fragment
	 * @return a view to be displayed
	 */
	@Override
	public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
		View view = inflater.inflate(R.layout.warning_message, container, false);
		TextView warningMsg = view.findViewById(R.id.tvWarningMessage);
		//use html text
		warningMsg.setText(Html.fromHtml(msg));
		return view;
	}

	@Override
	public void restoreFragmentState(Bundle customState) {

	}

	@Override
	public Bundle getFragmentInstanceState() {
		return null;
	}

	@Override
	public void initializeDataElements() {

	}
}
