package pl.renriro.milionerzy.core;

import java.io.Serializable;

/**
 * A question category. status is a bit mask: 1 and 2 put it in the shop, 4 offers it when adding a
 * question.
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 3518205764432165017L;
	private int id;
	private String name;
	private int status;
	private int price;
	private String description;

	public Category(int id, String name, int status, int price, String description) {
		this.id = id;
		this.name = name;
		this.status = status;
		this.price = price;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public boolean hasStatus(int bit) {
		return (status & bit) != 0;
	}

	public int getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Categories.disable looks a category up by its name.
	 */
	public boolean equals(String compareTo) {
		return name.equals(compareTo);
	}
}
