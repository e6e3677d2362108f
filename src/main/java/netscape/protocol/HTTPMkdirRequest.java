/*
 * Builds an MKDIR request for the URL, adding no headers.
 */
package netscape.protocol;

import java.net.URL;

public
class HTTPMkdirRequest extends HTTPRequest {

	public HTTPMkdirRequest(URL url, WPAuthentication auth) {
		super("MKDIR", url, auth);
	}
}
