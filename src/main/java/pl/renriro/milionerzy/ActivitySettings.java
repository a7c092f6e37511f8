/*
 * Shows the music and sound options as two checkboxes, filled from the shared settings in
 * onCreate. Each click handler writes the checkbox's new state to the settings at once, so there
 * is no separate save step and closing the screen only finishes it.
 */
package pl.renriro.milionerzy;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import pl.renriro.milionerzy.core.App;

public class ActivitySettings extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_settings);

			CheckBox cbMusic = (CheckBox) findViewById(R.id.cbMusic);
			// The boxes show the stored values before the user touches them, so a click always
			// toggles from the saved state.
			cbMusic.setChecked(App.getInstance().getSettings().isPlayMusic());

			CheckBox cbSound = (CheckBox) findViewById(R.id.cbSound);
			cbSound.setChecked(App.getInstance().getSettings().isPlaySounds());

		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivitySettings.onCancelClick", ex);
		}
	}

	public void onCbMusicClicked(View view) {
		try {
			CheckBox cb = (CheckBox) view;
			// The click arrives after the box has toggled, so isChecked already holds the new
			// value.
			App.getInstance().getSettings().setPlayMusic(cb.isChecked());
			App.getInstance().getLogger().log("ActivitySettings.onCbMusic " + cb.isChecked());

		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivitySettings.onCancelClick", ex);
		}
	}

	public void onCbSoundClicked(View view) {
		try {
			CheckBox cb = (CheckBox) view;
			App.getInstance().getSettings().setPlaySounds(cb.isChecked());
			App.getInstance().getLogger().log("ActivitySettings.onCbSound " + cb.isChecked());
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivitySettings.onCancelClick", ex);
		}
	}

	public void onCloseClick(View view) {
		try {
			App.getInstance().getLogger().log("ActivitySettings.onClickClose");
			finish();
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivitySettings.onCancelClick", ex);
		}
	}
}
