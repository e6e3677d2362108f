package netscape.protocol;

/**
*
* A class which stores the authentication information for the WebPublisher
*   resources.
*
* @see WebPubResource
* @see WPVersionInfo
*
*/

public class WPAuthentication
{
	/**
	 * A null id or password leaves its field null, and basicAuthString then encodes the four
	 * characters null in its place.
	 */
	protected String userID;
	protected String passWord;
	protected String authenticationTag;

	/**
	* A character array to translate 6 bits of binary data into Base64 characters.
	* This array contains all possible states.
	*/
	protected char base64Table[];


	/**
	* Creates a new WPAuthentication object.
	* @param id		The UserID
	* @param pw		The password corresponding to the UserID
	*/
	public WPAuthentication( String id, String pw )
	{
		if( id != null )
			this.userID = id;
		if( pw != null )
			this.passWord = pw;
		// The header value is built only once, here, so later changes to userID or passWord from a
		// subclass do not update authenticationTag.
		this.authenticationTag = this.basicAuthString();
	}

	/**
	* Return the authentication string.
	*/
	public String
	getAuthentication()
	{
		return this.authenticationTag;
	}

	/**
	* @return	The UserID
	*/
	public String
	getUserID()
	{
		return this.userID;
	}

	/**
	* @return	The password
	*/
	public String
	getPassword()
	{
		return this.passWord;
	}

	/** 
	* @return	An authentication string that is good for inserting in the
	* header
	*/ 
	private String
	basicAuthString()
	{
		String auth = this.base64Encode( this.getUserID() + ":" + this.getPassword() );
		auth = "Basic "+auth;
		return( auth );
	}

	/**
	* Converts a 3-byte binary string of data into a 4-byte base64 character string
	* before being transmitted over the internet.
	*/
	private String
	base64Encode(String inpStr)
	{
	
		String outStr = "";
		// Each char is packed as one 8-bit byte, so only chars below 256 map one-to-one onto the
		// encoded bits. Each full group of 3 gives 4 output characters, and the remainder of 1 or
		// 2 is padded below.
		int num3ByteSets = inpStr.length()/3;
		int leftOvers = inpStr.length()%3;
		long binary = 0;
		long index = 0;

		// The constructor's encode call always fills the table, so it is ready after construction.
		if(this.base64Table == null )
		{
			this.base64Table = new char[65];
			this.fillBase64Table();
		}
		

		for( int i = 0; i<num3ByteSets; i++ )
		{
			binary = inpStr.charAt(3*i);
			binary = (binary*256)+ inpStr.charAt(3*i+1);
			binary = (binary*256)+inpStr.charAt(3*i+2);

		
			// 262144, 4096 and 64 are 2^18, 2^12 and 2^6, so each masked division is a right shift
			// to a 6-bit index 0..63, and table entry 64 is never read. Example: Man is 0x4D616E,
			// giving 19, 22, 5 and 46, which is TWFu.
			index = (binary & 0xfc0000)/262144;
			
			outStr += this.base64Table[ (int)index ];

			
			index = (binary & 0x3f000)/4096;
			
			outStr +=  this.base64Table[ (int)index ];

			index = (binary & 0xfc0)/64;
			
			outStr +=  this.base64Table[ (int)index ];

			
			index = (binary & 0x3f);
			
			outStr +=  this.base64Table[ (int)index ];
		
		} /* end for loop */

		/* setup the leftovers */

		if( leftOvers == 1 )
		{
			binary = inpStr.charAt( inpStr.length() - 1 );
			// A single byte moves to the top of the 24 bits and fills only 12 index bits, so two
			// characters and two = are written. Example: M gives TQ==.
			binary = binary*256*256;

			index = (binary & 0xfc0000)/262144;
			outStr += this.base64Table[ (int)index ];

			index = (binary & 0x3f000)/4096;
			outStr +=  this.base64Table[ (int)index ];

			outStr +=  '=';
			outStr +=  '=';
		} 


		if( leftOvers == 2 )
		{
			binary = inpStr.charAt( inpStr.length() - 2 );
			// Two bytes fill the top 16 bits, so three characters and one = are written. Example:
			// Ma gives TWE=.
			binary = binary*256*256;

			binary = binary + inpStr.charAt(inpStr.length() - 1)*256;

			index = (binary & 0xfc0000)/262144;
			
			outStr += this.base64Table[ (int)index ];

			
			index = (binary & 0x3f000)/4096;
			
			outStr +=  this.base64Table[ (int)index ];

			index = (binary & 0xfc0)/64;
			
			outStr +=  this.base64Table[ (int)index ];

			outStr +=  '=';
		} 



		return(outStr);
	}

	/**
	* Fills the Base64Table with the 64 Base64 characters: A-Z (0-25), a-z(26-51),
	* 0-9(52-61), +(62), /(63)
	*/
	private void
	fillBase64Table()
	{
		// index carries over from one loop to the next, so the ranges must stay in this order. It
		// reaches 64 after the two final stores.
		int index = 0;

		/* initialize A-Z */

		for( ; index < 26; index++ )
			this.base64Table[index] = (char) ( 'A' + index );

		/* initialize a-z */
		
		for( ; index < 52; index++ )
			this.base64Table[index] = (char) ( 'a' + index-26 );
	
		/* initialize 0-9 */

		for( ; index < 62; index++ )
			this.base64Table[index] = (char) ( '0' + index-52 );

		/* initialize the two special characters */

			this.base64Table[index++] = '+';
			this.base64Table[index++] = '/';
	}

}
