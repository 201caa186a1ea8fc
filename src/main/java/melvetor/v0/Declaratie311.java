/*
 * Validates the attributes of one d311 declaration element and keeps both their raw text and their
 * parsed values. checkTag reads each attribute through the shared ValidatorImpl in a fixed order
 * and copies the validator's result fields after every call. aggregation then applies cross-field
 * rules, such as totalPlata_A having to equal OB_51 plus OB_52, and reports each breach through
 * addError. initialization clears every field. DbAccessImpl later reads _cui, _an_f and _luna_f to
 * fill _countOldDec, then sends the raw strings together with that count to the insert procedure.
 */
package melvetor.v0;

import dec.DECConst;

import java.util.Date;

/**
 * Each attribute is held as a raw String; most also have a parsed _f value and an _ok flag, both
 * copied from the validator right after the attribute is read.
 */
public class Declaratie311 extends DataObjectRoot {

	/**
	 * Passed to the base constructor, so _attribFullList has exactly one slot and only position 0
	 * is valid for checkTag and endValidation.
	 */
	public static final int TAG_COUNT = 1;

	/**
	 * Equals 0, the only index that the one-slot attribute list accepts.
	 */
	public static final int ID_INT_DECLARATIE311 = 0;
	/** variabilele atribut field member*/
    long _countOldDec;
    /**
     * The parsed month in _luna_f, together with _an_f and _cui, supplies the three parameters of
     * DbAccessImpl's count query for earlier declarations.
     */
    String _luna;
    long _luna_f;
    boolean _luna_ok;
    String _an;
    long _an_f;
    boolean _an_ok;
    String _d_rec;
    long _d_rec_f;
    boolean _d_rec_ok;
    String _d_anulare;
    long _d_anulare_f;
    boolean _d_anulare_ok;
    /**
     * aggregation's R6 tests this raw string: when _d_anulare_f is 1 and _temei is null, an error
     * is added.
     */
    String _temei;
    long _temei_f;
    boolean _temei_ok;
    String _nume_declar;
    boolean _nume_declar_ok;
    String _prenume_declar;
    boolean _prenume_declar_ok;
    String _functie_declar;
    boolean _functie_declar_ok;
    /**
     * Used as the first parameter of the count query and as placeholder 11 of the insert call.
     */
    String _cui;
    boolean _cui_ok;
    String _den;
    boolean _den_ok;
    String _adresa;
    boolean _adresa_ok;
    String _telefon;
    boolean _telefon_ok;
    String _fax;
    boolean _fax_ok;
    String _mail;
    boolean _mail_ok;
    String _Data_A;
    /**
     * The only date attribute; its parsed form comes from the validator's _dateValue rather than
     * _integerValue, and initialization resets it to null rather than 0.
     */
    Date _Data_A_f;
    boolean _Data_A_ok;
    /**
     * Under R17,18, d_anul1 and d_anul2 must differ. The pairs 0/1 and 1/0 pass, while 0/0 or 1/1
     * add an error that quotes both raw strings.
     */
    String _d_anul1;
    long _d_anul1_f;
    boolean _d_anul1_ok;
    String _d_anul2;
    long _d_anul2_f;
    boolean _d_anul2_ok;
    /**
     * R19 checks this against OB_51 plus OB_52. With OB_51 at 100 and OB_52 at 200, a total of 300
     * passes, while 250 is reported together with the computed sum of 300.
     */
    String _totalPlata_A;
    long _totalPlata_A_f;
    boolean _totalPlata_A_ok;
    String _OB_11;
    long _OB_11_f;
    boolean _OB_11_ok;
    String _OB_12;
    long _OB_12_f;
    boolean _OB_12_ok;
    String _OB_21;
    long _OB_21_f;
    boolean _OB_21_ok;
    String _OB_22;
    long _OB_22_f;
    boolean _OB_22_ok;
    /**
     * OB_31 must equal OB_11 plus OB_21 (R25), and OB_32 must equal OB_12 plus OB_22 (R26). OB_51
     * and OB_52 must in turn equal OB_31 plus OB_41 and OB_32 plus OB_42 (R29, R30).
     */
    String _OB_31;
    long _OB_31_f;
    boolean _OB_31_ok;
    String _OB_32;
    long _OB_32_f;
    boolean _OB_32_ok;
    String _OB_41;
    long _OB_41_f;
    boolean _OB_41_ok;
    String _OB_42;
    long _OB_42_f;
    boolean _OB_42_ok;
    String _OB_51;
    long _OB_51_f;
    boolean _OB_51_ok;
    String _OB_52;
    long _OB_52_f;
    boolean _OB_52_ok;

