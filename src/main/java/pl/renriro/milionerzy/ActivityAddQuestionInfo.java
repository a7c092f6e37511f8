/*
 * Info screen shown before submitting a question: its text scrolls, confirm opens
 * ActivityAddQuestion and closes this screen, cancel only closes it, and each step is logged.
 */
package pl.renriro.milionerzy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import pl.renriro.logs.Logger;
import pl.renriro.milionerzy.core.App;

public class ActivityAddQuestionInfo extends ActivityBase {
	
	Logger logger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_question_info);
		// Cached here; the click handlers use it without a null check, relying on onCreate having
		// run.
		logger = App.getInstance().getLogger();
		logger.log("ActivityKwestionuj.onCreate");

		TextView tv = (TextView) findViewById(R.id.textViewAddQuestionInfo);
		// Lets the TextView scroll its own text when it is taller than the view.
		tv.setMovementMethod(new ScrollingMovementMethod());
	}

	public void onCancelAddQuestionInfoClick(View view) {
		logger.log("ActivityAddQuestionInfo.onCancelAddQuestionInfoClick");
		finish();
	}

	public void onConfrmAddQuestionInfoClick(View view) {
		try {
			logger.log("ActivityWelcome.onClickNotAddQuestion");
			Intent intent = new Intent(ActivityAddQuestionInfo.this, ActivityAddQuestion.class);
			startActivity(intent);
			// Finishing here means going back from the form skips this screen.
			finish();
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityWelcome.onNotAddQuestionClicked", ex);
		}
	}

	private void showMessage(final String message) {
		// Posts to the UI thread so the dialog can be shown from any thread; its OK button only
		// dismisses it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAddQuestionInfo.this);
					builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} catch (Exception ex) {
					App.getInstance().getLogger().exception("ActivityPostaw.showMessage", ex);
				}
			}
		});
	}

}
