package netscape.protocol;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.StringTokenizer;

public
class HTTPIndexResponse extends HTTPResponse {
		protected String template;
        protected WPIndexResource indexResource;

        public HTTPIndexResponse() {
		}
        public HTTPIndexResponse(InputStream istream, WPIndexResource iResource) {
			super(istream, (OutputStream)null, false);
			this.indexResource = iResource;
		}
		
		protected void readBody(BufferedReader in) throws IOException {
			StringTokenizer tokenizer;
			HTTPResource currentResource;	
			String inputLine;
			String local;

			// Default column names, used when the body does not start with a template line.
			template = new String("\"filename\" \"content-type\" \"size\" \"last-modification\" \"state-code\" \"lock-owner\" \"file-owner\"");

			try {
				// An empty body adds nothing to indexResource.
				if ( (inputLine = in.readLine()) != null) {
					tokenizer = 
						new StringTokenizer(inputLine);
					// A first line starting with "template" replaces the column list. Any other
					// first line is already a resource and is parsed with the default template.
					if (tokenizer.nextToken().equalsIgnoreCase("template")) {
						template = inputLine;
						local = template;
						// Drops the leading word, so 'template "a" "b"' becomes '"a" "b"'.
						int offset = local.indexOf(" ");
                                 		try {
							local = local.substring(offset + 1, local.length());
						}
						catch (StringIndexOutOfBoundsException ee) {}
						template = local;
					}
					else {
						// first resource -- need to process
						currentResource = new HTTPResource(template,
							inputLine);
						String file;
						if (currentResource == null) 
                                                    System.out.println("Warning: currentResource is null"); 
						file = currentResource.
                                                    getPropertyValue("filename");
						// A line without a filename is not added and marks the whole response
						// invalid.
						if (file != null)
                                                    indexResource.add(file, currentResource);
						else valid = false;
					}

					while ( (inputLine = in.readLine()) != null) {
						currentResource = new HTTPResource(template,
										  							inputLine);
						String file = currentResource.
							getPropertyValue("filename");
						if (file != null)
							indexResource.add(file, currentResource);
						else valid = false;
					}
				}
			} catch (EOFException e) {
				System.err.println("HTTPIndexResponse: EOFException -  While reading from InputStream to internal buffer.");
		
				throw new IOException("HTTPIndexResponse: EOFException -  While reading from InputStream to internal buffer."); 
			} catch (java.net.SocketException ex1) {
				System.err.println("HTTPIndexResponse: SocketException -  While reading from InputStream to internal buffer: " + ex1.toString());
		
				throw new IOException("HTTPIndexResponse: SocketException -  While reading from InputStream to internal buffer"); 
			} catch (IOException ex) {
				System.err.println("HTTPIndexResponse: IOException -  While reading from InputStream to internal buffer.");
				throw new IOException("HTTPIndexResponse: IOException -  While reading from InputStream to internal buffer."); 
			} 
		}
}
