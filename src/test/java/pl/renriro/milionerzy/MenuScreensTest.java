/*
 * Robolectric tests of the menu screens reached from the welcome screen, background music and
 * sounds, and App's Store. SoundPlayer's private "mp" player and static "soundPool" are read by
 * reflection to see whether music plays and which sounds were played. Calling AppStarter.reset in
 * the middle of a test stands for an app restart, while files the app wrote stay in place. That is
 * how settings and results are seen to persist.
 */
package pl.renriro.milionerzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.renriro.milionerzy.AppStarter.*;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.SoundPlayer;
import pl.renriro.tools.Store;

/**
 * Authors, settings, supporters, the add-question notice, the register form, the lifecycle and
 * the Store, each from the welcome start.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Before
	public void setUp() throws Exception {
		AppStarter.reset();
	}

	@Test
	public void authorsListTheSetsAuthorsWithTheirCounts() throws Exception {
		ActivityAuthors authors = open(AppStarter.startWelcome().get(), "Autorzy pytań", ActivityAuthors.class);
		AdapterView<?> grid = authors.findViewById(R.id.gridViewAuthors);
		// One grid row per author, using the result_view ids. Position starts at 1, and the money
		// column shows the author's question count.
		assertEquals(App.getInstance().getQuestions().getAuthorCount(), grid.getAdapter().getCount());
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("1", text(row, R.id.TextViewResultPos));
		assertEquals(App.getInstance().getQuestions().getAuthor(0).getName(), text(row, R.id.TextViewResultName));
		assertEquals("" + App.getInstance().getQuestions().getAuthor(0).getQuestionCount(), text(row, R.id.TextViewResultMoney));
	}

	@Test
	public void settingsSwitchMusicAndSoundsAndKeepThemAfterARestart() throws Exception {
		ActivitySettings settings = open(AppStarter.startWelcome().get(), "Ustawienia", ActivitySettings.class);
		// Music plays by default. Unchecking both boxes stops it at once, and the applause sound
		// no longer reaches the SoundPool.
		assertTrue(musicPlays());
		click(settings, "Muzyka");
		click(settings, "Dźwięki");
		assertFalse(musicPlays());
		App.getInstance().getSoundPlayer().oklaski();
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.oklaski));

		// After a restart, both boxes are still unchecked and music stays off. Checking them
		// brings music and sounds back, and a third start shows them still checked.
		AppStarter.reset();
		settings = open(AppStarter.startWelcome().get(), "Ustawienia", ActivitySettings.class);
		assertFalse(musicPlays());
		CheckBox music = settings.findViewById(R.id.cbMusic);
		CheckBox sound = settings.findViewById(R.id.cbSound);
		assertFalse(music.isChecked() || sound.isChecked());
		music.performClick();
		sound.performClick();
		assertTrue(musicPlays());
		App.getInstance().getSoundPlayer().oklaski();
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.oklaski));

		AppStarter.reset();
		settings = open(AppStarter.startWelcome().get(), "Ustawienia", ActivitySettings.class);
		assertTrue(((CheckBox) settings.findViewById(R.id.cbMusic)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.cbSound)).isChecked());
	}

	@Test
	public void supportersShowTheDonations() throws Exception {
		ActivityDonatorList list = open(AppStarter.startWelcome().get(), "Wspierający", ActivityDonatorList.class);
		AdapterView<?> view = list.findViewById(android.R.id.list);
		// The donation list the app loads holds three entries. The first row shows its nick, its
		// amount with " zł" and its message.
		assertEquals(3, view.getAdapter().getCount());
		View row = view.getAdapter().getView(0, null, view);
		assertEquals("donor_one", text(row, R.id.TextViewDonationNick));
		assertEquals("3 zł", text(row, R.id.TextViewDonationMoney));
		assertEquals("Dodajcie więcej kategorii", text(row, R.id.TextViewDonationMessage));
	}

	@Test
	public void addQuestionShowsTheNotice() throws Exception {
		ActivityWelcome welcome = AppStarter.startWelcome().get();
		click(welcome, "Dodaj pytanie");
		// "Dodaj pytanie" starts no screen; it only shows the notice dialog.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertTrue(dialog().isShowing());
		assertTrue(message().startsWith("Funkcja dodawania pytań została wyłączona."));
	}

	@Test
	public void registerMovesOnWithEnterAndWantsAllThreeFields() throws Exception {
		ActivityWelcome welcome = AppStarter.startWelcome().get();
		ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, new Intent(welcome, ActivityRegister.class)).setup().get();
		EditText imie = register.findViewById(R.id.editTextImie);
		View error = register.findViewById(R.id.textViewError);
		assertEquals(View.GONE, error.getVisibility());
		imie.requestFocus();
		imie.setText("Ala");
		// Enter in the name field moves focus to age. "Dalej" with age and city empty shows the
		// error and starts nothing.
		pressEnter(register);
		assertTrue(register.findViewById(R.id.editTextWiek).isFocused());
		click(register, "Dalej");
		assertNull(shadowOf(register).getNextStartedActivity());
		assertEquals(View.VISIBLE, error.getVisibility());

		((EditText) register.findViewById(R.id.editTextWiek)).setText("12");
		EditText miasto = register.findViewById(R.id.editTextMiasto);
		miasto.setText("Kraków");
		miasto.requestFocus();
		// With all three fields filled, Enter in the city field submits. Exactly one stake screen
		// is started, since the second getNextStartedActivity is null, and the error is hidden
		// again.
		pressEnter(register);
		started(register, ActivityPostaw.class);
		assertNull(shadowOf(register).getNextStartedActivity());
		assertEquals(View.GONE, error.getVisibility());
	}

	/** A whole Enter press, down then up, sent to the window as a keyboard sends it. */
	private static void pressEnter(ActivityRegister register) {
		register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void musicPlaysFromTheFirstStartedScreenToTheLastStopped() throws Exception {
		ActivityController<ActivityWelcome> welcome = AppStarter.startWelcome();
		// Ending the first player through its completion listener puts it in END. musicPlays
		// rereads "mp" each time, so true here means a new player took over.
		MediaPlayer first = (MediaPlayer) field("mp").get(App.getInstance().getSoundPlayer());
		shadowOf(first).invokeCompletionListener();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(musicPlays());
		click(welcome.get(), "Ustawienia");
		ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class, started(welcome.get(), ActivitySettings.class)).setup();
		// Stopping the welcome screen while settings runs keeps the music. Stopping the last
		// screen keeps it only until 500 ms pass on the main looper. Restarting a screen brings it
		// back.
		welcome.pause().stop();
		assertTrue(musicPlays());
		settings.pause().stop();
		assertTrue(musicPlays());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(musicPlays());
		settings.restart().start();
		assertTrue(musicPlays());
	}

	@Test
	public void storeRoundTripsAndGivesTheFailureValue() throws Exception {
		AppStarter.startWelcome();
		Store store = App.getInstance().getStore();
		store.save("test.bin", Arrays.asList("a", 7));
		assertEquals(Arrays.asList("a", 7), store.loadFromInternal("test.bin", null, null));
		// Every load gives back its default when nothing usable is found: a missing internal file,
		// a missing path, a layout resource, or a server name that is not reachable from
		// 127.0.0.1.
		assertEquals("fail", store.loadFromInternal("brak.bin", "fail", null));
		assertEquals("fail", store.loadFromFile("/brak/brak.bin", "fail", null));
		assertEquals("fail", store.loadFromResources(R.layout.result_view, "fail", null));
		assertEquals("fail", store.loadFromServer("brak", 10, "fail", null));
		// a download holding a class that is none of the app's data is refused
		File other = new File(RuntimeEnvironment.getApplication().getFilesDir(), "other.nqs");
		// Writes a serialized java.io.File and loads it through its file: URI as if it were a
		// download. The Store refuses that class and gives the failure value.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(other))) {
			out.writeObject(other);
		}
		assertEquals("fail", store.loadFromServer(other.toURI().toString(), 0, "fail", null));
	}

	private static boolean musicPlays() throws Exception {
		return ((MediaPlayer) field("mp").get(App.getInstance().getSoundPlayer())).isPlaying();
	}

	private static SoundPool soundPool() throws Exception {
		// soundPool is static, so it is read with a null receiver.
		return (SoundPool) field("soundPool").get(null);
	}

	private static Field field(String name) throws Exception {
		Field field = SoundPlayer.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
