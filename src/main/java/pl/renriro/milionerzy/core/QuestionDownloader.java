/*
 * Decides whether a newer question set is on the server and downloads it in the background.
 * maybeDownload throttles the calls and schedules a one-shot timer. The timer runs
 * checkForDownload, which asks the server for the question count and file path, and on a count
 * mismatch downloadQuestion loads the set into qs. areQuestionsWaiting and getQuestionSet then let
 * callers pick up the result.
 */
package pl.renriro.milionerzy.core;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import pl.renriro.connection.MessageReceiver;
import pl.renriro.threads.ThreadTask;

public class QuestionDownloader {
	/**
	 * The time of the last accepted maybeDownload call, used for throttling.
	 */
	Date lastDownloaded;
	Timer timer;
	/**
	 * The downloaded set. It stays null until a download succeeds, and a failed download sets it
	 * back to null.
	 */
	NewQuestionSet qs = null;

	private void tryDownload() {
		// The previous check has run by now, so its timer and thread are done with.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		// One-shot, with no repeat: it fires 3000 ms after scheduling.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				onTimer();

			}
		}, 3000);
	}

	/**
	 * Does nothing in test mode. Otherwise it ignores calls less than 10 seconds after the last
	 * accepted one. For example, a call at t=0 is accepted, and one at t=5 s gives diff 5000 ms,
	 * or 5 s, which is under 10, so it returns.
	 */
	public void maybeDownload() {
		if (!App.getInstance().isTestMode()) {
			if (lastDownloaded != null) {
				long diff = new Date().getTime() - lastDownloaded.getTime();
				if (TimeUnit.MILLISECONDS.toSeconds(diff) < 10) {
					return;
				}
			}
			// The timestamp is updated before the request is made, so throttling counts from when
			// a check starts, not from when it succeeds.
			lastDownloaded = new Date();
			tryDownload();
		}
	}

	private void onTimer() {
		checkForDownload();
	}

	private void checkForDownload() {
		MessageReceiver msgReceiver = new MessageReceiver() {

			@Override
			public void onCommandReceive(String sender, String command) {
				if (!command.contains("error")) {
					App.getInstance().getLogger().log("QuestionDownloader.checkForDownload get_question_info Success");
					// The reply has the count as token 1 and the server path as token 2, and the
					// path is switched from .bin to the .nqs form.
					int questionCount = Integer.parseInt(command.split(" ")[1]);
					String questionsUrlPath = command.split(" ")[2].replaceAll(".bin", ".nqs");
					// Any difference in count, higher or lower, triggers a download.
					if (questionCount != App.getInstance().getQuestions().getCount()) {
						App.getInstance().getLogger().log("QuestionDownloader.checkForDownload Question update needed from " + App.getInstance().getQuestions().getCount() + " to " + questionCount);
						downloadQuestion(questionsUrlPath);
					} else {
						App.getInstance().getLogger().log("QuestionDownloader.checkForDownload Questions are up to date");
					}
				} else {
					App.getInstance().getLogger().log("QuestionDownloader.checkForDownload get_question_info FAILED");
				}
			}
		};
		App.getInstance().getServer().sendToServer("get_questions_info " + App.getInstance().getSettings().getUserId(), msgReceiver);
	}

	private void downloadQuestion(final String questionsUrlPath) {
		// Runs off the caller's thread because loading from the server blocks.
		App.getInstance().getBackground().run(new ThreadTask() {

			@Override
			public void run() {
				App.getInstance().getLogger().log("Loading from server");
				qs = (NewQuestionSet) App.getInstance().getStore().loadFromServer(questionsUrlPath, 0, null, null);
				if (qs == null) {
					App.getInstance().getLogger().log("Load from server failed");
				} else {
					App.getInstance().getLogger().log("Load from server success");
				}
			}
		});
	}

	public boolean areQuestionsWaiting() {
		// True only when a set has been downloaded and its count still differs from the set in
		// use. Once the new set is installed, the counts match and this returns false.
		return qs != null && qs.oldQuestionSet.count != App.getInstance().getQuestions().getCount();
	}

	public NewQuestionSet getQuestionSet() {
		return qs;
	}
}
