/*
 * Carries one request: the command line, target host and port, and the receiver for its reply.
 */
package pl.renriro.connection;

public class SendPacket {

	public String command;
	public MessageReceiver receiver;
	public String host;
	public int port;

	public SendPacket(String command, MessageReceiver receiver, String host, int port) {
		this.command = command;
		this.receiver = receiver;
		this.host = host;
		this.port = port;
	}
}
