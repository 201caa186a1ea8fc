/*
 * Loads the sample declaration into a PostgreSQL database and compares the row it leaves in
 * d311_loader.declaratie311 with ROW filled in. Each test empties the tables and points
 * dec.db.main at the database, so that DECConnection.getConnection("main") opens it, then runs
 * Validator.validate with that connection.
 */
package melvetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import validator.DECConnection;

/** Loading into the d311_loader schema; run through ./with-postgres.sh, which gives the database in D311_DB. */
public class LoadTest
{
	/**
	 * Null when the tests run outside the script, so emptyDatabase fails with that hint rather
	 * than a connection error.
	 */
	static final String URL = System.getenv("D311_DB");
	/** the sample's row, with OB_42, the count of other filings and the status to fill in */
	static final String ROW = "(1,3,2017,0,0,1,Popescu,Ion,administrator,12345674,\"Exemplu SRL\",\"Bucuresti, Str. Exemplu nr. 1\","
		+ "0212223344,0212223345,office@exemplu.ro,28.11.2017,1,0,215,100,50,20,5,120,55,30,%d,150,65,%d,%d)\n";

	@TempDir
	Path dir;
	Connection db;

	@BeforeEach
	void emptyDatabase() throws Exception
	{
		assertNotNull(URL, "D311_DB: run the tests through ./with-postgres.sh");
		db = DriverManager.getConnection(URL);
		// Restarting identity makes the loaded row's id 1 again, the first field of ROW.
		db.createStatement().execute("truncate d311_loader.declaratie311 restart identity; truncate declaratii_311");
		System.setProperty("dec.db.main", URL);
	}

	@AfterEach
	void close() throws Exception
	{
		System.clearProperty("dec.db.main");
		// Clearing both keeps the secondary setting from reaching the next test, whose expected
		// error needs it missing.
		System.clearProperty("dec.db.conD311");
		db.close();
	}

	String loaded() throws Exception
	{
		// t::text gives PostgreSQL's composite form, which quotes fields holding commas or spaces,
		// as ROW does.
		ResultSet rows = db.createStatement().executeQuery("select t::text from d311_loader.declaratie311 t order by id");
		StringBuilder text = new StringBuilder();
		while (rows.next()) text.append(rows.getString(1)).append('\n');
		return text.toString();
	}

	@Test
	void sampleIsLoadedWithTheCountOfOtherFilings() throws Exception
	{
		PreparedStatement filed = db.prepareStatement("insert into declaratii_311 (cif, tdd_an, tdd_luna) values (?, ?, ?)");
		// Two of these four filings share the sample's code and month 3 of 2017, and the expected
		// count is 2, so the other month and the other code are not counted.
		for (String[] row : new String[][]{{"12345674", "3"}, {"12345674", "3"}, {"12345674", "4"}, {"15900825", "3"}})
		{
			filed.setString(1, row[0]);
			filed.setLong(2, 2017);
			filed.setLong(3, Long.parseLong(row[1]));
			filed.executeUpdate();
		}
		System.setProperty("dec.db.conD311", URL);
		Validator validator = new Validator();
		assertEquals(Collections.emptyList(), validator.validate(ValidatorTest.SAMPLE, DECConnection.getConnection("main")));
		assertEquals(Collections.singletonList("declaratie311: 0"), validator._dbResults);
		assertEquals(String.format(ROW, 10, 2, 0), loaded());
		assertEquals(Arrays.asList("12345674", "Exemplu SRL", "215"),
			Arrays.asList(validator._info._cif, validator._info._denumire, validator._info._sumaControl));
	}

	@Test
	void unreachableSecondaryIsReportedAndTheDeclarationStillLoaded() throws Exception
	{
		File declaration = ValidatorTest.sample(dir, "OB_42=\"10\"", "OB_42=\"11\"");
		Validator validator = new Validator();
		assertEquals(1, validator.validate(declaration, DECConnection.getConnection("main")).size());
		// With no dec.db.conD311 set, the secondary connection fails with severity 4, yet the
		// declaration is still loaded, and the broken OB_42 sum gives status 1 and count 0.
		assertEquals(Arrays.asList("conectare la BD secundara: 4 setarea dec.db.conD311 lipseste", "declaratie311: 0"),
			Arrays.asList(validator._dbResults.get(0), validator._dbResults.get(2)));
		assertEquals(String.format(ROW, 11, 0, 1), loaded());
	}
}
