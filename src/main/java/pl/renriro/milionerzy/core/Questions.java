/*
 * Holds the active question set and supplies random questions from it. loadQuestions fills qs on a
 * background thread, first from internal storage and then from bundled resources. The volatile
 * questionsLocked flag marks that load so other threads can wait for it in areUpToDate or poll
 * isLoading. copy builds a separate map so getRandom, which removes what it returns, can use up
 * one copy without emptying another.
 */
package pl.renriro.milionerzy.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import pl.renriro.milionerzy.R;
import pl.renriro.threads.ThreadTask;
import pl.renriro.tools.SerialClone;
import pl.renriro.tools.helpers.ProgressListener;

public class Questions {
	private NewQuestionSet qs = null;
	private String questionsUrlPath;
	private int fileSize;
	/**
	 * Volatile because it is written on the background thread and read on others.
	 */
	private volatile boolean questionsLocked;
	/**
	 * -1 means no count is known. waitForQuestionsInfo and areUpToDate both treat -1 as "nothing
	 * to compare".
	 */
	private int questionCount = -1;

	public void init() throws ParserConfigurationException, SAXException, IOException {
		questionsLocked = false;
	}

	public void loadQuestions(final ProgressListener progressListener) {
		// The notify maximum is lowered by one here, and the native maximum by one inside the
		// task, before loading starts.
		progressListener.setNotifyMax(progressListener.getNotifyMax()-1);
		App.getInstance().getBackground().run(new ThreadTask() {

			@Override
			public void run() {
				questionsLocked = true;
				try {
					if (progressListener != null) {
						// The counter is reset before each load attempt so the resource fallback
						// reports progress from zero again.
						progressListener.resetCounter();
					}
					progressListener.setNativeMax(progressListener.getNativeMax()-1);
					App.getInstance().getLogger().log("Loading from internal");
					// "questions.nqs" is the same name saveAsync writes to, so a saved set is
					// preferred over the bundled one.
					qs = (NewQuestionSet) App.getInstance().getStore().loadFromInternal("questions.nqs", null, progressListener);
					if (qs == null) {
						App.getInstance().getLogger().log("Load from internal failed, loading from resources");
						if (progressListener != null) {
							progressListener.resetCounter();
						}
						qs = (NewQuestionSet) App.getInstance().getStore().loadFromResources(R.raw.questions, null, progressListener);
						if (qs == null) {
							App.getInstance().getLogger().log("ERROR: Load from resources failed");
						}
					}
					if (qs.categories == null) {
						qs.categories = new Categories();
					}
					// Reports a large final value to complete the progress display.
					progressListener.onProgress(1000000000);
				} catch (Exception e) {
					App.getInstance().getLogger().exception("Questions.loadQuestions", e);
					e.printStackTrace();
				}
				// Placed after the catch so the flag is cleared whether or not loading threw.
				questionsLocked = false;
			}
		});
	}

	public boolean areLoaded() {
		return qs != null;
	}


	/**
	 * Replaces the current set with the one loaded from the given file, and throws if the store
	 * returns null.
	 */
	public void load(String path) throws Exception {
		qs = (NewQuestionSet) App.getInstance().getStore().loadFromFile(path, null, null);
		if (qs == null) {
			throw new Exception("cannot_load_questions");
		}

	}

	/**
	 * Widens the notify range to [max, 2*max] and polls up to 51 times, 100 ms apart (about 5.1
	 * s), for a known question count. It jumps to 50 once the count appears.
	 */
	private void waitForQuestionsInfo(ProgressListener progressListener) throws InterruptedException {
		progressListener.setNotifyMin(progressListener.getNotifyMax());
		progressListener.setNotifyMax(progressListener.getNotifyMax()*2);
		progressListener.resetCounter();
		progressListener.setNativeMax(50);
		for (int i=0; i<=50; i++) {
			if (questionCount != -1) {
				progressListener.update(50);
				break;
			}
			Thread.sleep(100);
			progressListener.update(i);
		}
	}

