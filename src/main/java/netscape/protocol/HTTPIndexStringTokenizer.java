/*
 * Splits a string into space-separated tokens one call at a time, consuming the held string and
 * removing one pair of surrounding double quotes from each token.
 */
package netscape.protocol;

public 
class HTTPIndexStringTokenizer {
	protected String theString;

	public HTTPIndexStringTokenizer(String s) {
		theString = s;
	}
	public String nextToken() {
            
                String s = "";
                if(theString.length() == 0)
                   return("");
                // For x "y" z, successive calls return x, y, z, then empty strings.
                int index = theString.indexOf(" ");

                if (index == -1) {
                       /* The last token */
                       s = theString;
                       theString = "";     
                }
                else {
                     try {
     	               s = theString.substring(0, index);
		     	theString = theString.substring(index + 1);
                     } 
			 catch (StringIndexOutOfBoundsException ex1) {
			theString = "";
			}
		}
		// Consecutive spaces yield an empty token here, the same value returned at end of input.
		if (s.length() <= 0) 
                      return(s);

		/* strip off " at the begining and end */
		if ( (s.length() > 1) && (s.charAt(0) == '"') && (s.charAt(s.length() -1 ) == '"')) 
			s = s.substring(1, s.length() - 1);
		return(s);
         } 
}
