/*
 * Builds a DELETE request for the URL, adding no headers.
 */
package netscape.protocol;

import java.net.URL;

public
class HTTPDeleteRequest extends HTTPRequest {

	public HTTPDeleteRequest(URL url, WPAuthentication auth) {
		super("DELETE", url, auth);
	}
}