    /**
     * Constructorul clasei.
     * @param validator ValidatorImpl: validatorul pentru declaratia curenta
     * @param container DataObjectRoot:	containerul clasei	 */
	public Declaratie311(ValidatorImpl validator, DataObjectRoot container) {
		// The base constructor also calls setParams, so the validator must already hold its
		// parameters and pair info when this object is built.
		super(validator, container, TAG_COUNT);
	}


	/** Validarea atributelor elementului curent. Daca se extrag doar valorile,
	 * se citesc numai luna si anul.
	 * @param arrayPosition int: pozitia in lista de atribute
  	*/	
	public void checkTag(int arrayPosition) 
	{
		// Loads into the validator the attribute list that an earlier endValidation saved at this
		// position, or null on first use.
		startValidation(arrayPosition);

		// LUNA
		_luna = _validator.nextAttributeInInterval(1, 12, "luna",0,
    			1,
    			1);		// "luna" 1..12
		// The validator keeps a single _integerValue and a single _attributeOK, so each is copied
		// right after its attribute is read and before the next call replaces it.
		_luna_f = _validator._integerValue;
		_luna_ok = _validator._attributeOK;
		// AN
		_an = _validator.nextAttributeInInterval(2016, 2100, "an",0,
							    	    1,
							    	    1);		// "an" 2016..2100
		_an_f = _validator._integerValue;
		_an_ok = _validator._attributeOK;
		
    	  // In extract-values mode only luna and an are read. The method returns before
    	  // endValidation, so no attribute list is saved, and the remaining fields keep whatever
    	  // initialization or an earlier call left in them.
    	  if (_validator._extractValuesFlag == 1) return;
    	  
		// D_REC
		_d_rec = _validator.nextAttributeInInterval(0, 1, "d_rec",0,
						1,
						1);		// "d_rec" 0..1
    	_d_rec_f = _validator._integerValue;
		_d_rec_ok = _validator._attributeOK;
		
		// D_ANULARE
		_d_anulare = _validator.nextAttributeInInterval(0, 1, "d_anulare",0,
						 1,
						 1);		// d_anulare  0..1
		_d_anulare_f = _validator._integerValue;
		_d_anulare_ok = _validator._attributeOK;
		
		// TEMEI:
		_temei = _validator.nextAttributeInInterval(1, 2, "temei",0,
					    1,
					    0);		// 1..2
		_temei_f = _validator._integerValue;
		_temei_ok = _validator._attributeOK;
		
		// NUME_DECLAR:
		_nume_declar = _validator.nextAttribute("nume_declar", 75,
						 4,
						 1);	// max. 75 car.
		// Text attributes have no parsed form, so only the raw string and the _ok flag are kept.
		_nume_declar_ok = _validator._attributeOK;
		
		// PRENUME_DECLAR:
		_prenume_declar = _validator.nextAttribute("prenume_declar", 75,
						     4,
						     1);	// max. 75 car.
		_prenume_declar_ok = _validator._attributeOK;
		
		// FUNCTIE_DECLAR:
		_functie_declar = _validator.nextAttribute("functie_declar", 50,
						     4,
						     1);	// max. 50 car.
		_functie_declar_ok = _validator._attributeOK;
		
		// CUI:
		_cui = _validator.nextAttributeAsCif("cui",
					1);	// cif
		// The CUI goes through the validator's dedicated CIF reader instead of a length-limited
		// read, and it yields only a raw string and a flag.
		_cui_ok = _validator._attributeOK;
		
		// DEN:
		_den = _validator.nextAttribute("den", 200,
					 4,
					 1);	// max. 200 car.
		_den_ok = _validator._attributeOK;
		
		// ADRESA:
		_adresa = _validator.nextAttribute("adresa", 1000,
						4,
						1);	// max. 1000 car.
		_adresa_ok = _validator._attributeOK;
		
		// TELEFON:
		_telefon = _validator.nextAttribute("telefon", 15,
						 4,
						 0);	// max 15 car.
		_telefon_ok = _validator._attributeOK;
		
		// FAX:
		_fax = _validator.nextAttribute("fax", 15,
					 4,
					 0);	// max 15 car.
		_fax_ok = _validator._attributeOK;
		
		// MAIL:
		_mail = _validator.nextAttribute("mail", 200,
					  4,
					  0);	// max. 200 car.
		_mail_ok = _validator._attributeOK;
		
		// DATA_A:
		_Data_A = _validator.nextAttribute("Data_A", 0,
					    3,
					    1);	// data
		_Data_A_f = _validator._dateValue;
		_Data_A_ok = _validator._attributeOK;
		
		// D_ANUL1
		_d_anul1 = _validator.nextAttributeInInterval(0, 1, "d_anul1",0,
					  1,
					  1);		// d_anul1  0..1
		_d_anul1_f = _validator._integerValue;
		_d_anul1_ok = _validator._attributeOK;
		
		// D_ANUL2
		_d_anul2 = _validator.nextAttributeInInterval(0, 1, "d_anul2",0,
					  1,
					  1);		// d_anul2  0..1
		_d_anul2_f = _validator._integerValue;
		_d_anul2_ok = _validator._attributeOK;
		
		// TOTALPLATA_A
		_totalPlata_A = _validator.nextAttributeInInterval(DECConst.M_LONG_16, DECConst.LONG_16, "totalPlata_A",0,
							  1,
							  1);		// "totalPlata_A" 
		// totalPlata_A is bounded by DECConst's LONG_16 pair, while the OB fields below are
		// bounded by the LONG_15 pair.
		_totalPlata_A_f = _validator._integerValue;
		_totalPlata_A_ok = _validator._attributeOK;

		// OB_11:
		_OB_11 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "OB_11",0,
		    					1,
		    					0);		// "OB_11"
		_OB_11_f = _validator._integerValue;
		_OB_11_ok = _validator._attributeOK;
				
