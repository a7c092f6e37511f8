/*
 * Start screen that initialises the App, loads the question set behind a progress bar and then
 * shows the main menu buttons. On each onStart it either starts loading, when the questions are
 * not yet loaded, or shows at most one pending message and calls maybeDownload on the question
 * downloader. Loading ends through onLoadQuestions, which makes the same maybeDownload call and
 * reveals the menu. An interstitial advert follows a four-step cycle kept in showCounter, and a
 * banner is added on tall screens. The menu handlers open the other screens.
 */
package pl.renriro.milionerzy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import pl.renriro.logs.Logger;
import pl.renriro.milionerzy.core.App;
import pl.renriro.tools.helpers.ProgressListener;

public class ActivityWelcome extends ActivityBase {

	private AdView adView = null;

	Logger logger;
	ProgressBar pb;
	/**
	 * Counts onStart calls for the interstitial cycle; it belongs to this activity instance, so it
	 * starts again at 0 when the screen is recreated.
	 */
	private int showCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_welcome);

			pb = (ProgressBar) findViewById(R.id.progressBarQuestionLoader);
			// App is initialised before the logger is fetched from it, and onStart, which follows
			// onCreate, reads questions and settings from the same App.
			App.getInstance().init(getApplicationContext());

			logger = App.getInstance().getLogger();

			addAd();
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityWelcome.onCreate", ex);
		}
	}

	private void addAd() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = getResources().getDisplayMetrics().density;
		// Height is converted to dp so the check works across densities: 1280 px at density 2.0 is
		// 640 dp and gets a banner, while 800 px at density 2.0 is 400 dp and does not.
		float heightDp = outMetrics.heightPixels / density;		
		
		
		
		if (heightDp > 450) {
			adView = new AdView(this, AdSize.SMART_BANNER,
					"YOUR_BANNER_AD_UNIT_ID");
			LinearLayout layout = (LinearLayout) findViewById(R.id.leyoutAdWelcome);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
			logger.log("ActivityWelcome.addAd added");
		}else{
			logger.log("ActivityWelcome.addAd too_small");
		}
	}

	@Override
	protected void onStart() {
		try {
			super.onStart();

			// maybeLoadQuestions returns true when loading has just started; the messages then
			// wait for a later start, and the download check runs from onLoadQuestions once
			// loading ends.
			if (!maybeLoadQuestions()) {
				maybeShowMessage();
				App.getInstance().getQuestionDownloader().maybeDownload();
			}

			initAdvert();
			showAdvert();

		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityWelcome.onStart", ex);
		}
	}

	private InterstitialAd interstitial;

	private void initAdvert() {
		// The cycle from showCounter 0 goes like this: starts at 0 and 1 only increment, the start
		// at 2 creates and loads the interstitial and moves to 3, and at 3 nothing happens here,
		// so showAdvert can wait for the ad.
		if (showCounter % 4 == 3)
			return;

		if (showCounter % 4 == 2) {
			// Create the interstitial.
			interstitial = new InterstitialAd(this,
					"YOUR_INTERSTITIAL_AD_UNIT_ID");

			// Create ad listener.
			AdListener adListener = new AdListener() {

				@Override
				public void onDismissScreen(Ad ad) {
					// Don't care.
				}

				@Override
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
					// Don't care.
				}

				@Override
				public void onLeaveApplication(Ad ad) {
					// Don't care.
				}

				@Override
				public void onPresentScreen(Ad ad) {
					// Don't care.
				}

				@Override
				public void onReceiveAd(Ad ad) {
					// Don't care.
				}
			};
			interstitial.setAdListener(adListener);

			AdRequest adRequest = new AdRequest();
			interstitial.loadAd(adRequest);
			showCounter++;

		} else {
			showCounter++;
		}
	}

	private void showAdvert() {
		// showCounter reaches a value with remainder 3 only through the branch that creates the
		// interstitial, so interstitial is set here. If the ad is not ready, the counter stays put
		// and the check repeats on the next onStart.
		if (showCounter % 4 == 3 && interstitial.isReady()) {
			// The ad is shown after 1000 ms on the UI thread, which also advances showCounter.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {

					interstitial.show();
					// Moving past 3 restarts the cycle: from 4 the counter goes to 5 and then 6,
					// and at 6 the next interstitial is loaded.
					showCounter++;
				}
			}, 1000);
		}
	}

	/**
	 * The checks run in priority order and stop at the first one that shows something, so one
	 * start shows at most one dialog; a server message pushes the rating prompt and the question
	 * update to later starts.
	 */
	private void maybeShowMessage() {
		if (maybeShowMessageFromServer())
			return;

		if (maybeAddOpinion())
			return;

		if (maybeAreNewQuestions())
			return;
	}

	private boolean maybeAreNewQuestions() {
		if (App.getInstance().getQuestionDownloader().areQuestionsWaiting()) {

			showMessage("Pytania zostały zaktualizowane! Doszły nowe pytania, a stare zostały poprawione. Przyjemnej gry :)");
			// The waiting downloaded set replaces the current one and is saved asynchronously, so
			// play goes on with the new questions without waiting for the write.
			App.getInstance().getQuestions().setQuestionSet(
					App.getInstance().getQuestionDownloader().getQuestionSet());
			App.getInstance().getQuestions().saveAsync();

			App.getInstance().getLogger().log("show_message new_questions");
			return true;
		}
		return false;
	}

	private boolean maybeAddOpinion() {
		int qCount = App.getInstance().getSettings().getQuestionCount();
		// After the prompt is shown, the count is raised to 1000000, which fails the upper bound;
		// for example, 150 shows the prompt once and later starts skip it unless the count is set
		// lower again.
		if (qCount > 100 && qCount < 1000000) {
			showMessage("Pamiętaj, że jeśli gra Ci się podoba, warto ocenić ją na Google Play, by zachęcić do gry innych :)");
			App.getInstance().getSettings().setQuestionCount(1000000);
			App.getInstance().getLogger().log("show_message rate_game");
			return true;
		}

		return false;
	}

	private boolean maybeShowMessageFromServer() {
		// The server message is shown once and then marked as shown; a true result stops the other
		// checks for this start.
		if (App.getInstance().getSettings().isMessageShown()) {
			return false;
		} else {
			App.getInstance().getLogger().log("show_message msg_from_server");
			showMessage(App.getInstance().getSettings().getLastMessage()
					.getText());
			App.getInstance().getSettings().setMessageShown(true);
		}

		return true;
	}

	private boolean maybeLoadQuestions() {
		if (!App.getInstance().getQuestions().areLoaded()) {
			showPanel(R.id.panelDownloadQuestions);
			loadQuestions();
			return true;
		} else {
			logger.log("ActivityWelcome.onLoadQuestions show_gramy_button");
			showPanel(R.id.leyoutWelcomeButtons);
			return false;
		}
	}

	/**
	 * Posting to the UI thread lets this be called from any thread; the dialog cannot be
	 * cancelled, so it closes only through its OK button.
	 */
	private void showMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityWelcome.this);
					builder.setMessage(message)
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});
					AlertDialog alert = builder.create();

					alert.show();
				} catch (Exception ex) {
					App.getInstance().getLogger()
							.exception("ActivityPostaw.showMessage", ex);
				}
			}
		});
	}

	private void loadQuestions() {
		try {
			// The listener spans 0 to the bar's maximum; progress is reported from the loading
			// thread, so each update is posted to the UI thread before it touches the bar.
			ProgressListener progressListener = new ProgressListener(0,
					pb.getMax()) {

				@Override
				public void onProgress(final long newValue) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								pb.setProgress((int) newValue);

								// Reaching the maximum is the signal that loading is done and the
								// menu can appear.
								if (newValue >= pb.getMax()) {
									onLoadQuestions();
								}
							} catch (Exception ex) {
								App.getInstance()
										.getLogger()
										.exception(
												"ActivityWelcome.onProgress",
												ex);
							}
						}
					});
				}
			};

			// in separated thread
			App.getInstance().getQuestions()
					.loadQuestions(progressListener);
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityWelcome.loadQuestions", ex);
		}
	}	
	

	private void onLoadQuestions() {
		App.getInstance().getQuestionDownloader().maybeDownload();
		logger.log("ActivityWelcome.onLoadQuestions show_gramy_button");
		showPanel(R.id.leyoutWelcomeButtons);
	}

	public void onClickStartGame(View view) {
		try {
			logger.log("ActivityWelcome.onClickStartGame");

			try {
				// Restart has its own catch, so a failure there is logged and the next screen
				// still opens.
				App.getInstance().getGame().restart();
			} catch (Exception e) {
				App.getInstance().getLogger()
						.exception("ActivityWelcome.game_restart", e);
			}

			Intent intent = new Intent(this, ActivityPostaw.class);
			startActivity(intent);
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityWelcome.onClickStartGame", ex);
		}
	}

	public void onShowResultsClick(View view) {
		try {
			logger.log("ActivityWelcome.onClickShowResults");

			Intent intent = new Intent(this, ActivityResults.class);
			startActivity(intent);
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityWelcome.onShowResultsClick", ex);
		}
	}

	public void onShowAuthorsClick(View view) {
		try {
			logger.log("ActivityWelcome.onClickShowAuthors");

			Intent intent = new Intent(this, ActivityAuthors.class);
			startActivity(intent);
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityWelcome.onShowAuthorsClick", ex);
		}
	}

	public void onNotAddQuestionClicked(View view) {
		try {

			showMessage("Funkcja dodawania pytań została wyłączona. Dlaczego? Dlatego, że mamy już sporo pytań. Dlatego, że gracze wysyłają w kółko te same, powtarzające się pytania. Dlatego, że nie ma komu tych pytań weryfikować. Jeśli jednak Twoje pytania były wcześniej dodawane i chcesz dodawać kolejne, wyślij maila: contact@mail.example. Zapraszam do kontaktu również tych wszystkich, którzy chcieliby dodać dużą ilość pytań z jednej, wąskiej dziedziny, którą się interesują. Dla takich osób jest opcja dodawania pytań przez specjalny serwis www.");
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityWelcome.onNotAddQuestionClicked", ex);
		}
	}

	public void onHelpUsClicked(View view) {
		try {
			Intent intent = new Intent(this, ActivityDonatorList.class);
			startActivity(intent);
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityWelcome.onHelpUsClicked", ex);
		}
	}

	public void onSettingsClicked(View view) {
		try {
			logger.log("ActivityWelcome.onClickSettings");

			Intent intent = new Intent(this, ActivitySettings.class);
			startActivity(intent);

		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivityWelcome.onSettingsClicked", ex);
		}
	}

	public void onUpdateQuestionsClicked(View view) {
	}

	public void onNotUpdateQuestionsClicked(View view) {
		try {
			logger.log("ActivityWelcome.onCl-ickNotUpdateQuestions");

			// Hides the update panel and goes back to the menu buttons, doing nothing else.
			showPanel(R.id.leyoutWelcomeButtons);

		} catch (Exception ex) {
			App.getInstance()
					.getLogger()
					.exception("ActivityWelcome.onNotUpdateQuestionsClicked",
							ex);
		}
	}

	private void showPanel(int id) {
		// All three panels are hidden first, so when id names one of them, exactly that one is
		// visible afterwards.
		findViewById(R.id.panelNewQuestions).setVisibility(View.GONE);
		findViewById(R.id.panelDownloadQuestions).setVisibility(View.GONE);
		findViewById(R.id.leyoutWelcomeButtons).setVisibility(View.GONE);

		findViewById(id).setVisibility(View.VISIBLE);
	}
}
