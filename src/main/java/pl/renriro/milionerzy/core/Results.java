/*
 * A high-score table kept in descending order of money and stored under the name "results".
 * addRecord inserts each record at the position getPosition finds and saves the whole list
 * straight away. init loads the list back through the store.
 */
package pl.renriro.milionerzy.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Results implements Serializable {

	private ResList resList = new ResList();

	public void addRecord(String who, int money) {
		ResultElement rec = new ResultElement();
		rec.who = who;
		rec.money = money;
		rec.questionVersion = App.getInstance().getQuestions().getVersion();
		int pos = getPosition(money);
		resList.list.add(pos, rec);
		save();
	}

	/**
	 * Returns the first index whose money is <= the given amount, or the list size if every entry
	 * is higher. With [500, 300, 300, 100], 300 gives index 1, so a new record goes ahead of equal
	 * scores. An empty list gives 0.
	 */
	public int getPosition(int money) {
		int i;
		for (i=0; i<resList.list.size(); i++) {
			if (resList.list.get(i).money<=money) {
				return i;
			}
		}
		return resList.list.size();
	}

	public void init() {
		load();
	}

	public int getCount() {
		return resList.list.size();
	}

	public ResultElement get(int pos) {
		return resList.list.get(pos);
	}







	private void load() {
		// The current list is passed to the store along with the name, and whatever object the
		// store returns replaces it.
		resList = (ResList)App.getInstance().getStore().loadFromInternal(ResList.DATA_NAME, resList, null);
	}

	private void save() {
		App.getInstance().getStore().save(ResList.DATA_NAME, resList);
	}

	private class ResList implements Serializable {
		private static final String DATA_NAME = "results";
		private static final long serialVersionUID = 276324616912189959L;
		List<ResultElement> list = new ArrayList<ResultElement>();

	}

	public class ResultElement implements Serializable {
		private String who;
		private int money;
		private int questionVersion;
		public String getWho() {
			return who;
		}
		public int getMoney() {
			return money;
		}
		public int getQuestionVersion() {
			return questionVersion;
		}

	}
}
