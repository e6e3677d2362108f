package netscape.protocol;

import java.util.Enumeration;
import java.util.Hashtable;

/**
*
* The listing of a WebPublisher directory: one HTTPResource for each file,
*   found by its file name.
*
* @see WebPubContainer
*
*/

public class WPIndexResource
{
	protected Hashtable resources = new Hashtable();

	public void
	add( String fileName, HTTPResource resource )
	{
		this.resources.put( fileName, resource );
	}

	public Enumeration
	getAllFileNames()
	{
		return this.resources.keys();
	}

	/**
	* The names and the values of one file's fields come in the same order.
	*/
	public Enumeration
	getAllFieldNamesForFile( String fileName )
	{
		return ((HTTPResource) this.resources.get( fileName )).getFields();
	}

	public Enumeration
	getAllFieldValuesForFile( String fileName )
	{
		return ((HTTPResource) this.resources.get( fileName )).getProperties();
	}
}
