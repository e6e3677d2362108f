package netscape.protocol;

import java.net.URL;

public
class HTTPCopyRequest extends HTTPRequest {

	/**
	 * Only the path and query of newURL go in the New-URI header, never its host or port, and
	 * newURL must be non-null.
	 */
	public HTTPCopyRequest(URL url, WPAuthentication auth, URL newURL) {
		super("COPY", url, auth);
		// XXX do I need to differentiate the old URL from the Request URL?
		addRequestHeaderValue("New-URI", newURL.getFile());
	}
}
