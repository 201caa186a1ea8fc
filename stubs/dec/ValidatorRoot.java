/*
 * Stand-in for the host application's entry into a declaration validator (package dec): picks the
 * implementation and its parameters by the date-version table and runs the passes over a file.
 */
package dec;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public abstract class ValidatorRoot
{
	private String _name;
	/** one row a string: "start-period label impl params date" */
	private String[] _dateVersionTable;
	/** the values of the last declaration read */
	public Info _info;
	/** the errors of the last pass */
	public List<String> _errors;
	/** the database results of the last full pass */
	public List<String> _dbResults = new ArrayList<String>();

	protected void initialize(String name, String[] dateVersionTable)
	{
		_name = name;
		_dateVersionTable = dateVersionTable;
	}

	/** @return the row with the latest start period not after period, or null */
	private String[] version(String period)
	{
		String[] found = null;
		for (String row : _dateVersionTable)
		{
			String[] fields = row.split(" +");
			if (fields[0].compareTo(period) <= 0 && (found == null || fields[0].compareTo(found[0]) > 0)) found = fields;
		}
		return found;
	}

	/** Creates <package>.v<impl>.ValidatorImpl with <package>.parameters.Parameters_v<params>. */
	private DECValidatorRoot implementation(String[] row) throws ReflectiveOperationException
	{
		String pkg = getClass().getPackage().getName();
		DECValidatorRoot impl = (DECValidatorRoot) Class.forName(pkg + ".v" + row[2] + ".ValidatorImpl").newInstance();
		impl._params = Class.forName(pkg + ".parameters.Parameters_v" + row[3]).newInstance();
		impl._info = _info;
		return impl;
	}

	/** The extract-only pass, with the newest implementation: the period and the year into a new Info. */
	public Info extract(File file) throws ReflectiveOperationException
	{
		_info = new Info();
		DECValidatorRoot impl = implementation(version("9999-99"));
		impl._extractValuesFlag = 1;
		impl.parse(file);
		_errors = impl._errors;
		return _info;
	}

	/**
	 * Validates the file with the implementation of its period and, when a main connection is given, loads
	 * the declaration through it. @return every error
	 */
	public List<String> validate(File file, Connection main) throws ReflectiveOperationException
	{
		_dbResults = new ArrayList<String>();
		extract(file);
		if (!_errors.isEmpty()) return _errors;
		String period = String.format("%04d-%02d", Integer.parseInt(_info._an), Integer.parseInt(_info._luna));
		String[] row = version(period);
		if (row == null)
		{
			_errors.add("perioada " + period + " precede prima versiune a declaratiei " + _name);
			return _errors;
		}
		DECValidatorRoot impl = implementation(row);
		if (main != null)
		{
			DECDbAccessRoot db = impl.getDbAccess();
			_dbResults = db._results;
			String message = db.connectDB(main);
			if (message == null) impl._writeDB = true;
			else db.establishResults(message, 4, "conectare la BD");
		}
		impl.parse(file);
		if (impl._writeDB) impl.endDeclaratie(impl._errors.isEmpty() ? 0 : 1);
		return _errors = impl._errors;
	}
}
