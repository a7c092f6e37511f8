/*
 * Holds login credentials and splices them into space-separated commands.
 */
package pl.renriro.connection;

public class LoginData {

	public String login = "";
	public String password = "";
	public String pcHost = "";

	public LoginData() {

	}

	public LoginData(String login, String password) {
		this.login = login;
		this.password = password;
	}

	/**
	 * Credentials go after the first word: with login L and password P, "get a b" becomes "get L P
	 * a b".
	 */
	public String addToCommand(String command) {
		String res;
		String[] tab = command.split(" ");
		res = tab[0];
		res = res + " " + login + " " + password;
		for (int i = 1; i < tab.length; i++) {
			res = res + " " + tab[i];
		}
		return res;
	}

}
