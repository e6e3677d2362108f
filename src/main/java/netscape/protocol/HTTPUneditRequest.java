package netscape.protocol;

import java.net.URL;

/**
 * Sends UNEDIT with the version and label headers of HTTPLockRequest.
 */
public
class HTTPUneditRequest extends HTTPLockRequest {

	public HTTPUneditRequest(URL url, WPAuthentication auth,
	WPVersionInfo vinf) {
		super("UNEDIT", url, auth, vinf);
	}
}
