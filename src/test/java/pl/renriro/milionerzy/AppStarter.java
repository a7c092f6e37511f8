package pl.renriro.milionerzy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import pl.renriro.connection.Connection;
import pl.renriro.milionerzy.core.App;

/**
 * Starts the app under Robolectric the way a launcher does, with a fresh App for each run, the
 * server pointed at this machine and the host told about the placeholder media.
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

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
