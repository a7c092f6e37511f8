/*
 * Base for work handed to the background worker. It holds up to three untyped values, set at
 * construction and read back by the subclass's run, which the worker calls on its own thread.
 * Unused slots stay null.
 */
package pl.renriro.threads;

public abstract class ThreadTask {
	private Object	context;
	private Object	context2;
	private Object	context3;
	
	public ThreadTask() {
	}
	
	public ThreadTask(Object context) {
		this.context = context;
	}
	
	public ThreadTask(Object context, Object context2) {
		this.context  = context;
		this.context2 = context2;
	}
	
	public ThreadTask(Object context, Object context2, Object context3) {
		this.context  = context;
		this.context2 = context2;
		this.context3 = context3;
	}
	
	public Object getContext() {
		return context;
	}
	
	public Object getContext2() {
		return context2;
	}
	
	public Object getContext3() {
		return context3;
	}
	
	public abstract void run();
}
