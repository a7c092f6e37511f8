/*
 * A quiz question with four answers, the index of the correct one, level, category, author details
 * and a review status. loadFromXml fills it from a DOM element, and correctFrom overwrites it from
 * another question. The two status methods turn the numeric status into Polish text.
 */
package pl.renriro.milionerzy.core;

import java.io.Serializable;

import org.w3c.dom.Element;

public class Question implements Serializable {
	private static final long serialVersionUID = 8797845201809135080L;
	private String text;
	/**
	 * The four answer texts, indexed 0 to 3. getOdp and setOdp do no range check.
	 */
	private String[] odp;
	/**
	 * -1 means no answer is marked correct. With -1, toString flags no line.
	 */
	private int correct = -1;
	private int id;
	private int level;
	private String category;
	private String author;
	private String authorWww;
	private String authorEmail;
	private int status;
	private String comment;
	private String verifier;
	/**
	 * Status codes: 0 is new, 1 and 2 are added and removed, the negative codes are review
	 * verdicts such as too easy or wrong answers, and 101 to 103 are archived states, as their
	 * descriptions in getStatusDesc show.
	 */
	public static final int STATUS_NEW = 0;
	public static final int STATUS_STUPID = -1;
	public static final int STATUS_WRONG = -2;
	public static final int STATUS_TO_EASY = -3;
	public static final int STATUS_SHORT = -4;
	public static final int STATUS_WRONG_CAT = -5;
	public static final int STATUS_OTHER = -6;
	public static final int STATUS_ASK_FOR_SOURCE = -7;
	public static final int STATUS_DONT_KNOW = -8;
	public static final int STATUS_TO_HARD = -9;
	public static final int STATUS_ALREADY_EXISTS = -10;
	public static final int STATUS_ADDED = 1;
	public static final int STATUS_REMOVED = 2;
	public static final int STATUS_USED = 101;
	public static final int STATUS_BORING = 102;
	public static final int STATUS_BORING_OK = 103;






	public Question() {
		setStatus(STATUS_NEW);
		odp = new String[4];
	}

	/**
	 * Reads the first element of each tag. If a tag is missing, item(0) is null and this throws a
	 * NullPointerException. A non-numeric id, correct or level throws NumberFormatException. The
	 * status, comment, verifier and author web and email fields are not read, so they keep their
	 * earlier values.
	 */
	public void loadFromXml(Element element) {
		id = Integer.parseInt(element.getElementsByTagName("id").item(0).getTextContent());
		text = element.getElementsByTagName("text").item(0).getTextContent();
		// Gives the question a new array, so any array it held before is not changed.
		odp = new String[4];
		odp[0] = element.getElementsByTagName("a0").item(0).getTextContent();
		odp[1] = element.getElementsByTagName("a1").item(0).getTextContent();
		odp[2] = element.getElementsByTagName("a2").item(0).getTextContent();
		odp[3] = element.getElementsByTagName("a3").item(0).getTextContent();
		correct = Integer.parseInt(element.getElementsByTagName("correct").item(0).getTextContent());
		level = Integer.parseInt(element.getElementsByTagName("level").item(0).getTextContent());
		category = element.getElementsByTagName("category").item(0).getTextContent();
		author = element.getElementsByTagName("author").item(0).getTextContent();
	}

