/*
 * A serializable container holding the category list and a question set.
 */
package pl.renriro.milionerzy.core;

import java.io.Serializable;

public class NewQuestionSet implements Serializable {
	private static final long serialVersionUID = -2144453379412616782L;
	public Categories categories;
	QuestionSet oldQuestionSet = new QuestionSet();

}
