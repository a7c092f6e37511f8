/*
 * Swaps one of the categories in play for the category selected in CategoriesStore. Changes are
 * made to usingCat, a working copy of the category ids held in settings, and the buttons show the
 * categories in use, two per row. A tap on a button rebuilds usingCat from settings and replaces
 * the tapped category's id with the selected one. It then redraws the buttons and reveals the
 * close button. Closing writes usingCat to settings and has the game refresh its categories;
 * leaving any other way keeps the settings as they were.
 */
package pl.renriro.milionerzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Categories;
import pl.renriro.milionerzy.core.CategoriesStore;
import pl.renriro.milionerzy.core.Category;
import pl.renriro.tools.SerialClone;

public class ActivityChangeCategory extends ActivityBase {

    /**
     * Category ids in use; edited locally and written back only by onCloseClick.
     */
    private List<Integer> usingCat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_change_category);
            // A clone is taken so that edits do not reach the settings list before onCloseClick
            // saves them.
            usingCat = SerialClone.clone(App.getInstance().getSettings().getUsingCat());
            createCategoryButtons();
            App.getInstance().getLogger().log("ActivityChangeCategory.onCreate");
        } catch (Exception ex) {
            App.getInstance().getLogger().exception("ActivityChangeCategory.onCreate", ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_change_category, menu);
        return true;
    }

    public void createCategoryButtons() {

        LinearLayout layoutCategories = (LinearLayout) findViewById(R.id.layoutCategoriesToChange);
        // Old rows are removed so that rebuilding after a swap does not add the buttons a second
        // time.
        layoutCategories.removeAllViews();

        // The buttons follow the Categories built from usingCat, so they show the working list,
        // not the saved one.
        Categories cat = App.getInstance().getQuestions().getCategories().clone(usingCat);

        // two category buttons per row
        for (int i = 0; i < cat.getCount(); i++) {
            LinearLayout layout = creatLayout();
            Button button = createButton(cat.get(i).getName());
            layout.addView(button);
            // The index advances twice per pass: 6 categories give 3 rows, and with an odd count
            // the last row holds one button.
            i++;
            if (i < cat.getCount()) {
                button = createButton(cat.get(i).getName());
                layout.addView(button);
            }

            layoutCategories.addView(layout);
        }
    }

    /**
     * Each row fills the parent's width and has height 0 with weight 1, so the rows share the
     * height equally; three rows each get a third.
     */
    public LinearLayout creatLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(     LinearLayout.LayoutParams.MATCH_PARENT, 0);
        p.weight = 1;
        layout.setLayoutParams(p);
        return layout;
    }

    public Button createButton(String text) {

        Button button = new Button(this);
        // Width 0 with weight 1 splits a row between its two buttons, and a lone last button fills
        // the whole row.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(     0, LinearLayout.LayoutParams.MATCH_PARENT);
        p.weight = 1;
        p.setMargins(3, 3, 3, 3);

        button.setLayoutParams(p);
        button.setEnabled(true);


        button.setText(text);

        button.setTextSize(16.0f);
        button.setBackgroundResource(R.drawable.button_style);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String selectedCat = ((Button) v).getText().toString();
                    // The tapped category is found by its button text, so the lookup needs the
                    // displayed name to match the key in the question set's categories.
                    Category fromCat = App.getInstance().getQuestions().getQuestionSet().categories.get(selectedCat);

                    CategoriesStore.StoreElement se = App.getInstance().getCategoriesStore().getSelectedElement();
                    Category toCat = se.category;

                    App.getInstance().getLogger().log("Category_changed change_from "+selectedCat+" change_to "+toCat.getName());

                    // usingCat is reset from settings before each swap, so only the latest tap's
                    // swap is kept and earlier unsaved swaps are dropped.
                    usingCat = SerialClone.clone(App.getInstance().getSettings().getUsingCat());

                    replaceCat(fromCat, toCat);
                    createCategoryButtons();

                    // The close button, which saves the change, appears only after a swap.
                    findViewById(R.id.buttonChangeCatClose).setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    App.getInstance().getLogger().exception("ActivityChangeCategory.onClick", ex);
                }
            }
        });
        return button;
    }

    /**
     * Replaces only the first matching id and leaves the list unchanged if none match; for
     * example, [3, 5, 8] with from 5 and to 12 becomes [3, 12, 8].
     */
    public void replaceCat(Category fromCat, Category toCat) {
        for (int i = 0; i < usingCat.size(); i++) {
            if (usingCat.get(i).intValue() == fromCat.getId()) {
                usingCat.set(i, toCat.getId());
                break;
            }
        }
    }

    public void onCloseClick(View view) {
        try {
            App.getInstance().getLogger().log("ActivityChangeCategory.onCloseClick");

            // Settings are written before the game refreshes its categories, and then the screen
            // closes.
            App.getInstance().getSettings().setUsingCat(usingCat);
            App.getInstance().getGame().refreshCategories();
            finish();
        } catch (Exception ex) {
            App.getInstance().getLogger().exception("ActivityChangeCategory.onCloseClick", ex);
        }
    }

    public void onButtonMoreClick(View view) {
        try {
            App.getInstance().getLogger().log("ActivityChangeCategory.onButtonMoreClick");
            Intent intent = new Intent(this, ActivityBuyCategory.class);
            // This screen is not finished, so it stays on the back stack under the buy screen.
            startActivity(intent);
        } catch (Exception ex) {
            App.getInstance().getLogger().exception("ActivityChangeCategory.onButtonMoreClick", ex);
        }
    }
}
