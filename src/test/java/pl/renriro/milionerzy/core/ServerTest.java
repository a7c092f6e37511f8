/*
 * Drives the screens that talk to the game server against a GameServer on this machine, which is
 * started before each test and stopped after it. Tests assert on the command lines recorded in
 * received, on addedQuestions and on the dialogs shown. Replies are handled off the main thread,
 * so tests poll with waitFor, which idles the main looper between checks, and with sync, which
 * queues a flag task behind the app's pending server work. The message downloader's private timer
 * method and Connection's private socket are reached by reflection.
 */
package pl.renriro.milionerzy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static pl.renriro.milionerzy.AppStarter.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;
import pl.renriro.connection.Connection;
import pl.renriro.logs.Logger;
import pl.renriro.milionerzy.*;
import pl.renriro.milionerzy.common.Message;
import pl.renriro.threads.ThreadTask;

/**
 * Dispute, add question, server message, question update and logging: the screens and services
 * that talk to the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh server with empty
	 * received and addedQuestions lists.
	 */
	GameServer server = new GameServer();

	@Before
	public void setUp() throws Exception {
		AppStarter.reset();
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void disputeReachesServerAndThanks() throws Exception {
		ActivityKwestionuj k = openDispute();
		int id = App.getInstance().getGame().getQuestion().getId();
		type(k, R.id.editTextEmail, "ja@example.pl");
		type(k, R.id.editTextDescription, "Zła\nodpowiedź");
		click(k, "Wyślij");
		// The buttons hide as soon as "Wyślij" is tapped, before any reply arrives.
		assertEquals(View.GONE, k.findViewById(R.id.KwerstionujButtons).getVisibility());
		waitFor(() -> dialog() != null);
		// The newline in the description arrives as a space, which keeps the command on the single
		// line the server reads.
		assertTrue(server.received.contains("kwestionuj " + id + " ja@example.pl Zła odpowiedź"));
		assertTrue(message().startsWith("Dzięki wielkie!"));
		ok();
		// Confirming the thanks dialog closes the dispute screen, and the typed email is kept in
		// settings.
		assertTrue(k.isFinishing());
		assertEquals("ja@example.pl", App.getInstance().getSettings().getEmail());
	}

	@Test
	public void emptyDisputeSendsPlaceholders() throws Exception {
		ActivityKwestionuj k = openDispute();
		click(k, "Wyślij");
		// Empty fields are sent as "no_mail" and "no_info".
		String sent = "kwestionuj " + App.getInstance().getGame().getQuestion().getId() + " no_mail no_info";
		waitFor(() -> server.received.contains(sent));
	}

	@Test
	public void questionAddedThroughThreeScreensReachesServer() throws Exception {
		ActivityAddQuestion2 a2 = authorScreen();
		waitFor(() -> dialog() != null);
		assertTrue(message().startsWith("Pytanie zostało wysłane"));
		Question q = server.addedQuestions.get(0);
		// The fields are joined in order: category, level 5, the text, the four answers, and
		// correct 2, which is the zero-based index of "4", whose box was clicked last.
		assertEquals("Dodawanie 5 Ile to 2+2? 3 5 4 22 2", q.getCategory() + " " + q.getLevel() + " " + q.getText() + " "
				+ q.getOdp(0) + " " + q.getOdp(1) + " " + q.getOdp(2) + " " + q.getOdp(3) + " " + q.getCorrect());
		assertEquals("Ala ala.example.pl ala@example.pl", q.getAuthor() + " " + q.getAuthorWww() + " " + q.getAuthorEmail());
		ok();
		assertTrue(a2.isFinishing());
	}

	@Test
	public void addQuestionWithoutServerGivesErrorAndButtonsBack() throws Exception {
		// The server is stopped before sending, so the connection fails.
		server.stop();
		ActivityAddQuestion2 a2 = authorScreen();
		waitFor(() -> dialog() != null);
		assertTrue(message().startsWith("Niestety"));
		assertEquals(View.GONE, a2.findViewById(R.id.AddQuestionButtons).getVisibility());
		ok();
		// The buttons stay hidden while the error dialog is up, and they come back, with the
		// sending label hidden, once it is confirmed.
		assertEquals(View.VISIBLE, a2.findViewById(R.id.AddQuestionButtons).getVisibility());
		assertEquals(View.GONE, a2.findViewById(R.id.TextViewSendingQuestion).getVisibility());
	}

	@Test
	public void eachMissingPartOfTheQuestionShowsItsMessage() throws Exception {
		ActivityAddQuestion a = openForm();
		String[] msg = { "Wybierz poziom trudności", "Wybierz kategorię", "Wpisz treść pytania", "Wpisz odpowiedź nr. 1",
				"Wpisz odpowiedź nr. 2", "Wpisz odpowiedź nr. 3", "Wpisz odpowiedź nr. 4", "Zaznacz poprawną odpowiedź" };
		// Each "Dalej" reports the first part still missing; fillStep then fills exactly that
		// part, so the next round reports the next message.
		for (int i = 0; i < msg.length; i++) {
			click(a, "Dalej");
			assertEquals(msg[i], text(a, R.id.textViewAddQuestionError));
			fillStep(a, i);
		}
		ActivityAddQuestion2 a2 = open(a, "Dalej", ActivityAddQuestion2.class);
		click(a2, "Wyślij");
		assertEquals("Wpisz swoją nazwę jako autora", text(a2, R.id.textViewAddQuestion2Error));
		type(a2, R.id.editTextAddAuthorName, "Ala");
		click(a2, "Wyślij");
		assertEquals("Zaznacz, że akceptujesz warunki", text(a2, R.id.textViewAddQuestion2Error));
		// None of the failed checks on either screen sent anything to the server.
		assertTrue(server.addedQuestions.isEmpty());
	}

	@Test
	public void serverMessageIsKeptAndShownOnceOnTheNextWelcomeStart() throws Exception {
		server.setMessage(new Message(7, "Nowa wersja gry!"));
		AppStarter.startWelcome();
		fetchMessage();
		// the app is closed and started again before the player is back on the welcome screen
		AppStarter.reset();
		AppStarter.startWelcome();
		AppStarter.startWelcome();
		// The fetched message survives the reset and is shown on the second start after it.
		assertEquals("Nowa wersja gry!", message());
		App.getInstance().getSettings().setQuestionCount(101);
		// With the question count set to 101, the next start shows a dialog starting "Pamiętaj"
		// instead, so the server message is not shown again; a further start keeps that same
		// dialog rather than opening a new one.
		AppStarter.startWelcome();
		assertTrue(message().startsWith("Pamiętaj"));
		AlertDialog shown = dialog();
		AppStarter.startWelcome();
		assertSame(shown, dialog());
	}

	@Test
	public void noMessageOnTheServerShowsNothing() throws Exception {
		AppStarter.startWelcome();
		fetchMessage();
		// The server answers "message error no_message", and the next start opens no dialog.
		assertTrue(server.received.contains("get_message " + App.getInstance().getSettings().getUserId()));
		AppStarter.startWelcome();
		assertNull(dialog());
	}

	@Test
	public void questionSetWithAnotherCountIsTakenSavedAndLoaded() throws Exception {
		NewQuestionSet set;
		try (ObjectInputStream in = new ObjectInputStream(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.questions))) {
			set = (NewQuestionSet) in.readObject();
		}
		// The bundled set is rewritten with a count of 241 and served with that count.
		set.oldQuestionSet.count = 241;
		File file = File.createTempFile("set", ".nqs");
		file.deleteOnExit();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(set);
		}
		server.serveQuestions(file, 241);
		AppStarter.startWelcome();
		// The first start only downloads the set; the update is applied, with its dialog, on the
		// next start.
		waitFor(() -> App.getInstance().getQuestionDownloader().areQuestionsWaiting());
		AppStarter.startWelcome();
		assertTrue(message().startsWith("Pytania zostały zaktualizowane!"));
		assertEquals(241, App.getInstance().getQuestions().getCount());
		AtomicBoolean saved = new AtomicBoolean();
		// Waiting for the flag means the background runner has reached this task, which was queued
		// after the update; a fresh start after the reset then still reports 241.
		App.getInstance().getBackground().run(task(saved));
		waitFor(saved::get);
		AppStarter.reset();
		AppStarter.startWelcome();
		assertEquals(241, App.getInstance().getQuestions().getCount());
	}

	@Test
	public void logLinesAndAnswersReachServerExceptExcluded() throws Exception {
		server.setLogExcluded("Tajne");
		AppStarter.startWelcome();
		// Waits until the excluded list has been fetched, so the log lines that follow are
		// filtered against "Tajne".
		sync();
		Logger log = App.getInstance().getLogger();
		log.log("Tajne dane");
		log.log("Jawne dane");
		log.exception("Test", new Exception("bum"));
		Game game = App.getInstance().getGame();
		game.restart();
		// level 1 and 2 answers are reported only now and then; from level 3 always
		for (int i = 0; i < 15 && !server.received.stream().anyMatch(l -> l.startsWith("question_rep")); i++) {
			game.prepareQuestion();
			game.putUserAnser(game.getQuestion().getCorrect());
			sync();
		}
		// Spaces in the model name become underscores, which keeps it as one word of the
		// space-separated command.
		assertTrue(server.received.contains("get_log_excluded 1.0 " + Build.MODEL.replace(' ', '_')));
		assertTrue(server.received.contains("log Jawne dane"));
		// Connection's private socket is read to check that it is closed after the exchange.
		Field socket = Connection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		assertTrue(((Socket) socket.get(App.getInstance().getServer())).isClosed());
		assertFalse(server.received.contains("log Tajne dane"));
		// The loop stops right after the first report, so the current question is the one that was
		// reported.
		assertTrue(server.received.contains("question_rep " + game.getQuestion().getId() + " true false"));
		// An exception line carries its stack trace after " -> "; frames from this test class are
		// kept and org.junit frames are left out.
		String ex = server.received.stream().filter(l -> l.startsWith("log exception Test java.lang.Exception: bum -> ")).findFirst().get();
		assertTrue(ex.contains(" pl.renriro.milionerzy.core.ServerTest:"));
		assertFalse(ex.contains("org.junit"));
	}

	@Test
	public void nothingStopsLoggingAndAnErrorReplyRestoresTheDefaults() throws Exception {
		AppStarter.startWelcome();
		sync();
		Logger log = App.getInstance().getLogger();
		// The first fetch got "nothing", which turns logging off, so this line is not sent.
		log.log("Jawne");
		server.stop();
		// 61 minutes later the list is asked for again, and the server is down
		log.lastGetExcludedTime = new Date(0);
		log.log("Jawne");
		sync();
		server.start();
		log.log("Ekran.onClick");
		log.log("Jawne");
		sync();
		// Only one "log Jawne" arrives and no "Ekran" line: after the failed fetch, logging is
		// back on with defaults that keep "Ekran.onClick" out.
		assertEquals(Arrays.asList("log Jawne"), server.received.stream().filter(l -> l.startsWith("log Jawne") || l.startsWith("log Ekran")).collect(Collectors.toList()));
	}

	private ActivityKwestionuj openDispute() throws Exception {
		ActivityPostaw p = open(AppStarter.startWelcome().get(), "Graj", ActivityPostaw.class);
		// Goes from the welcome screen via "Graj" to the stake screen, via "Graj" again to a
		// question, and then to "Kwestionuj".
		return open(open(p, "Graj", ActivityQuestion.class), "Kwestionuj", ActivityKwestionuj.class);
	}

	private ActivityAddQuestion openForm() throws Exception {
		ActivityWelcome w = AppStarter.startWelcome().get();
		// The info screen is built directly from an Intent; setup() runs it through create, start
		// and resume.
		ActivityAddQuestionInfo info = Robolectric.buildActivity(ActivityAddQuestionInfo.class, new Intent(w, ActivityAddQuestionInfo.class)).setup().get();
		return open(info, "Dalej", ActivityAddQuestion.class);
	}

	private ActivityAddQuestion2 authorScreen() throws Exception {
		ActivityAddQuestion a = openForm();
		// All eight parts are filled, so "Dalej" passes every check.
		for (int i = 0; i < 8; i++)
			fillStep(a, i);
		ActivityAddQuestion2 a2 = open(a, "Dalej", ActivityAddQuestion2.class);
		type(a2, R.id.editTextAddAuthorName, "Ala");
		type(a2, R.id.editTextAddAuthorWww, "ala.example.pl");
		type(a2, R.id.editTextAddAuthorEmail, "ala@example.pl");
		a2.findViewById(R.id.checkBoxZgoda).performClick();
		click(a2, "Wyślij");
		return a2;
	}

	/** Fills the part of the form whose absence the i-th check reports. */
	private void fillStep(ActivityAddQuestion a, int i) {
		int[] fields = { R.id.editTextAddQuestion, R.id.editTextAddAswer1, R.id.editTextAddAswer2, R.id.editTextAddAswer3, R.id.editTextAddAswer4 };
		String[] texts = { "Ile to 2+2?", "3", "5", "4", "22" };
		// Step 0 sets the level spinner to index 5 and step 1 the category spinner to index 1.
		// Steps 2 to 6 type the text and answers; for example, i = 3 types "3" into answer 1. Step
		// 7 ticks boxes 1 and 3.
		if (i == 0)
			((Spinner) a.findViewById(R.id.spinnerSelectLevel)).setSelection(5);
		else if (i == 1)
			((Spinner) a.findViewById(R.id.spinnerSelectCategory)).setSelection(1);
		else if (i < 7)
			type(a, fields[i - 2], texts[i - 2]);
		else {
			a.findViewById(R.id.checkBoxAddAnswer1).performClick();
			a.findViewById(R.id.checkBoxAddAnswer3).performClick();
		}
	}

	/** Runs what the message timer runs and waits for the reply to be handled. */
	private void fetchMessage() throws Exception {
		// Calling the private onTimer directly fetches the message at once, instead of waiting for
		// the timer.
		Field downloader = App.class.getDeclaredField("messageDownloader");
		Method onTimer = MessageDownloader.class.getDeclaredMethod("onTimer");
		downloader.setAccessible(true);
		onTimer.setAccessible(true);
		onTimer.invoke(downloader.get(App.getInstance()));
		sync();
	}

	/** Waits until the sending thread has handled everything queued before. */
	private void sync() throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		// The flag task is queued behind everything already given to the server connection.
		App.getInstance().getServer().addAlgorythm(task(done));
		waitFor(done::get);
	}

	private static ThreadTask task(AtomicBoolean done) {
		return new ThreadTask() {
			@Override
			public void run() {
				done.set(true);
			}
		};
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls for up to 1000 rounds of 10 ms, about 10 seconds; each round first idles the main
		// looper so that results posted to it, such as dialogs, are handled.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		fail("timed out");
	}

	private static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the effects posted by the click run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text directly, without key events.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}
}
