package netscape.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;

/**
 * An HTTPPostRequest is sent to a server of method type POST.  
 * See the HTTPRequest documentation for more information.
 */

public class HTTPPostRequest extends HTTPRequest {

    /**
     * This variable stores the File, if any, where the data to be sent
     * in the body of this request is to be pulled from.  
     */

    protected File reqFile;

    /**
     * This variable stores the File, if any, where the data to be returned
     * in the reply to this request is to be stored.  
     */

    protected File respFile;

    /**
     * This variable stores the ByteArrayOutputStream, if any, where the data to be returned
     * in the reply to this request is to be stored.  
     */

    protected ByteArrayOutputStream respBuffer;

    /**
     * This variable stores the ByteArrayInputStream, if any,
     * where the data to be stored for the body of this request 
     * is to be pulled from.
     */

    protected ByteArrayInputStream reqBuffer;

    /**
     * Stores the length of the request
     */
    protected int reqBufferLength;

    /**
     * This variable contains the OutputStream object to be used to write 
     * response data to.  The OutputStream is used to write data to 
     * the local disk somewhere.
     */

    protected OutputStream outstream;

    /**
     * This variable contains the InputStream object to be used to read 
     * from.  The InputStream is used to read data from for the body
     * of the request in the local disk somewhere. 
     */
    
    protected InputStream instream;

    /**
     * This variable holds the attributeValue assertion pairs for
     * form POST requests.
     */
    protected WPAttributeValue attributeValue;

    /** Base constructor.  No request body or response target is set.
     */
    public HTTPPostRequest (URL location, WPAuthentication auth) {
	super("POST", location, auth);
    }

    /**
     * Create an HTTPPostRequest that sends a file and stores the reply in a file.<br>
     */  
    public HTTPPostRequest (URL location, WPAuthentication auth, 
			    File reqFile, File respFile) {
	super("POST", location, auth);
	this.reqFile = reqFile;
	this.respFile = respFile;
	// commonPost must run after the body fields are set, because it reads them to choose the
	// Content-length.
	commonPost();
    }

    /**
     * Create an HTTPPostRequest that sends a buffer and stores the reply in a buffer.<br>
     */  
    public HTTPPostRequest (URL location, WPAuthentication auth, 
			    ByteArrayInputStream reqBuffer, int reqBufferLength,
			    ByteArrayOutputStream respBuffer) {
	super("POST", location, auth);
	this.reqBuffer = reqBuffer;
	this.respBuffer = respBuffer;
	this.reqBufferLength = reqBufferLength;
	commonPost();
    }


    /**
     * Create an HTTPPostRequest that sends form data.<br>
     * The reply is stored in a file.
     */  
    public HTTPPostRequest (URL location, WPAuthentication auth,  
				  WPAttributeValue attributeValue,
				  File respFile) {
	super("POST", location, auth);
	this.attributeValue = attributeValue;
	this.respFile = respFile;
	addRequestHeaderValue("Content-type", "application/x-www-form-urlencoded");
	// makeQuery also sets reqBufferLength, so it has to run before commonPost, which writes that
	// length into Content-length.
	this.reqBuffer = makeQuery(attributeValue);
	commonPost();
    }
    

    /**
     * Create an HTTPPostRequest that sends form data.<br>
     * The reply is stored in a buffer.
     */  
    public HTTPPostRequest (URL location, WPAuthentication auth,  
				  WPAttributeValue attributeValue,
				  ByteArrayOutputStream respBuffer) {
	super("POST", location, auth);
	this.attributeValue = attributeValue;
	this.respBuffer = respBuffer;
	addRequestHeaderValue("Content-type", "application/x-www-form-urlencoded");
	this.reqBuffer = makeQuery(attributeValue);
	commonPost();
    }
    

    /**
     * Common post method for initializing all the things we
     * need to initialize (initialization is different depending
     * upon the constructor used).
     */
    
    protected void commonPost() {
	// POST requests are never cached
	addRequestHeaderValue("Pragma", "no-cache");
	// If we have a file, we grab the size of the file and store
	// it to send as part of the upload
	if (reqFile != null) {
	    try {
		if (!reqFile.canRead()) {
		    return;
		}
		// File.length is in bytes, which matches what the copy loop in sendRequestString sends.
		String size = String.valueOf(reqFile.length());
		addRequestHeaderValue("Content-length", size);
	    } catch (SecurityException e) {
		System.err.println("Security restriction:  Cannot read from local file.");
		return;
	    } 
	} else if (reqBuffer != null) {
	    // reqBufferLength is used as given. It must equal the bytes remaining in reqBuffer, or the
	    // header and the body disagree.
	    addRequestHeaderValue("Content-length", String.valueOf(reqBufferLength));
	}
    }

    
    /**
     * Receive response from server.  This method receives the
     * generated output of the server into a HTTPResponse object
     * and then asks that object to process itself.
     */
    
    protected WPStatus receiveResponse(InputStream iStream) {
	HTTPResponse response;
	if (respFile != null) {
	    response = new HTTPResponse(iStream, outstream, true);
	} else if (respBuffer != null) {
	    response = new HTTPResponse(iStream, respBuffer, true);
	} else {
	    response = new HTTPResponse(iStream, (OutputStream) null, false);
	}
        return response.processResponse();
    }
    

    /**
     * This method is called to write the request that we've built
     * to the server.  It sends the requestString followed by the
     * request body, read from the local file or from the request
     * buffer, if there is one.
     */    
    
