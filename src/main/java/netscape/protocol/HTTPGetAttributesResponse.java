/*
 * Parses a reply made of alternating "Attribute:" and "Value:" labels into name/value pairs, which
 * are added to a WPAttributeValue supplied by the constructor. The main method runs the same
 * parsing over a reply saved in a file and prints each pair.
 */
package netscape.protocol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * HTTPGetAttributesResponse is the object returned by a response to a
 * HTTPGetAttributesRequest.
 */

public class HTTPGetAttributesResponse extends HTTPResponse {

    protected WPAttributeValue attrs;

    public HTTPGetAttributesResponse() {
    }

    public HTTPGetAttributesResponse(InputStream iStream, WPAttributeValue attrs) {
        super(iStream, (OutputStream) null, false);
	this.attrs = attrs;
    }

    /**
     * The name is the trimmed text between an "Attribute:" label and the next "Value:". The value
     * runs from there to the next "Attribute:", or to the body's end for the last pair. For
     * example, "Attribute: a Value: 1 Attribute: b Value: 2" adds a=1 and b=2.
     */
    protected void parseBody() {
	String body = getBody();
	int pos= 0;
	if ((pos = body.indexOf("Attribute:", 0)) != -1) {
	    while (true) {
		int endpos = body.indexOf("Value:", pos);
		// A name with no "Value:" after it is dropped, and parsing stops there.
		if (endpos == -1) {
		    break;
		}
		String attr = body.substring(pos + "Attribute:".length(), endpos);
		attr = attr.trim();
		// Searching from endpos makes each value end where the next pair's label begins.
		pos = body.indexOf("Attribute:", endpos);
		if (pos == -1) {
		    String endBody = body.substring(endpos + "Value:".length());
		    String value = endBody.trim();
		    attrs.add(attr, value);
		    break;
		}
		else {
		    String value = body.substring(endpos + "Value:".length(), pos);
		    value = value.trim();
		    attrs.add(attr, value);
		}
	    }
	} else {
	    System.out.println("HTTPGetAttributesResponse: parseBody: found nothing");
	}
    }

    /**
     * Copies the file named by args[0] into a buffer, installs it as the body, parses it, and
     * prints every name with its value; with no argument, args[0] throws.
     */
    public static void main (String args[]) {
	ByteArrayOutputStream respBuffer = new ByteArrayOutputStream();
	HTTPGetAttributesResponse response = new HTTPGetAttributesResponse(null, new WPAttributeValue());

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
	for (Enumeration e = response.attrs.getAttributeNames(); e.hasMoreElements();) {
	    String name = (String) e.nextElement();
	    System.out.println("Attribute is: " + name + ", value is: " + response.attrs.getAttributeValue(name));
	}
    }

}
