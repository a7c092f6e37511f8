/*
 * Second screen of question submission: collects author name, website and email, prefilled from
 * settings, for the Question that ActivityAddQuestion stored in App. Once name and consent are
 * given, it hides the buttons and sends the serialized question to the server with the user id.
 * The reply appears in a dialog that either closes the screen or restores the buttons.
 */
package pl.renriro.milionerzy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import pl.renriro.connection.MessageReceiver;
import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Question;

public class ActivityAddQuestion2 extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_question2);
		((EditText) findViewById(R.id.editTextAddAuthorName)).setText(App.getInstance().getSettings().getUserName());
		((EditText) findViewById(R.id.editTextAddAuthorEmail)).setText(App.getInstance().getSettings().getEmail());
	}

	public void onAddQuestionClick(View view) {
		try {
			App.getInstance().getLogger().log("ActivityAddQuestion2.onClickAddQuestion");
			// If no question was stored, the next line throws and the exception is only logged.
			Question ques = App.getInstance().getQuestionToAdd();
			ques.setAuthor(((EditText) findViewById(R.id.editTextAddAuthorName)).getText().toString());
			ques.setAuthorWww(((EditText) findViewById(R.id.editTextAddAuthorWww)).getText().toString());
			ques.setAuthorEmail(((EditText) findViewById(R.id.editTextAddAuthorEmail)).getText().toString());
			// The email is saved whenever non-empty, even if validation below fails; the name is
			// saved only after validation passes.
			if (ques.getAuthorEmail() != null) {
				if ("".equals(ques.getAuthorEmail()) == false)
					App.getInstance().getSettings().setEmail(ques.getAuthorEmail());
			}
			if ("".equals(ques.getAuthor())) {
				showErrorMsg("Wpisz swoją nazwę jako autora");
			} else if (((CheckBox) findViewById(R.id.checkBoxZgoda)).isChecked() == false) {
				showErrorMsg("Zaznacz, że akceptujesz warunki");
			} else {
				// The buttons stay hidden until a reply arrives, so the question cannot be
				// submitted twice meanwhile.
				findViewById(R.id.AddQuestionButtons).setVisibility(View.GONE);
				findViewById(R.id.TextViewSendingQuestion).setVisibility(View.VISIBLE);
				App.getInstance().getSettings().setUserName(ques.getAuthor());
				// The receiver runs on Connection's sending thread, hence showMessage posts to the
				// UI thread. If the server sends no reply line, it is never called and the sending
				// text stays shown.
				App.getInstance().getServer().sendToServer("add_question " + App.getInstance().getSettings().getUserId(), ques, new MessageReceiver() {
					@Override
					public void onCommandReceive(String sender, String command) {
						App.getInstance().getLogger().log(command);
						// Connection's own failures, "error connection" and "error serialization",
						// also land here as failure.
						if (command.contains("error")) {
							showMessage("Niestety, nastąpił błąd podczas wysyłania. Spróbuj za chwilę ponownie.", false);
						} else {
							showMessage("Pytanie zostało wysłane :). Jeśli podobnego pytania jeszcze nie ma, a Twoje okaże się fajne, zostanie dodane w przeciągu 10 dni.", true);
						}
					}
				});
			}
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityAddQuestion2.onAddQuestion", ex);
		}
	}

	private void showErrorMsg(String msg) {
		TextView tv = (TextView) findViewById(R.id.textViewAddQuestion2Error);
		tv.setText(msg);
		tv.setVisibility(TextView.VISIBLE);
	}

	private void showMessage(final String message, final boolean close) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAddQuestion2.this);
					// Not cancelable, so OK is the only way out: close finishes the screen,
					// otherwise the buttons return for a retry.
					builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (close) {
								finish();
							} else {
								findViewById(R.id.AddQuestionButtons).setVisibility(View.VISIBLE);
								findViewById(R.id.TextViewSendingQuestion).setVisibility(View.GONE);
							}
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} catch (Exception ex) {
					App.getInstance().getLogger().exception("ActivityAddQuestion2.showMessage", ex);
				}
			}
		});
	}

	public void onCancelAddQuestionClick(View view) {
		App.getInstance().getLogger().log("ActivityAddQuestion2.onClickCancelAddQuestion");
		finish();
	}

}
