/*
 * Stand-in for the game server: no game server can be had here. It listens on this machine at
 * the port that Connection uses, reads one command line per connection, answers one line from its
 * own state in the form that the app parses, and closes.
 */
package gameserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.renriro.milionerzy.common.Message;
import pl.renriro.milionerzy.core.Question;
import pl.renriro.tools.BinaryToString;

public class GameServer {
	public static final int PORT = 3869;

	/** Every command line received, in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** The questions that add_question brought. */
	public final List<Question> addedQuestions = Collections.synchronizedList(new ArrayList<Question>());

	/** null answers "nothing", which turns the app's logging off. */
	private String[] logExcluded;
	private Message message;
	private File questionFile;
	private int questionCount;
	private ServerSocket serverSocket;

	public void setLogExcluded(String... logExcluded) {
		this.logExcluded = logExcluded;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	/**
	 * Serves a question set file, which must end in .nqs, with the count of questions it holds.
	 */
	public void serveQuestions(File questionFile, int questionCount) {
		this.questionFile = questionFile;
		this.questionCount = questionCount;
	}

	public void start() throws Exception {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try (Socket socket = serverSocket.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						String line = in.readLine();
						if (line != null) {
							received.add(line);
							new PrintWriter(socket.getOutputStream(), true).println(answer(line));
						}
					} catch (Exception ex) {
						// a closed server ends the loop; a broken connection is dropped
					}
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() throws Exception {
		serverSocket.close();
	}

	String answer(String line) {
		String[] words = line.split(" ");
		switch (words[0]) {
		case "get_log_excluded":
			return "log_excluded " + (logExcluded == null ? "nothing" : String.join("<>", logExcluded));
		case "get_message":
			if (message == null)
				return "message error no_message";
			try {
				return "message " + message.getId() + " " + BinaryToString.objectToStr(message);
			} catch (Exception ex) {
				return "message error " + ex;
			}
		case "get_questions_info":
			if (questionFile == null)
				return "questions_info error no_questions";
			String url = questionFile.toURI().toString();
			return "questions_info " + questionCount + " " + url.substring(0, url.length() - ".nqs".length()) + ".bin";
		case "add_question":
			try {
				addedQuestions.add((Question) BinaryToString.strToObject(words[2]));
				return "add_question ok";
			} catch (Exception ex) {
				return "add_question error";
			}
		default:
			return words[0] + " ok";
		}
	}
}
