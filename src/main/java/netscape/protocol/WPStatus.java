package netscape.protocol;

import java.net.URL;
import java.util.Properties;

/**
*  The status of a request.  Not only does this give the status code
*  and the reason phrase, but if there was a redirection, this calls
*  will get the redirection URL.  The getHeaders is a convenience
*  method that gets all the headers.
*/
public interface WPStatus
{

	/**
	*  The status code of the request
	*
	* @return The status code
	*/
	public int
	getStatusCode();

	/**
	*  The reason phrase of the request
	*
	* @return The reason string
	*/
	public String
	getStatusString();

	/**
	*  The redirection URL
	*
	* @return The redirection URL
	*/
	public URL
	getNewURL();

	/**
	*  All the headers that come with the response
	*
	* @return The headers
	*/
	public Properties
	getHeaders();
}
