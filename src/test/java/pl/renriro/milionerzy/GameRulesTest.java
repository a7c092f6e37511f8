/*
 * Robolectric tests of the game rules through App's Game, after a welcome start and Game.restart.
 * They also cover App's GameResults and a Categories list built by hand. The money, stake and
 * level values assert exact amounts, so they pin down rounding and thresholds.
 */
package pl.renriro.milionerzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Categories;
import pl.renriro.milionerzy.core.Category;
import pl.renriro.milionerzy.core.Game;
import pl.renriro.milionerzy.core.GameResults;
import pl.renriro.milionerzy.core.Question;
import pl.renriro.tools.SerialClone;

/** The rules of Game, GameResults and Categories that the game screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	Game game;

	@Before
	public void setUp() throws Exception {
		AppStarter.reset();
		AppStarter.startWelcome();
		game = App.getInstance().getGame();
		game.restart();
	}

	@Test
	public void minStakesHalfUnlessTooLittleMoneyOrAfterMinQuestion() throws Exception {
		// 9 pkt is too little for MIN, giving RES_NO_MONEY, and the stake stays at all 9.
		game.setMoney(9);
		assertEquals(Game.RES_NO_MONEY, game.postawMin());
		assertEquals(9, game.getPostawiono());
		game.setMoney(21);
		// 21 pkt: MIN stakes 10 (half, rounded down), guarantees the other 11 and can win 21 + 10
		// = 31.
		assertEquals(Game.RES_OK, game.postawMin());
		assertEquals(10, game.getPostawiono());
		assertEquals(11, game.getGwarantowane());
		assertEquals(31, game.getDoWygrania());
		game.prepareQuestion();
		// After a question played at MIN, MIN is refused until a question is played at MAX.
		// restart also clears the refusal.
		assertEquals(Game.RES_MIN_AGAIN, game.postawMin());
		game.postawMax();
		assertEquals(21, game.getPostawiono());
		game.prepareQuestion();
		assertEquals(Game.RES_OK, game.postawMin());
		game.prepareQuestion();
		game.restart();
		assertEquals(Game.RES_OK, game.postawMin());
	}

	@Test
	public void moneyRoundsToTheUnitOfItsSize() {
		// From 10 000 up, money is rounded to whole units of the unit MoneyFormat shows. 56 789
		// becomes 57 thousand, 12 345 678 becomes 12 million, 10 499 999 999 becomes 10 billion
		// and 12 345 678 901 234 becomes 12 "bln".
		long[][] cases = {{9999, 9999}, {56789, 57000}, {12345678, 12000000}, {10499999999L, 10000000000L},
				{12345678901234L, 12000000000000L}};
		for (long[] c : cases) {
			game.setMoney(c[0]);
			assertEquals(c[1], game.getMoney());
		}
	}

	@Test
	public void levelFollowsTheMoney() {
		// Question level steps at 79, 10 000, 100 000 and 1 000 000 pkt, so 78 is still level 1
		// and 9 999 is level 2.
		long[][] cases = {{78, 1}, {79, 2}, {9999, 2}, {10000, 3}, {100000, 4}, {1000000, 5}};
		for (long[] c : cases) {
			game.setMoney(c[0]);
			game.prepareQuestion();
			assertEquals(c[1], game.getQuestion().getLevel());
		}
	}

	@Test
	public void categoryChangeCostsFourTimesMoreEachTime() {
		game.setMoney(1000);
		// Each change costs four times the last: 5, 20, ... 5120. The next one, 20 480, is
		// asserted as 20 000, rounded to thousands like money.
		long[] prices = {5, 20, 80, 320, 1280, 5120, 20000};
		for (long price : prices) {
			assertEquals(price, game.getCategoryChangePrice());
			game.changeCategory("x");
		}
		assertEquals("x", game.getCategory());
	}

	@Test
	public void afterTimeMeltsTenthsAndTheTenthTickIsAWrongAnswer() {
		// 205 pkt with MIN stakes 102. One tick takes the money to 185 and the stake to 92. Nine
		// ticks return true and the tenth returns false, leaving 3 pkt. On the next question, the
		// third tick already returns false, at 0.
		game.setMoney(205);
		game.postawMin();
		game.prepareQuestion();
		assertTrue(game.afterTime());
		assertEquals(185, game.getMoney());
		assertEquals(92, game.getPostawiono());
		for (int i = 2; i < 10; i++)
			assertTrue(game.afterTime());
		assertFalse(game.afterTime());
		assertEquals(3, game.getMoney());
		game.prepareQuestion();
		assertTrue(game.afterTime());
		assertTrue(game.afterTime());
		assertFalse(game.afterTime());
		assertEquals(0, game.getMoney());
	}

	@Test
	public void questionsWithoutACommentDifferByTextAndAnswers() {
		game.prepareQuestion();
		Question question = game.getQuestion();
		// A serialized copy is equal to the question. Changing the copy's text or any one answer
		// makes it unequal.
		Question other = SerialClone.clone(question);
		assertTrue(question.equals(other));
		other.setText("Inne pytanie");
		assertFalse(question.equals(other));
		other = SerialClone.clone(question);
		other.setOdp(3, "Inna odpowiedź");
		assertFalse(question.equals(other));
	}

	@Test
	public void resultsStayInDescendingOrderNewBeforeEqual() {
		GameResults results = App.getInstance().getResults();
		// Results are kept in descending order, and a new amount goes before older equal ones, so
		// C precedes A. getPosition gives 0 above the top and 3 below all three.
		results.addRecord("A", 300);
		results.addRecord("B", 500);
		results.addRecord("C", 300);
		assertEquals("B", results.get(0).getWho());
		assertEquals("C", results.get(1).getWho());
		assertEquals("A", results.get(2).getWho());
		assertEquals(0, results.getPosition(501));
		assertEquals(3, results.getPosition(299));
	}

	@Test
	public void categoriesPickEnabledDisableByNameCloneInOrderAndFilterByStatus() {
		Categories cats = new Categories();
		for (int i = 1; i <= 3; i++)
			cats.add(new Category(i, "K" + i, 1 << (i - 1), 0, ""));
		cats.disable("K1");
		cats.disable("K3");
		assertFalse(cats.isEnabled(0));
		assertEquals("K2", cats.getRandom().getName());
		// clone takes ids in the given order, skips unknown id 9 and re-enables what it copies,
		// giving K3 then K1. getList(3) keeps categories with bit 1 or bit 2, which are K1 and K2.
		Categories clone = cats.clone(Arrays.asList(3, 9, 1));
		assertEquals(2, clone.getCount());
		assertEquals("K3", clone.get(0).getName());
		assertTrue(clone.isEnabled(0));
		assertEquals(Arrays.asList(cats.get(0), cats.get(1)), cats.getList(3));
		cats.disable("K2");
		assertNull(cats.getRandom());
	}
}
