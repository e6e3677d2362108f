/*
 * Prompts for a user ID and a password in a modeless dialog and lets another thread block until
 * the user is done. OK or Enter calls signalExit, which wakes any thread parked in waitForExit.
 * The hidden and useridflag fields are shared by gotFocus and keyDown so that Tab alternates focus
 * between the two text fields.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Ask the user information
 *
 */

class InfoDialog extends Dialog 
{
     private Button ok, cancel;
     private boolean bExited = false;
     private boolean success = true;
     private TextField username,password;
     /**
      * Starts true, and hide sets it true again, so the next gotFocus moves the caret to the
      * username field.
      */
     private boolean hidden = true;
     private boolean useridflag = false;		// userid focus=true; passwd focus=false;
 
     public InfoDialog(Frame parent) {
	  super(parent, "Enter UserID & Password", false);

	  Container textPanel = new Panel();
	  textPanel.setLayout(new GridLayout(3,2));

	  Font font = new Font("System", Font.PLAIN, 12);
	  
          textPanel.add(new Label("Username:"));
          textPanel.add(username = new TextField(16));

          textPanel.add(new Label("Password:"));
	  password = new TextField(16); 
          textPanel.add(password);
          // Only the display is masked; getPassword still returns the typed text.
          password.setEchoCharacter('*');
						/* Place message in main region */
	  add("Center", textPanel);

	  Container buttonPanel = new Panel();
	  buttonPanel.add("Center", ok = new Button("OK"));

	     /* Place button panel at the bottom */
	  add("South", buttonPanel);
     }


     public String getUsername() { 
	  return username.getText();
     }

     public String getPassword() { 
	  return password.getText();
     }

     public void hide() {
	  hidden = true;
	  super.hide();
     }

     public boolean gotFocus(Event evt, Object arg) {
	  if ( hidden ) {
	       username.requestFocus();
	       hidden = false;
	       useridflag = true;
	       return true;
	  } else
	       return true;
     }

     public boolean action(Event evt, Object arg) {

	if (evt.target == ok) {
		System.out.println("action: evt.target == ok");
		signalExit();
		return true;
	} else
            return true;
      }

      public boolean keyDown(Event evt, int key) {
// tab key: switch focus between the two fields
	 if (key == Event.TAB) 
	 {
	    // Tab is consumed but does nothing until gotFocus has run once, because useridflag only
	    // tracks the focused field after that.
	    if (hidden)
		return true;

	    if (useridflag) {
		password.requestFocus();
		useridflag = false;
	    } else {
		username.requestFocus();
		useridflag = true;
	    }
	    return true;

	 } else if (key == Event.ENTER) {
// enter key
	     signalExit();
	     return true;
	 } else {
	    // Other keys return false so that normal typing still reaches the text fields.
	    return false;
	 }
      }

    /**
     * The wait() call releases the monitor so signalExit can enter and set bExited. The caller
     * must not be the thread that delivers this dialog's events, or the wait never ends. After an
     * interrupt the loop simply waits again.
     */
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

    public synchronized void signalExit() {
        bExited = true;
        notifyAll();
    }
}
