/* Stand-in for the host application's declaration summary (package dec), filled by the validator. */
package dec;

import java.util.LinkedHashMap;
import java.util.Map;

public class Info
{
	public int _indexOfPair;
	public long _decId;
	public String _tipPerioada, _luna, _perioada, _an, _rec, _cif, _denumire, _adresa, _telefon, _fax, _mail,
		_sumaControl, _numeDeclar, _prenumeDeclar, _functieDeclar;
	/** the named values, in the order they were set */
	public final Map<String, String> _values = new LinkedHashMap<String, String>();

	public void setValue(String name, String value) { _values.put(name, value); }
}
