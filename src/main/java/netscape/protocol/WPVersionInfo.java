package netscape.protocol;

/**
*
* The version information sent with the requests on a WebPublisher file:
*   the version, its label, the lock state and the comments of a check in.
*   Any of them may be null, and a null part is not sent.
*
* @see WebPubResource
* @see WPAuthentication
*
*/

public class WPVersionInfo
{
	protected String version;
	protected String label;
	protected String lock;
	protected String comments;

	/**
	* Creates a new WPVersionInfo object.
	* @param version	The version, such as "head" or "1.2"
	* @param label		The label of the version
	* @param lock		"On" to keep or take the lock
	* @param comments	The comments of a check in
	*/
	public WPVersionInfo( String version, String label, String lock, String comments )
	{
		this.version = version;
		this.label = label;
		this.lock = lock;
		this.comments = comments;
	}

	public String
	getVersion()
	{
		return this.version;
	}

	public String
	getLabel()
	{
		return this.label;
	}

	public String
	getLock()
	{
		return this.lock;
	}

	public String
	getComments()
	{
		return this.comments;
	}
}
