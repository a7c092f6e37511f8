/*
 * Sends text commands over short-lived TCP connections, one connection per command. send and
 * sendToServer wrap each request in a ThreadTask and queue it on listToSend. The single
 * SendingThread started by the constructor polls these tasks and runs them in order. Each task
 * calls sendA, which opens a socket, writes one line, reads one reply line, hands it to the
 * request's receiver and closes the socket.
 */
package pl.renriro.connection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentLinkedQueue;

import pl.renriro.threads.ThreadTask;
import pl.renriro.tools.BinaryToString;

public class Connection {

	public static String serverName = "game-server.example";
	BufferedReader in;
	PrintWriter out;
	Socket socket;
	String test;
	/**
	 * FIFO of pending tasks, filled by addAlgorythm from any thread and drained only by sendTh;
	 * the queue object is also the lock for wait and notifyAll.
	 */
	private ConcurrentLinkedQueue<ThreadTask> listToSend = new ConcurrentLinkedQueue<ThreadTask>();
	boolean destroyed = false;
	SendingThread sendTh = new SendingThread();

	public Connection() {
		// The worker starts here, so each new Connection runs its own queue and a thread that
		// never leaves its loop.
		sendTh.start();
	}

	/**
	 * Connects, writes one line, reads one reply line and closes the socket. A connect failure is
	 * reported to the receiver as "error connection". A null reply is returned without calling the
	 * receiver.
	 */
	public String sendA(SendPacket sendPacket) {
		String res = null;
		// socket, in and out are fields holding the latest connection; queued tasks run one at a
		// time on sendTh, so one task's connect, write, read and close never interleave with
		// another's.
		try {
			iEstablishConnection(sendPacket.host, sendPacket.port);
		} catch (Exception ex) {
			if (sendPacket.receiver != null)
				sendPacket.receiver.onCommandReceive(sendPacket.host, "error connection");
			return "error connection";
		}
		try {
			out.println(sendPacket.command);
			if (in != null) {
				// The 4000 ms read timeout makes a silent server end this with an exception, which
				// is printed, and null is returned without calling the receiver.
				res = in.readLine();
				if (res != null)

					if (sendPacket.receiver != null) {
						sendPacket.receiver.onCommandReceive(sendPacket.host, res);
					}
				return res;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	public String sendA(String text, MessageReceiver receiver, String host, int port) {
		return sendA(new SendPacket(text, receiver, host, port));
	}
	
	public void sendToServer(String text, MessageReceiver receiver) {
		send(text, receiver, serverName, 3869);
	}

	public void sendToServer(String text, Object ob, MessageReceiver receiver) {
		try {
			// The serialized object becomes the last space-separated token of the command. On
			// failure the receiver is called directly on the caller's thread, so it must not be
			// null here.
			String encoded = BinaryToString.objectToStr(ob);
			send(text + " " + encoded, receiver, serverName, 3869);
		} catch (IOException ex) {
			ex.printStackTrace();
			receiver.onCommandReceive(serverName, "error serialization");
		}
	}

	public void send(String text, MessageReceiver receiver, String host, int port) {
		// The packet travels as the task's context and is cast back in run; send returns at once,
		// before any connection is made.
		ThreadTask alg = new ThreadTask(new SendPacket(text, receiver, host, port)) {

			@Override
			public void run() {
				SendPacket sp = (SendPacket) getContext();
				sendA(sp);
			}
		};
		addAlgorythm(alg);
	}

	public void addAlgorythm(ThreadTask algorythm) {
		// Offering before locking pairs with the isEmpty check under the same lock in
		// SendingThread: either the worker sees the task or it is already waiting when notifyAll
		// fires.
		listToSend.offer(algorythm);
		synchronized (listToSend) {
			listToSend.notifyAll();
		}
	}

	private void iEstablishConnection(String ip, int port) throws UnknownHostException, IOException {
		SocketAddress sockaddr = new InetSocketAddress(ip, port);
		socket = new Socket();
		// Connect waits at most 6000 ms and each read at most 4000 ms; the autoflush writer makes
		// println in sendA go out at once.
		socket.connect(sockaddr, 6000);
		socket.setSoTimeout(4000);
		out = new PrintWriter(socket.getOutputStream(), true);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	public void clearSendingQueue() {
		synchronized (listToSend) {
			// Drops tasks not yet polled; a running task still finishes, and receivers of dropped
			// tasks are never called.
			listToSend.clear();
		}
	}

	// Runs queued send tasks one by one, waiting while the queue is empty
	class SendingThread extends Thread {

		@Override
		public void run() {
			while (true) {
				try {
					while (true) {
						ThreadTask connectAlgo = listToSend.poll();
						if (connectAlgo != null) {
							connectAlgo.run();
						} else {
							synchronized (listToSend) {
								// Checked under the lock, so a task offered after the poll is not
								// waited past: its notify comes only once this wait has begun.
								if (listToSend.isEmpty())
									listToSend.wait();
							}
						}
					}
				} catch (Exception ex) {
					// A failing task is printed and the outer loop resumes polling, so the worker
					// keeps running.
					ex.printStackTrace();
				}
			}
		}
	};

}