	/**
	 * Builds a new empty set with a cloned category list and levels 1 to 5, each with an empty
	 * list for every category. getCategories() here already reads the new qs, so the clone's
	 * categories are used.
	 */
	private void prepareQuestionMap(Categories categories) {
		qs = new NewQuestionSet();
		qs.categories = SerialClone.clone(categories);
		qs.oldQuestionSet.questions = new HashMap<Integer, Map<String, List<Question>>>();
		for (int i=1; i<=5; i++) {
			Map<String, List<Question>> catQ = new HashMap<String, List<Question>>();
			for (Category cat : getCategories().getList()) {
				catQ.put(cat.getName(), new ArrayList<Question>());
			}
			qs.oldQuestionSet.questions.put(i, catQ);
		}
	}

	public boolean areUpToDate() {
		boolean upToDate = true;
		// Wait until a background load has finished
		while (questionsLocked) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		while (questionsLocked) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (qs == null) {
			App.getInstance().getLogger().log("areUpToDate() qs == null");
		} else {
			App.getInstance().getLogger().log("areUpToDate() " + questionCount + " " + qs.oldQuestionSet.count);
			// Out of date only when a count is known and it differs from the loaded set's count. A
			// null qs counts as up to date.
			if (questionCount != -1 && questionCount != qs.oldQuestionSet.count) {
				upToDate = false;
			}
		}
		return upToDate;
	}

	/**
	 * The copy has new lists that hold the same Question objects. Its count stays 0 and its
	 * authors stay null, because prepareQuestionMap sets neither.
	 */
	public Questions copy() {
		Questions newQ = new Questions();
		newQ.prepareQuestionMap(getCategories());
		for (int i=1; i<=5; i++) {
			for (Category cat : getCategories().getList()) {
				for (Question el : qs.oldQuestionSet.questions.get(i).get(cat.getName())) {
					newQ.qs.oldQuestionSet.questions.get(i).get(cat.getName()).add(el);
				}
			}
		}
		return newQ;
	}

	/**
	 * level must be 1 to 5, and some list from that level upward must still hold a question for
	 * the category.
	 */
	public Question getRandom(String category, int level) {
		List<Question> questionsToRand;
		// Move up to the next level while the current one has no questions left
		do {
			questionsToRand = qs.oldQuestionSet.questions.get(level).get(category);
			level++;
		} while (questionsToRand.isEmpty());
		// Uniform pick: a size of 3 gives r in {0, 1, 2}. The question is removed so it cannot
		// come up again in this set.
		int r = (int) (Math.random() * questionsToRand.size());
		Question question = questionsToRand.get(r);
		questionsToRand.remove(r);
		if (questionsToRand.isEmpty()) {
			// Once a category's list at the level it served from is empty, that category is
			// disabled in the current game.
			App.getInstance().getGame().getCategories().disable(category);
		}
		return question;
	}

	/**
	 * A fixed value that Results stores with each record as its questionVersion.
	 */
	public int getVersion() {
		return 1;
	}

	public Author getAuthor(int pos) {
		return qs.oldQuestionSet.authors.get(pos);
	}

	public int getAuthorCount() {
		return qs.oldQuestionSet.authors.size();
	}

	public NewQuestionSet getQuestionSet() {
		return qs;
	}

	public void setQuestionSet(NewQuestionSet qs) {
		this.qs = qs;
	}

	public Categories getCategories() {
		return qs.categories;
	}

	/**
	 * Writes the current qs to "questions.nqs" on a background thread, and returns before the
	 * write is done.
	 */
	public void saveAsync() {
		App.getInstance().getBackground().run(new ThreadTask() {

			@Override
			public void run() {
				App.getInstance().getLogger().log("Questions.saveAsync Saveing to internal");
				App.getInstance().getStore().save("questions.nqs", qs);
				App.getInstance().getLogger().log("Questions.saveAsync Questions saved");
			}
		});
	}

	public boolean isLoading() {
		return questionsLocked;
	}

	public int getCount() {
		return qs.oldQuestionSet.count;
	}
}
