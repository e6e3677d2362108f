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
 * GET request whose response body goes to a local file or an in-memory buffer, chosen by the
 * constructor used.
 */
public
class HTTPGetRequest extends HTTPRequest {
  /** The file to put GET request body */
  protected File file;

  /** the buffer to possibly put GET body */
    protected ByteArrayOutputStream buffer;  

  /**
    * The Output Stream of the file
    *
    */
  protected OutputStream fstream;                
  
  /** Constructs a HTTPGetRequest.
   *
   * param url    address
   * param authen authentication
   * param file   file to write the body to
   */
	public HTTPGetRequest(URL url, WPAuthentication authen, 
						  File file) {
		super("GET", url, authen);
		this.file = file;
	}

  /** Constructs a HTTPGetRequest.
    *
    * param url    address
    * param authen authentication
    * param bos the output stream to write
    */
    public HTTPGetRequest(URL url, WPAuthentication authen,
                          ByteArrayOutputStream bos) {
        super("GET", url, authen);
        buffer = bos;
    }

  /** Receives HTTPResponse.
    * 
    * param istream input stream to read from
    */
    protected WPStatus receiveResponse(InputStream istream) {
        HTTPResponse hResponse;     

		// fstream is assigned only in sendRequestString, so the file target depends on the request
		// having been sent first.
		if (fstream != null) 
			hResponse = new HTTPResponse(istream, fstream, true);
        else if (buffer != null) 
            hResponse = new HTTPResponse(istream, buffer, true);
        else {
            hResponse = 
                new HTTPResponse(istream, (OutputStream)null, false);
        }
        
        return(hResponse.processResponse());
    }

  /** Sends HTTPGetRequest.
    * 
    * param request  request to send
    * param ostream  output stream to write to
    */
    protected boolean sendRequestString(String request,
                                     OutputStream ostream) {
        // The file is opened, and truncated, before the request is written, so a local failure
        // returns false without sending anything.
        if (file != null) {
			try {
	  			// File.canWrite is false for a missing file, so the target file must already
	  			// exist.
	  			if (file.canWrite()) {
	    			try {
	      				fstream = new FileOutputStream(file);
					} catch(SecurityException ex1) {
	  					System.err.println("HTTPGetRequest: SecurityException - Cannot write to local file.");
						return false;
					} catch(FileNotFoundException fnfe) {
	  					System.err.println("HTTPGetRequest: FileNotFoundException - Local File Not Found");
						return false;
					} catch(IOException ioe) {
	      				System.out.println("HTTPGetRequest: IOException - while creating output stream");
						return false;
					}
					try {
	      				writeBytes(ostream, request);
					} catch (IOException ex) {
	      				System.err.println("HTTPGetRequest: IOException - Could not send request");
						return false;
					} 
	    		} else {
					System.out.println("HTTPGetRequest: file.canWrite() failed");
					return false;
	    		}
			} catch(SecurityException ex1) {
				System.err.println("HTTPGetRequest: SecurityException -  Cannot read from local file.");
				return false;
			} 
        } else if (buffer != null) {
			try {
	  			writeBytes(ostream, request);
			} catch (IOException ex) {
	  			System.err.println("HTTPGetRequest: IOException - Could not send request");
				return false;
			}
        } else {
            System.out.println("HTTPGetRequest: nothing to write to");
            return false;
        }
		return true;
	}
}
