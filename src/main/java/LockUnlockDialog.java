/*
 * A top-level confirmation window showing a message, the file URL, and OK and Cancel buttons. A
 * thread calling waitForExit blocks until either button is pressed, then gets true for OK and
 * false for Cancel.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.net.URL;

/**
 * Show a window with a message, the file URL and buttons
 * labeled OK and Cancel.
 *
 */

class LockUnlockDialog extends Frame 
{
     private Button ok, cancel;
     private boolean bExited = false;
     private boolean success = false;
 
     public LockUnlockDialog(String title, String message, URL url) {
	  super(title);

	  Font font = new Font("System", Font.PLAIN, 12);
	  setFont(font);
	

	  Container messagePanel = new Panel();
	  messagePanel.add(new Label(message));
	  messagePanel.add(new Label(url.toString()));

						/* Place message in main region */
	  add("Center", messagePanel);

	  Container buttonPanel = new Panel();
	  buttonPanel.add("East", ok = new Button("OK"));
	  buttonPanel.add("West", cancel = new Button("Cancel"));

	     /* Place button panel at the bottom */
	  add("South", buttonPanel);
     }

     /**
      * success is written before signalExit, so the synchronized hand-off publishes it to the
      * thread in waitForExit. The window then hides itself. Other targets return false so the
      * event is not consumed.
      */
     public boolean action(Event evt, Object arg) {

	if (evt.target == ok) {
            success = true;	
            signalExit();
            hide();
	    return true;

	} else if (evt.target == cancel) {
            success = false;	
            signalExit();
            hide();
	    return true;
	} else 
	    return false;
      }

    /**
     * After an interrupt the loop waits again, so only a button press ends it.
     */
    public synchronized boolean waitForExit() {
        while(!bExited) {
            try {
                wait();
            } catch(InterruptedException e) {
	      	System.out.println("LockUnlockDialog: Exception while waiting - " + e.toString());
            }
        }
	return success;
    }

    public synchronized void signalExit() {
        bExited = true;
        notifyAll();
    }
}
