package com.t4l.debug;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Monitors the AWT thread to see if it gets locked for extended periods of time.  
 * When that occurs, a log with the current state of all threads is output to {@link java.lang.System#err}.
 */
public class AWTBlockChangeListener {
	/**
	 * Every instance starts its own watcher thread, which loops forever; it is a daemon, so it
	 * does not keep the program running.
	 */
	public AWTBlockChangeListener() {
		// Start up our little watch dog
		Thread watcher = new Thread(runnable, "Watching AWT Thread");
		watcher.setDaemon(true);
		watcher.start();
	}
	
	// 2 seconds
	private static long PING_INTERVAL = 2 * 1000;
	
	// 10 seconds
	private static long SILENT_PERIOD_AFTER_NOTIFICATION = 10 * 1000;
	
	long lastAWTThreadPing = -1;
	long lastPingRequested = -1;
	
	long lastOutputData;
	
	Runnable ping = new Runnable() {
		public void run() {
			lastAWTThreadPing = System.currentTimeMillis();
		}
	};
	
	Runnable runnable = new Runnable() {
		public void run() {
			boolean reportProblems = true;
			
			while(true) {
				lastPingRequested = System.currentTimeMillis();
				
				SwingUtilities.invokeLater(ping);
				
				sleep(PING_INTERVAL);
				
				// If the AWT thread has not run ping within PING_INTERVAL, the last ping time is
				// older than the request.
				if (lastAWTThreadPing < lastPingRequested) {
					// ping never made it, and it certainly should have
					
					if (reportProblems) {
						long time = System.currentTimeMillis();
						// Reports at most once per SILENT_PERIOD_AFTER_NOTIFICATION, and once per
						// blocked stretch until a ping gets through again. lastOutputData starts
						// at 0, so the first report always passes.
						if (time - lastOutputData > SILENT_PERIOD_AFTER_NOTIFICATION) {
							lastOutputData = time;
							
							System.err.println("The AWT thread appeared locked.  Below is a list of stack traces:");
							
							outputThreads();
							
							reportProblems = false;
						}
					}
				}
				else {
					// AWT is holding up a-ok.  Re-enable status reporting
					reportProblems = true;
				}
			}
		}
	};
	
	/**
	 * Any failure while listing threads prints a single line instead of throwing out of the
	 * watcher.
	 */
	private void outputThreads() {
		try {
			Method m = Thread.class.getDeclaredMethod("getAllStackTraces");
			Map map = (Map)m.invoke(null);
			
			Iterator i = map.keySet().iterator();
			while(i.hasNext()) {
				Thread thread = (Thread)i.next();
				Object[] obj = (Object[])map.get(thread);
				
				System.err.println("Thread: " + thread.getName());
				
				for (int index=0; index < obj.length; index++) {
					System.err.println("\t" + obj[index]);
				}
			}
		}
		catch(Throwable t) {
			System.err.println("Tried to output stack traces, but an exception occurred in the debugger.");
		}
	}
	
	/**
	 * Sleeps at least the given time in total, with each nap at least 10 ms. An interrupt leads to
	 * a yield and a retry, not an early return.
	 */
	private void sleep(long time) {
		long t = System.currentTimeMillis();
		
		while(System.currentTimeMillis() - t < time) {
			try {
				long d = time - (System.currentTimeMillis() - t);
				
				if (d < 10)
					d = 10;
				
				Thread.sleep(d);
			} catch (Exception e) {
				Thread.yield();
			}
		}
	}
}