	/**
	 * Copies every field except id. The answers are copied into this object's own array one by
	 * one, so the two questions never share an array.
	 */
	public void correctFrom(Question question) {
		category = question.category;
		level = question.level;
		text = question.text;
		odp[0] = question.odp[0];
		odp[1] = question.odp[1];
		odp[2] = question.odp[2];
		odp[3] = question.odp[3];
		correct = question.correct;
		author = question.author;
		authorEmail = question.authorEmail;
		authorWww = question.authorWww;
		verifier = question.verifier;
		comment = question.comment;
		status = question.status;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOdp(int pos) {
		return odp[pos];
	}

	public void setOdp(int pos, String newOdp) {
		odp[pos] = newOdp;
	}

	public int getCorrect() {
		return correct;
	}

	public void setCorrect(int correct) {
		this.correct = correct;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}


	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorWww() {
		return authorWww;
	}

	public void setAuthorWww(String authorWww) {
		this.authorWww = authorWww;
	}

	public String getAuthorEmail() {
		return authorEmail;
	}

	public void setAuthorEmail(String authorEmail) {
		this.authorEmail = authorEmail;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns a short Polish label for the status. An unknown code falls through to the error
	 * text.
	 */
	public String getStatusStr() {
		String s;
		switch (status) {
		case STATUS_NEW: s = "Nowe"; break;
		case STATUS_ADDED: s = "Dodane"; break;
		case STATUS_REMOVED: s = "Usunięte"; break;
		case STATUS_USED: s = "Użyte"; break;
		case STATUS_BORING: s = "Nodne ?"; break;
		case STATUS_BORING_OK: s = "Nudne OK"; break;
		case STATUS_STUPID: s = "Głupie"; break;
		case STATUS_WRONG: s = "Złe odpowiedzi"; break;
		case STATUS_TO_EASY: s = "Za proste"; break;
		case STATUS_SHORT: s = "Krótkotrwałe"; break;
		case STATUS_WRONG_CAT: s = "Zła kategoria"; break;
		case STATUS_OTHER: s = "Nie nadaje się"; break;
		case STATUS_ASK_FOR_SOURCE: s = "Pytanie o źródło"; break;
		case STATUS_DONT_KNOW: s = "Nie wiem co z tym zrobić"; break;
		case STATUS_TO_HARD: s = "Za trudne"; break;
		case STATUS_ALREADY_EXISTS: s = "Zdublowane"; break;
		default: s = "ERROR - Nieznany status!"; break;
		}
		return s;
	}

	/**
	 * Returns a longer Polish sentence fragment for the same codes. It mirrors getStatusStr case
	 * by case, with the same error fallback.
	 */
	public String getStatusDesc() {
		String s;
		switch (status) {
		case STATUS_NEW: s = "jest nowe"; break;
		case STATUS_ADDED: s = "zostało dodane"; break;
		case STATUS_REMOVED: s = "zostało usunięte"; break;
		case STATUS_USED: s = "zarchiwizowane, było uzyte w grze"; break;
		case STATUS_BORING: s = "zarchiwizowane, bo nudne, ale nie wiadomo czy poprawne"; break;
		case STATUS_BORING_OK: s = "zarchiwizowane, bo nudne, ale zweryfikowane"; break;
		case STATUS_STUPID: s = "jest po prostu głupie"; break;
		case STATUS_WRONG: s = "odpowiedzi są błędne"; break;
		case STATUS_TO_EASY: s = "jest zbyt proste"; break;
		case STATUS_SHORT: s = "bardzo prawdopodobne, że poprawna odpowiedź w niedługim czasie się zmieni."; break;
		case STATUS_WRONG_CAT: s = "zła kategoria"; break;
		case STATUS_OTHER: s = "nie nadaje się"; break;
		case STATUS_ASK_FOR_SOURCE: s = "pytanie o źródło"; break;
		case STATUS_DONT_KNOW: s = "nie wiem co z tym zrobić"; break;
		case STATUS_TO_HARD: s = "jest zbyt trudne"; break;
		case STATUS_ALREADY_EXISTS: s = "takie pytanie istnieje już w grze"; break;
		default: s = "ERROR - Nieznany status!"; break;
		}
		return s;
	}

	@Override
	public String toString() {
		// Prints the text and then each answer on its own line. Only the answer whose index equals
		// correct is suffixed " (poprawne)".
		String ret = "---------------------------------\n";
		ret += getText() + "\n";
		ret += "--------------\n";
		for (int i=0; i<4; i++) {
			ret += getOdp(i);
			if (i == getCorrect()) {
				ret += " (poprawne)";
			}
			ret += "\n";
		}
		ret += "---------------------------------\n";
		return ret;
	}

	/**
	 * An overload taking a Question, not an override of Object.equals. It compares category, text,
	 * all four answers, status, correct, id and level. The comment is compared only when this
	 * question's comment is non-null. Author and verifier are ignored. A null category or text
	 * here throws.
	 */
	public boolean equals(Question compareTo) {
		return getCategory().equals(compareTo.getCategory()) &&
				getText().equals(compareTo.getText()) &&
				getOdp(0).equals(compareTo.getOdp(0)) &&
				getOdp(1).equals(compareTo.getOdp(1)) &&
				getOdp(2).equals(compareTo.getOdp(2)) &&
				getOdp(3).equals(compareTo.getOdp(3)) &&
				(getComment() == null || getComment().equals(compareTo.getComment())) &&
				getStatus() == compareTo.getStatus() &&
				getCorrect() == compareTo.getCorrect() &&
				getId() == compareTo.getId() &&
				getLevel() == compareTo.getLevel();
	}

	public String getVerifier() {
		return verifier;
	}

	public void setVerifier(String verifier) {
		this.verifier = verifier;
	}

}
