/*
 * Passes the shared declaration id and a one-entry version table to the inherited initialize call
 * whenever a validator is built.
 */
package melvetor;

import dec.ValidatorRoot;

public class Validator extends ValidatorRoot 
{
	/** id-ul declaratiei */
	public static final String DECLARATION_name = Parameters.DECLARATION_name;

	private static String[] _dateVersionTable = {
		"2016-01 J1.0.2 0 0 2017-11-28"
	};

	/**  
	 * Constructorul clasei. */
	public Validator()	{ initialize(DECLARATION_name, _dateVersionTable); }
}
