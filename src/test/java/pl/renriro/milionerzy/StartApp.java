/*
 * Starts the local GameServer and launches the welcome screen against it. It then prints every
 * visible text and renders the screen to target/welcome.png. The server is stopped in a finally
 * block, so its port is released even when a step throws.
 */
package pl.renriro.milionerzy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import gameserver.GameServer;

/**
 * The start: opens the launcher screen with the game server stand-in running on this machine,
 * prints the visible texts once the questions have loaded and writes target/welcome.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		GameServer server = new GameServer();
		server.start();
		try {
			AppStarter.reset();
			ActivityWelcome welcome = AppStarter.startWelcome().get();
			View root = welcome.getWindow().getDecorView();
			// Lets main-looper work posted with delays of up to 100 ms run before the view tree is
			// read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			printTexts(root);
			// The bitmap takes the decor view's laid-out size; with the NATIVE graphics mode, draw
			// paints real pixels into it.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/welcome.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen written to target/welcome.png");
		} finally {
			server.stop();
		}
	}

	private void printTexts(View view) {
		// A hidden view ends the walk for its whole subtree; buttons print too, since they are
		// TextViews.
		if (!view.isShown())
			return;
		if (view instanceof TextView)
			System.out.println("[" + ((TextView) view).getText() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
