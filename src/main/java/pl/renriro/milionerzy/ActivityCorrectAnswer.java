/*
 * Shown after a correct answer. It displays the money won so far and the ranking place the player
 * would take by resigning now. From here the player can continue to ActivityPostaw or resign
 * through ActivityResign, and both of these finish this screen. The player can also dispute the
 * question in ActivityKwestionuj, which opens on top. game and logger are cached in onCreate, and
 * onStart and the click handlers rely on them.
 */
package pl.renriro.milionerzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.renriro.logs.Logger;
import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Game;
import pl.renriro.tools.MoneyFormat;

public class ActivityCorrectAnswer extends ActivityBase {
	/**
	 * Set in onCreate; onStart and the click handlers read them.
	 */
	Game game;
	Logger logger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_correct_answer);
			game = App.getInstance().getGame();
			logger = App.getInstance().getLogger();
			logger.log("ActivityCorrectAnswer.onCreate");
			TextView tvRanking = (TextView) findViewById(R.id.tvRankingInfo2);

			// The 0-based position gets 1 added: index 0 displays "nr 1".
			int pos = App.getInstance().getResults().getPosition(App.getInstance().getGame().getMoney()) + 1;
			// For example, a 0-based ranking position of 4 is displayed as place 5.
			tvRanking.setText("Jeśli się teraz wycofasz, znajdziesz się na pozycji nr " + pos + ". w rankingu");

		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityCorrectAnswer.onCreate", ex);
		}
	}

	@Override
	public void onStart() {
		try {
			super.onStart();
			TextView tv = (TextView) findViewById(R.id.textViewCorrectAnswer);

			// When wasPolNapolDone is true, the text says the player still has the sum; otherwise
			// it says the sum is now in the player's account.
			if (game.wasPolNapolDone()) {
				tv.setText(" Brawoooo! Dobra odpowiedź! Wykorzystałeś 50/50, więc nadal masz "
						+ MoneyFormat.Format(game.getMoney()));
			} else {
				tv.setText(" Brawoooo! Dobra odpowiedź! Masz już na koncie " + MoneyFormat.Format(game.getMoney()));
			}
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityCorrectAnswer.onCreate", ex);
		}
	}

	public void onContinueClick(View view) {
		try {
			logger.log("ActivityCorrectAnswer.onClickContinue");
			goBackToPostaw();
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityCorrectAnswer.onContinueClick", ex);
		}

	}

	public void onResingClick(View view) {
		try {
			logger.log("ActivityCorrectAnswer.onClickResing");
			Intent intent = new Intent(this, ActivityResign.class);
			startActivity(intent);
			finish();
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityCorrectAnswer.onResingClick", ex);
		}
	}

	public void onKwestionujClick(View view) {
		try {
			logger.log("ActivityCorrectAnswer.onClickKwestionuj");
			Intent intent = new Intent(this, ActivityKwestionuj.class);
			// This screen is not finished, so closing the dispute screen returns here.
			startActivity(intent);
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityCorrectAnswer.onKwestionujClick", ex);
		}
	}

	private void goBackToPostaw() {
		try {
			// Continuing opens ActivityPostaw and closes this screen.
			Intent intent = new Intent(this, ActivityPostaw.class);
			startActivity(intent);
			finish();
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityCorrectAnswer.goBackToPostaw", ex);
		}
	}
}
