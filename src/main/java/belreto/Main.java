/*
 * MIDlet entry point that owns the display and the shared back and exit commands, and acts as the
 * form-level command listener for every screen.
 */
package belreto;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Main
    extends MIDlet implements CommandListener {

  Display display;
  Command exitCommand;
  Command backCommand;

  WelcomeScreen welcomeScreen = null;

  public Main() {
    exitCommand = new Command("Exit", Command.EXIT, 0);
    backCommand = new Command("Back", Command.SCREEN, 1);
  }

  protected void startApp() {
    this.display = Display.getDisplay(this);
    showWelcome();
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
    notifyDestroyed();
  }

  /**
   * Builds a fresh welcome screen each time, so earlier search text is discarded; focus is set
   * only after the form is current.
   */
  public void showWelcome() {
    welcomeScreen = new WelcomeScreen(this);
    display.setCurrent(welcomeScreen);
    welcomeScreen.init(display);
  }

  public void commandAction(Command c, Displayable d) {
    if (c == backCommand) {
      showWelcome();
    } else if (c == exitCommand) {
      destroyApp(true);
    }
  }

}
