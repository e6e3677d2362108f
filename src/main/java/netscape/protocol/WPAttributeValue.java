package netscape.protocol;

import java.util.Enumeration;
import java.util.Hashtable;

/**
*
* A set of attribute names and their values: the attributes a server
*   returns for a resource, or the fields of a form post.
*
* @see WebPubResource
*
*/

public class WPAttributeValue
{
	protected Hashtable attributes = new Hashtable();

	/**
	* Sets the value of an attribute, replacing any earlier value.
	*/
	public void
	add( String name, String value )
	{
		this.attributes.put( name, value );
	}

	/**
	* @return	The value of the attribute, or null when it is not set
	*/
	public String
	getAttributeValue( String name )
	{
		return (String) this.attributes.get( name );
	}

	public Enumeration
	getAttributeNames()
	{
		return this.attributes.keys();
	}

	public boolean
	attributeExists( String name )
	{
		return this.attributes.containsKey( name );
	}

	public int
	numberOfAttributes()
	{
		return this.attributes.size();
	}
}
