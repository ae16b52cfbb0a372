package belreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** Exit ends the MIDlet, so it runs in a JVM of its own (surefire forks one for each class). */
public class ExitTest {

  @Test
  public void exitEndsTheMidlet() throws Exception {
    Device.start();
    assertTrue(Device.current() instanceof WelcomeScreen);
    Device.fire(null, "Exit");
    assertEquals("Launcher", ((List) Device.current()).getTitle());
  }

}
