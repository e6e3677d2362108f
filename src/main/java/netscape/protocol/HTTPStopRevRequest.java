package netscape.protocol;

import java.net.URL;

/**
 * Sends STOPREV with the version and label headers of HTTPLockRequest.
 */
public
class HTTPStopRevRequest extends HTTPLockRequest {

	public HTTPStopRevRequest(URL url, WPAuthentication auth,
	WPVersionInfo vinf) {
		super("STOPREV", url, auth, vinf);
	}
}
