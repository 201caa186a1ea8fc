/* Stand-in for the host application's named connections (package validator). */
package validator;

import java.sql.Connection;
import java.sql.DriverManager;

public class DECConnection
{
	private static String _eroareConectare;

	/** Opens the JDBC URL that the system property dec.db.<name> gives. @return null on failure */
	public static Connection getConnection(String name)
	{
		_eroareConectare = null;
		String url = System.getProperty("dec.db." + name);
		try
		{
			if (url != null) return DriverManager.getConnection(url);
			_eroareConectare = "setarea dec.db." + name + " lipseste";
		}
		catch (Exception e) { _eroareConectare = e.toString(); }
		return null;
	}

	/** @return why the last getConnection failed */
	public static String getEroareConectare() { return _eroareConectare; }
}
