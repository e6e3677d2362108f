package netscape.protocol;

import java.io.InputStream;
import java.net.URL;

public
class HTTPIndexRequest extends HTTPRequest {

       WPIndexResource indexResource; 

	/**
   * Constructor for the HTTPIndexRequest.
   *
   */
	public HTTPIndexRequest(URL url, WPAuthentication auth,
	WPIndexResource iResource) {
		super("INDEX", url, auth);
        this.indexResource = iResource;
	}

    protected WPStatus receiveResponse(InputStream istream) {
		HTTPIndexResponse hResponse;     

		// Each listed resource is added to the caller's indexResource, keyed by its filename
		// property.
		hResponse = new HTTPIndexResponse(istream, indexResource);
		return(hResponse.processResponse());
	}
}
