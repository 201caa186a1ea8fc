/* Stand-in for the host application's log (package dec): writes to standard error. */
package dec;

public class LogTrace
{
	public static void log(String message, int level) { System.err.println("[" + level + "] " + message); }
}
