/*
 * Asks the user to confirm, then locks the document's remote file through the netscape.protocol
 * calls and reports the outcome in a message box. perform reads the lock state attribute first and
 * prompts once for credentials with InfoDialog when the server answers 401. It calls lock only
 * when that state reads CM_UNLOCKED. Credentials typed into a prompt are written to userinfo, and
 * userinfo's values go with the first request when both are non-null.
 */
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import netscape.plugin.composer.Document;
import netscape.plugin.composer.Plugin;
import netscape.protocol.WPAttributeValue;
import netscape.protocol.WPAuthentication;
import netscape.protocol.WPStatus;
import netscape.protocol.WPVersionInfo;
import netscape.protocol.WebPubComponent;
import netscape.protocol.WebPubResource;
import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

public class LockPlugin extends Plugin {

     URL url;
     WebPubComponent component;
     WebPubResource resource;
     WPAuthentication auth;

     /**
      * Passed to every resource and to each component except the one rebuilt after a failed lock.
      * UnlockPlugin's copy differs only in the third argument.
      */
     WPVersionInfo version = new WPVersionInfo("head", null, "On", null);
     WPStatus status;

     /**
      * Returns false only when the user presses Cancel. A null base URL, a refused privilege or
      * any finished attempt returns true.
      */
     public boolean perform(Document doc) throws IOException {

	System.out.println("Lock Plugin invoked");
 
	url = doc.getBase();
	if (url == null) {
		System.out.println("LockPlugin: Received a null URL");
		return true;
	} else {
		System.out.println("LockPlugin: The URL for the document is " + url);
	}

	try {
		System.out.println("LockPlugin: requesting enablePrivilege");
                // Both privileges are requested before any window opens or any request is sent. If
                // either is refused, perform stops before showing the confirmation.
                PrivilegeManager.enablePrivilege("UniversalConnect");
                PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");
      	} catch (ForbiddenTargetException e) {
                System.out.println("ForbiddenTargetException while trying to enable privilege");
                return true;
      	}

        LockUnlockDialog d = new LockUnlockDialog("Remote Locking", "Lock Remote File ?", url);
 
        d.reshape(250, 300, 500, 110);
        d.show();
        d.toFront();

        boolean result = d.waitForExit();

        if(result == true) {
		
		System.out.println("LockPlugin: Pressed OK");

		// If either value is null, the first requests go out without authentication, so a server
		// that requires it answers 401 and the prompt below runs.
		if (userinfo.userid == null || userinfo.password == null) {
			System.out.println("LockPlugin: userid and password are null");
			// no auth field
			 component = new WebPubComponent(url, null, version);
			// For getAttributes
			 resource = new WebPubResource(url, null, version);
		} else {
			System.out.println("LockPlugin: using existing userid= " + userinfo.userid + " and password");
			auth = new WPAuthentication(userinfo.userid, userinfo.password);
			 component = new WebPubComponent(url, auth, version);
			// For getAttributes
			 resource = new WebPubResource(url, auth, version);
		}

		WPAttributeValue attrs = new WPAttributeValue();

		// get previous attributes on file
		// status code will tells us if we need enterprise server or if our auth params are wrong

		status = resource.getAttributes(attrs, "CM_LOCK_STAT");
		int statusCode = status.getStatusCode();
		System.out.println("LockPlugin: getAttributes Status Code is: " + statusCode);
		System.out.println("LockPlugin: getAttributes Status String is: " + status.getStatusString());

		// Only one retry is made. If the second getAttributes also returns 401, statusCode stays
		// 401, fails the < 300 test, and the user sees the server message instead of a lock
		// attempt.
		if (statusCode == 401) {
			InfoDialog d2 = new InfoDialog(d);
 
        		d2.reshape(300, 300, 300, 150);
        		d2.show();
        		d2.toFront();

        		d2.waitForExit();
			d2.dispose();

			System.out.println("LockPlugin: UserID = " + d2.getUsername() + ", Password");
			// Stored in userinfo, which the null check at the top of this branch reads.
			userinfo.userid = d2.getUsername();
			userinfo.password = d2.getPassword();

			auth = new WPAuthentication(d2.getUsername(), d2.getPassword());
			resource = new WebPubResource(url, auth, version); 
			component = new WebPubComponent(url, auth, version);

			status = resource.getAttributes(attrs, "CM_LOCK_STAT");
			statusCode = status.getStatusCode();
			System.out.println("LockPlugin: Status Code is: " + statusCode);
			System.out.println("LockPlugin: Status String is: " + status.getStatusString());
		} 

		Enumeration e1 = attrs.getAttributeNames();

		while (e1.hasMoreElements()) {
			String attr = (String)e1.nextElement();
			System.out.println("Attribute is: " + attr + ", value is: " + attrs.getAttributeValue(attr));
		}

		// Worked example: 200 on the first read, or 401 then 200 after the prompt, passes this
		// test. A second 401, or any code from 300 up, goes to the else branch. Inside, the string
		// literal is the receiver of equals, so a null lock state counts as not unlocked and leads
		// to the already-locked message.
		if (statusCode < 300) {

			// file is not locked ?
			if ("CM_UNLOCKED".equals(attrs.getAttributeValue("CM_LOCK_STAT"))) {
				// lock the file 
				 status = component.lock();
				statusCode = status.getStatusCode();
				System.out.println("LockPlugin: Status Code is: " + statusCode);
				System.out.println("LockPlugin: Status String is: " + status.getStatusString());
				if (statusCode == 401) {
					InfoDialog d2 = new InfoDialog(d);
 
        				d2.reshape(300, 300, 300, 150);
        				d2.show();
       					d2.toFront();

        				d2.waitForExit();
					d2.dispose();

					System.out.println("LockPlugin: UserID = " + d2.getUsername() + ", Password");

			userinfo.userid = d2.getUsername();
			userinfo.password = d2.getPassword();

					auth = new WPAuthentication(d2.getUsername(), d2.getPassword());
			 	 	component = new WebPubComponent(url, auth, null);
	
					status = component.lock();
					statusCode = status.getStatusCode();
					System.out.println("LockPlugin: Status Code is: " + statusCode);
					System.out.println("LockPlugin: Status String is: " + status.getStatusString());

				} 
				String message; 
				// The last lock status decides the message. For example, 200 reports success,
				// while 403 or a repeated 401 gives the forbidden warning.
				if (statusCode >= 300) {
				       message = "WARNING: Forbidden To Lock File On Remote Server";
				} else {
				       message = "Lock Successful on Remote Server";
				}
	          		OKDialog d1 = new OKDialog(d, "Remote Locking", message);
				d1.reshape(250, 300, 500, 110);
      	  		 	d1.show();
        	   		d1.toFront();

            			// The message box is waited on and disposed before its parent frame d is
            			// disposed.
            			d1.waitForExit();
				d1.dispose();
				d.dispose();
				return result;
			} else {
	          		String message;
				message = "WARNING: File Is Already Locked On Remote Server";
	          		OKDialog d1 = new OKDialog(d, "Remote Locking", message);
				d1.reshape(250, 300, 500, 110);
      	  		 	d1.show();
        	   		d1.toFront();

            			d1.waitForExit();
				d1.dispose();
				d.dispose();
				return result;

			}
      	    } else {
		       String message = "You Need Enterprise Server To Lock The File";

          		OKDialog d1 = new OKDialog(d, "Remote Locking", message);
			d1.reshape(250, 300, 500, 110);
      	   	 d1.show();
           	d1.toFront();

            		d1.waitForExit();
			d1.dispose();
			d.dispose();
			return result;
		}
        }
	// Reached only on Cancel, because every OK path returns earlier, so result is false here.
	d.dispose();

	System.out.println("LockPlugin: Pressed Cancel");
	return result;
     }

     public String getName() {
	  return "Lock";
     }

     public String getCategory() {
	  return "Web Publisher";
     }

     public String getHint() {
	  return "This will attempt to lock the file on the remote Eneterprise Server";
     }

     public String getAbout() {
	  return "This will work only with Enterprise Server 3.0 or later";
     }
}
