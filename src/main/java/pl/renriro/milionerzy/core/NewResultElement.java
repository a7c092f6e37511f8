/*
 * An immutable serializable score record. Its fields are set only in the constructor and read
 * through getters.
 */
package pl.renriro.milionerzy.core;

import java.io.Serializable;

public class NewResultElement implements Serializable {
	public static final long serialVersionUID = 620076801233959034L;

	public NewResultElement(String who, long money, int questionVersion) {
		super();
		this.who = who;
		this.money = money;
		this.questionVersion = questionVersion;
	}
	private String who;
	private long money;
	/**
	 * Scores are held as long here, where Results.ResultElement uses int.
	 */
	private int questionVersion;

	public String getWho() {
		return who;
	}
	public long getMoney() {
		return money;
	}
	public int getQuestionVersion() {
		return questionVersion;
	}

}
