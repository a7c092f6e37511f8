/*
 * Runs queued tasks one after another on a single low-priority worker thread. run adds a task and
 * wakes the worker. The worker drains the queue, then waits on the queue's monitor until it is
 * woken again.
 */
package pl.renriro.threads;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Background {
	BackgroundThread	thread;
    private ConcurrentLinkedQueue<ThreadTask>	listToExecute	= new ConcurrentLinkedQueue<ThreadTask>();

	public void init() {
		thread = new BackgroundThread();
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
	/**
	 * Offering the task before taking the lock is enough, because the worker checks for emptiness
	 * under the same lock before it waits.
	 */
	public void run(ThreadTask algorythm) {
		listToExecute.offer(algorythm);
		synchronized (listToExecute) {
			listToExecute.notifyAll();
		}
	}
	
	public void removeTasks() {
		synchronized (listToExecute) {
			// Drops only pending tasks; a task already running finishes.
			listToExecute.clear();
		}
	}
	
	class BackgroundThread extends Thread {
		@Override
		public void run() {
			//noinspection InfiniteLoopStatement
			while (true) {
				try {
					ThreadTask task = null;
					while ((task = listToExecute.poll()) != null) {
						task.run();
					}

					synchronized (listToExecute) {
						// a task may have been queued after the last poll; don't sleep past it
						if(listToExecute.isEmpty())
							listToExecute.wait();
					}
				} catch (Exception e) {
					// A throwing task is logged and the loop goes on, so the remaining tasks run
					// on the next pass.
					e.printStackTrace();
				}
			}
		}
	}
}
