/*
 * Caches the wall-clock time in a volatile field so any thread sees the latest refresh; a daemon
 * timer, which never keeps the JVM alive, refreshes it every 10 ms.
 */
package TorreRio;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The clock the toolkit reads: currentMillis is the current time in epoch milliseconds, moved on
 * every 10 ms by a daemon timer.
 */
public class ClockUtil {

	public static volatile long currentMillis = System.currentTimeMillis();

	static {
		new Timer("ClockUtil", true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				currentMillis = System.currentTimeMillis();
			}
		}, 10, 10);
	}
}
