package netscape.protocol;

import java.io.InputStream;
import java.net.URL;

/**
 * An HTTPIndexRequest is sent to a server of method type INDEX.
 * See the HTTPRequest documentation for more information.
 */

public class HTTPIndexRequest extends HTTPRequest {
    
    WPIndexResource indexResource;


    /**
     * Create an HTTPIndexRequest.<br>
     * The indexResource parameter is filled in from the server's response.
     */  
    public HTTPIndexRequest(URL location, WPAuthentication auth, WPIndexResource indexResource) {
	super("INDEX", location, auth);
	// HTTPIndexResponse adds one entry per listed file to this object, so the caller reads the
	// index from it once the request completes.
	this.indexResource = indexResource;
    }


    protected WPStatus receiveResponse(InputStream iStream) {
        HTTPIndexResponse indexResponse = new HTTPIndexResponse(iStream, indexResource);
        return indexResponse.processResponse();
    }
    

}
