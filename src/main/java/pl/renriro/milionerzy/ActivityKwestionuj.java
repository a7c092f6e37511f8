/*
 * Lets the player send an e-mail address and a description about the current question to the
 * server, then shows a dialog whose OK button closes the screen. onCreate fills the e-mail field
 * from the settings. onSendKwestionujClick hides the buttons, shows a sending text, builds one
 * space-separated command with the question id and registers a MessageReceiver whose reply opens
 * the dialog.
 */
package pl.renriro.milionerzy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import pl.renriro.connection.MessageReceiver;
import pl.renriro.logs.Logger;
import pl.renriro.milionerzy.core.App;

public class ActivityKwestionuj extends ActivityBase {

	Logger logger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kwestionuj);

		logger = App.getInstance().getLogger();
		logger.log("ActivityKwestionuj.onCreate");

		EditText etMail = (EditText) findViewById(R.id.editTextEmail);
		etMail.setText(App.getInstance().getSettings().getEmail());
	}

	public void onCancelKwestionujClick(View view) {
		logger.log("ActivityKwestionuj.onClickCancelKwestionuj");
		finish();
	}

	public void onSendKwestionujClick(View view) {
		try {
			logger.log("ActivityKwestionuj.onClickSendKwestionuj");

			findViewById(R.id.KwerstionujButtons).setVisibility(View.GONE);
			findViewById(R.id.TextViewSendingKwestionuj).setVisibility(
					View.VISIBLE);

			EditText etMail = (EditText) findViewById(R.id.editTextEmail);
			EditText etDesc = (EditText) findViewById(R.id.editTextDescription);
			String mail;
			// An empty e-mail is sent as the placeholder no_mail and is not saved. A typed one is
			// also stored in the settings, so the field is filled with it the next time this
			// screen opens.
			if ("".equals(etMail.getText().toString()))
				mail = "no_mail";
			else {
				mail = etMail.getText().toString();
				App.getInstance().getSettings().setEmail(mail);
			}

			String desc;
			if ("".equals(etDesc.getText().toString()))
				desc = "no_info";
			else
				desc = etDesc.getText().toString();
			// Newlines become spaces so the command stays on one line; e.g. "bad\nanswer" is sent
			// as "bad answer".
			desc = desc.replaceAll("\n", " ");

			App.getInstance()
					.getServer()
					.sendToServer(
							"kwestionuj " + App.getInstance().getGame().getQuestion().getId() + " " + mail
									+ " " + desc, new MessageReceiver() {

								@Override
								public void onCommandReceive(String sender,
										String command) {
									// The dialog is built through runOnUiThread, so it is created
									// on the UI thread whatever thread delivers the reply.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showMessage("Dzięki wielkie! Twoje uwagi zostały wysłane. Jeśli się potwierdzą, poprawka zostanie dokonana w przeciągu kilku dni.");
										}
									});
								}
							});

		} catch (Exception ex) {
			App.getInstance().getLogger().exception("onSendKwestionujClick.onAddQuestion", ex);
		}

	}

	private void showMessage(String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog can only be left through OK, which also finishes the
			// activity.
			builder.setMessage(message).setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("onSendKwestionujClick.showMessage", ex);
		}
	}

}
