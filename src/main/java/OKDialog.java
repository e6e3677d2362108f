/*
 * A modeless message box with one label and an OK button. waitForExit blocks the caller until OK
 * is pressed, then returns success, which this class never changes from true.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/**
 * Show a simple dialog with a message and a button
 * labeled OK.
 *
 */

class OKDialog extends Dialog 
{
     private Button ok;
     private boolean bExited = false;
     private boolean success = true;
 
     public OKDialog(Frame parent, String title, String message) {
	  super(parent, title, false);

	  Font font = new Font("System", Font.PLAIN, 12);

	  Container messagePanel = new Panel();
	  messagePanel.add(new Label(message));

						/* Place message in main region */
	  add("Center", messagePanel);

	  Container buttonPanel = new Panel();
	  buttonPanel.add("East", ok = new Button("OK"));

	     /* Place button panel at the bottom */
	  add("South", buttonPanel);
     }

     /**
      * Unlike LockUnlockDialog, this does not hide itself; the caller disposes it after
      * waitForExit returns.
      */
     public boolean action(Event evt, Object arg) {

	if (evt.target == ok) {
		System.out.println("OKDialog: evt.target == ok");
		signalExit();
		return true;
	} else
            return false;
      }

    public synchronized boolean waitForExit() {
        while(!bExited) {
            try {
                wait();
            } catch(InterruptedException e) {
	      	System.out.println("InfoDialog: Exception while waiting - " + e.toString());
            }
        }
	return success;
    }

    /**
     * The flag is set inside the monitor before notifyAll, so a waiter rechecking bExited sees it
     * and leaves its loop.
     */
    public synchronized void signalExit() {
        bExited = true;
        notifyAll();
    }
}
