/*
 * Exposes the operations that can be run on one remote file at the URL this object was built with.
 * Every instance method follows one pattern: it builds a single HTTP request object from the
 * inherited url and authentication, adds the version info for the revision-control operations,
 * calls makeRequest, and hands back the resulting WPStatus. When makeRequest throws
 * HTTPCouldNotConnectException, the method returns a newly built HTTPResponse in its place, so a
 * failed connection reaches the caller as a status object rather than as that exception. The main
 * method is a command-line driver that picks one operation by name and prints the status code and
 * string it gets back.
 */
package netscape.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
* This is the base class dealing with WebPublisher Components(files)
* This is the class that deals with all the methods that are legal
* on a WebPublisher file.
*<P>
* @see WebPubResource
*/
public class WebPubComponent extends WebPubResource
{

	/**
	 * Keeps the version info, which the save, edit, applyLabel, lock, unlock, startRev, stopRev
	 * and unedit requests pass to the server along with the URL and credentials.
	 */
	public WebPubComponent( URL netAddress, WPAuthentication auth, WPVersionInfo verInfo )
	{
		super( netAddress, auth, verInfo );
	}

	/**
	 * Builds a component without version info; the requests that read versionInfo then receive
	 * whatever the two-argument superclass constructor leaves in that field.
	 */
	public WebPubComponent( URL netAddress, WPAuthentication auth )
	{
		super( netAddress, auth );
	}
	
