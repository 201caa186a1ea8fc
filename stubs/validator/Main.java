/* Stand-in for the host program: validates the d311 declaration named on the command line. */
package validator;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import dec.Info;

public class Main
{
	public static void main(String[] args) throws Exception
	{
		melvetor.Validator validator = new melvetor.Validator();
		List<String> errors = validator.validate(new File(args[0]));
		for (String error : errors) System.out.println("eroare " + error);
		for (Field field : Info.class.getFields()) System.out.println(field.getName() + " = " + field.get(validator._info));
		System.exit(errors.isEmpty() ? 0 : 1);
	}
}
