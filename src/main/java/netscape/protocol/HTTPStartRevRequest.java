package netscape.protocol;

import java.net.URL;

/**
 * Sends STARTREV with the version and label headers of HTTPLockRequest.
 */
public
class HTTPStartRevRequest extends HTTPLockRequest {

	public HTTPStartRevRequest(URL url, WPAuthentication auth,
	WPVersionInfo vinf) {
		super("STARTREV", url, auth, vinf);
	}
}
