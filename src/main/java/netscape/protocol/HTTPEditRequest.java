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
 * An HTTPEditRequest is sent to a server of method type EDIT.  The
 * returned content is stored in a local file or in a buffer.
 */

public class HTTPEditRequest extends HTTPRequest {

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
     * Create an HTTPEditRequest whose response is stored in a file.<br>
     * The version information, if any, is added to the request headers.
     */  

    public HTTPEditRequest(URL location, WPAuthentication auth, 
			   WPVersionInfo versionInfo, File file) {
	// Both constructors set exactly one response target and leave the other null. That choice
	// decides the branch taken in sendRequestString and receiveResponse.
	super("EDIT", location, auth);
	this.file = file;
	// A null versionInfo adds no version headers.
	if (versionInfo != null) {
	    addVersionInfo(versionInfo);
	}
    }

    /**
     * Create an HTTPEditRequest whose response is stored in a buffer.<br>
     * The version information, if any, is added to the request headers.
     */  

    public HTTPEditRequest(URL location, WPAuthentication auth, 
			   WPVersionInfo versionInfo,
			   ByteArrayOutputStream buffer) {
	super("EDIT", location, auth);
	this.buffer = buffer;
	if (versionInfo != null) {
	    addVersionInfo(versionInfo);
	}
    }

    /** Add the version information to the request */
    protected void addVersionInfo(WPVersionInfo vinfo) {
	// Each part of the version info becomes its own header, and parts that are null are left out,
	// so a WPVersionInfo with no parts set adds nothing.
	if (vinfo != null) {
	    if (vinfo.getVersion() != null) 
		addRequestHeaderValue("Content-version", vinfo.getVersion());
	    if (vinfo.getLabel() != null)
		addRequestHeaderValue("Content-label", vinfo.getLabel());
	    if (vinfo.getLock() != null)
		addRequestHeaderValue("Content-lock", vinfo.getLock());
	}
    }

    // --------- Server Interaction methods


    protected WPStatus receiveResponse(InputStream iStream) {
        HTTPResponse response;
	// fstream is set only when sendRequestString has opened a file target, so a file-based request
	// must be sent before its response is read.
	if (fstream != null) {
	    response = new HTTPResponse(iStream, fstream, true);
	} else if (buffer != null) {
	    response = new HTTPResponse(iStream, buffer, true);
	} else {
	    response = new HTTPResponse(iStream, (OutputStream) null, false);
	}
        return response.processResponse();
    }

    protected boolean sendRequestString(String requestString,
                                        OutputStream oStream) {
        
        if (file != null) {
            try {
                // File.canWrite is false for a file that does not exist, so the target file must
                // already exist. Opening it below truncates any existing contents.
                if (!file.canWrite()) {
                    System.out.println("HTTPEditRequest: file.canWrite() failed");
                    return false;
                }
                // open the output stream to write to
                try {
                  // The file is opened before the request goes out, so the response has a place to
                  // be stored as soon as it arrives.
                  fstream = new FileOutputStream(file);
                } 
                catch (SecurityException e) {
                    System.err.println("HTTPEditRequest: SecurityException - Cannot read"
				       + " from local file.");
                    return false;
                }
                catch (FileNotFoundException e) {
                    System.err.println("HTTPEditRequest: FileNotFoundException - Local File Not Found");
                    return false;
                }
                catch (IOException e) {
                    System.out.println("HTTPEditRequest: IOException - while creating output stream");
                    return false;
                }
                
                try {
                    writeBytes(oStream, requestString);
                } catch (IOException e) {
                    System.err.println("HTTPEditRequest: IOException - Could not send request");
                    try {
                      fstream.close();
                    } catch (IOException e2) { }
                    return false;
                }
                
            } catch (SecurityException e) {
                System.err.println("HTTPEditRequest: SecurityException -  Cannot read from local file.");
                return false;
            }
        } else if (buffer != null) {
            try {
                writeBytes(oStream, requestString);
            } catch (IOException e) {
                System.err.println("HTTPEditRequest: IOException - Could not send request");
                return false;
            }
        } else {
	    System.out.println("HTTPEditRequest: nothing to write to");
	}

        return true;
    }
}
