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
 * EDIT request whose response body goes to a local file or an in-memory buffer. Each constructor
 * sets only one of the two.
 */
public
class HTTPEditRequest extends HTTPRequest {
  /** The file to put the Resource */
  protected File file;

  /** The buffer to possibly put the Resource */
  protected ByteArrayOutputStream buffer;  

  /**
    * The Output Stream of the file
    *
    */
  protected OutputStream fstream;
  
  /**
   * Constructor for the HTTPEditRequest
   *
   * @param url	the URL of the Resource (or directory) being requested.
   * @param auth  the authentication used for the method
   * @param vinf  the version info used for the method
   * @param file  the file to put the Resource in
   */
	public HTTPEditRequest(URL url, WPAuthentication auth, WPVersionInfo vinf,
					 File file) {
		super("EDIT", url, auth);

		this.file = file;
    	if (vinf != null)
			addVersionInfo(vinf);
	}

  /**
   * Constructor for the HTTPEditRequest
   *
   * @param url	the URL of the Resource (or directory) being requested.
   * @param auth  the authentication used for the method
   * @param vinf  the version info used for the method
   * @param buffer  the buffer to put the Resource in
   */
	public HTTPEditRequest(URL url, WPAuthentication auth, WPVersionInfo vinf,
					 ByteArrayOutputStream buffer) {
		super("EDIT", url, auth);

		this.buffer = buffer;
    	if (vinf != null)
			addVersionInfo(vinf);
	}

  /*
   * Adds version info Request headers given a WPVersionInfo
   *
   * @param vinf  the WPVersionInfo object
   */
	protected void addVersionInfo(WPVersionInfo vinf) {
		// Each of version, label and lock becomes its own header only when non-null, so a partly
		// filled WPVersionInfo sends just the parts it has.
		if (vinf != null) {
	 		if (vinf.getVersion() != null) {
				addRequestHeaderValue("Content-version", vinf.getVersion());
			}
       		if (vinf.getLabel() != null) {
				addRequestHeaderValue("Content-label", vinf.getLabel());
			}
       		if (vinf.getLock() != null) {
				addRequestHeaderValue("Content-lock", vinf.getLock());
			}
		}
	}

  /**
   * Receives the HTTPResponse and parses its contents.
   *
   * @param sis  the InputStream that the HTTPResponse is buffered in.
   */
	protected WPStatus receiveResponse(InputStream sis) {
		HTTPResponse hResponse;

		// fstream is assigned only in sendRequestString, so the file target takes effect only
		// after the request was sent. With no destination the response is read with a null stream.
		if (fstream != null)
      		hResponse = new HTTPResponse(sis, fstream, true);
		else if (buffer != null)
     		hResponse = new HTTPResponse(sis, buffer, true);
   		else 
     		hResponse = new HTTPResponse(sis, (OutputStream)null, false);

		return(hResponse.processResponse());
	}

  /**
   * Constructs and sends the HTTPRequest to the Communication Channel.
   *
   * @param request The request as a string.
   * @param ostream The ostream
   */
  protected boolean sendRequestString(String request, OutputStream ostream) {
    
    // The file is opened before the request is written, so a local failure returns false without
    // sending anything.
    if (file != null) {
			try {
	  			// File.canWrite is false for a file that does not exist yet, so the target file
	  			// must already exist.
	  			if (file.canWrite()) {
	    			try {
	      				// Opening the stream truncates the existing file right away, before any
	      				// response arrives.
	      				fstream = new FileOutputStream(file);
					} catch(SecurityException ex1) {
	  					System.err.println("HTTPEditRequest: SecurityException - Cannot read from local file.");
						return false;
					} catch(FileNotFoundException fnfe) {
	  					System.err.println("HTTPEditRequest: FileNotFoundException - Local File Not Found");
						return false;
					} catch(IOException ioe) {
	      				System.out.println("HTTPEditRequest: IOException - while creating output stream");
						return false;
					}
					try {
	      				writeBytes(ostream, request);
					} catch (IOException ex) {
	      				System.err.println("HTTPEditRequest: IOException - Could not send request");
						return false;
					}
	    		} else {
					System.out.println("HTTPEditRequest: file.canWrite() failed");
					return false;
	    		}
			} catch(SecurityException ex1) {
				System.err.println("HTTPEditRequest: SecurityException -  Cannot read from local file.");
				return false;
			}
   		} else if (buffer != null) {
			try {
	  			writeBytes(ostream, request);
			} catch (IOException ex) {
	  			System.err.println("HTTPEditRequest: IOException - Could not send request");
				return false;
			}
   		} else {
     		System.out.println("HTTPEditRequest: nothing to write to");
   		}
		return true;
	}
}
