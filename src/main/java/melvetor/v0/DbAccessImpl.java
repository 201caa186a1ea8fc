package melvetor.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

/**
 * Database access for d311: two stored function calls on the main connection, plus a count query
 * on a secondary connection opened by connectDB2.
 */
public class DbAccessImpl extends DECDbAccessRoot
{
	private CallableStatement cstmtEndDeclaratie;
	private CallableStatement cstmtDeclaratie311;	

	/** pentru conectare secundara */
	private Connection _connection2;
	/** pentru DECLARATII_311 count */
	private PreparedStatement pstmtCountOldDec;
	
	/** Conectare la DBMS (BAZA DE DATE)
	 * @param connection Connection: conexiunea la baza de date
	 * @return String: mesajul de eroare sau null
	 */
	public String connectDB(Connection connection)
	{
		String s = null;
		
		try 
		{
			// The calls are prepared on _connection after the base connect. If preparing throws,
			// the exception text replaces the base message.
			s = super.connectDB(connection);
			
			// Placeholder 1 is the function result (message), 2 is severity, 3 is the status.
			cstmtEndDeclaratie = _connection.prepareCall("{? = call d311_loader.end_declaratie(?, ?)}");
			// Placeholder 1 is the function result and the other thirty are arguments. Indexes 1
			// to 31 must stay aligned with the setters in insertDeclaratie311.
			cstmtDeclaratie311 = _connection.prepareCall("{? = call d311_loader.insert_declaratie311(?, ?, ?, ?, " +
					"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
		}
		catch (Throwable excp) 	{s = excp.toString();	}

    	return s;
		
	} //connectDB

	/**
	 * Conectarea secundara
	 * @param decId long
	 */
	public void connectDB2(long decId)
	{
		// Once a connection is held, later calls do nothing. After a failed attempt _connection2
		// is still null, so the next call tries again.
		if (_connection2 != null) return;
		
		try
		{
			// DECConnection is reached only by name through reflection, so this class has no
			// compile-time dependency on it.
			Class.forName("validator.DECConnection");
			java.lang.reflect.Method m = Class.forName("validator.DECConnection").getMethod("getConnection", new Class[]{String.class});
			// The target is null because getConnection is invoked as a static method.
			_connection2 = (Connection)m.invoke(null, new Object[]{"conD311"});
			
			// conexiunea secundara nu s-a putut obtine
			if (_connection2 == null)
			{
				m = Class.forName("validator.DECConnection").getMethod("getEroareConectare", new Class[]{});
				String s = (String)m.invoke(null, new Object[]{});
				// A null, empty or one-character message is replaced by a generic text.
				if (s == null || s.trim().length() <= 1) s = "eroare conexiune secundara";
				establishResults(s, 4, "conectare la BD secundara");
			}
			else pstmtCountOldDec = _connection2.prepareStatement("select count(*) from DECLARATII_311 where cif=? " +
					"and tdd_an=? and tdd_luna=?");

		}
		catch(Throwable excp) {establishResults(excp.toString(), 4, "conectare la BD secundara"); }
		
	} //connectDB2
	
	/**
	 * Finalize the declaratie
	 * @param status int: starea finala a declaratiei
	 * @return String: mesajul de eroare sau null
	 */
	public String endDeclaratie(int status)
	{
		String s = null;
		int i = 0;
		
		// Contextul de executie
		try 
		{
			// Parametrii procedurii
			cstmtEndDeclaratie.registerOutParameter(1, Types.VARCHAR);		// err message
			// Only position 3 is an input, and it follows the two output positions.
			cstmtEndDeclaratie.registerOutParameter(2, Types.INTEGER);		// err severity
			
			cstmtEndDeclaratie.setInt(3, status);
	    	
			// Executam procedura
	    	cstmtEndDeclaratie.execute();
	    	
	        // Reading the outputs has its own catch, so a read failure is also treated as severity
	        // 4.
	        try {s = cstmtEndDeclaratie.getString(1); i = cstmtEndDeclaratie.getInt(2); }
	        catch (Throwable excp) {s = excp.toString(); i = 4; }
		}
		catch (Throwable excp) {s = excp.toString(); i = 4; }
		
		// Only severity above 1 is logged. The message is returned whatever the severity.
		if (i > 1) LogTrace.log("eroare endDeclaratie: " + s, 2);

    	return s;
		
	} // endDeclaratie

    /**
     * Nr de declaratii depuse de acest contribuabil pentru acest an/luna, altfel 
     * decat prin DeDoc
     * @param declaratie Declaratie311
     * @return String: mesajul de eroare sau null
     */
    public String getCountDec(Declaratie311 declaratie)
    {
    	// pstmtCountOldDec exists only after a successful connectDB2. Without it the resulting
    	// exception goes to the catch and is reported with severity 4.
    	ResultSet rs = null;

    	// contextul executie declaratie 311
    	try
    	{
    	    // executie
    		pstmtCountOldDec.setString(1, declaratie._cui);
    		// Year and month are bound from the parsed _f values, not from the raw strings.
    		pstmtCountOldDec.setLong(2, declaratie._an_f);
    		pstmtCountOldDec.setLong(3, declaratie._luna_f);
    		rs = pstmtCountOldDec.executeQuery();
    		// A count(*) query always returns exactly one row, so the result of next() is not
    		// checked.
    		rs.next();
    		// insertDeclaratie311 sends this as argument 31, so it stays 0 unless getCountDec ran
    		// first after initialization.
    		declaratie._countOldDec = rs.getLong(1);
    	}
     	catch (Throwable excp) 
     	{
     		return establishResults(excp.toString(), 4, "obtinere declaratii depuse altfel decat prin DeDoc");
     	}

    	return null;
		
	}

	/**
	 * Insert declaratia 311
	 * @param declaratie Declaratie311: Informatiile pentru declaratia ce urmeaza 
	 * a fi inserata in baza de date
	 * @return String: mesaj de eroare
	 */
	public String insertDeclaratie311(Declaratie311 declaratie)
	{
		String msg, operation = "declaratie311";

		// contextul executie declaratie 311
		try
		{
		    // Parametrii procedurii
			cstmtDeclaratie311.registerOutParameter(1, Types.VARCHAR);		// err message
			cstmtDeclaratie311.registerOutParameter(2, Types.INTEGER);		// err severity
			
		    // executie
			cstmtDeclaratie311.setString(3, declaratie._luna);
			// Arguments 3 to 30 carry the raw attribute strings, not the parsed _f values. Only
			// argument 31 is numeric.
			cstmtDeclaratie311.setString(4, declaratie._an);
			cstmtDeclaratie311.setString(5, declaratie._d_rec);
			cstmtDeclaratie311.setString(6, declaratie._d_anulare);
			cstmtDeclaratie311.setString(7, declaratie._temei);
			cstmtDeclaratie311.setString(8, declaratie._nume_declar);
			cstmtDeclaratie311.setString(9, declaratie._prenume_declar);
			cstmtDeclaratie311.setString(10, declaratie._functie_declar);
			cstmtDeclaratie311.setString(11, declaratie._cui);
			cstmtDeclaratie311.setString(12, declaratie._den);
			cstmtDeclaratie311.setString(13, declaratie._adresa);
			cstmtDeclaratie311.setString(14, declaratie._telefon);
			cstmtDeclaratie311.setString(15, declaratie._fax);
			cstmtDeclaratie311.setString(16, declaratie._mail);
			cstmtDeclaratie311.setString(17, declaratie._Data_A);
			cstmtDeclaratie311.setString(18, declaratie._d_anul1);
			cstmtDeclaratie311.setString(19, declaratie._d_anul2);
			cstmtDeclaratie311.setString(20, declaratie._totalPlata_A);
			cstmtDeclaratie311.setString(21, declaratie._OB_11);
			cstmtDeclaratie311.setString(22, declaratie._OB_12);
			cstmtDeclaratie311.setString(23, declaratie._OB_21);
			cstmtDeclaratie311.setString(24, declaratie._OB_22);
			cstmtDeclaratie311.setString(25, declaratie._OB_31);
			cstmtDeclaratie311.setString(26, declaratie._OB_32);
			cstmtDeclaratie311.setString(27, declaratie._OB_41);
			cstmtDeclaratie311.setString(28, declaratie._OB_42);
			cstmtDeclaratie311.setString(29, declaratie._OB_51);
			cstmtDeclaratie311.setString(30, declaratie._OB_52);
			cstmtDeclaratie311.setLong(31, declaratie._countOldDec);
	    	
			// Executam procedura
	    	cstmtDeclaratie311.execute();

    	    msg = establishResults(cstmtDeclaratie311, operation);
     	}
     	catch (Throwable excp) { msg = establishResults(excp.toString(), 4, operation); }

    	return msg;
		
	}	
}
