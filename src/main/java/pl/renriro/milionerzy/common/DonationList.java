/*
 * Keeps donations in insertion order and stamps each with the current time as it is added; entries
 * are read back by position.
 */
package pl.renriro.milionerzy.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DonationList implements Serializable {

	private static final long serialVersionUID = -2276167120510759990L;
	
	private List<Donation> list;
	
	public DonationList() {
		this.list = new ArrayList<Donation>();
	}
	

	public void add(Donation newDonation) {
		// Overwrites any time already set on the donation.
		newDonation.setWhen(new Date());
		this.list.add(newDonation);
	}
	
	public int getCount() {
		return list.size();
	}


	public Donation get(int index) {
		return list.get(index);
	}
}
