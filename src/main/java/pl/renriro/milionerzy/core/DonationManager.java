/*
 * Holds a fixed list of three donation entries created in the constructor; getDonationList returns
 * that same list object each time.
 */
package pl.renriro.milionerzy.core;

import pl.renriro.milionerzy.common.Donation;
import pl.renriro.milionerzy.common.DonationList;

public class DonationManager {
	private DonationList donationList = new DonationList();
	public DonationManager() 
	{
		donationList.add(new Donation(null, 123, "donor_one", "", "Dodajcie wi\u0119cej kategorii", 3));
		donationList.add(new Donation(null, 101, "donor_two", "", "Ma\u0142a wrzutka", 5));
		donationList.add(new Donation(null, 102, "sponsor_three", "http://sponsor.example", "Zobacz info dotycz\u0105ce bitcoina", 3));
	}
	
	public DonationList getDonationList()
	{
		return this.donationList;
	}
}
