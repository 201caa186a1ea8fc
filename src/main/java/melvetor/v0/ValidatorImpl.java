/*
 * Validates a declaration document with a single root element in a fixed XML namespace. The
 * constructor registers that root tag and its precedence table with the inherited validator. When
 * the root element starts, the code optionally connects to the database, then initialises and
 * checks the Declaratie311 object. When it ends, the code aggregates the object and, if database
 * writing is on, counts and inserts it. finalizareDocument then copies the parsed fields into an
 * Info record. initializareDocument must run before the tag callbacks, because they dereference
 * _declaratie311.
 */
package melvetor.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

public class ValidatorImpl extends DECValidatorRoot {
    static final String DEC_NAMESPACE = "mfp:anaf:dgti:d311:declaratie:v1";
    
    static final int ID_DECLARATIE311 = 0;
    
    /**
     * The one tag takes ID_DECLARATIE311, which both tag callbacks match on in their switch
     * statements.
     */
    private static DECTag[] _taguri = {
	new DECTag("declaratie311", ID_DECLARATIE311, 1, 1, false),
    };

    /**
     * Built with the inherited start and endStart helpers for the single tag, and handed to init
     * together with _taguri.
     */
    private static long[] _tabelPrecedenta = {
	start(ID_DECLARATIE311), endStart(ID_DECLARATIE311, ID_DECLARATIE311),
    };

    
    /**
     * Assigned only in getDbAccess, so every database call below depends on that method having run
     * first.
     */
    private DbAccessImpl _dbObj = null;
    Declaratie311 _declaratie311 = null;
    
    public ValidatorImpl() {
	super();
	init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
    }

    /**
     * After the first document, the existing object is reset with setParams instead of being
     * reallocated.
     */
    public void initializareDocument() {
	if (_declaratie311 == null)
	    _declaratie311 = new Declaratie311(this, null);
	else
	    _declaratie311.setParams();
    }

    public void finalizareDocument(Info info) {
        // Period fields are filled before the _extractValuesFlag check, so they are set even when
        // the rest is skipped; _luna and _perioada both get the month.
        info._tipPerioada = "L";
	info._luna = adjustString(_declaratie311._luna);
	info._perioada = adjustString(_declaratie311._luna);
        info._an = adjustString(_declaratie311._an);
	// Any nonzero flag stops the copying of identification and option fields.
	if (_extractValuesFlag != 0)
	    return;
	info._rec = adjustString(_declaratie311._d_rec);
        info._cif = adjustString(_declaratie311._cui);
        info._denumire = adjustString(_declaratie311._den);
	info._adresa = adjustString(_declaratie311._adresa);
	info._telefon = adjustString(_declaratie311._telefon);
	info._fax = adjustString(_declaratie311._fax);
	info._mail = adjustString(_declaratie311._mail);
        info._sumaControl = adjustString(_declaratie311._totalPlata_A);
    	info._numeDeclar = adjustString(_declaratie311._nume_declar);
    	info._prenumeDeclar = adjustString(_declaratie311._prenume_declar);
    	info._functieDeclar = adjustString(_declaratie311._functie_declar);
        // Values that have no dedicated Info member are stored by key through setValue.
        info.setValue("d_anulare", adjustString(_declaratie311._d_anulare));
        info.setValue("temei", adjustString(_declaratie311._temei));
        info.setValue("Data_A", adjustString(_declaratie311._Data_A));
        info.setValue("d_anul1", adjustString(_declaratie311._d_anul1));
        info.setValue("d_anul2", adjustString(_declaratie311._d_anul2));
        info.setValue("OB_11", adjustString(_declaratie311._OB_11));
        info.setValue("OB_12", adjustString(_declaratie311._OB_12));
        info.setValue("OB_21", adjustString(_declaratie311._OB_21));
        info.setValue("OB_22", adjustString(_declaratie311._OB_22));
        info.setValue("OB_31", adjustString(_declaratie311._OB_31));
        info.setValue("OB_32", adjustString(_declaratie311._OB_32));
        info.setValue("OB_41", adjustString(_declaratie311._OB_41));
        info.setValue("OB_42", adjustString(_declaratie311._OB_42));
        info.setValue("OB_51", adjustString(_declaratie311._OB_51));
        info.setValue("OB_52", adjustString(_declaratie311._OB_52));
  }

    protected DECDbAccessRoot getDbAccess() {
	_dbObj = new DbAccessImpl();
	return _dbObj;
    }

    public int validareStartTag(int tag) {
	switch (tag) {
	case ID_DECLARATIE311:
	    // Connects with the declaration id from _info before the element is initialised and
	    // checked.
	    if (_writeDB)
		_dbObj.connectDB2(_info._decId);
	    _declaratie311.initialization();
	    _declaratie311.checkTag(Declaratie311.ID_INT_DECLARATIE311);
	    // A flag of 1 becomes 2 once the root tag is seen; any other value is left unchanged.
	    if (_extractValuesFlag == 1)
		_extractValuesFlag = 2;
	    break;
	}
	return 0;
    }

    public int validareEndTag(int tag) {
	switch (tag) {
	case ID_DECLARATIE311:
	    _declaratie311.aggregation(Declaratie311.ID_INT_DECLARATIE311);
	    // The count is fetched before the insert, and both happen only when _writeDB is set.
	    if (_writeDB)
		_dbObj.getCountDec(_declaratie311);
	    if (_writeDB)
		_dbObj.insertDeclaratie311(_declaratie311);
	    break;
	}
	return 0;
    }

    /**
     * Passes the status straight to the db object, which requires _dbObj to be non-null.
     */
    protected void endDeclaratie(int status) {
	_dbObj.endDeclaratie(status);
    }
}
