/*
 * Base activity that reports start, stop and back presses to the app Logger, tagged with the
 * simple class name; Logger's default exclusions drop all three outside test mode.
 */
package pl.renriro.logs;

import android.app.Activity;

import pl.renriro.milionerzy.core.App;

public class ActivityLog extends Activity {

	@Override
	protected void onStart() {
		App.getInstance().getLogger().log(getClass().getSimpleName() + ".onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		App.getInstance().getLogger().log(getClass().getSimpleName() + ".onStop");
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		App.getInstance().getLogger().log(getClass().getSimpleName() + ".onClickBack");
		super.onBackPressed();
	}

}
