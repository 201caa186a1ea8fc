/* Stand-in for the host application's element descriptor (package dec): ties a local name to its id. */
package dec;

public class DECTag
{
	final String _name;
	final int _id;

	/** The stand-in keeps the name and the id; the other arguments are taken as the host takes them. */
	public DECTag(String name, int id, int minOccurs, int maxOccurs, boolean text)
	{
		_name = name;
		_id = id;
	}
}
