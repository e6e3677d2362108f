package netscape.protocol;

import java.net.URL;

/**
 * Sends UNLOCK with the version and label headers of HTTPLockRequest.
 */
public
class HTTPUnlockRequest extends HTTPLockRequest {

	public HTTPUnlockRequest(URL url, WPAuthentication auth,
	WPVersionInfo vinf) {
		super("UNLOCK", url, auth, vinf);
	}
}