    protected boolean sendRequestString(String requestString,
                                        OutputStream oStream) {
	// These are used to read the file into the stream
	int bytesRead;
	// The body is copied to the socket in blocks of at most 100 bytes.
	int blockSize = 100;
	byte buffer[] = new byte[blockSize];
        if (reqFile != null) {
            try {
                // respFile must be set whenever reqFile is. canWrite is false for a file that does
                // not exist, so the response file must already exist, and it is truncated when
                // opened.
                if (reqFile.canRead() && respFile.canWrite()) {
                    try {
	                instream = new FileInputStream(reqFile);
                    }
		    catch (SecurityException e) {
		        System.err.println("HTTPostRequest: SecurityException - Cannot read from"
                                           + " local file.");
                        return false;
		    }
		    catch (FileNotFoundException e) {
                        System.err.println("HTTPPostRequest: FileNotFoundException - Local File "
                                           + "Not Found");
                        return false;
		    }                
                    try {
	                outstream = new FileOutputStream(respFile);
                    }
		    catch (SecurityException e) {
		        System.err.println("HTTPostRequest: SecurityException - Cannot write"
                                           + " to local file.");
                        try {
                            instream.close();
                        } catch (IOException e2) { }
                        return false;
		    }
		    catch (FileNotFoundException e) {
                        System.err.println("HTTPPostRequest: FileNotFoundException - Local File "
                                           + "Not Found");
                        try {
                            instream.close();
                        } catch (IOException e2) { }
                        return false;
		    }                

		    catch (IOException e) {
		        System.out.println("HTTPPostRequest: IOException - while creating output"
                                           + " stream");
                        return false;
		    }               
                

                    try {
                        bytesRead = -1;
		        // The request line and headers go out before any body bytes.
		        writeBytes(oStream, requestString);
                    } catch (IOException e) {
                        try {
                            instream.close();
                            outstream.close();
                        } catch (IOException e2) { }
			System.err.println("HTTPPostRequest: IOException - Could not send request");                   return false;
                    }

		    try {
	            
		        while ((bytesRead = instream.read(buffer, 0, blockSize)) != -1) 
		            oStream.write(buffer, 0, bytesRead);
		        
                        instream.close();
		    } catch (IOException e) {
                        System.err.println("HTTPPostRequest: IOException - writing file to socket");
                        System.err.print("HTTPPostRequest: ");
			e.printStackTrace();
                        try {
                            instream.close();
                            outstream.close();
                        } catch (IOException e2) { }
			return false;
		    }
                   return true;
                   
                } else {
	            System.out.println("HTTPPostRequest: reqFile.canRead() failed");
	            return false;
		}
            } catch (SecurityException e) {
                System.err.println("HTTPPostRequest: SecurityException - Cannot read from local file.");
                return false;
            }
        } else if (reqBuffer != null) {
	    try {
                bytesRead = -1;
		if (respFile != null)
		    outstream = new FileOutputStream(respFile);
		writeBytes(oStream, requestString);
	    } catch (IOException e) {
		System.err.println("HTTPPostRequest: IOException - Could not send request");                   return false;
	    }
	    
	    try {
		
		// Reading consumes reqBuffer, so sending the same request again writes no body unless the
		// buffer is reset first.
		while ((bytesRead = reqBuffer.read(buffer, 0, blockSize)) != -1) 
		    oStream.write(buffer, 0, bytesRead);
	    } catch (IOException e) {
                System.err.println("HTTPPostRequest: Error writing reqBuffer to socket");
		return false;
	    }
            return true;

	} else {
        
	// No request body: only the request string is sent.
	
 	try {
	    // No body is sent, as with the base constructor or a form request whose attributeValue was
	    // null.
	    writeBytes(oStream, requestString);
        } catch (IOException e) {
            System.err.println("HTTPPostRequest: IOException - Could not send request");
            return false;
        }
	return true;
    }
    
    }


    /** 
     * Make the POST query string.  The query is made up of 
     * attributes and values.  The attribute/value pair is separated
     * by an equals sign (=).  If multiple attributes are specified, then
     * each attribute value pair is separated by an & sign.  For example, here are 2
     * queries.  Notice that the individual values are contatenated into 1 
     * line of text.
     * S:  get-location
     * S:  getlocation=1
     *
     * C:  get-location
     * C:  get-location=2
     * C:  get-unittype
     * C:  get-unittype=101&get-location=2
     */

    public ByteArrayInputStream makeQuery (WPAttributeValue attributeValue) {
        // A null form gives no body and, in commonPost, no Content-length.
        if (attributeValue == null) {
            return null;
        }
        StringBuffer tempQuery = new StringBuffer();
        String     query;

        Enumeration attrs = attributeValue.getAttributeNames();
        
        // Each pair is URL-encoded with the platform default encoding and joined by "&". Order
        // follows getAttributeNames. For a=1 and b="x y", the query is "a=1&b=x+y".
        while (attrs.hasMoreElements()) {
            // get the attribute on the list.
            String attr = attrs.nextElement().toString();
            String value = attributeValue.getAttributeValue(attr);
            tempQuery.append(URLEncoder.encode(attr) + "=" + 
                             URLEncoder.encode(value) + "&");
        }
        // If we actually have an attribute, then we need to chop off the last &
        if (attributeValue.numberOfAttributes() > 0) {
            // Drops the trailing "&". numberOfAttributes must agree with the enumeration, because
            // when no names were appended there is no "&" to cut.
            tempQuery.setLength(tempQuery.length() - 1);
        }
        query = tempQuery.toString();
	// The character count is used as the byte count. URL-encoded text is all ASCII, so each
	// character becomes exactly one byte and Content-length matches the body.
	reqBufferLength = query.length();
        byte byteQuery[] = new byte[query.length()];
        // This getBytes form keeps the low eight bits of each character, which loses nothing for
        // the ASCII text built above.
        query.getBytes(0, query.length(), byteQuery, 0);
	return new ByteArrayInputStream(byteQuery);
    }

}
