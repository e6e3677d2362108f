import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;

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

/**
 * Composer plugin that locks a remote file when an edit event arrives and unlocks it when a
 * publishComplete event arrives. Its fields carry state from one call of perform to the next.
 */
public class WebPubEventPlugin extends Plugin {
	
    URL url;
    WebPubComponent  component;
    WebPubResource resource;
    WPAuthentication  auth;
    WPVersionInfo version;
    WPStatus status;
    ByteArrayInputStream buffer;

    /**
     * Every path returns true, including null URLs, non-HTTP protocols, refused privileges and
     * failed lock calls. Outcomes reach the user only through dialogs and console output.
     */
    public boolean perform(Document composer) throws IOException
    {
	System.out.println("WebPubEvent Plugin invoked");
	//
	// Checking the events...
	//
	if (composer.getEventName().equals("edit")) {
	    System.out.println("WebPubEventPlugin:edit event recognized");
	    url = composer.getDocumentURL();
	    if (url == null) {
		System.out.println("WebPubEventPlugin: Received a null URL");
		return true;
	    }
	    //
	    // This plugin deals only with HTTP or HTTPS URLs.
	    //
	    if (!url.getProtocol().equalsIgnoreCase("http") && !url.getProtocol().equalsIgnoreCase("https")) {
		System.out.println("WebPubEventPlugin: Unrecognized Protocol: "+url.getProtocol());
		return true;
	    }
	    System.out.println("WebPubEventPlugin: The URL for the document is "+url);
	    resource = new WebPubResource( url, null, null);
	    //
	    // Privileges needed to connect and to open the dialogs
	    //
	    try {
		PrivilegeManager.enablePrivilege("UniversalConnect");
		PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");
	    } catch  (ForbiddenTargetException e)
	    {
		// If either privilege is refused, no server call is made for this event.
		System.out.println("ForbiddenTargetException while trying to enable privilege");
		return true;
	    }	
	    // Parent for every dialog below. It is disposed after any warning is shown.
	    LockUnlockDialog lud = new LockUnlockDialog("File Edit", "Lock File on Remote Server ?", url);

	    //
	    // Get the attribute CM_LOCK_STAT and deal
	    // with the resulting status.
	    //

	    if (userinfo.userid != null && userinfo.password != null) {
		    // Credentials come from the static userinfo fields, so a password entered in an
		    // earlier call is reused here without prompting.
		    auth = new WPAuthentication(userinfo.userid, userinfo.password);
		    component = new WebPubComponent(url, auth, version);
		    resource = new WebPubResource(url, auth, version);
	    } else {
		component = new WebPubComponent(url, null, version);
		resource = new WebPubResource(url, null, version);
	    }
	    WPAttributeValue attrs = new WPAttributeValue();
	    status = resource.getAttributes(attrs, "CM_LOCK_STAT");
	    int code = status.getStatusCode();
	    System.out.println("WebPubEventPlugin: getAttributes Status Code is: "+code);
	    System.out.println("WebPubEventPlugin: getAttributes Status String is: "+status.getStatusString());
	    // On 401 the user is prompted once and the query is retried once. A second 401 falls
	    // through to the checks below.
	    if (code == 401) {
		//
		// We need to get the Info Dialog box
		//
		InfoDialog iD = new InfoDialog(lud);
		iD.reshape(300, 300, 300, 150);
		iD.show();
		iD.toFront();
		// Username and password are read only after the dialog has exited and been disposed.
		iD.waitForExit();
		iD.dispose();
		// These are stored globally before the retry, so they are kept even if the server rejects
		// them again.
		userinfo.userid = iD.getUsername();
		userinfo.password = iD.getPassword();

		auth = new WPAuthentication(iD.getUsername(), iD.getPassword());
		resource = new WebPubResource( url, auth, version);
		status = resource.getAttributes(attrs, "CM_LOCK_STAT");
		code = status.getStatusCode();
		System.out.println("WebPubEventPlugin: Status Code is: "+code);
		System.out.println("WebPubEventPlugin: Status String is: "+status.getStatusString());
	    }

	    //
	    // If we have been successful and the file was not already checked out,
	    // Let's check it out, else leave it alone.
	    //
	    if (code < 300 && attrs!=null && attrs.attributeExists("CM_LOCK_STAT") &&
		!attrs.getAttributeValue("CM_LOCK_STAT").equals("CM_UNLOCKED")) {
		    //
		    // The file is already locked, we need to inform the user
		    //
		    String s = "WARNING: File Already Locked, Only Owner Can Publish It";
		    // Reached when the query succeeded and CM_LOCK_STAT holds any value other than
		    // CM_UNLOCKED.
		    OKDialog od = new OKDialog(lud, "File Edit", s);
		    od.reshape(250, 300, 500, 110);
		    od.show();
		    od.toFront();
		    od.waitForExit();
		    od.dispose();
		    lud.dispose();
	    } else if (code >= 300 && code != 911) {
		//
		// If we can't check the attribute, probably we cannot get the file
		// to edit it, so we do not need to check out the file.
		//
		// Overhere, we will deal with the case where if the error is 401 Unauthorized
		// we will need to disply the error message.
		//
		if (code == 401) {
		    // A 401 here means the prompted credentials were rejected too. Other codes at or above
		    // 300, except 911, end the event with no message.
		    String s = "Unauthorized To Lock Or Publish The File";
		    OKDialog od = new OKDialog(lud, "File Edit", s);
		    od.reshape(250, 300, 500, 110);
		    od.show();
		    od.toFront();
		    od.waitForExit();
		    od.dispose();
		    lud.dispose();
		}
	    } else {
		// Reached on a success code with the attribute absent or CM_UNLOCKED, and on 911. This
		// version reaches the component only if it is rebuilt on the next line. Otherwise the
		// component built above keeps the version this field held before.
		version = new WPVersionInfo("head", null, "On", null);
		if (userinfo.userid != null && userinfo.password != null) {
		    auth = new WPAuthentication(userinfo.userid, userinfo.password);
		    component = new WebPubComponent(url, auth, version);
		}

		status = component.lock();
		code = status.getStatusCode();
		System.out.println("WebPubEventPlugin: Status Code is: "+code);
		System.out.println("WebPubEventPlugin: Status String is: "+status.getStatusString());

		if (code == 401) {
		    //
		    // We need to get the Info Dialog box
		    //
		    InfoDialog iD = new InfoDialog(lud);
		    iD.reshape(300, 300, 300, 150);
		    iD.show();
		    iD.toFront();
		    iD.waitForExit();
		    iD.dispose();
		    userinfo.userid = iD.getUsername();
		    userinfo.password = iD.getPassword();

		    auth = new WPAuthentication(iD.getUsername(), iD.getPassword());
		    // The retry builds the component with no version info.
		    component = new WebPubComponent(url, auth, null);
		    status = component.lock();
		    code = status.getStatusCode();
		    System.out.println("WebPubEventPlugin: Status Code is: "+code);
		    System.out.println("WebPubEventPlugin: Status String is: "+status.getStatusString());

		}
		//
		// If the status is 911 , it means we could succesfully check out the file
		// If not we just warn the person.
		//
		if (code != 911 && code >= 300) {
		    //
		    // probably the file was already locked.
		    //
		    String s = "WARNING: Forbidden To Lock The File, You Cannot Publish It";
		    // 911 is treated as a successful lock even though it is above 300.
		    OKDialog od = new OKDialog(lud, "File Edit", s);
		    od.reshape(250, 300, 500, 110);
		    od.show();
		    od.toFront();
		    od.waitForExit();
		    od.dispose();
		    lud.dispose();
		} 
	    }
	} else if (composer.getEventName().equals("publishComplete")) {
	    System.out.println("WebPubEventPlugin:publishComplete event recognized");
		url = composer.getDocumentURL();
		if (url == null) {
		    System.out.println("WebPubEventPlugin: Received a null URL");
		    return true;
		}
			
	    //
	    // This plugin deals only with HTTP or HTTPS URLs.
	    //
	    if (!url.getProtocol().equalsIgnoreCase("http") && !url.getProtocol().equalsIgnoreCase("https")) {
		System.out.println("WebPubEventPlugin: Unrecognized Protocol: "+url.getProtocol());
		return true;
	    }
	    System.out.println("WebPubEventPlugin: The URL for the document is "+url);
	    //
	    // Privileges needed to connect and to open the dialogs
	    //
	    try {
		PrivilegeManager.enablePrivilege("UniversalConnect");
		PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");
	    } catch  (ForbiddenTargetException e)
	    {
		System.out.println("ForbiddenTargetException while trying to enable privilege");
		return true;
	    }	
	    LockUnlockDialog lud = new LockUnlockDialog("File Publish", "Unlock File on Remote Server ?", url);

	    if (userinfo.userid != null && userinfo.password != null) {
		auth = new WPAuthentication(userinfo.userid, userinfo.password);
		// The resource is built without version info, while the component uses the version field
		// as earlier calls left it.
		resource = new WebPubResource(url, auth, null);
		component = new WebPubComponent(url, auth, version);
	    } else {
		resource = new WebPubResource(url, null, version);
		component = new WebPubComponent(url, null, version);
	    }

	    WPAttributeValue attrs = new WPAttributeValue();
	    status = resource.getAttributes(attrs, "CM_LOCK_STAT");
	    int code = status.getStatusCode();
	    System.out.println("WebPubEventPlugin: getAttributes Status Code is: "+code);
	    System.out.println("WebPubEventPlugin: getAttributes Status String is: "+status.getStatusString());

	    if (code == 401) {
		//
		// We need to get the Info Dialog box
		//
		InfoDialog iD = new InfoDialog(lud);
		iD.reshape(300, 300, 300, 150);
		iD.show();
		iD.toFront();
		iD.waitForExit();
		iD.dispose();
		userinfo.userid = iD.getUsername();
		userinfo.password = iD.getPassword();

		auth = new WPAuthentication(iD.getUsername(), iD.getPassword());
		resource = new WebPubResource(url, auth, version);
		status = resource.getAttributes(attrs, "CM_LOCK_STAT");
		code = status.getStatusCode();
		System.out.println("WebPubEventPlugin: Status Code is: "+code);
		System.out.println("WebPubEventPlugin: Status String is: "+status.getStatusString());

	    }

	    //
	    // If we have been successful and the file was  checked out,
	    // Let's check it in, else leave it alone and let the user decide what to do
	    //
	    if (code == 911 || (code < 300 && attrs!=null && attrs.attributeExists("CM_LOCK_STAT") &&
				attrs.getAttributeValue("CM_LOCK_STAT").equals("CM_LOCKED"))) {
		
		//
		// We have checked out it out, now we need to uncheckout the file.
		//
		version = new WPVersionInfo("head", null, "On", null);
		// As in the edit path, the new version reaches the component only when stored credentials
		// exist.
		if (userinfo.userid != null && userinfo.password != null) {
		    auth = new WPAuthentication(userinfo.userid, userinfo.password);
		    component = new WebPubComponent(url, auth, version);
		}

		// Runs when the query returned 911, or succeeded with CM_LOCK_STAT equal to CM_LOCKED.
		status = component.unlock();
		code = status.getStatusCode();
		System.out.println("WebPubEventPlugin: Status Code is: "+code);
		System.out.println("WebPubEventPlugin: Status String is: "+status.getStatusString());
		if (code == 401) {
		    //
		    // We need to get the Info Dialog box
		    //
		    InfoDialog iD = new InfoDialog(lud);
		    iD.reshape(300, 300, 300, 150);
		    iD.show();
		    iD.toFront();
		    iD.waitForExit();
		    iD.dispose();
		    userinfo.userid = iD.getUsername();
		    userinfo.password = iD.getPassword();

		    auth = new WPAuthentication(iD.getUsername(), iD.getPassword());
		    component = new WebPubComponent(url, auth, null);
		    status = component.unlock();
		    code = status.getStatusCode();
		    System.out.println("WebPubEventPlugin: Status Code is: "+code);
		    System.out.println("WebPubEventPlugin: Status String is: "+status.getStatusString());

		}
		//
		// If the status is 911 , it means we could succesfully unlock the file
		// If not we just warn the person.
		//
		if (code != 911 && code >= 300) {
		    // 911 counts as a successful unlock.
		    String s = "WARNING: Forbidden To Unlock File On Remote Server";
		    OKDialog od = new OKDialog(lud, "File Publish", s);
		    od.reshape(250, 300, 500, 110);
		    od.show();
		    od.toFront();
		    od.waitForExit();
		    od.dispose();
		    lud.dispose();
		} 
	    } else {
		//
		// If we can't check the attribute, probably we cannot get the file
		// so we do not need to unlock the file.
		//
		if (code == 401) {
		    // A 401 here means the prompted credentials were also rejected by the attribute query.
		    String s = "Unauthorized To Unlock The File";
		    OKDialog od = new OKDialog(lud, "File Publish", s);
		    od.reshape(250, 300, 500, 110);
		    od.show();
		    od.toFront();
		    od.waitForExit();
		    od.dispose();
		    lud.dispose();
		}
	    }
	} else 	System.out.println("WebPubEventPlugin: event -> "+composer.getEventName()+" <- not recognized");
			
	return true;
    }


  
 
    public String getName()
    {
	return "WebPubEvent";
    }

    public String getCategory()
    {
	return "Web Publisher";
    }

    public String getHint()
    {
	return "This will attempt to edit/save the file on the remote Eneterprise Server";
    }
    public String getAbout()
    {
	return "This will work only with Enetrprise Server 3.0 or later";
    }



}
