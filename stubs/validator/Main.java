/*
 * Stand-in for the host program: validates the d311 declaration named on the command line and, when the
 * system property dec.db.main gives a JDBC URL, loads it into that database.
 */
package validator;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.List;

import dec.Info;

public class Main
{
	public static void main(String[] args) throws Exception
	{
		melvetor.Validator validator = new melvetor.Validator();
		Connection main = null;
		if (System.getProperty("dec.db.main") != null && (main = DECConnection.getConnection("main")) == null)
			throw new IllegalStateException(DECConnection.getEroareConectare());
		List<String> errors = validator.validate(new File(args[0]), main);
		for (String error : errors) System.out.println("eroare " + error);
		for (String result : validator._dbResults) System.out.println("BD " + result);
		for (Field field : Info.class.getFields()) System.out.println(field.getName() + " = " + field.get(validator._info));
		System.exit(errors.isEmpty() ? 0 : 1);
	}
}
