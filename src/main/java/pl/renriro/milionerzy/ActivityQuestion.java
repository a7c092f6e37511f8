/*
 * Question screen: it shows the prepared question on four answer buttons, counts seconds with a
 * Timer and passes the chosen answer to Game. A right answer opens ActivityCorrectAnswer. A wrong
 * answer, or time running out, shows the lost panels in place, from which the player continues to
 * ActivityPostaw or leaves. From the 30th tick on, each tick calls game.afterTime until it returns
 * false. onStop cancels the timer. onStart finishes the screen on any return except one from the
 * dispute screen, flagged by doNotFinish, and there an unanswered question resumes its count.
 */
package pl.renriro.milionerzy;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import pl.renriro.logs.Logger;
import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Game;
import pl.renriro.milionerzy.core.Question;
import pl.renriro.tools.MoneyFormat;

public class ActivityQuestion extends ActivityBase {

	Logger logger;
	Game game;
	Timer myTimer;
	/**
	 * Seconds elapsed: ticks 1 to 29 fill the progress bar, and from 30 on each tick charges the
	 * game through afterTime.
	 */
	int timerPos;
	private Button[] buttons;
	/**
	 * True when the screen is taller than 600 dp; decides how onWrongAnswer makes room for the
	 * result panels.
	 */
	private boolean biggerSize;
	/**
	 * Set in onStop, so onStart can tell a return from the first start.
	 */
	private boolean isStopped;
	/**
	 * Set only by onKwestionujClick and cleared in every onStart, so it covers a single trip to
	 * the dispute screen.
	 */
	private boolean doNotFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_question);

			isStopped = false;

			logger = App.getInstance().getLogger();
			logger.log("ActivityQuestion.onCreate");

			// Buttons must be looked up before refrashChanges fills them and before onStart reads
			// buttons[0].
			assignButtons();

			setQuestionBoxSize();

			game = App.getInstance().getGame();
			refrashChanges();

			setTimer();
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityQuestion.onCreate", ex);
		}
	}

	private void assignButtons() {
		buttons = new Button[4];
		buttons[0] = (Button) findViewById(R.id.ButtonAnswer0);
		buttons[1] = (Button) findViewById(R.id.ButtonAnswer1);
		buttons[2] = (Button) findViewById(R.id.ButtonAnswer2);
		buttons[3] = (Button) findViewById(R.id.ButtonAnswer3);
	}

	@Override
	protected void onStop() {
		try {
			super.onStop();

			myTimer.cancel();
			isStopped = true;

		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityQuestion.onStop", ex);
		}
	}

	@Override
	protected void onStart() {
		try {
			super.onStart();

			// Returning from anywhere other than the dispute screen ends the question
			if (isStopped && !doNotFinish)
				finish();
			// Back from the dispute screen, a question not yet answered resumes its time where
			// onStop left it; the answer buttons stay enabled until the question is over.
			else if (isStopped && buttons[0].isEnabled()) {
				// setTimer resets timerPos to 0, so the saved count is put back after it; e.g. if
				// the screen stopped at 12, the next tick shows 13.
				int pos = timerPos;
				setTimer();
				timerPos = pos;
			}

			doNotFinish = false;
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityQuestion.onStart", ex);
		}

	}

	public void setQuestionBoxSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = getResources().getDisplayMetrics().density;

		// Height is converted to dp; e.g. 1920 px at density 3 gives 640 dp, which is over 600, so
		// the question panel grows by 100 dp converted back to pixels.
		if (outMetrics.heightPixels / density > 600) {
			biggerSize = true;

			LinearLayout panelQuestion = (LinearLayout) findViewById(R.id.panelQuestion);
			int heightInPixels = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics());

			panelQuestion.getLayoutParams().height += heightInPixels;

		} else {
			biggerSize = false;

		}
	}

	public void refrashChanges() {

		Question question = game.getQuestion();

		TextView tv = (TextView) findViewById(R.id.TextViewQuestion);
		tv.setText(question.getCategory() + ": " + question.getText());

		for (int i = 0; i < 4; i++)
			settext(buttons[i], question.getOdp(i));

		tv = (TextView) findViewById(R.id.TextViewAuthor);
		tv.setText("Autor: " + question.getAuthor());
	}

	private void settext(Button button, String text) {

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = getResources().getDisplayMetrics().density;
		// Space for the text is the screen width in dp less 11.
		float btnWidth = outMetrics.widthPixels / density - 11;

		button.setText(text);

		// Estimated need is 12 dp per character plus 60. E.g. a 25-character answer needs 360. On
		// a 360 dp screen only 349 is available, so it gets size 16; otherwise it gets 20.
		int maxSize = text.length() * 12 + 60;

		if (btnWidth < maxSize) {
			button.setTextSize(16);
		} else {
			button.setTextSize(20);
		}

	}

	public void onAnswer0Clicked(View view) {
		logger.log("ActivityQuestion.onClickAnswer0");
		onAnswer(0);
	}

	public void onAnswer1Clicked(View view) {
		logger.log("ActivityQuestion.onClickAnswer1");
		onAnswer(1);
	}

	public void onAnswer2Clicked(View view) {
		logger.log("ActivityQuestion.onClickAnswer2");
		onAnswer(2);
	}

	public void onAnswer3Clicked(View view) {
		logger.log("ActivityQuestion.onClickAnswer3");
		onAnswer(3);
	}

	public void onAnswer(int num) {
		try {
			// Stopped first so no later tick charges the game once an answer is given.
			this.myTimer.cancel();

			showProperButton(num);

			// putUserAnser returns true for a correct answer. The next screen starts before this
			// one finishes.
			if (game.putUserAnser(num)) {
				Intent intent = new Intent(this, ActivityCorrectAnswer.class);
				startActivity(intent);
				App.getInstance().getSoundPlayer().oklaski();
				finish();
			} else {

				onWrongAnswer();

			}
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityQuestion.onAnswer", ex);
		}
	}

	/**
	 * Disables all four buttons and hides every one except the chosen and the correct one; when
	 * they are the same, only one stays visible. A disabled buttons[0] is what onStart reads as a
	 * finished question.
	 */
	public void showProperButton(int num) {
		int correct = game.getQuestion().getCorrect();
		for (int i = 0; i < 4; i++) {
			buttons[i].setEnabled(false);
			if (i == num || i == correct) {
				buttons[i].setEnabled(false);
			} else {
				buttons[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	private void onWrongAnswer() {

		App.getInstance().getSoundPlayer().ooo();

		// With no money left, panelLost shows, and its hint naming getMaxMoney is set only when
		// that maximum is over 100. Otherwise panelLostHalf shows.
		if (game.getMoney() == 0) {
			((LinearLayout) findViewById(R.id.panelLost))
					.setVisibility(View.VISIBLE);

			if (game.getMaxMoney() > 100) {
				((TextView) findViewById(R.id.TextViewLost))
						.setText("Zła odpowiedź :( Trzeba było się wycofać przy kwocie "
								+ MoneyFormat.Format(game.getMaxMoney())
								+ " i wpisać się na listę wyników");
			}

		} else {
			((LinearLayout) findViewById(R.id.panelLostHalf))
					.setVisibility(View.VISIBLE);
		}

		// Tall screens hide the progress panel and halve the question panel's height; short
		// screens hide the question panel entirely.
		if (biggerSize) {
			findViewById(R.id.panelQuestionProgress).setVisibility(View.GONE);
			findViewById(R.id.panelQuestion).getLayoutParams().height = findViewById(
					R.id.panelQuestion).getLayoutParams().height / 2;
		} else {
			findViewById(R.id.panelQuestion).setVisibility(View.GONE);
		}

	}

	private void goBackToPostaw() {
		Intent intent = new Intent(this, ActivityPostaw.class);
		startActivity(intent);
		finish();
	}

	public void onClickNotPlayAgain(View view) {
		try {

			logger.log("ActivityQuestion.onClickNotPlayAgain");
			finish();
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityQuestion.onNotPlayAgainClicked", ex);
		}
	}

	public void onContinueClick(View view) {
		try {

			logger.log("ActivityQuestion.onClickContinue");
			goBackToPostaw();
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityQuestion.onContinueClick", ex);
		}
	}

	public void onNotPolNaPolClicked(View view) {
		try {
			logger.log("ActivityQuestion.onClickNotPolNaPol");
			App.getInstance().getSoundPlayer().polnapol();

			findViewById(R.id.Button5050).setEnabled(false);

			// polNaPol returns the index of the answer kept beside the correct one. The other two
			// buttons are hidden but stay enabled.
			int zost = game.polNaPol();

			int correct = game.getQuestion().getCorrect();
			for (int i = 0; i < 4; i++)
				if (i != zost && i != correct) {
					buttons[i].setVisibility(View.INVISIBLE);
				}
		} catch (Exception ex) {
			App.getInstance()
					.getLogger()
					.exception("ActivityQuestion.onNotPolNaPolClicked", ex);
		}
	}

	public void setTimer() {

		timerPos = 0;
		myTimer = new Timer();
		// The first tick comes after one second, then one every second. TimerTask runs on the
		// Timer's own thread, so onTimer posts its work to the UI thread.
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				onTimer();
			}

		}, 1000, 1000);

	}

	private void onTimer() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {

					ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar);
					TextView tv = (TextView) findViewById(R.id.textViewKasaTopnieje);
					View lkt = findViewById(R.id.layoutKasaTopnieje);
					TextView tlv = (TextView) findViewById(R.id.TextViewLost);

					timerPos++;
					// At exactly 30 the progress bar is swapped for layoutKasaTopnieje, once.
					if (timerPos == 30) {
						pb.setVisibility(View.GONE);
						lkt.setVisibility(View.VISIBLE);

					}
					if (timerPos >= 30) {
						// While afterTime returns true, a sound plays and the current money is
						// shown. When it returns false, the question ends as a wrong answer with
						// the correct button revealed.
						boolean stillPlay = game.afterTime();

						if (!stillPlay) {
							myTimer.cancel();
							showProperButton(game.getQuestion().getCorrect());
							// Set before onWrongAnswer, which overwrites it only when money is 0
							// and getMaxMoney is over 100.
							tlv.setText("Czas to pieniądz i się właśnie skończył :P. Jeszcze raz?");
							onWrongAnswer();
						} else {

							App.getInstance().getSoundPlayer().kasa();
							tv.setText(MoneyFormat.Format(game.getMoney()));
						}

					} else {
						// Ticks 24 to 29 also play a sound, and the bar advances from 1 to 29.
						if (timerPos > 23) {
							App.getInstance().getSoundPlayer().czas();
						}
						pb.setProgress(timerPos);
					}

				} catch (Exception ex) {
					App.getInstance()
							.getLogger()
							.exception("ActivityQuestion.onTimer", ex);
				}

			}
		});

	}

	public void onKwestionujClick(View view) {
		try {
			logger.log("ActivityQuestion.onClickKwestionuj");
			// Set before starting the dispute screen, so the following onStop and onStart resume
			// the question instead of finishing it.
			doNotFinish = true;

			Intent intent = new Intent(this, ActivityKwestionuj.class);
			startActivity(intent);

		} catch (Exception ex) {
			App.getInstance()
					.getLogger()
					.exception("ActivityQuestion.onKwestionujClick", ex);
		}
	}

}
