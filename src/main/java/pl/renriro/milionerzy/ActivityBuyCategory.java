/*
 * Lists every CategoriesStore element in a grid showing its name, its price unless it is already
 * bought, and a cart icon when it is in the cart. onCreate initialises the category shop with this
 * activity. onStart attaches a new adapter and click listener each time the screen becomes
 * visible, so rows reflect the current store state. A tap stores the selected index in
 * CategoriesStore and replaces this screen with ActivityCategoryInfo, which reads that selection.
 * Activity results are offered to the shop's handleActivityResult.
 */
package pl.renriro.milionerzy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.CategoriesStore;

public class ActivityBuyCategory extends ActivityBase {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
			App.getInstance().getLogger().log("ActivityBuyCategory.onCreate");
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_buy_category);
            // The shop is initialised once per creation with this activity, before onStart sets up
            // the grid.
            App.getInstance().getCategoryShop().init(this);

        } catch (Exception ex) {
            App.getInstance().getLogger().exception("ActivityBuyCategory.onCreate", ex);
        }
    }

    /**
     * Redraws the visible cells without replacing the adapter, so getView reads the store again
     * and shows any changed bought or cart flags.
     */
    public void refreshTable() {
        GridView c = (GridView) findViewById(R.id.gridViewBuyCategory);
        c.invalidateViews();
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            GridView gridView = (GridView) findViewById(R.id.gridViewBuyCategory);
            // Set here rather than in onCreate so that returning to the screen rebuilds the rows
            // from the store.
            gridView.setAdapter(new ElementAdapter(this));

            AdapterView.OnItemClickListener list = new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onSelectCategory(position);
                }
            };

            gridView.setOnItemClickListener(list);
        } catch (Exception ex) {
            App.getInstance().getLogger().exception("ActivitySelectCategory.onStart", ex);
        }
    }

    /**
     * The selection must be stored before ActivityCategoryInfo starts, because its onCreate reads
     * getSelectedElement; this screen is then finished, and that screen's close button starts a
     * new one.
     */
    private void onSelectCategory(int position) {
        App.getInstance().getCategoriesStore().setSelected(position);

        Intent intent = new Intent(this, ActivityCategoryInfo.class);
        startActivity(intent);
        finish();
    }

    public void onCloseClick(View v) {
        finish();
    }



    public class ElementAdapter extends BaseAdapter {
        private Context context;

        public ElementAdapter(Context c) {
            context = c;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View grid = null;
            try {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                grid = inflater.inflate(R.layout.category_view, null);

                // The grid position indexes the same store list whose size getCount returns.
                CategoriesStore.StoreElement catEl = App.getInstance().getCategoriesStore().getList().get(position);

                TextView TextViewCategoryName = (TextView) grid.findViewById(R.id.TextViewCategoryName);
                TextViewCategoryName.setText(catEl.category.getName());

                TextView TextViewCategoryPrice = (TextView) grid.findViewById(R.id.TextViewCategoryPrice);
                // A bought category has its price hidden with GONE, so the price takes no space in
                // the cell.
                if (catEl.bought) {
                    TextViewCategoryPrice.setVisibility(View.GONE);
                } else {
                    TextViewCategoryPrice.setText(catEl.getFormattedPrice());
                }

                if (catEl.inCart) {
                    grid.findViewById(R.id.imageViewKoszyk).setVisibility(View.VISIBLE);
                } else {
                    grid.findViewById(R.id.imageViewKoszyk).setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                App.getInstance().getLogger().exception("ActivityBuyCategory.getCount", ex);
                // On any error an empty View takes the cell's place.
                grid = new View(context);
            }
            return grid;
        }

        @Override
        public int getCount() {
            int ret = 0;
            try {
                ret = App.getInstance().getQuestions().getCategories().getList(2).size();
                // The row count is the size of the store list that getView indexes.
                ret = App.getInstance().getCategoriesStore().getList().size();
            } catch (Exception ex) {
                App.getInstance().getLogger().exception("ActivityBuyCategory.getCount", ex);
                ret = 0;
            }
            return ret;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

    }

    /**
     * A purchase started through the category shop returns its result here; handleActivityResult
     * returns false when the result is not one the shop handles.
     */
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
