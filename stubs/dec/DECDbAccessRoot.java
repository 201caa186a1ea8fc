/* Stand-in for the host application's database access base (package dec). */
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DECDbAccessRoot
{
	protected Connection _connection;
	/** every result recorded for the host: "operation: severity message" */
	public final List<String> _results = new ArrayList<String>();

	/** @return null, or the reason the connection can't be used */
	public String connectDB(Connection connection)
	{
		_connection = connection;
		return connection == null ? "conexiunea principala lipseste" : null;
	}

	/** Records a result, logs it and returns its message. */
	public String establishResults(String message, int severity, String operation)
	{
		String result = operation + ": " + severity + (message == null ? "" : " " + message);
		_results.add(result);
		LogTrace.log(result, severity);
		return message;
	}

	/** Records the result that a stored function gave in its out parameters 1 (message) and 2 (severity). */
	public String establishResults(CallableStatement statement, String operation) throws SQLException
	{
		return establishResults(statement.getString(1), statement.getInt(2), operation);
	}
}
