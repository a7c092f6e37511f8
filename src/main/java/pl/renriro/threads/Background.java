package pl.renriro.threads;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Background {
	BackgroundThread	sendTh;
    private ConcurrentLinkedQueue<ThreadTask>	listToExecute	= new ConcurrentLinkedQueue<ThreadTask>();

	public void init() {
		sendTh = new BackgroundThread();
		sendTh.setPriority(Thread.MIN_PRIORITY);
		sendTh.start();
	}
	
	public void run(ThreadTask algorythm) {
		listToExecute.offer(algorythm);
		synchronized (listToExecute) {
			listToExecute.notifyAll();
		}
	}
	
	public void removeTasks() {
		synchronized (listToExecute) {
			listToExecute.clear();
		}
	}
	
	class BackgroundThread extends Thread {
		@Override
		public void run() {
			//noinspection InfiniteLoopStatement
			while (true) {
				try {
					ThreadTask connectAlgo = null;
					while ((connectAlgo = listToExecute.poll()) != null) {
						connectAlgo.run();
					}

					synchronized (listToExecute) {
						// a task may have been queued after the last poll; don't sleep past it
						if(listToExecute.isEmpty())
							listToExecute.wait();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
