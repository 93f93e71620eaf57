package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * Second tab: one row per save mode opens that mode's dialog, and the button opens the custom
 * mode editor. The stored "mode" (1 normal, 2 sleep, 3 extra, 4 custom) shows checked.
 */
public class SaveModes extends Fragment implements View.OnClickListener {

	private RadioButton[] radios;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mode, container, false);
		radios = new RadioButton[] { (RadioButton) rootView.findViewById(R.id.rbnormal),
				(RadioButton) rootView.findViewById(R.id.rbsleep),
				(RadioButton) rootView.findViewById(R.id.rbextrasave),
				(RadioButton) rootView.findViewById(R.id.rbyourmode) };
		rootView.findViewById(R.id.rlnormal).setOnClickListener(this);
		rootView.findViewById(R.id.rlSleep).setOnClickListener(this);
		rootView.findViewById(R.id.rlExtraSave).setOnClickListener(this);
		rootView.findViewById(R.id.rlYourMode).setOnClickListener(this);
		rootView.findViewById(R.id.byourmode).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A mode set in one of the dialogs shows once the tab is back in front.
		int mode = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("mode", 0);
		for (int i = 0; i < radios.length; i++) {
			radios[i].setChecked(mode == i + 1);
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.rlnormal:
			screen = Normal_Mode.class;
			break;
		case R.id.rlSleep:
			screen = Sleep_Mode.class;
			break;
		case R.id.rlExtraSave:
			screen = Extrasave_Mode.class;
			break;
		case R.id.rlYourMode:
			screen = Your_Mode_dialog.class;
			break;
		default:
			screen = Your_Mode.class;
			break;
		}
		startActivity(new Intent(getActivity(), screen));
	}
}
