/*
 * Lets the player switch the game to another question category, showing the change price and one
 * button per category in rows of two. Each onStart rebuilds the price text and all buttons from
 * the current Game, so changes made elsewhere appear when the screen becomes visible again.
 * Pressing a category button passes its text to changeCategory and closes the screen. The current
 * category and categories that are not enabled get inactive buttons. The more button prepares the
 * category store and opens the purchase screen in place of this one.
 */
package pl.renriro.milionerzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.renriro.logs.Logger;
import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Categories;
import pl.renriro.milionerzy.core.Game;
import pl.renriro.tools.MoneyFormat;

public class ActivitySelectCategory extends ActivityBase {

	Logger logger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_select_category);

			logger = App.getInstance().getLogger();

			logger.log("ActivitySelectCategory.onCreate");

		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivitySelectCategory.onCreate", ex);
		}
	}

	@Override
	protected void onStart() {
		try {
			super.onStart();

			// This runs in onStart rather than onCreate, so the price and buttons are rebuilt each
			// time the screen becomes visible again.
			refrashChanges();

		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivitySelectCategory.onStart", ex);
		}
	}

	public void refrashChanges() {
		Game game = App.getInstance().getGame();

		TextView tvCatPrice = (TextView) findViewById(R.id.TextViewChangeCatPrice);
		tvCatPrice
				.setText("Zmiana kosztuje " + MoneyFormat.Format(game.getCategoryChangePrice()));

		createCategoryButtons();
	}

	public void createCategoryButtons() {
		LinearLayout masterLayout = (LinearLayout) findViewById(R.id.layoutCategories);
		// Clearing first keeps repeated calls from onStart from stacking a second set of rows.
		masterLayout.removeAllViews();
		
		Categories cat = App.getInstance().getGame().getCategories();

		Button button1, button2;
		LinearLayout layout;
		for (int catNo = 0; catNo < cat.getCount(); catNo++) {
			layout = creatLayout();
			button1 = createButton(cat.get(catNo).getName(), cat.isEnabled(catNo));
			layout.addView(button1);

			// This second increment puts two categories in each row: indices 0–1, then 2–3, and so
			// on. With an odd count the last row holds one button.
			catNo++;
			if (catNo < cat.getCount()) {
				button2 = createButton(cat.get(catNo).getName(), cat.isEnabled(catNo));
				layout.addView(button2);
			}

			masterLayout.addView(layout);
		}
	}

	public LinearLayout creatLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Zero height with weight 1 makes every row share the vertical space equally; with 5
		// categories there are 3 rows, each a third of the height.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		p.weight = 1;
		layout.setLayoutParams(p);

		return layout;
	}

	public Button createButton(String text, boolean enabled) {
		Button button = new Button(this);

		// Zero width with weight 1 splits a row evenly between two buttons, and a lone button in
		// the last row fills the whole width.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		p.weight = 1;
		p.setMargins(3, 3, 3, 3);
		button.setLayoutParams(p);
		if (enabled == false) {
			button.setEnabled(false);
		}
		// The category already in play is disabled, so it cannot be picked again.
		if (text.equals(App.getInstance().getGame().getCategory())) {
			button.setEnabled(false);
		}
		button.setText(text);
		button.setTextSize(16);
		button.setBackgroundResource(R.drawable.button_style);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View btnView) {
				try {
					// The button label is the category name itself, so the text set on the button
					// must match what changeCategory expects.
					String selectedCat = ((Button) btnView).getText()
							.toString();
					logger.log("ActivitySelectCategory.onClick"
							+ selectedCat);

					App.getInstance().getGame().changeCategory(selectedCat);

					finish();

				} catch (Exception ex) {
					App.getInstance()
							.getLogger()
							.exception(
									"ActivitySelectCategory.onClick",
									ex);
				}
			}
		});

		return button;
	}
	
	public void onCancelClick(View view) {
		try {
			logger.log("ActivitySelectCategory.onClickCancel");
			finish();
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivitySelectCategory.onCancelClick", ex);
		}
	}
	
	public void onButtonMoreClick(View view) {
		try {
			logger.log("ActivitySelectCategory.onButtonMoreClick");
			// The category store is initialised before the purchase screen starts, and this screen
			// finishes, so it is built afresh when it is next opened.
			App.getInstance().getCategoriesStore().init();
			
			Intent intent = new Intent(this, ActivityBuyCategory.class);
			startActivity(intent);
			finish();
		} catch (Exception ex) {
			App.getInstance().getLogger()
					.exception("ActivitySelectCategory.onButtonMoreClick", ex);
		}
	}

}