		// OB_12:
		_OB_12 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "OB_12",0,
		    					1,
		    					0);		// "OB_12"
		_OB_12_f = _validator._integerValue;
		_OB_12_ok = _validator._attributeOK;
		
		// OB_21:
		_OB_21 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "OB_21",0,
		    					1,
		    					0);		// "OB_21"
		_OB_21_f = _validator._integerValue;
		_OB_21_ok = _validator._attributeOK;
		
		// OB_22:
		_OB_22 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15,  "OB_22",0,
		    					1,
		    					0);		// "OB_22"
		_OB_22_f = _validator._integerValue;
		_OB_22_ok = _validator._attributeOK;
		
		// OB_31:
		_OB_31 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "OB_31",0,
		    					1,
		    					0);		// "OB_31"
		_OB_31_f = _validator._integerValue;
		_OB_31_ok = _validator._attributeOK;
		
		// OB_32:
		_OB_32 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "OB_32",0,
		    					1,
		    					0);		// "OB_32"
		_OB_32_f = _validator._integerValue;
		_OB_32_ok = _validator._attributeOK;
		
		// OB_41:
		_OB_41 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "OB_41",0,
		    					1,
		    					0);		// "OB_41"
		_OB_41_f = _validator._integerValue;
		_OB_41_ok = _validator._attributeOK;
		
		// OB_42:
		_OB_42 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "OB_42",0,
		    					1,
		    					0);		// "OB_42"
		_OB_42_f = _validator._integerValue;
		_OB_42_ok = _validator._attributeOK;
		
		// OB_51:
		_OB_51 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "OB_51",0,
		    					1,
		    					0);		// "OB_51"
		_OB_51_f = _validator._integerValue;
		_OB_51_ok = _validator._attributeOK;
		
		// OB_52:
		_OB_52 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "OB_52",0,
		    					1,
		    					0);		// "OB_52"
		_OB_52_f = _validator._integerValue;
		_OB_52_ok = _validator._attributeOK;
		
		// Reached only in full validation. It saves the validator's finished attribute list at
		// this position when finalizeAttribCheck returns one.
		endValidation(arrayPosition);
	}

	/**
	 * Validarea agregarii pentru obiectul curent
	 * @param arrayPosition int: pozitia obiectului curent.
	 */
	public void aggregation(int arrayPosition) 
	{
		// R6
		if ((_d_anulare_f == 1) && (_temei == null))
			_validator.addError(1, "R6", "", "daca d_anulare este 1 atunci campul temei trebuie completat");

		// R17,18
		if (((_d_anul1_f == 0) && (_d_anul2_f == 0)) || ((_d_anul1_f ==  1) && (_d_anul2_f == 1)))
			_validator.addError(1, "R17,18", "", _validator.fillParams("atributele d_anul1 (@0@) si d_anul2 (@1@) nu " +
				"pot avea simultan aceeasi valoare", new Object[]{_d_anul1, _d_anul2}));

		// R19
		if (_totalPlata_A_f != _OB_51_f + _OB_52_f)
			_validator.addError(1, "R19", "", _validator.fillParams(" TotalPlata_A (@0@) este diferit de " + 
								"suma campurilor OB_51 + OB_52 (@1@)",  new Object[]{_totalPlata_A, Long.toString(_OB_51_f + _OB_52_f)}));
		
		// R25
		if (_OB_31_f != _OB_11_f + _OB_21_f)
			_validator.addError(1, "R25", "", _validator.fillParams(" OB_31 (@0@) este diferit de " + 
								"suma campurilor OB_11 si OB_21 (@1@)",  new Object[]{_OB_31, Long.toString(_OB_11_f + _OB_21_f)}));
		
		// R26
		if (_OB_32_f != _OB_12_f + _OB_22_f)
			_validator.addError(1, "R26", "", _validator.fillParams(" OB_32 (@0@) este diferit de " + 
								"suma campurilor OB_12 si OB_22 (@1@)",  new Object[]{_OB_32, Long.toString(_OB_12_f + _OB_22_f)}));
		
		// R29
		if (_OB_51_f != _OB_31_f + _OB_41_f)
			_validator.addError(1, "R29", "", _validator.fillParams(" OB_51 (@0@) este diferit de " + 
								"suma campurilor OB_31 si OB_41 (@1@)",  new Object[]{_OB_51, Long.toString(_OB_31_f + _OB_41_f)}));
		
		// R30
		if (_OB_52_f != _OB_32_f + _OB_42_f)
			_validator.addError(1, "R30", "", _validator.fillParams(" OB_52 (@0@) este diferit de " + 
								"suma campurilor OB_32 si OB_42 (@1@)",  new Object[]{_OB_52, Long.toString(_OB_32_f + _OB_42_f)}));
		
	}

	/**
	 * Resets every attribute field, _countOldDec included, to null, 0 or false. This keeps values
	 * from an earlier element out of checkTag's extract-only path, aggregation and the database
	 * calls.
	 */
	public void initialization() 
	{
        _luna = null;
        _luna_f = 0;
        _luna_ok = false;
        _an = null;
        _an_f = 0;
        _an_ok = false;
        _d_rec = null;
        _d_rec_f = 0;
        _d_rec_ok = false;
        _d_anulare = null;
        _d_anulare_f = 0;
        _d_anulare_ok = false;
        _temei = null;
        _temei_f = 0;
        _temei_ok = false;
        _nume_declar = null;
        _nume_declar_ok = false;
        _prenume_declar = null;
        _prenume_declar_ok = false;
        _functie_declar = null;
        _functie_declar_ok = false;
        _cui = null;
        _cui_ok = false;
        _den = null;
        _den_ok = false;
        _adresa = null;
        _adresa_ok = false;
        _telefon = null;
        _telefon_ok = false;
        _fax = null;
        _fax_ok = false;
        _mail = null;
        _mail_ok = false;
        _Data_A = null;
        _Data_A_f = null;
        _Data_A_ok = false;
        _d_anul1 = null;
        _d_anul1_f = 0;
        _d_anul1_ok = false;
        _d_anul2 = null;
        _d_anul2_f = 0;
        _d_anul2_ok = false;
        _totalPlata_A = null;
        _totalPlata_A_f = 0;
        _totalPlata_A_ok = false;
        _OB_11 = null;
        _OB_11_f = 0;
        _OB_11_ok = false;
        _OB_12 = null;
        _OB_12_f = 0;
        _OB_12_ok = false;
        _OB_21 = null;
        _OB_21_f = 0;
        _OB_21_ok = false;
        _OB_22 = null;
        _OB_22_f = 0;
        _OB_22_ok = false;
        _OB_31 = null;
        _OB_31_f = 0;
        _OB_31_ok = false;
        _OB_32 = null;
        _OB_32_f = 0;
        _OB_32_ok = false;
        _OB_41 = null;
        _OB_41_f = 0;
        _OB_41_ok = false;
        _OB_42 = null;
        _OB_42_f = 0;
        _OB_42_ok = false;
        _OB_51 = null;
        _OB_51_f = 0;
        _OB_51_ok = false;
        _OB_52 = null;
        _OB_52_f = 0;
        _OB_52_ok = false;
        // checkTag never sets _countOldDec; only DbAccessImpl.getCountDec fills it, so it stays 0
        // until that query succeeds.
        _countOldDec = 0;

	}

}
