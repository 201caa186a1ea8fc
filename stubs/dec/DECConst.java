/* Stand-in for the host application's constants (package dec), written from how melvetor uses them. */
package dec;

public class DECConst
{
	/** the largest 15-digit whole number and its negative */
	public static final long LONG_15 = 999999999999999L, M_LONG_15 = -LONG_15;
	/** the largest 16-digit whole number and its negative */
	public static final long LONG_16 = 9999999999999999L, M_LONG_16 = -LONG_16;
}
