/*
 * Checks the validator's error texts and the values it reads, without a database. Each case copies
 * the sample into a temporary directory with one piece of text replaced, validates the copy with a
 * null connection so that no load is tried, and compares the whole error list. Each error reads as
 * severity, rule or field, then message.
 */
package melvetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import dec.Info;

public class ValidatorTest
{
	static final File SAMPLE = new File("sample/d311.xml");

	@TempDir
	Path dir;

	/** The sample, in dir, with the text from put in place of to. */
	static File sample(Path dir, String from, String to) throws Exception
	{
		// Asserting that from occurs makes a stale replacement fail here, instead of validating
		// the unchanged sample.
		String text = new String(Files.readAllBytes(SAMPLE.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains(from), from);
		return Files.write(dir.resolve("d311.xml"), text.replace(from, to).getBytes(StandardCharsets.UTF_8)).toFile();
	}

	@Test
	void sampleIsValidAndFillsInfo() throws Exception
	{
		Validator validator = new Validator();
		assertEquals(Collections.emptyList(), validator.validate(SAMPLE, null));
		Info info = validator._info;
		assertEquals("L 3 3 2017 0", String.join(" ", info._tipPerioada, info._perioada, info._luna, info._an, info._rec));
		assertEquals("12345674|Exemplu SRL|Bucuresti, Str. Exemplu nr. 1|0212223344|0212223345|office@exemplu.ro|215",
			String.join("|", info._cif, info._denumire, info._adresa, info._telefon, info._fax, info._mail, info._sumaControl));
		assertEquals("Popescu Ion administrator", String.join(" ", info._numeDeclar, info._prenumeDeclar, info._functieDeclar));
		// Info keeps its values in the order they were set, so this string also checks the order
		// in which the validator reads them.
		assertEquals("{d_anulare=0, temei=1, Data_A=28.11.2017, d_anul1=1, d_anul2=0, OB_11=100, OB_12=50, OB_21=20, "
			+ "OB_22=5, OB_31=120, OB_32=55, OB_41=30, OB_42=10, OB_51=150, OB_52=65}", info._values.toString());
	}

	/**
	 * Each row changes one value so that exactly one rule fails. For R19, 150 + 65 gives 215, so a
	 * total of 216 breaks it; for R25, 101 + 20 gives 121 against OB_31 of 120.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = ';', value = {
		"d_anulare=\"0\" temei=\"1\"; d_anulare=\"1\"; 1 R6: daca d_anulare este 1 atunci campul temei trebuie completat",
		"d_anul2=\"0\"; d_anul2=\"1\"; 1 R17,18: atributele d_anul1 (1) si d_anul2 (1) nu pot avea simultan aceeasi valoare",
		"totalPlata_A=\"215\"; totalPlata_A=\"216\"; 1 R19: TotalPlata_A (216) este diferit de suma campurilor OB_51 + OB_52 (215)",
		"OB_11=\"100\"; OB_11=\"101\"; 1 R25: OB_31 (120) este diferit de suma campurilor OB_11 si OB_21 (121)",
		"OB_12=\"50\"; OB_12=\"51\"; 1 R26: OB_32 (55) este diferit de suma campurilor OB_12 si OB_22 (56)",
		"OB_41=\"30\"; OB_41=\"31\"; 1 R29: OB_51 (150) este diferit de suma campurilor OB_31 si OB_41 (151)",
		"OB_42=\"10\"; OB_42=\"11\"; 1 R30: OB_52 (65) este diferit de suma campurilor OB_32 si OB_42 (66)",
	})
	void eachBrokenRuleIsReported(String from, String to, String error) throws Exception
	{
		assertEquals(Collections.singletonList(error), new Validator().validate(sample(dir, from, to), null));
	}

	/**
	 * An empty replacement column arrives as null, and the leading blank in from removes the
	 * attribute together with its separator. Removing fax gives no error, so an empty error column
	 * means that no error is expected.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = ';', value = {
		" den=\"Exemplu SRL\"; ; 1 den: atributul obligatoriu lipseste",
		" fax=\"0212223345\"; ; ",
		"d_rec=\"0\"; d_rec=\"2\"; 1 d_rec: valoarea '2' nu este un numar intreg intre 0 si 1",
		"cui=\"12345674\"; cui=\"12345675\"; 1 cui: '12345675' nu este un cod de identificare fiscala valid",
		"telefon=\"0212223344\"; telefon=\"0212223344556677\"; 1 telefon: textul are mai mult de 15 caractere",
		"Data_A=\"28.11.2017\"; Data_A=\"31.02.2017\"; 1 Data_A: '31.02.2017' nu este o data de forma zz.ll.aaaa",
		"d_rec=\"0\"; d_rec=\"0\" foo=\"1\"; 1 foo: atribut necunoscut",
		"declaratie:v1; declaratie:v2; 1 declaratie311: elementul declaratie311 nu este definit in spatiul de nume "
			+ "mfp:anaf:dgti:d311:declaratie:v1",
	})
	void eachAttributeErrorIsReported(String from, String to, String error) throws Exception
	{
		// Null becomes the empty text, since String.replace throws on a null replacement.
		List<String> errors = new Validator().validate(sample(dir, from, to == null ? "" : to), null);
		assertEquals(error == null ? Collections.emptyList() : Collections.singletonList(error), errors);
	}

	@Test
	void extractOnlyReadsThePeriod() throws Exception
	{
		Validator validator = new Validator();
		// The replacement changes den and adds an unknown attribute, but the extract pass stops
		// once the period is read, so neither is reported and the code stays unread.
		Info info = validator.extract(sample(dir, " den=\"Exemplu SRL\"", " den=\"x\" foo=\"1\""));
		assertEquals(Collections.emptyList(), validator._errors);
		assertEquals("L 3 3 2017", String.join(" ", info._tipPerioada, info._perioada, info._luna, info._an));
		assertNull(info._cif);
	}
}
