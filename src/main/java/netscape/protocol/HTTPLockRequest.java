package netscape.protocol;

import java.net.URL;

public
class HTTPLockRequest extends HTTPRequest {

	/**
   * Constructor for the HTTPLockRequest.
   *
   */
	public HTTPLockRequest(URL url, WPAuthentication auth,
	WPVersionInfo vinf) {
		this("LOCK", url, auth, vinf);
	}

	/**
	 * For the requests that send the same headers under another method.
	 */
	protected HTTPLockRequest(String mth, URL url, WPAuthentication auth,
	WPVersionInfo vinf) {
		super(mth, url, auth);
    	if (vinf != null)
			addVersionInfo(vinf);
	}

	/**
	 * Sends version and label only. Any lock value in vinf is left out.
	 */
	protected void addVersionInfo(WPVersionInfo vinf) {
		if (vinf != null) {
	 		if (vinf.getVersion() != null) {
				addRequestHeaderValue("Content-version", vinf.getVersion());
			}
       		if (vinf.getLabel() != null) {
				addRequestHeaderValue("Content-label", vinf.getLabel());
			}
		}
	}
}
