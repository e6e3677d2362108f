/*
 * Parses a reply that lists attribute names, each after an "Attribute:" label, into a Vector
 * supplied by the constructor; parseBody appends to that Vector in place, so the caller sees the
 * names through its own reference. The main method runs the same parsing over a reply saved in a
 * file.
 */
package netscape.protocol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * HTTPGetAttributeNamesResponse is the object returned by a 
 * response to a HTTPGetAttributeNamesRequest
 */

public class HTTPGetAttributeNamesResponse extends HTTPResponse {

    protected Vector attrs;

    public HTTPGetAttributeNamesResponse() {
    }

    public HTTPGetAttributeNamesResponse(InputStream iStream, Vector attrs) {
        super(iStream, (OutputStream) null, false);
	this.attrs = attrs;
    }

    /**
     * Each pass finds the next label and takes the text up to the next newline, or to the body's
     * end. That text is trimmed and appended unless it is empty. For example, "Attribute:
     * color\nAttribute:  \n" yields only "color". The loop stops once no further label follows
     * pos.
     */
    protected void parseBody() {
	String body = getBody();
	int pos = 0;
	while (pos != -1) {
	    pos = body.indexOf("Attribute:", pos);
	    if (pos != -1) {
		int endpos = body.indexOf('\n', pos);
		if (endpos == -1)
		    endpos = body.length();
		// continue the next search after this label
		pos += "Attribute:".length();
		String attr = body.substring(pos, endpos);
		attr = attr.trim();
		if (!attr.equals(""))
		    attrs.addElement(attr);
	    }
	}
    }
    

    /**
     * Copies the file named by args[0] into a buffer byte by byte, installs the buffer as the
     * body, and prints each parsed name. With no argument, args[0] throws; an unreadable file
     * leaves the buffer empty.
     */
    public static void main (String args[]) {
	ByteArrayOutputStream respBuffer = new ByteArrayOutputStream();
	HTTPGetAttributeNamesResponse response = new HTTPGetAttributeNamesResponse(null, new Vector());

	File respFile = new File(args[0]);
	try {
	    if ((respFile != null) && (respFile.canRead())) {
		// open up the FileInputStream
		InputStream respStream = new FileInputStream(respFile);
		int c = -1;
		while ((c = respStream.read()) != -1) {
		    respBuffer.write(c);
		}
		respStream.close();

	    }
	} catch (FileNotFoundException e) {
	    System.out.println("File not found Exception: " + e.toString());
	} catch (IOException e) {
	    System.out.println("IO Exception: " + e.toString());
	}

	response.body = respBuffer;
	response.parseBody();
	for (int i = 0; i < response.attrs.size(); i++)
	    System.out.println(response.attrs.elementAt(i));
    }

}
