/*
 * Shows the category chosen in CategoriesStore, with its name, description, price and question
 * count, and exactly one action button chosen by its state. For a bought category the button opens
 * ActivityChangeCategory. For a category not yet bought it shows either add to cart or remove from
 * cart, depending on the inCart flag. Adding to the cart starts a purchase through the category
 * shop. When the purchase succeeds, the element is marked bought, its id is saved in settings and
 * the view is redrawn. The screen depends on a selection having been made in the store before it
 * starts.
 */
package pl.renriro.milionerzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.renriro.googlepay.IabHelper;
import pl.renriro.googlepay.IabResult;
import pl.renriro.googlepay.Purchase;
import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.CategoriesStore;

public class ActivityCategoryInfo extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_category_info);
            // If no element is selected, refreshData fails and the error is only logged.
            refreshData();
        } catch (Exception ex) {
            App.getInstance().getLogger().exception("ActivityCategoryInfo.onCreate", ex);
        }
    }

    /**
     * Picks the button and text rows from the selected element's state: bought shows use-it and
     * the use conditions; not bought and inCart shows remove; not bought and not in the cart shows
     * add to cart with the buy conditions.
     */
    public void refreshData() {
        CategoriesStore.StoreElement stEl = App.getInstance().getCategoriesStore().getSelectedElement();

        ((TextView) findViewById(R.id.catInfoTVName)).setText(stEl.category.getName());
        ((TextView) findViewById(R.id.catInfoTVDescritpion)).setText(stEl.category.getDescription());
        ((TextView) findViewById(R.id.catInfoTVPrice)).setText("Cena: "+stEl.getFormattedPrice());
        ((TextView) findViewById(R.id.catInfoTVQuestionCount)).setText("Ilość pytań: " + stEl.questionCount);

        // All three buttons are hidden first, so a redraw after the state changes never leaves a
        // stale button visible.
        findViewById(R.id.catInfoButtonAddToCart).setVisibility(View.GONE);
        findViewById(R.id.catInfoButtonRemoveFromCart).setVisibility(View.GONE);
        findViewById(R.id.catInfoButtonUseIt).setVisibility(View.GONE);

        if (stEl.bought) {
            findViewById(R.id.catInfoButtonUseIt).setVisibility(View.VISIBLE);
            findViewById(R.id.catInfoTVPrice).setVisibility(View.GONE);
            findViewById(R.id.catInfoBuyConditions).setVisibility(View.GONE);
            findViewById(R.id.catInfoUseConditions).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.catInfoTVPrice).setVisibility(View.VISIBLE);
            if (stEl.inCart) {
                findViewById(R.id.catInfoButtonRemoveFromCart).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.catInfoButtonAddToCart).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.catInfoBuyConditions).setVisibility(View.VISIBLE);
            findViewById(R.id.catInfoUseConditions).setVisibility(View.GONE);
        }
    }

    public void onCloseClick(View v) {
        try {
            App.getInstance().getLogger().log("ActivityCategoryInfo.onCloseClick");
            // A new buy screen is started, because that screen finished itself when it opened this
            // one.
            Intent intent = new Intent(this, ActivityBuyCategory.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            App.getInstance().getLogger().exception("ActivityCategoryInfo.onCloseClick", e);
        }
    }

    public void onAddToCartClick(View v) {
        try {
            App.getInstance().getLogger().log("ActivityCategoryInfo.onAddToCartClick");
            // The add button starts the purchase right away; the inCart flag is not set along this
            // path.
            buyCat();
        } catch (Exception e) {
            App.getInstance().getLogger().exception("ActivityCategoryInfo.onAddToCartClick", e);
        }
    }

    public void onRemoveFromCartClick(View v) {
        try {
            App.getInstance().getLogger().log("ActivityCategoryInfo.onAddToCartClick");
            // Only the in-memory flag is cleared; refreshData then shows the add button again.
            App.getInstance().getCategoriesStore().getSelectedElement().inCart = false;
            refreshData();
        } catch (Exception e) {
            App.getInstance().getLogger().exception("ActivityCategoryInfo.onAddToCartClick", e);
        }
    }

    public void onUseItClick(View v) {
        try {
            App.getInstance().getLogger().log("ActivityCategoryInfo.onUseItClick");
            Intent intent = new Intent(this, ActivityChangeCategory.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            App.getInstance().getLogger().exception("ActivityCategoryInfo.onUseItClick", e);
        }
    }

    private void buyCat() {
        App.getInstance().getLogger().log("ActivityCategoryInfo.buyCat");

        // The shop calls this listener when the purchase flow ends; the listener reads the
        // selected element at that moment, not when the purchase began.
        final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                try {
                    App.getInstance().getLogger().log("ActivityCategoryInfo.onIabPurchaseFinished");

                    if (result.isFailure()) {
                        // Handle error
                        App.getInstance().getLogger().log("ActivityCategoryInfo.buyCat ERROR " + result);
                        if (result.getResponse() == 7) {        // Przedmiot znajduje się już w zbiorze ITEM_ALREADY_OWNED
                            App.getInstance().getLogger().log("ActivityCategoryInfo.buyCat Skonsumujemy to :)");
                            // On this response code the shop is asked to consume all owned items,
                            // and the element is not marked bought.
                            App.getInstance().getCategoryShop().consumeAll(ActivityCategoryInfo.this);
                        }
                    } else {
                        App.getInstance().getLogger().log("ActivityCategoryInfo.buyCat done for " + purchase.getSku());
                        // The purchase is consumed, the store element is marked bought, its
                        // category id is saved in settings, and refreshData then swaps in the
                        // use-it button.
                        App.getInstance().getCategoryShop().consume(purchase);
                        App.getInstance().getCategoriesStore().getSelectedElement().bought = true;
                        App.getInstance().getSettings().addBoughtCat(App.getInstance().getCategoriesStore().getSelectedElement().category.getId());
                        refreshData();
                    }
                } catch (Exception e) {
                    App.getInstance().getLogger().exception("ActivityCategoryInfo.onUseItClick", e);
                }
            }
        };

        // The selected category's id is passed to the shop together with this activity and the
        // listener; onActivityResult below passes the returned result to the shop.
        App.getInstance().getCategoryShop().buyCat(App.getInstance().getCategoriesStore().getSelectedElement().category.getId(), this, mPurchaseFinishedListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        if (!App.getInstance().getCategoryShop().handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            App.getInstance().getLogger().log("onActivityResult handled by IABUtil.");
        }
    }

}
