/*
 * Sends log lines to the server as "log <msg>" commands, filtered against a substring exclusion
 * list that the server supplies. log filters each message with checkForMsg, then calls
 * getLogExcluded to refresh the list. getLogExcluded asks the server at most once per 61 minutes.
 * The list is replaced from the reply on the sending thread.
 */
package pl.renriro.logs;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Date;

import pl.renriro.connection.MessageReceiver;
import pl.renriro.milionerzy.core.App;

public class Logger {
	
	private static String defaultValue = "onStart<>onStop<>onCreate<>onClick";

	String[] logExcluded = new String[] {};
	public Date lastGetExcludedTime = null;

	public void init() {
		// Defaults apply until the first reply arrives and again whenever a reply carries an
		// error.
		logExcluded = defaultValue.split("<>");
		getLogExcluded();
	}

	public void log(String msg) {
		if (checkForMsg(msg))
			App.getInstance().getServer().sendToServer("log " + msg, null);
		getLogExcluded();
	}

	private boolean checkForMsg(String msg) {
		boolean res = true;
		if (App.getInstance().isTestMode() == false) {
			// The list is read once: the reply on the sending thread may replace it meanwhile.
			String[] excluded = logExcluded;
			if (excluded == null) {
				// A null list, set by a reply of nothing, drops every message outside test mode,
				// exception reports included.
				res = false;
			} else {
				// Exception reports skip the list: with the defaults "ActivityLog.onStart" is
				// dropped for containing onStart, while "exception ..." lines are sent.
				if (!msg.contains("exception ")) {
					synchronized (this) {
						for (String el : excluded) {
							if (msg.contains(el)) {
								res = false;
								break;
							}
						}
					}
				}
			}
		}
		return res;
	}

	public void exception(String source, Exception ex) {
		String exLog = "exception " + source + " " + ex + " -> ";
		for (StackTraceElement el : ex.getStackTrace()) {
			if (el.getClassName().contains("pl.renriro")) {
				exLog += el.getClassName() + ":" + el.getLineNumber() + " ";
			}
		}
		log(exLog);
	}

	private void getLogExcluded() {
		try {
			int diffInMinutes = 0;
			if (lastGetExcludedTime == null) {
				diffInMinutes = 100000;
			} else {
				Date now = new Date();
				diffInMinutes = (int) ((now.getTime() - lastGetExcludedTime.getTime()) / (60 * 1000));
			}
			if (diffInMinutes >= 61) {
				// Stamped before the request, so a failed fetch also waits the full interval.
				lastGetExcludedTime = new Date();
				MessageReceiver cmdRec = new MessageReceiver() {
					@Override
					public void onCommandReceive(String sender, String command) {
						// The second space-separated token is the list: a second token
						// "onStart<>onClick" gives [onStart, onClick]; Connection's "error
						// connection" restores the defaults.
						String chL = command.split(" ")[0] + " " + command.split(" ")[1];
						if (chL.contains("error") == false) {
							String exc = command.split(" ")[1];
							synchronized (Logger.this) {
								if ("nothing".equals(exc)) {
									logExcluded = null;
								} else {
									logExcluded = exc.split("<>");
								}
							}
						} else {
							logExcluded = defaultValue.split("<>");
						}

					}
				};
				final PackageInfo pInfo = App.getInstance().getApplicationContext().getPackageManager()
						.getPackageInfo(App.getInstance().getApplicationContext().getPackageName(), 0);
				String aModel = Build.MODEL;
				// Underscores keep the model name a single token of the command.
				aModel = aModel.replaceAll(" ", "_");
				App.getInstance().getServer().sendToServer("get_log_excluded " + pInfo.versionName + " " + aModel, cmdRec);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
