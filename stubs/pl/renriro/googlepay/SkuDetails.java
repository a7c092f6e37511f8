/*
 * Stand-in for the in-app billing helper: no store can be had here, so it answers unpaid. Setup
 * succeeds, nothing is owned, no price is known, and a purchase flow ends in failure. It has only
 * the members that CategoryShop and ActivityCategoryInfo call.
 */
package pl.renriro.googlepay;

public class SkuDetails {
	private String sku;
	private String price;

	public SkuDetails(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}
}
