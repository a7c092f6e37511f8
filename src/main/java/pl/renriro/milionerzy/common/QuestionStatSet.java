/*
 * Counts answer outcomes per question in a fixed array of 100000 slots indexed by question id
 * minus 1000000, so ids 1000000 to 1099999 fit; each slot's QuestionStat is created on its first
 * update.
 */
package pl.renriro.milionerzy.common;

import java.io.Serializable;

public class QuestionStatSet implements Serializable {

	private static final long serialVersionUID = 6950415687012738284L;
	
	private static int statsTabSize = 100000;

	private QuestionStat[] questStats;

    public QuestionStatSet() {
        this.questStats = new QuestionStat[statsTabSize];
    }
	
	public int getMaxQuestionCount() {
		return statsTabSize;
	}

	public void update(int questionId, boolean answer, boolean polNaPol) {
		// Id 1000042 maps to slot 42; ids outside the range throw ArrayIndexOutOfBoundsException.
		QuestionStat qs = questStats[questionId - 1000000];
		if(qs == null) {
			qs = new QuestionStat(questionId);
			questStats[questionId - 1000000] = qs;
		}
		qs.update(answer, polNaPol);
	}

	public QuestionStat get(int questionId) {
	    // Returns null for a question never updated.
	    return questStats[questionId - 1000000];
	}
	
	public class QuestionStat implements Serializable {

		private static final long serialVersionUID = 9198172666503395054L;
		
		public int odpOk;
		public int odpPolNaPol;
		public int odpWrong;
		public int id;
		
		public QuestionStat(int id) {
			this.odpOk = 0;
			this.odpPolNaPol = 0;
			this.odpWrong = 0;
			this.id = id;
		}
		public void update(boolean answer, boolean polNaPol) { 
			if(answer) {
				// The polNaPol flag matters only for correct answers.
				if(!polNaPol) {
					this.odpOk++;
				} else {
					this.odpPolNaPol++;
				}
			} else {
				this.odpWrong++;
			}
		}

		public int getWrong() {
			// Correct answers given with polNaPol count as wrong: 3 ok, 2 polNaPol, 1 wrong gives
			// 3 wrong.
			return odpPolNaPol + odpWrong;
		}

		public int getCorrect() {
			return odpOk;
		}
		
		public int getAll() {
			return odpOk + odpPolNaPol + odpWrong;
		}
	}

}
