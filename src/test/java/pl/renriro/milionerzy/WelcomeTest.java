/*
 * Checks the welcome screen after startWelcome: the loading panel gives way to the buttons, the
 * bundled set holds 240 questions in 12 categories, and an AdView sits in the ad container. A
 * second test checks that R's ids resolve to the expected package-qualified resource names.
 */
package pl.renriro.milionerzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.renriro.milionerzy.core.App;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Before
	public void setUp() throws Exception {
		AppStarter.reset();
	}

	@Test
	public void startLoadsQuestionsThenShowsTheButtons() throws Exception {
		ActivityWelcome welcome = AppStarter.startWelcome().get();

		assertEquals(View.VISIBLE, welcome.findViewById(R.id.leyoutWelcomeButtons).getVisibility());
		assertEquals(View.GONE, welcome.findViewById(R.id.panelDownloadQuestions).getVisibility());
		// No GameServer is started in this test, yet the questions still count as up to date.
		assertEquals(240, App.getInstance().getQuestions().getCount());
		assertTrue(App.getInstance().getQuestions().areUpToDate());
		assertEquals(12, App.getInstance().getQuestions().getCategories().getCount());
		LinearLayout ad = (LinearLayout) welcome.findViewById(R.id.leyoutAdWelcome);
		// The ad container's first child must be the AdView that the screen added.
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}

	@Test
	public void resourcesKeepTheIdsOfRJava() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// One id of each resource type (layout, id, raw, drawable, menu and string) is resolved
		// back to its name.
		assertEquals("pl.renriro.milionerzy:layout/activity_welcome", res.getResourceName(R.layout.activity_welcome));
		assertEquals("pl.renriro.milionerzy:id/leyoutWelcomeButtons", res.getResourceName(R.id.leyoutWelcomeButtons));
		assertEquals("pl.renriro.milionerzy:raw/questions", res.getResourceName(R.raw.questions));
		assertEquals("pl.renriro.milionerzy:drawable/button_style", res.getResourceName(R.drawable.button_style));
		assertEquals("pl.renriro.milionerzy:menu/activity_change_category", res.getResourceName(R.menu.activity_change_category));
		assertEquals("pl.renriro.milionerzy:string/app_name", res.getResourceName(R.string.app_name));
	}
}
