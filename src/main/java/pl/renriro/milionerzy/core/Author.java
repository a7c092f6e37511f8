package pl.renriro.milionerzy.core;

import java.io.Serializable;

/**
 * An author of the question set with the number of questions written.
 */
public class Author implements Serializable {
	private static final long serialVersionUID = -4310925117603584206L;
	private String name;
	private int questionCount;

	public Author(String name, int questionCount) {
		this.name = name;
		this.questionCount = questionCount;
	}

	public String getName() {
		return name;
	}

	public int getQuestionCount() {
		return questionCount;
	}
}
