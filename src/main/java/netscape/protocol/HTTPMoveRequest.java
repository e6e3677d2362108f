package netscape.protocol;

import java.net.URL;

public
class HTTPMoveRequest extends HTTPRequest {

	/**
	 * Moves url to newURL, which must be non-null because its path is read.
	 */
	public HTTPMoveRequest(URL url, WPAuthentication auth, URL newURL) {
		super("MOVE", url, auth);
		/** URL only has the local file name, not the hostname and port
		  * need to add http, hostname, and port
		  */ 
		addRequestHeaderValue("New-URI", newURL.getFile());
	}
}
