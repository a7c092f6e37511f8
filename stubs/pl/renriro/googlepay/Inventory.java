/*
 * Stand-in for the in-app billing helper: no store can be had here, so it answers unpaid. Setup
 * succeeds, nothing is owned, no price is known, and a purchase flow ends in failure. It has only
 * the members that CategoryShop and ActivityCategoryInfo call.
 */
package pl.renriro.googlepay;

/**
 * Empty: nothing is owned and no product's price is known.
 */
public class Inventory {

	public SkuDetails getSkuDetails(String sku) {
		return null;
	}

	public boolean hasPurchase(String sku) {
		return false;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
