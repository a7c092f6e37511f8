/*
 * Stand-in for the in-app billing helper: no store can be had here, so it answers unpaid. Setup
 * succeeds, nothing is owned, no price is known, and a purchase flow ends in failure. It has only
 * the members that CategoryShop and ActivityCategoryInfo call.
 */
package pl.renriro.googlepay;

public class IabResult {
	private int response;
	private String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
