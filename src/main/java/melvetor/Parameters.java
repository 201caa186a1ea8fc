package melvetor;

/**
 * Abstract holder of per-declaration settings. Each data object's setParams overwrites
 * _indexOfPair.
 */
public abstract class Parameters
{
	/** index of currently processed input pair */
	public int _indexOfPair;
	
	/** id-ul declaratiei.  */
	public static final String DECLARATION_name = "d311";
	public String[] _tip;
}
