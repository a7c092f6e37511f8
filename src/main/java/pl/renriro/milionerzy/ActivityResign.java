/*
 * Resignation screen: it shows the ranking position the current money would reach, fills in the
 * stored user name and, on save, records the resignation through Game.resign and opens
 * ActivityResults. Back and cancel both start a new ActivityPostaw, since that screen finished
 * itself before opening this one.
 */
package pl.renriro.milionerzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pl.renriro.logs.Logger;
import pl.renriro.milionerzy.core.App;

public class ActivityResign extends ActivityBase {

	private Logger logger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_resign);

			logger = App.getInstance().getLogger();
			logger.log("ActivityResign.onCreate");
			
			TextView tvRanking=(TextView) findViewById(R.id.tvRankingInfo);
			// The rank shown is getPosition() + 1 for the current money.
			int pos=App.getInstance().getResults().getPosition(App.getInstance().getGame().getMoney())+1;
			tvRanking.setText("Jeśli się teraz wycofasz, znajdziesz się na pozycji nr "+pos+". w rankingu");

			EditText editTextWhoResigns = (EditText) findViewById(R.id.editTextWhoResigns);
			editTextWhoResigns.setText(App.getInstance().getSettings()
					.getUserName());
			
			// At 1000000000 or more the cancel button is hidden, though back still returns to
			// ActivityPostaw.
			if (App.getInstance().getGame().getMoney() >= 1000000000){
				findViewById(R.id.buttonCancelResign).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			App.getInstance().getLogger()
					.exception("ActivityResign.onCreate", e);
		}
	}

	@Override
	public void onBackPressed() {

		try {
			// super.onBackPressed finishes this screen, and ActivityPostaw is then started anew.
			super.onBackPressed();

			Intent intent = new Intent(this, ActivityPostaw.class);
			startActivity(intent);
		} catch (Exception e) {
			App.getInstance().getLogger()
					.exception("ActivityResign.onBackPressed", e);
		}
	}

	public void onSaveResignClick(View view) {
		try {
			logger.log("ActivityResign.SaveResign "
					+ App.getInstance().getGame().getMoney());

			logger.log("ActivityResign.onClickSaveResign");
			
			EditText editTextWhoResigns = (EditText) findViewById(R.id.editTextWhoResigns);
			String who;
			// An empty name resigns as "to ja" and is not stored. A typed name is saved to the
			// settings and filled in next time.
			if ("".equals(editTextWhoResigns.getText().toString()))
				who = "to ja";
			else {
				who = editTextWhoResigns.getText().toString();
				App.getInstance().getSettings().setUserName(who);
			}

			App.getInstance().getGame().resign(who);
			

			Intent intent = new Intent(this, ActivityResults.class);
			startActivity(intent);
			// Finishing means back from the results does not lead here.
			finish();

		} catch (Exception e) {
			App.getInstance().getLogger()
					.exception("ActivityResign.onSaveResignClick", e);
		}
	}

	public void onCancelResignClick(View view) {

		try {
			logger.log("ActivityResign.onClickCancelResign");
			
			// Cancel reuses the back path, which leads to a new ActivityPostaw.
			onBackPressed();
		} catch (Exception e) {
			App.getInstance().getLogger()
					.exception("ActivityResign.onCancelResignClick", e);
		}
	}

}
