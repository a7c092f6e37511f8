package pl.renriro.milionerzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import pl.renriro.connection.Connection;
import pl.renriro.milionerzy.core.App;

/**
 * Starts the app under Robolectric the way a launcher does, with a fresh App for each run, the
 * server pointed at this machine and the host told about the placeholder media; then the UI
 * helpers the tests share.
 */
public class AppStarter {

	public static void reset() throws Exception {
		setStatic(App.class, "instance", null);
		setStatic(ActivityBase.class, "count", 0);
		Connection.serverName = "127.0.0.1";
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
	}

	public static ActivityController<ActivityWelcome> startWelcome() throws Exception {
		ActivityController<ActivityWelcome> controller = Robolectric.buildActivity(ActivityWelcome.class).setup();
		waitForQuestions();
		return controller;
	}

	/** Waits for the background load, then runs what it posted to the UI thread. */
	public static void waitForQuestions() throws Exception {
		for (int i = 0; i < 1000 && (!App.getInstance().getQuestions().areLoaded() || App.getInstance().getQuestions().isLoading()); i++)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown view whose text is exactly the label, or null. */
	public static View find(Activity a, String label) {
		ArrayList<View> views = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : views)
			if (label.contentEquals(((TextView) v).getText())) return v;
		return null;
	}

	/** Clicks the view with this label, then runs what the click posted to the UI thread. */
	public static void click(Activity a, String label) {
		View v = find(a, label);
		assertNotNull(label, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asserts that the next screen started from this one is cls and gives its intent. */
	public static Intent started(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** Clicks the view with this label and sets up the screen it starts. */
	public static <T extends Activity> T open(Activity from, String label, Class<T> cls) {
		click(from, label);
		return next(from, cls);
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
