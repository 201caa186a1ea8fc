package melvetor.v0;

import melvetor.Parameters;

/**
 * Base for d311 data objects. Keeps one attribute-list slot per tag position, filled by
 * endValidation and handed back to the validator by startValidation.
 */
public abstract class DataObjectRoot 
{
	/** The current XML parser associated with the current pair info--data */
	ValidatorImpl _validator;
	/** The parameters (or deviations) for this data object type */
	Parameters _params;
	/** parentul obiectului curent */
	DataObjectRoot _parent;
	
	/** Lista de atribute pentru fiecare pozitie de tag a obiectului */
	Object[] _attribFullList;
	
	/**
	 * Constructor. Numarul de taguri 0 este tratat ca 1.
	 * @param validator ValidatorImpl: validatorul curent
	 * @param parent DataObjectRoot: obiectul parinte
	 * @param nrTags int: numarul de pozitii din lista de atribute */
	public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int nrTags)
	{
		this._validator = validator;
    	this._parent = parent;
		// setParams reads _validator, so _validator must be assigned before this call.
		setParams();
		// A zero count still yields one slot, so position 0 always exists.
		if (nrTags == 0) nrTags = 1;
		this._attribFullList = new Object[nrTags];
		for (int i = 0; i < nrTags; i++) _attribFullList[i] = null;
	}
	public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent)
	{
		this(validator, parent, 1);
	}
	/**
	 * Incepe validarea: initializeaza in validator lista de atribute
	 * memorata pentru pozitia de tag data.
	 * @param tagPosition int: pozitia in lista de atribute */
	protected void startValidation(int tagPosition)	{
		_validator.initializeAtribList(_attribFullList[tagPosition]);}
	/**
	 * Validarea pentru acest element se termina. Lista de atribute obtinuta
	 * de la validator, daca exista, este memorata pentru pozitia data.
	 * @param arrayPosition int: pozitia in lista de atribute */
	protected void endValidation(int arrayPosition)
	{
		Object listOfAttrib = _validator.finalizeAttribCheck();
		// A null result keeps whatever list was stored earlier for this position rather than
		// clearing it.
		if(listOfAttrib != null) _attribFullList[arrayPosition] = listOfAttrib;
	}
	/**
	 * Seteaza obiectul parinte al elementului curent.
	 * @param parent DataObjectRoot: obiectul parinte	 */
	public void setParent(DataObjectRoot parent) {this._parent = parent;	}

	/**
	 * Obtine parametrii pentru declaratia depusa de la validator si
	 * seteaza indexul perechii curente. */
	public void setParams()
	{
		// The cast throws unless getParams returns a Parameters. The current pair
		// index is written into the returned object.
		_params = (Parameters)_validator.getParams();
		_params._indexOfPair = _validator._info._indexOfPair;
	}

}
