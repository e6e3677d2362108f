/*
 * Exposes directory operations on a remote container URL: create, index, delete and rmdir each
 * build one HTTP request from the inherited url and authentication, call makeRequest and return
 * its status, substituting a newly built response when the connection cannot be made. The main
 * method is a command-line driver that supports only the index operation and prints each listed
 * file with its fields.
 */
package netscape.protocol;

import java.net.URL;
import java.util.Enumeration;

public class WebPubContainer extends WebPubResource
{

	public WebPubContainer( URL Addr, WPAuthentication auth  )
	{
		super( Addr, auth );
	}
	
	public WPStatus
	create()
	{
		WPStatus stat;	
		try {
		stat = (new HTTPMkdirRequest(this.url, this.authentication)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	index(WPIndexResource indResp)
	{
		WPStatus stat;

		try {
		// The caller's WPIndexResource is handed to the request to receive the listing.
		stat = (new HTTPIndexRequest(this.url, this.authentication, indResp)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     // On a failed connection this returns an HTTPIndexResponse rather than the plain
		     // HTTPResponse the other methods use.
		     stat = new HTTPIndexResponse();
		    }
		return(stat);
	}

	public WPStatus
	delete()
	{
		WPStatus stat;

		try {
		stat = (new HTTPDeleteRequest(this.url, this.authentication)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	rmdir()
	{
		WPStatus stat;

		try {
		// Delete and rmdir send different request classes to the same container URL.
		stat = (new HTTPRmdirRequest(this.url, this.authentication)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}


	public static void main( String args[] )
	{

		WebPubContainer ourDir;
		URL NetAddr;
		WPIndexResource indResp = new WPIndexResource();
		WPAuthentication auth = new WPAuthentication( "webpub", "" );

		//*************************
		// Build the Net address
		//*************************
		if( args.length == 0 ) {
			System.out.println( "Please specify the server, method, local file, and Remote file (if applicable)" );
			return;
		}
		String remoteBase =
			"http://"
			+ args[0];

		// Only index is handled; any other operation name, or none, falls through and main returns
		// without printing anything.
		if( args.length > 1 && args[1].equals("index") )
		{
		  try {
			if( args.length != 3 ) {	
				System.out.println( "Please specify Remote directory for index" );
				return;
			}

			NetAddr = new URL(remoteBase + args[2] );
			System.out.println( "the Remote URL is " + NetAddr.toString() );
			ourDir = new WebPubContainer( NetAddr, auth );
			WPStatus stat= ourDir.index(indResp);
    		System.out.println( "Status Code is: " + stat.getStatusCode() );
    		System.out.println( "Status String is: " + stat.getStatusString( ) );
			System.out.println( "Following files are listed in the index by server" );
			String fName;
			for( Enumeration e = indResp.getAllFileNames(); e.hasMoreElements() ; )
			{
				fName = e.nextElement().toString();
    			System.out.print( "\nFile name: " + fName );
    			System.out.println( ", details are:" );
    			// The values and names enumerations advance in step, pairing each field name with
    			// its value; only the values enumeration is tested, so both must list the same
    			// number of fields for a file.
    			for( Enumeration e1 = indResp.getAllFieldValuesForFile( fName ),
					e2 = indResp.getAllFieldNamesForFile( fName );
    				e1.hasMoreElements() ; )
    				System.out.print( e2.nextElement() +": "+ e1.nextElement()
					+ ", " );
    			System.out.println( );
			}
		  } catch( Exception e1 )
		  {
    			System.out.println( "Exception: " + e1.toString() );
    			e1.printStackTrace();
    			return;
		  }
		}
	}
}
