/*
 * Walks the category shop under Robolectric, from the welcome screen through "Graj" and "Zmień
 * kategorię" to the shop grid and then a category's info screen. The free entry is taken and
 * swapped into the game's categories. The priced entry is bought with IabHelper.paidInTest off and
 * then on, and each time the info screen's buttons, the selected store element and the persisted
 * Settings are compared.
 */
package pl.renriro.milionerzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.renriro.milionerzy.AppStarter.*;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.renriro.googlepay.IabHelper;
import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Settings;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void setUp() throws Exception {
		AppStarter.reset();
	}

	@After
	public void tearDown() {
		// paidInTest is static, so without this a paid purchase would carry into every later test.
		IabHelper.paidInTest = false;
	}

	@Test
	public void freeCategoryReplacesTheTappedOneInTheGame() throws Exception {
		Activity postaw = open(AppStarter.startWelcome().get(), "Graj", ActivityPostaw.class);
		GridView grid = shop(postaw);
		// The grid has two entries: position 0 is free, with its price label hidden, and position
		// 1 is priced.
		assertEquals(2, grid.getAdapter().getCount());
		View free = grid.getAdapter().getView(0, null, grid);
		assertEquals("Połowy", text(free, R.id.TextViewCategoryName));
		assertEquals(View.GONE, free.findViewById(R.id.TextViewCategoryPrice).getVisibility());
		assertEquals("Sześciany", text(grid.getAdapter().getView(1, null, grid), R.id.TextViewCategoryName));

		Activity info = select(grid, 0);
		assertEquals("Połowy", text(info, R.id.catInfoTVName));
		assertEquals(View.GONE, info.findViewById(R.id.catInfoButtonAddToCart).getVisibility());
		// With nothing to buy, "Użyj" leads to the change screen, where the category with id 1 is
		// the one replaced.
		Activity change = open(info, "Użyj", ActivityChangeCategory.class);
		String first = App.getInstance().getQuestions().getCategories().getById(1).getName();
		find(change, first).performClick();
		assertEquals(View.VISIBLE, change.findViewById(R.id.buttonChangeCatClose).getVisibility());
		find(change, "Zapisz").performClick();
		assertTrue(change.isFinishing());

		// These values are read from stored settings: the first in-use slot holds 11, and the
		// select screen then lists "Połowy" but not the replaced category.
		assertEquals(11, saved().getUsingCat().get(0).intValue());
		Activity select = open(postaw, "Zmień kategorię", ActivitySelectCategory.class);
		assertTrue(find(select, "Połowy").isEnabled());
		assertNull(find(select, first));
	}

	@Test
	public void unpaidPurchaseLeavesThePricedCategoryUnbought() throws Exception {
		Activity info = openPriced();
		assertEquals(View.VISIBLE, info.findViewById(R.id.catInfoButtonAddToCart).getVisibility());
		click(info, "Kup");
		// Without paidInTest the purchase does not go through: the buy button stays, "Użyj" stays
		// hidden, and neither the store nor the saved settings mark id 100.
		assertEquals(View.VISIBLE, info.findViewById(R.id.catInfoButtonAddToCart).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.catInfoButtonUseIt).getVisibility());
		assertFalse(App.getInstance().getCategoriesStore().getSelectedElement().bought);
		assertFalse(saved().getBoughtCat().contains(100));
	}

	@Test
	public void paidPurchaseMarksTheCategoryBought() throws Exception {
		Activity info = openPriced();
		// The flag is set before "Kup" is tapped, so the purchase completes and the two buttons
		// swap.
		IabHelper.paidInTest = true;
		click(info, "Kup");
		assertEquals(View.VISIBLE, info.findViewById(R.id.catInfoButtonUseIt).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.catInfoButtonAddToCart).getVisibility());
		assertTrue(App.getInstance().getCategoriesStore().getSelectedElement().bought);
		assertTrue(saved().getBoughtCat().contains(100));
	}

	private static Activity openPriced() throws Exception {
		return select(shop(open(AppStarter.startWelcome().get(), "Graj", ActivityPostaw.class)), 1);
	}

	/** From the stake screen through the category screen's "more" button to the shop's grid. */
	private static GridView shop(Activity postaw) throws Exception {
		Activity select = open(postaw, "Zmień kategorię", ActivitySelectCategory.class);
		GridView grid = (GridView) open(select, "Więcej kategorii", ActivityBuyCategory.class).findViewById(R.id.gridViewBuyCategory);
		// Runs the work posted while the shop opened, before the caller reads the adapter.
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	private static Activity select(GridView grid, int pos) throws Exception {
		// The click passes the adapter's own view for the position and an id of 0; the
		// ActivityCategoryInfo started next is returned.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
		return next((Activity) grid.getContext(), ActivityCategoryInfo.class);
	}

	private static Settings saved() {
		// Reads the persisted "settings" object, so assertions see stored state rather than
		// in-memory state.
		return (Settings) App.getInstance().getStore().loadFromInternal("settings", null, null);
	}
}
