/*
 * Stand-in for the in-app billing helper: no store can be had here, so it answers unpaid. Setup
 * succeeds, nothing is owned, no price is known, and a purchase flow ends in failure. It has only
 * the members that CategoryShop and ActivityCategoryInfo call.
 */
package pl.renriro.googlepay;

public class Purchase {
	private String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
