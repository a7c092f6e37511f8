/*
 * Callback through which Connection hands over a reply line and the host it came from.
 */
package pl.renriro.connection;

public interface MessageReceiver {

	public void onCommandReceive(String sender, String command);
	
}
