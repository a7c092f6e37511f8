/*
 * Checks the server for a message for this user and stores it in the settings. init starts one
 * Timer whose task calls onTimer, which calls getMessage. getMessage sends a get_message request
 * and hands the server's reply to an anonymous receiver that decodes it.
 */
package pl.renriro.milionerzy.core;

import java.util.Timer;
import java.util.TimerTask;

import pl.renriro.connection.MessageReceiver;
import pl.renriro.milionerzy.common.Message;
import pl.renriro.tools.BinaryToString;

public class MessageDownloader {
	/**
	 * Null until init runs. Its non-null value is what makes a second init call a no-op.
	 */
	Timer timer;

	public void init() {
		App.getInstance().getLogger().log("MessageDownloader.init");
		if (timer != null) {
			App.getInstance().getLogger().log("MessageDownloader.init: Was initialized before");
		} else {
			// First run after 3*60*1000 = 180000 ms (3 minutes), then every 6*60*60*1000 =
			// 21600000 ms (6 hours).
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					onTimer();
				}
			},  3*60*1000, 6*60*60*1000);
		}
	}

	private void onTimer() {
		getMessage();
	}

	private void getMessage() {
		MessageReceiver msgReceiver = new MessageReceiver() {

			@Override
			public void onCommandReceive(String sender, String command) {
				// Any reply containing "error" is treated as a failure and leaves the stored
				// message unchanged.
				if (!command.contains("error")) {
					try {
						App.getInstance().getLogger().log("MessageDownloader.getMessage get_message Success");
						// The encoded message is the third space-separated token. A shorter reply
						// or a failed decode or cast is caught and logged below.
						String message = command.split(" ")[2];
						Message msg = (Message) BinaryToString.strToObject(message);
						App.getInstance().getSettings().setLastMessage(msg);
					} catch (Exception ex) {
						App.getInstance().getLogger().exception("MessageDownloader.getMessage", ex);
					}
				} else {
					App.getInstance().getLogger().log("MessageDownloader.getMessage get_message FAILED");
				}
			}
		};
		App.getInstance().getServer().sendToServer("get_message " + App.getInstance().getSettings().getUserId(), msgReceiver);
	}
}
