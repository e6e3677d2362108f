package netscape.protocol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * An HTTPGetRequest
 * is sent to a server of method type GET.  This instructs the server to
 * specifically retrieve a file.
 */

public class HTTPGetRequest extends HTTPRequest {

    /**
     * This variable stores the File, if any, where the data returned
     * in response to this request is to be stored.
     */

    protected File file;

    /**
     * This variable stores the ByteArrayOutputStream, if any, where the 
     * data returned in response to this request is to be stored.
     */

    protected ByteArrayOutputStream buffer;

    /**
     * This variable contains the OutputStream object to be used to write 
     * response data to.  The OutputStream is used to write data to 
     * the local disk somewhere.
     */

    protected OutputStream fstream;

    /**
     * Create an HTTPGetRequest whose response is stored in a file.<br>
     */  
    public HTTPGetRequest (URL location, WPAuthentication auth, File file) {
	// Only one of file and buffer is set, and sendRequestString branches on which one.
	super("GET", location, auth);
	this.file = file;
    }

    /**
     * Create an HTTPGetRequest whose response is stored in a buffer.<br>
     */  
    public HTTPGetRequest (URL location, WPAuthentication auth, 
			   ByteArrayOutputStream buffer) {
	super("GET", location, auth);
	this.buffer = buffer;
    }

    /**
     * Receive response from server.  This method receives the
     * generated output of the server into a HTTPResponse object
     * and then asks that object to process itself.
     */
    
    protected WPStatus receiveResponse(InputStream iStream) {
	HTTPResponse response;
	// fstream exists only after sendRequestString has opened the file, so sending must come first.
	if (fstream != null) {
	    response = new HTTPResponse(iStream, fstream, true);
	} else if (buffer != null) {
	    response = new HTTPResponse(iStream, buffer, true);
	} else {
	    response = new HTTPResponse(iStream, (OutputStream) null, false);
	}
        return response.processResponse();
    }
    
    
    /**
     * This method is called to write the request that we've built
     * to the server.  When the response goes to a local file, that
     * file is opened for writing first.  Returns false if there is
     * nothing to store the response in or if anything fails.
     */    
    
    protected boolean sendRequestString(String requestString,
                                        OutputStream oStream) {
        if (file != null) {
            try { 
                // canWrite is false for a missing file, so the target must already exist. Opening
                // it truncates any existing contents.
                if (!file.canWrite()) {
                    System.out.println("HTTPGetRequest: file.canWrite() failed");
                    return false;
                }

	        // open the output stream to write to
	        try {
	          // Opened before the request is written, so the response can be stored as soon as it
	          // arrives.
	          fstream = new FileOutputStream(file);
	        } 
	        catch (SecurityException e) {
	            System.err.println("HTTPGetRequest: SecurityException - Cannot write"
                                       + " to local file.");
	            return false;
	        }
	        catch (FileNotFoundException e) {
	            System.err.println("HTTPGetRequest: FileNotFoundException - Local File Not Found");
	            return false;
	        }
	        catch (IOException e) {
	            System.out.println("HTTPGetRequest: IOException - while creating output stream");
	            return false;
	        }
	        
                try {
                    writeBytes(oStream, requestString);
                } catch (IOException e) {
	            try {
	              fstream.close();
	            } catch (IOException e2) { }
	            System.err.println("HTTPGetRequest: IOException - Could not send request");                   return false;
                }
                
            } catch (SecurityException e) {
                System.err.println("HTTPGetRequest: SecurityException -  Cannot read from local file.");
                return false;
            }
        } else if (buffer != null) {
            // A buffer target needs no setup, and the request is written directly.
            try {
                writeBytes(oStream, requestString);
            } catch (IOException e) {
	            System.err.println("HTTPGetRequest: IOException - Could not send request");                   
            	return false;
            }
        } else {
	    	// With neither a file nor a buffer, the request is not sent and false is returned.
	    	System.out.println("HTTPGetRequest: nothing to write to");
			return false;
		}
        
        return true;
    }
}
