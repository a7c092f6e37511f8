package pl.renriro.milionerzy.common;

import java.io.Serializable;

/**
 * A message from the server. Settings shows a message once per new id.
 */
public class Message implements Serializable {
	private static final long serialVersionUID = 1893452874025619371L;
	private int id;
	private String text;

	public Message(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
