/*
 * Serializable value object for one donation: when it was made, an id, the donor's nick, a www
 * string, a message and a whole-number amount. The list screen reads the nick, message and amount.
 * After construction, only the time can change, through setWhen.
 */
package pl.renriro.milionerzy.common;

import java.io.Serializable;
import java.util.Date;

/**
 * One supporter's donation. DonationList stamps when it was added.
 */
public class Donation implements Serializable {
	/**
	 * Fixed serialVersionUID, so stored or downloaded donations keep deserializing as long as the
	 * class stays compatible.
	 */
	private static final long serialVersionUID = -6632157045392170912L;
	private Date when;
	private int id;
	private String nick;
	private String www;
	private String message;
	private int money;

	public Donation(Date when, int id, String nick, String www, String message, int money) {
		this.when = when;
		this.id = id;
		this.nick = nick;
		this.www = www;
		this.message = message;
		this.money = money;
	}

	public void setWhen(Date when) {
		this.when = when;
	}

	public String getNick() {
		return nick;
	}

	public String getMessage() {
		return message;
	}

	public int getMoney() {
		return money;
	}
}