	/**
	 * Sends the local file through a save request that carries the version info, unlike upload,
	 * which sends a file without it.
	 */
	public WPStatus
	save( File srcFile )
	{
		WPStatus stat;

		try {
		stat = (new HTTPSaveRequest(this.url, this.authentication, this.versionInfo, srcFile)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     // Only a failed connection is turned into a status here; the substitute comes from
		     // the no-argument HTTPResponse constructor, so its code and string are whatever that
		     // constructor sets.
		     stat = new HTTPResponse();
		    }
		return(stat);
	}


	/**
	 * Stream form of save; the caller supplies the byte count separately, as with the stream form
	 * of upload.
	 */
	public WPStatus
	save( ByteArrayInputStream srcStream, int size)
	{
		WPStatus stat;

		try {
		stat = (new  HTTPSaveRequest(this.url, this.authentication, this.versionInfo,
				 srcStream, size)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	/**
	 * Passes the local File and the version info to an edit request; how the file is used is
	 * decided by HTTPEditRequest.
	 */
	public WPStatus
	edit( File srcFile )
	{
		WPStatus stat;

		try {
		stat = (new HTTPEditRequest(this.url, this.authentication, this.versionInfo, srcFile)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	/**
	 * Unlike the stream form of save, this overload takes an output stream, so the request is
	 * handed a stream it can write into.
	 */
	public WPStatus
	edit( ByteArrayOutputStream srcStream )
	{
		WPStatus stat;

		try {
		stat = (new HTTPEditRequest(this.url, this.authentication, this.versionInfo,
				 srcStream)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}


	/**
	 * applyLabel, lock, unlock, startRev, stopRev and unedit send no body; they differ only in
	 * which request class is built, and all carry the version info.
	 */
	public WPStatus
	applyLabel( )
	{
		WPStatus stat;

		try {
		stat = (new HTTPLabelRequest(this.url, this.authentication, this.versionInfo)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	lock( )
	{
		WPStatus stat;

		try {
		stat = (new HTTPLockRequest(this.url, this.authentication, this.versionInfo)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	unlock( )
	{
		WPStatus stat;

		try {
		stat = (new HTTPUnlockRequest(this.url, this.authentication, this.versionInfo)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	startRev( )
	{
		WPStatus stat;

		try {
		stat = (new HTTPStartRevRequest(this.url, this.authentication, this.versionInfo)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	stopRev( )
	{
		WPStatus stat;

		try {
		stat = (new HTTPStopRevRequest(this.url, this.authentication, this.versionInfo)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	unedit( )
	{
		WPStatus stat;

		try {
		stat = (new HTTPUneditRequest(this.url, this.authentication, this.versionInfo)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	/**
	 * Delete carries only the URL and credentials, with no version info, unlike the
	 * revision-control operations above.
	 */
	public WPStatus
	delete( )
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

	/**
	*  Fill 'resp' with the revision log
	*
	*/
	public WPStatus
	revNum( Vector resp )
	{
		WPStatus stat;

		try {
		// The caller's Vector is handed to the request to be filled with revision log entries, so
		// the caller should read it only after this returns, as main does.
		stat = (new HTTPRevNumRequest(this.url, this.authentication,
					resp)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	download( File destFile )
	{
		WPStatus stat;

		try {
		// Like revNum, upload and formPost, download sends no version info; the remote contents
		// are directed into destFile.
		stat = (new HTTPGetRequest(this.url, this.authentication, destFile)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	download( ByteArrayOutputStream destStream )
	{
		WPStatus stat;

		try {
		stat = (new HTTPGetRequest(this.url, this.authentication,
				 destStream)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	upload( File srcFile )
	{
		WPStatus stat;

		try {
		// Upload differs from save by using a plain put request without version info.
		stat = (new HTTPPutRequest(this.url, this.authentication, srcFile)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	upload( ByteArrayInputStream srcStream, int size)
	{
		WPStatus stat;

		try {
		stat = (new HTTPPutRequest(this.url, this.authentication,
				 srcStream, size)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	formPost(WPAttributeValue av, File Src )
	{
		WPStatus stat;

		try {
		// Combines the attribute-value pairs in av with the contents of Src in one post request;
		// the stream overload below does the same with an output stream.
		stat = (new HTTPPostRequest(this.url, this.authentication, av, Src)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	public WPStatus
	formPost(WPAttributeValue av, ByteArrayOutputStream Src )
	{
		WPStatus stat;

		try {
		stat = (new HTTPPostRequest(this.url, this.authentication, av, Src)).makeRequest();
		  } catch( HTTPCouldNotConnectException e1 ) 
		    {
		     stat = new HTTPResponse();
		    }
		return(stat);
	}

	/**
	 * Expects the server, then an operation name, then either a remote path or a local file
	 * followed by a remote path; edit, save, download and upload need four arguments, the other
	 * operations three.
	 */
	public static void main( String args[] )
	{

		// The same fixed version info and credentials serve every branch except revNum, which
		// passes null version info.
		WPVersionInfo verInfo = new WPVersionInfo( "head", null, "On", "test comments" );
		WebPubComponent ourFile;
		URL NetURL;
		File Loc;
		WPAuthentication auth = new WPAuthentication( "webpub", "PASSWORD" );
		//*************************
		// Build the Net address
		//*************************
		if( args.length == 0 ) {
			System.out.println( "Please specify the server, method, local file, and Remote file" );
			return;
		}
		String remoteBase =
			"http://"
			+ args[0];

		if( args.length > 1 && args[1].equals("startRev") )
		{

		  // The catch covers URL construction and the request call alike, so any exception in the
		  // branch prints the same message and ends main.
		  try {
			if( args.length != 3 ) {	
				System.out.println( "Please specify Remote file for addRev" );
				return;
			}

			NetURL = new URL(remoteBase + args[2] );
			System.out.println( "the Remote URL is " + NetURL.toString() );
			ourFile = new WebPubComponent( NetURL, auth, verInfo );
			WPStatus stat= ourFile.startRev();
		    	System.out.println( "Status Code is: " + stat.getStatusCode() );
		    	System.out.println( "Status String is: " + stat.getStatusString( ) );
		  } catch( Exception e1 )	{
    		System.out.println( "Exception while creating URL: " + e1.toString() );
    		return;
		  }
		}

		else if( args.length > 1 && args[1].equals("stopRev") )
		{

		  try {
			if( args.length != 3 ) {	
				System.out.println( "Please specify Remote file for stopRev" );
				return;
			}

			NetURL = new URL(remoteBase + args[2] );
			System.out.println( "the Remote URL is " + NetURL.toString() );
			ourFile = new WebPubComponent( NetURL, auth, verInfo );
			WPStatus stat= ourFile.stopRev();
		        System.out.println( "Status Code is: " + stat.getStatusCode() );
	        	System.out.println( "Status String is: " + stat.getStatusString( ) );
		} catch( Exception e1 )	{
    			System.out.println( "Exception while creating URL: " + e1.toString() );
    			return;
		}
		}

		else if( args.length > 1 && args[1].equals("edit") )
		{

		  try {
			if( args.length != 4 ) {	
				System.out.println( "Please specify local and remote file name for edit" );
				return;
			}

			NetURL = new URL(remoteBase + args[3] );

			// For four-argument operations the local path is args[2] and the remote path args[3].
			Loc = new File(args[2]);
			System.out.println( "the Local file is " + Loc.getName() + " and Remote URL is " + NetURL.toString() );
			ourFile = new WebPubComponent( NetURL, auth, verInfo );
			WPStatus stat= ourFile.edit(Loc);
            System.out.println( "Status Code is: " + stat.getStatusCode() );
        	System.out.println( "Status String is: " + stat.getStatusString( ) );
		} catch( Exception e1 )	{
    		System.out.println( "Exception while creating URL: " + e1.toString() );
    		return;
		}
		}

		else if( args.length > 1 && args[1].equals("unedit") )
		{

		  try {
			if( args.length != 3 ) {	
				System.out.println( "Please specify Remote file for unedit" );
				return;
			}

			NetURL = new URL(remoteBase + args[2] );
			System.out.println( "the Remote URL is " + NetURL.toString() );
			ourFile = new WebPubComponent( NetURL, auth, verInfo );
			WPStatus stat= ourFile.unedit();
		    	System.out.println( "Status Code is: " + stat.getStatusCode() );
		    	System.out.println( "Status String is: " + stat.getStatusString( ) );
		} catch( Exception e1 )	{
    		System.out.println( "Exception while creating URL: " + e1.toString() );
    		return;
		}
		}

		else if( args.length > 1 && args[1].equals("save") )
		{

		  try {
			if( args.length != 4 ) {	
				System.out.println( "Please specify local and remote file name for save" );
				return;
			}

			NetURL = new URL(remoteBase + args[3] );

			Loc = new File(args[2]);
			System.out.println( "the Local file is " + Loc.getName() + " and Remote URL is " + NetURL.toString() );
			ourFile = new WebPubComponent( NetURL, auth, verInfo );
			WPStatus stat= ourFile.save(Loc);
            System.out.println( "Status Code is: " + stat.getStatusCode() );
        	System.out.println( "Status String is: " + stat.getStatusString( ) );
		} catch( Exception e1 )	{
    		System.out.println( "Exception while creating URL: " + e1.toString() );
    		return;
		}
		}

		else if( args.length > 1 && args[1].equals("lock") )
		{

		  try {
			if( args.length != 3 ) {	
				System.out.println( "Please specify Remote file for lock" );
				return;
			}

			NetURL = new URL(remoteBase + args[2] );
			System.out.println( "the Remote URL is " + NetURL.toString() );
			ourFile = new WebPubComponent( NetURL, auth, verInfo );
			WPStatus stat= ourFile.lock();
		    	System.out.println( "Status Code is: " + stat.getStatusCode() );
		    	System.out.println( "Status String is: " + stat.getStatusString( ) );
		} catch( Exception e1 )	{
    		System.out.println( "Exception while creating URL: " + e1.toString() );
    		return;
		}
		}

		else if( args.length > 1 && args[1].equals("unlock") )
		{

		  try {
			if( args.length != 3 ) {	
				System.out.println( "Please specify Remote file for unlock" );
				return;
			}

			NetURL = new URL(remoteBase + args[2] );
			System.out.println( "the Remote URL is " + NetURL.toString() );
			ourFile = new WebPubComponent( NetURL, auth, verInfo );
			WPStatus stat= ourFile.unlock();
		    	System.out.println( "Status Code is: " + stat.getStatusCode() );
		    	System.out.println( "Status String is: " + stat.getStatusString( ) );
		} catch( Exception e1 )	{
    		System.out.println( "Exception while creating URL: " + e1.toString() );
    		return;
		}
		}

		else if( args.length > 1 && args[1].equals("revNum") )
		{
			Vector revLog = new Vector();
		  try {
			if( args.length != 3 ) {	
				System.out.println( "Please specify Remote file for log" );
				return;
			}

			NetURL = new URL(remoteBase + args[2] );
			System.out.println( "the Remote URL is " + NetURL.toString() );
			// Built with null version info because the revNum request is never given version info.
			ourFile = new WebPubComponent( NetURL, auth, null );
			WPStatus stat= ourFile.revNum(revLog);
		        System.out.println( "Status Code is: " + stat.getStatusCode() );
		        System.out.println( "Status String is: " + stat.getStatusString( ) );
			System.out.println( "Revision Log returned by the server is as follows:");
			// Each entry the request placed in revLog prints on its own line; an empty vector
			// prints only the heading.
			for( Enumeration e = revLog.elements(); e.hasMoreElements(); )
				System.out.println( "Rev Number: "+ e.nextElement() );
		} catch( Exception e1 )	{
    		System.out.println( "Exception while creating URL: " + e1.toString() );
    		return;
		}
		}

		else if( args.length > 1 && args[1].equals("download") )
		{

		  try {
			if( args.length != 4 ) {	
				System.out.println( "Please specify local and remote file name for download" );
				return;
			}

			NetURL = new URL(remoteBase + args[3] );

			Loc = new File(args[2]);
			System.out.println( "the Local file is " + Loc.getName() + " and Remote URL is " + NetURL.toString() );
			ourFile = new WebPubComponent( NetURL, auth, verInfo );
			WPStatus stat= ourFile.download(Loc);
	    	System.out.println( "Status Code is: " + stat.getStatusCode() );
        	System.out.println( "Status String is: " + stat.getStatusString( ) );
		} catch( Exception e1 )	{
    		System.out.println( "Exception while creating URL: " + e1.toString() );
    		return;
		}
		}

		else if( args.length > 1 && args[1].equals("upload") )
		{

		  try {
			if( args.length != 4 ) {	
				System.out.println( "Please specify local and remote file name for upload" );
				return;
			}

			NetURL = new URL(remoteBase + args[3] );

			Loc = new File(args[2]);
			System.out.println( "the Local file is " + Loc.getName() + " and Remote URL is " + NetURL.toString() );
			ourFile = new WebPubComponent( NetURL, auth, verInfo );
			WPStatus stat= ourFile.upload(Loc);
		        System.out.println( "Status Code is: " + stat.getStatusCode() );
		        System.out.println( "Status String is: " + stat.getStatusString( ) );
		} catch( Exception e1 )	{
    		System.out.println( "Exception while creating URL: " + e1.toString() );
    		return;
		}
		}

		else if( args.length > 1 ) {
			// Reached for any operation name that no branch above matches.
			System.out.println( "Sorry I don't support the method " + args[1] );
			return;
		}
		else
		{
			// Reached when only the server argument is given.
			System.out.println( "Please provide a method, local file, and Remote file" );
			return;
		}

	}
}
