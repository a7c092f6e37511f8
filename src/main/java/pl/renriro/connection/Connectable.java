/*
 * Contract for connecting to an address and sending text, with replies optionally routed to a
 * receiver.
 */
package pl.renriro.connection;

public interface Connectable {

	public void connect(String ip, int port);

	public void disconnect();

	public void send(String text);

	public void send(String text, MessageReceiver receiver);

}
