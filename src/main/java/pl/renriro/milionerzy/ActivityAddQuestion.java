/*
 * First screen of the question submission form. onCreate fills the category spinner with
 * categories whose status has the bit of value 4 set, and fills the level spinner with five named
 * levels; each list starts with a prompt entry. onAddQuestionClick reads the fields into a
 * Question, maps the level text to 1–5 and validates it. On success it stores the question in App
 * and replaces this screen with ActivityAddQuestion2. onSelectCorrectClick makes the four answer
 * checkboxes act as a single choice.
 */
package pl.renriro.milionerzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Category;
import pl.renriro.milionerzy.core.Question;

public class ActivityAddQuestion extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_add_question);
			prepareCategoriesSpinner();
			prepareLevelSpinner();
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityAddQuestion.create", ex);
		}
	}

	private void prepareCategoriesSpinner() {
		Spinner spinner = (Spinner) findViewById(R.id.spinnerSelectCategory);
		// Spinner drop down elements //
		List<String> catList = new ArrayList<String>();
		// This prompt must match the string tested in onAddQuestionClick, which treats it as no
		// category chosen.
		catList.add("Wybierz kategorię");
		for (Category el : App.getInstance().getQuestions().getCategories().getList()) {
			// Bit test: status 5 or 6 keeps a category, status 3 drops it.
			if ((el.getStatus() & 4) != 0) {
				catList.add(el.getName());
			}
		}
		// Creating adapter for spinner //
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, catList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
	}

	private void prepareLevelSpinner() {
		List<String> levelList = new ArrayList<String>();
		// Labels at indices 1 to 5 are matched by exact text in onAddQuestionClick to levels 1 to
		// 5, so both places must change together; the prompt matches none and is rejected.
		levelList.add("Wybierz poziom");
		levelList.add("Banalne");
		levelList.add("Łatwe");
		levelList.add("Średnie");
		levelList.add("Trudne");
		levelList.add("Bardzo trudne");
		Spinner spinner = (Spinner) findViewById(R.id.spinnerSelectLevel);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, levelList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
	}

	public void onCancelAddQuestionClick(View view) {
		finish();
	}

	public void onAddQuestionClick(View view) {
		try {
			Question ques = new Question();
			ques.setText(((EditText) findViewById(R.id.editTextAddQuestion)).getText().toString());
			ques.setOdp(0, ((EditText) findViewById(R.id.editTextAddAswer1)).getText().toString());
			ques.setOdp(1, ((EditText) findViewById(R.id.editTextAddAswer2)).getText().toString());
			ques.setOdp(2, ((EditText) findViewById(R.id.editTextAddAswer3)).getText().toString());
			ques.setOdp(3, ((EditText) findViewById(R.id.editTextAddAswer4)).getText().toString());
			// Checked in order, so if several boxes are ticked the lowest wins; -1 means none and
			// is rejected during validation.
			if (((CheckBox) findViewById(R.id.checkBoxAddAnswer1)).isChecked()) {
				ques.setCorrect(0);
			} else if (((CheckBox) findViewById(R.id.checkBoxAddAnswer2)).isChecked()) {
				ques.setCorrect(1);
			} else if (((CheckBox) findViewById(R.id.checkBoxAddAnswer3)).isChecked()) {
				ques.setCorrect(2);
			} else if (((CheckBox) findViewById(R.id.checkBoxAddAnswer4)).isChecked()) {
				ques.setCorrect(3);
			} else {
				ques.setCorrect(-1);
			}
			// The category is stored as its displayed name, prompt included, which is checked
			// below.
			ques.setCategory(((Spinner) findViewById(R.id.spinnerSelectCategory)).getSelectedItem().toString());

			String level = ((Spinner) findViewById(R.id.spinnerSelectLevel)).getSelectedItem().toString();
			if ("Banalne".equals(level)) {
				ques.setLevel(1);
			} else if ("Łatwe".equals(level)) {
				ques.setLevel(2);
			} else if ("Średnie".equals(level)) {
				ques.setLevel(3);
			} else if ("Trudne".equals(level)) {
				ques.setLevel(4);
			} else if ("Bardzo trudne".equals(level)) {
				ques.setLevel(5);
			} else {
				// The level prompt returns here, before the other checks run.
				showErrorMsg("Wybierz poziom trudności");
				return;
			}

			// Only the first failing check is reported. A field is rejected only when exactly
			// empty, so one holding spaces passes.
			if ("Wybierz kategorię".equals(ques.getCategory())) {
				showErrorMsg("Wybierz kategorię");
			} else if (ques.getLevel() < 0) {
				showErrorMsg("Wybierz poziom trudności");
			} else if ("".equals(ques.getText())) {
				showErrorMsg("Wpisz treść pytania");
			} else if ("".equals(ques.getOdp(0))) {
				showErrorMsg("Wpisz odpowiedź nr. 1");
			} else if ("".equals(ques.getOdp(1))) {
				showErrorMsg("Wpisz odpowiedź nr. 2");
			} else if ("".equals(ques.getOdp(2))) {
				showErrorMsg("Wpisz odpowiedź nr. 3");
			} else if ("".equals(ques.getOdp(3))) {
				showErrorMsg("Wpisz odpowiedź nr. 4");
			} else if (ques.getCorrect() < 0) {
				showErrorMsg("Zaznacz poprawną odpowiedź");
			} else {
				// The question is passed through App, not the Intent; after finish, going back
				// from the next screen does not return to this form.
				App.getInstance().setQuestionToAdd(ques);
				Intent intent = new Intent(ActivityAddQuestion.this, ActivityAddQuestion2.class);
				startActivity(intent);
				finish();
			}
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityAddQuestion.onAddQuestion", ex);
		}
	}

	private void showErrorMsg(String msg) {
		try {
			// The error view stays visible with the latest message; nothing in this class hides it
			// again.
			TextView tv = (TextView) findViewById(R.id.textViewAddQuestionError);
			tv.setText(msg);
			tv.setVisibility(TextView.VISIBLE);
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityAddQuestion.showErrorMsg", ex);
		}
	}

	public void onSelectCorrectClick(View view) {
		// Unchecks all four, then checks the clicked view, so exactly one stays ticked; the
		// handler may only be bound to these checkboxes.
		try {
			((CheckBox) findViewById(R.id.checkBoxAddAnswer1)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBoxAddAnswer2)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBoxAddAnswer3)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBoxAddAnswer4)).setChecked(false);
			((CheckBox) findViewById(view.getId())).setChecked(true);
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityAddQuestion.onSelectCorrect", ex);
		}
	}

}
