/*
 * Robolectric tests that drive the game screens the way a player does. Each starts at the welcome
 * screen, opens the stake screen with "Graj", plays a question and follows the screens each click
 * starts. Every test begins with AppStarter.reset, so App and the screen count are fresh. Helpers
 * read the live Game from App to find the right answer and to set money directly. A move between
 * screens is checked through the intent the screen starts, and the next screen is then built from
 * that intent.
 */
package pl.renriro.milionerzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.renriro.milionerzy.AppStarter.*;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Game;
import pl.renriro.milionerzy.core.Question;
import pl.renriro.milionerzy.core.Results;

/**
 * New game, stake, category change, question, answer, resign and results from the welcome screen,
 * then the branches of the question screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	/**
	 * Listed in answer-index order, so ANSWERS[i] shows answer i and Question.getCorrect() indexes
	 * straight into it.
	 */
	static final int[] ANSWERS = {R.id.ButtonAnswer0, R.id.ButtonAnswer1, R.id.ButtonAnswer2, R.id.ButtonAnswer3};

	@Before
	public void setUp() throws Exception {
		AppStarter.reset();
	}

	static Game game() {
		return App.getInstance().getGame();
	}

	static ActivityPostaw startGame() throws Exception {
		return open(AppStarter.startWelcome().get(), "Graj", ActivityPostaw.class);
	}

	static ActivityQuestion play(ActivityPostaw p) {
		return open(p, "Graj", ActivityQuestion.class);
	}

	static void answer(ActivityQuestion q, boolean right) {
		int correct = game().getQuestion().getCorrect();
		// A wrong click takes the next answer round the four, (correct + 1) % 4. When answer 3 is
		// right, answer 0 is clicked, so the click is always a different button from the right
		// one.
		q.findViewById(ANSWERS[right ? correct : (correct + 1) % 4]).performClick();
	}

	static void assertStake(Activity p, String money, String stake, String guaranteed, String toWin) {
		assertEquals("Masz kasy: " + money, text(p, R.id.TextViewMoney));
		assertEquals("Stawiasz: " + stake, text(p, R.id.TextViewPostawione));
		assertEquals("Gwarantowane: " + guaranteed, text(p, R.id.TextViewGwarantowane));
		assertEquals("Możesz wygrać: " + toWin, text(p, R.id.TextViewToWin));
	}

	@Test
	public void newGameStakesMinAndMaxAndRefusesMinTwice() throws Exception {
		ActivityPostaw p = startGame();
		assertEquals(game().getCategory(), text(p, R.id.TextViewCategory));
		// A new game has 10 pkt and stakes everything, so 0 is guaranteed and 20 can be won. MIN
		// stakes half: 5 staked, 5 guaranteed, 15 to win.
		assertStake(p, "10 pkt", "10 pkt", "0 pkt", "20 pkt");
		click(p, "MIN");
		assertStake(p, "10 pkt", "5 pkt", "5 pkt", "15 pkt");
		click(p, "MAX");
		assertStake(p, "10 pkt", "10 pkt", "0 pkt", "20 pkt");
		click(p, "MIN");
		ActivityQuestion q = play(p);
		// Losing at MIN keeps the guaranteed half, so the lost-half panel appears and "Graj dalej"
		// goes on with 5 pkt.
		answer(q, false);
		assertEquals(View.VISIBLE, q.findViewById(R.id.panelLostHalf).getVisibility());
		p = open(q, "Graj dalej", ActivityPostaw.class);
		assertStake(p, "5 pkt", "5 pkt", "0 pkt", "10 pkt");
		// The previous question was played at MIN, so MIN is refused with a dialog and its toggle
		// is left unchecked.
		click(p, "MIN");
		assertEquals("Nie możesz grać za MIN dwa razy pod rząd", message());
		assertFalse(((android.widget.ToggleButton) p.findViewById(R.id.toggleButtonMin)).isChecked());
	}

	@Test
	public void changeCategoryPaysAndSwitches() throws Exception {
		ActivityPostaw p = startGame();
		String current = game().getCategory();
		// Takes whichever of the first two categories is not the current one and disables it. The
		// list then holds one current category and one disabled one besides the rest.
		String emptied = game().getCategories().get(current.equals(game().getCategories().get(0).getName()) ? 1 : 0).getName();
		game().getCategories().disable(emptied);
		ActivitySelectCategory s = open(p, "Zmień kategorię", ActivitySelectCategory.class);
		assertEquals("Zmiana kosztuje 5 pkt", text(s, R.id.TextViewChangeCatPrice));
		LinearLayout rows = (LinearLayout) s.findViewById(R.id.layoutCategories);
		// Ten categories laid out two per row give five rows. Button i sits in row i / 2, column i
		// % 2, in the categories' own order.
		assertEquals(5, rows.getChildCount());
		TextView chosen = null;
		for (int i = 0; i < 10; i++) {
			TextView b = (TextView) ((ViewGroup) rows.getChildAt(i / 2)).getChildAt(i % 2);
			String name = b.getText().toString();
			assertEquals(game().getCategories().get(i).getName(), name);
			// Only categories other than the current and the disabled one can be clicked. The loop
			// keeps the last such button to pick.
			assertEquals(!name.equals(current) && !name.equals(emptied), b.isEnabled());
			if (b.isEnabled()) chosen = b;
		}
		chosen.performClick();
		assertTrue(s.isFinishing());
		// Picking a category finishes the selection screen. refrashChanges makes the stake screen
		// reread the game: 10 pkt minus the 5 pkt price leaves 5 pkt, and all of it is staked.
		p.refrashChanges();
		assertEquals(chosen.getText().toString(), text(p, R.id.TextViewCategory));
		assertStake(p, "5 pkt", "5 pkt", "0 pkt", "10 pkt");
		click(p, "MIN");
		// With 5 pkt, MIN is refused as too little. A second change now costs 20 pkt (four times
		// the first), which the player cannot afford.
		assertEquals("Masz zbyt mało kasy, żeby grać za minimum. Musisz postawić wszystko!", message());
		click(p, "Zmień kategorię");
		assertEquals("Zmiana kategorii kosztuje 20 pkt. W tej chwili nie stać Cię na to.", message());
	}

	@Test
	public void oddCategoryCountLeavesTheLastAloneInItsRowOnBothCategoryScreens() throws Exception {
		ActivityPostaw p = startGame();
		// Removing category id 10 from the categories in use and refreshing leaves nine
		// categories. The fifth row holds only the ninth category (index 8), on both the select
		// screen and the change screen.
		App.getInstance().getSettings().getUsingCat().remove(Integer.valueOf(10));
		game().refreshCategories();
		LinearLayout rows = open(p, "Zmień kategorię", ActivitySelectCategory.class).findViewById(R.id.layoutCategories);
		assertEquals(5, rows.getChildCount());
		assertEquals(game().getCategories().get(8).getName(), ((TextView) ((ViewGroup) rows.getChildAt(4)).getChildAt(0)).getText());
		assertEquals(1, ((ViewGroup) rows.getChildAt(4)).getChildCount());
		// The change screen is built with no intent. It lays its rows out by the same two-per-row
		// rule.
		rows = Robolectric.buildActivity(ActivityChangeCategory.class).setup().get().findViewById(R.id.layoutCategoriesToChange);
		assertEquals(5, rows.getChildCount());
		assertEquals(1, ((ViewGroup) rows.getChildAt(4)).getChildCount());
	}

	@Test
	public void questionShowsTextAnswersAuthorAndRightAnswerWins() throws Exception {
		ActivityQuestion q = play(startGame());
		Question question = game().getQuestion();
		assertEquals(question.getCategory() + ": " + question.getText(), text(q, R.id.TextViewQuestion));
		for (int i = 0; i < 4; i++)
			assertEquals(question.getOdp(i), text(q, ANSWERS[i]));
		assertEquals("Autor: " + question.getAuthor(), text(q, R.id.TextViewAuthor));
		answer(q, true);
		assertTrue(q.isFinishing());
		// A right answer at the full 10 pkt stake doubles the money to 20. The question screen
		// finishes and starts the correct-answer screen.
		assertEquals(20, game().getMoney());
		started(q, ActivityCorrectAnswer.class);
	}

	@Test
	public void wrongAnswerAtMaxLosesAllWithHint() throws Exception {
		ActivityPostaw p = startGame();
		// At 200 pkt with everything staked, a wrong answer leaves 0. The lost text names the 200
		// pkt the player could have resigned with.
		game().setMoney(200);
		ActivityQuestion q = play(p);
		answer(q, false);
		assertEquals(0, game().getMoney());
		assertEquals(View.VISIBLE, q.findViewById(R.id.panelLost).getVisibility());
		assertEquals("Zła odpowiedź :( Trzeba było się wycofać przy kwocie 200 pkt i wpisać się na listę wyników", text(q, R.id.TextViewLost));
		click(q, "Koniec gry");
		assertTrue(q.isFinishing());
	}

	@Test
	public void fiftyFiftyLeavesTwoAnswersAndKeepsTheMoney() throws Exception {
		ActivityQuestion q = play(startGame());
		// 50/50 hides two wrong answers, leaving the right one visible, and disables itself. A
		// right answer afterwards keeps the 10 pkt instead of doubling it.
		click(q, "50/50");
		assertFalse(q.findViewById(R.id.Button5050).isEnabled());
		int visible = 0;
		for (int id : ANSWERS)
			if (q.findViewById(id).getVisibility() == View.VISIBLE) visible++;
		assertEquals(2, visible);
		assertEquals(View.VISIBLE, q.findViewById(ANSWERS[game().getQuestion().getCorrect()]).getVisibility());
		answer(q, true);
		ActivityCorrectAnswer c = next(q, ActivityCorrectAnswer.class);
		assertEquals(" Brawoooo! Dobra odpowiedź! Wykorzystałeś 50/50, więc nadal masz 10 pkt", text(c, R.id.textViewCorrectAnswer));
	}

	@Test
	public void timerFillsTheBarThenMeltsTheMoneyUntilLost() throws Exception {
		ActivityQuestion q = play(startGame());
		// The real timer is cancelled so the test can drive the private onTimer through
		// reflection, one tick per invoke.
		q.myTimer.cancel();
		Method onTimer = ActivityQuestion.class.getDeclaredMethod("onTimer");
		onTimer.setAccessible(true);
		// From position 28, one tick brings the bar to 29. The next tick hides the bar and starts
		// melting the money: 10 pkt becomes 9. Nine more ticks, ten melt ticks in all, end in the
		// lost panel.
		q.timerPos = 28;
		onTimer.invoke(q);
		assertEquals(29, ((android.widget.ProgressBar) q.findViewById(R.id.progressBar)).getProgress());
		onTimer.invoke(q);
		assertEquals(View.GONE, q.findViewById(R.id.progressBar).getVisibility());
		assertEquals(View.VISIBLE, q.findViewById(R.id.layoutKasaTopnieje).getVisibility());
		assertEquals("9 pkt", text(q, R.id.textViewKasaTopnieje));
		for (int i = 0; i < 9; i++)
			onTimer.invoke(q);
		assertEquals(View.VISIBLE, q.findViewById(R.id.panelLost).getVisibility());
		assertEquals("Czas to pieniądz i się właśnie skończył :P. Jeszcze raz?", text(q, R.id.TextViewLost));
	}

	@Test
	public void timeStopsOnTheDisputeScreenAndGoesOnAfterIt() throws Exception {
		ActivityPostaw p = startGame();
		click(p, "Graj");
		// The screen is built through a controller so the test can pause, stop and restart it like
		// the system does.
		ActivityController<ActivityQuestion> controller = Robolectric.buildActivity(ActivityQuestion.class, started(p, ActivityQuestion.class)).setup();
		ActivityQuestion q = controller.get();
		click(q, "Kwestionuj");
		// Going to the dispute screen is modelled by pausing and stopping the question screen.
		// timerPos is set to 28 while it is stopped.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		q.timerPos = 28;
		controller.restart();
		ProgressBar bar = q.findViewById(R.id.progressBar);
		// After restart, the real timer must bring the bar to 29 within about 300 rounds of 10 ms.
		// The screen must not be finishing, so no time was lost while it was stopped.
		for (int i = 0; i < 300 && bar.getProgress() != 29; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(29, bar.getProgress());
		assertFalse(q.isFinishing());
	}

	@Test
	public void correctAnswerScreenShowsAmountRankAndWays() throws Exception {
		ActivityPostaw p = startGame();
		// A record of 100 sits above the player's 20 pkt, so resigning now would place the player
		// 2nd.
		App.getInstance().getResults().addRecord("Ala", 100);
		ActivityQuestion q = play(p);
		answer(q, true);
		ActivityCorrectAnswer c = next(q, ActivityCorrectAnswer.class);
		assertEquals(" Brawoooo! Dobra odpowiedź! Masz już na koncie 20 pkt", text(c, R.id.textViewCorrectAnswer));
		assertEquals("Jeśli się teraz wycofasz, znajdziesz się na pozycji nr 2. w rankingu", text(c, R.id.tvRankingInfo2));
		click(c, "Kwestionuj");
		started(c, ActivityKwestionuj.class);
		assertFalse(c.isFinishing());
		// "Kwestionuj" and "Wycofaj się" start their screens but leave this one open. Only "Graj
		// dalej" both starts the stake screen and finishes this one.
		click(c, "Wycofaj się");
		started(c, ActivityResign.class);
		click(c, "Graj dalej");
		started(c, ActivityPostaw.class);
		assertTrue(c.isFinishing());
	}

	@Test
	public void resignSavesInOrderOrCancelsBackToStake() throws Exception {
		ActivityPostaw p = startGame();
		// The stored user name fills the resign form. Records of 100 and 5 put the player's 10 pkt
		// at position 2.
		App.getInstance().getSettings().setUserName("Ola");
		App.getInstance().getResults().addRecord("Ala", 100);
		App.getInstance().getResults().addRecord("Ela", 5);
		ActivityResign r = open(p, "Wycofaj się", ActivityResign.class);
		assertEquals("Jeśli się teraz wycofasz, znajdziesz się na pozycji nr 2. w rankingu", text(r, R.id.tvRankingInfo));
		assertEquals("Ola", text(r, R.id.editTextWhoResigns));
		// "Anuluj" finishes the resign screen and starts the stake screen again.
		click(r, "Anuluj");
		assertTrue(r.isFinishing());
		p = next(r, ActivityPostaw.class);
		r = open(p, "Wycofaj się", ActivityResign.class);
		((TextView) r.findViewById(R.id.editTextWhoResigns)).setText("");
		// Saving with an empty name stores the record as "to ja". It lands at index 1, between 100
		// and 5, and the stored user name stays "Ola".
		open(r, "Zapisz wynik", ActivityResults.class);
		assertEquals("to ja", App.getInstance().getResults().get(1).getWho());
		assertEquals(10, App.getInstance().getResults().get(1).getMoney());
		assertEquals("Ola", App.getInstance().getSettings().getUserName());
		// 4 000 000 000 is above every record, so the player ranks 1st. This resign screen, built
		// without an intent, hides the cancel button.
		game().setMoney(4000000000L);
		r = Robolectric.buildActivity(ActivityResign.class).setup().get();
		assertEquals(View.GONE, r.findViewById(R.id.buttonCancelResign).getVisibility());
		assertEquals("Jeśli się teraz wycofasz, znajdziesz się na pozycji nr 1. w rankingu", text(r, R.id.tvRankingInfo));
	}

	@Test
	public void resultsListSurvivesRestartWithOldResultsImported() throws Exception {
		ActivityWelcome w = AppStarter.startWelcome().get();
		ActivityResults r = open(w, "Wyniki", ActivityResults.class);
		// With no results, the list shows its empty note and hides the header.
		assertEquals(View.VISIBLE, r.findViewById(R.id.tvResultsClean).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.tvResultsHeader).getVisibility());
		// Writes a record through a separate Results object before the restarts. After two
		// restarts, that record appears in the app's list next to the 500 added in between.
		Results old = new Results();
		old.init();
		old.addRecord("Stary", 50);
		AppStarter.reset();
		AppStarter.startWelcome();
		App.getInstance().getResults().addRecord("Ola", 500);
		AppStarter.reset();
		w = AppStarter.startWelcome().get();
		r = open(w, "Wyniki", ActivityResults.class);
		GridView grid = (GridView) r.findViewById(R.id.gridViewResults);
		// Two rows: Ola with 500 first, then Stary with 50 at position 2.
		assertEquals(2, grid.getAdapter().getCount());
		View row = grid.getAdapter().getView(1, null, grid);
		assertEquals("2", text(row, R.id.TextViewResultPos));
		assertEquals("Stary", text(row, R.id.TextViewResultName));
		assertEquals("50 pkt", text(row, R.id.TextViewResultMoney));
		assertEquals(View.GONE, r.findViewById(R.id.tvResultsClean).getVisibility());
		click(r, "Zamknij");
		assertTrue(r.isFinishing());
	}
}
