/*
 * Runs the same flow as the lock plugin but for unlocking. After the user confirms, it reads the
 * remote file's lock state and prompts once for credentials with InfoDialog whenever the server
 * answers 401. It calls unlock only when the state reads CM_LOCKED. Credentials typed into a
 * prompt are stored in userinfo, and stored values go with the first request when both are
 * non-null. Every outcome is shown in an OKDialog that perform waits on, so perform returns only
 * after the user dismisses it.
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

public class UnlockPlugin extends Plugin {

     URL url;
     WebPubComponent component;
     WebPubResource resource;
     /**
      * Passed to every resource and to each component except the one rebuilt after a failed
      * unlock. It differs from LockPlugin's only in the third argument.
      */
     WPVersionInfo version = new WPVersionInfo("head", null, "Off", null);
     WPAuthentication auth;
     WPStatus status;

     /**
      * Returns false only on Cancel. A missing base URL, a refused privilege or any finished
      * attempt returns true.
      */
     public boolean perform(Document doc) throws IOException {

	System.out.println("Unlock Plugin invoked");
 
	url = doc.getBase();
	// Without a base URL, perform quits before asking for privileges or showing any window.
	if (url == null) {
		System.out.println("UnlockPlugin: Received a null URL");
		return true;
	} else {
		System.out.println("UnlockPlugin: The URL for the document is " + url);
	}

	try {
		System.out.println("UnlockPlugin: requesting enablePrivilege");
                // UniversalConnect is requested before UniversalTopLevelWindow. A refusal of
                // either ends perform with true and no dialog.
                PrivilegeManager.enablePrivilege("UniversalConnect");
                PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");
      	} catch (ForbiddenTargetException e) {
                System.out.println("ForbiddenTargetException while trying to enable privilege");
                return true;
      	}

        LockUnlockDialog d = new LockUnlockDialog("Remote Unlocking", "Unlock Remote File ?", url);
 
        d.reshape(250, 300, 500, 110);
		d.show();
        d.requestFocus();

        boolean result = d.waitForExit();

        if(result == true) {

           	System.out.println("UnlockPlugin: Pressed OK");

			// If either value is null, there are no usable stored credentials, so the first
			// requests go out unauthenticated.
			if (userinfo.userid == null || userinfo.password == null) {
				System.out.println("UnlockPlugin: userid and password are null");
				// no auth field
			 	component = new WebPubComponent(url, null, version);
				// For getAttributes
			 	resource = new WebPubResource(url, null, version);
			} else {
				System.out.println("UnlockPlugin: using existing userid= " + userinfo.userid + " and password");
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
			System.out.println("UnlockPlugin: getAttributes Status Code is: " + statusCode);
			System.out.println("UnlockPlugin: getAttributes Status String is: " + status.getStatusString());

			// Only one prompt is given. If the retried getAttributes still answers 401, the < 300
			// test below fails and the server message is shown.
			if (statusCode == 401) {
				InfoDialog d2 = new InfoDialog(d);
 	
	       			d2.reshape(300, 300, 300, 150);
       				d2.show();
   	    			d2.toFront();

       				d2.waitForExit();
				d2.dispose();

				System.out.println("UnlockPlugin: UserID = " + d2.getUsername() + ", Password");

				userinfo.userid = d2.getUsername();
				userinfo.password = d2.getPassword();

				auth = new WPAuthentication(d2.getUsername(), d2.getPassword());
				// Both objects are rebuilt with the new auth so that the retry and any later
				// unlock carry it.
				resource = new WebPubResource(url, auth, version); 
				component = new WebPubComponent(url, auth, version);

				status = resource.getAttributes(attrs, "CM_LOCK_STAT");
				statusCode = status.getStatusCode();
				System.out.println("UnlockPlugin: Status Code is: " + statusCode);
				System.out.println("UnlockPlugin: Status String is: " + status.getStatusString());
			} 

			// FOR DEBUG PURPOSES
			Enumeration e1 = attrs.getAttributeNames();

			while (e1.hasMoreElements()) {
				String attr = (String)e1.nextElement();
				System.out.println("Attribute is: " + attr + ", value is: " + attrs.getAttributeValue(attr));
			}

			// Example: 200 on the first read, or 401 then 200 after the prompt, continues here. A
			// second 401, or codes such as 404 or 500, go to the else branch.
			if (statusCode < 300) {

				// With the literal as receiver, a null attribute value counts as not locked and
				// leads to the already-unlocked message.
				if ("CM_LOCKED".equals(attrs.getAttributeValue("CM_LOCK_STAT"))) {
					// unlock the file 
			 		 status = component.unlock();
					statusCode = status.getStatusCode();
					System.out.println("UnlockPlugin: Status Code is: " + statusCode);
					System.out.println("UnlockPlugin: Status String is: " + status.getStatusString());

					if (statusCode == 401) {
						InfoDialog d2 = new InfoDialog(d);
 
	        				d2.reshape(300, 300, 300, 150);
       						d2.show();
        					d2.toFront();

	        				d2.waitForExit();
						d2.dispose();

						System.out.println("UnlockPlugin: UserID = " + d2.getUsername() + ", Password");

						userinfo.userid = d2.getUsername();
						userinfo.password = d2.getPassword();

						auth = new WPAuthentication(d2.getUsername(), d2.getPassword());
			 	  		// This rebuilt component gets null version info, not the version field.
			 	  		component = new WebPubComponent(url, auth, null);

						status = component.unlock();
						statusCode = status.getStatusCode();
						System.out.println("UnlockPlugin: Status Code is: " + statusCode);
						System.out.println("UnlockPlugin: Status String is: " + status.getStatusString());

					} 

					String message; 
					// Decided by the last unlock status: 200 reports success, while 403 or a
					// repeated 401 gives the forbidden warning.
					if (statusCode >= 300) {
				       		message = "WARNING: Forbidden To Unlock File On Remote Server";
					} else {
				       		message = "Unlock Successful on Remote Server";
					}
          				OKDialog d1 = new OKDialog(d, "Remote Unlocking", message);
					d1.reshape(250, 300, 500, 110);
      		     	 		d1.show();
           		 		d1.toFront();

            				d1.waitForExit();
					d1.dispose();
					// On every OK path, d is disposed only after its child message box.
					d.dispose();
					return result;
				} else {
          				String message;
					message = "WARNING: File Is Already Unlocked On Remote Server";
          				OKDialog d1 = new OKDialog(d, "Remote Unlocking", message);
					d1.reshape(250, 300, 500, 110);
      		     	 		d1.show();
           		 		d1.toFront();

            				d1.waitForExit();
					d1.dispose();
					d.dispose();
					return result;
				}
         		} else {
			       String message = "You Need Enterprise Server To Unlock The File";

          			OKDialog d1 = new OKDialog(d, "Remote Unlocking", message);
				d1.reshape(250, 300, 500, 110);
      		     	 d1.show();
           		 d1.toFront();

            			d1.waitForExit();
				d1.dispose();
				d.dispose();
				return result;
			}
	        }
		// Reached only on Cancel, because each OK path returns earlier, so result is false.
		d.dispose();

		System.out.println("UnlockPlugin: Pressed Cancel");
		return result;
     }

     public String getName() {
	  return "Unlock";
     }

     public String getCategory() {
	  return "Web Publisher";
     }

     public String getHint() {
	  return "This will attempt to lock the file on the remote Eneterprise Server";
     }

     public String getAbout() {
	  return "A sample composer plugin written by Jordan";
     }
}
