/*
 * A serializable bank of questions keyed by level and then by category name, with author list and
 * counters.
 */
package pl.renriro.milionerzy.core;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class QuestionSet implements Serializable {
	private static final long serialVersionUID = -192800267380686189L;
	public int count;
	/**
	 * Starts at 1000001 in a fresh set.
	 */
	public int maxId = 1000001;
	public List<Author> authors;
	/**
	 * level (1 to 5 in Questions) -> category name -> questions still available.
	 */
	public Map<Integer, Map<String, List<Question>>> questions;

}
