/*
 * Form with three fields that the Enter key walks through in order, the last one submitting.
 * onButtonClick shows an error text if any field is empty. Otherwise it hides that text and starts
 * ActivityPostaw.
 */
package pl.renriro.milionerzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ActivityRegister extends ActivityBase {

	EditText editTextImie;
	EditText editTextWiek;
	EditText editTextMiasto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		editTextImie = (EditText) findViewById(R.id.editTextImie);
		editTextWiek = (EditText) findViewById(R.id.editTextWiek);
		editTextMiasto = (EditText) findViewById(R.id.editTextMiasto);

		editTextImie.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME action buttons deliver a null event. Those return false and keep their
				// default handling, so only the Enter key moves focus. Its key-down is consumed
				// and the move made on its key-up, so one press acts once.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP)
						editTextWiek.requestFocus();
					return true;
				}
				return false;

			}
		});

		// Same Enter handling as the first field, moving focus on to the third.
		editTextWiek.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP)
						editTextMiasto.requestFocus();
					return true;
				}
				return false;

			}
		});

		// Enter on the last field submits as if the button were tapped, passing the field as the
		// view, which onButtonClick does not use.
		editTextMiasto.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP)
						onButtonClick(v);
					return true;
				}
				return false;

			}
		});

	}

	public void onButtonClick(View view) {
		String imie = editTextImie.getText().toString();
		String wiek = editTextWiek.getText().toString();
		String miasto = editTextMiasto.getText().toString();

		TextView textViewError = (TextView) findViewById(R.id.textViewError);

		// Only exactly empty strings fail, so a field holding spaces passes. The error text is
		// hidden again on success, so a valid retry clears it.
		if (imie.equals("") || wiek.equals("") || miasto.equals("")) {
			textViewError.setVisibility(View.VISIBLE);

		} else {
			textViewError.setVisibility(View.GONE);
			Intent intent = new Intent(this, ActivityPostaw.class);
			// Nothing calls finish, so this form stays behind ActivityPostaw in the back stack.
			startActivity(intent);
		}

	}
}
