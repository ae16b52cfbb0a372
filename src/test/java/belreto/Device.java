package belreto;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Test helper: runs the MIDlet in MicroEmulator headless (one emulator a JVM), fires commands the
 * way the device menu would and records the URLs the MIDlet hands to the device.
 */
final class Device {

  private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";

  static final BlockingQueue<String> urls = new LinkedBlockingQueue<String>();

  static Main start() {
    if (MIDletBridge.getCurrentMIDlet() == null) {
      Message.addListener((level, title, text, throwable) -> {
        if (text != null && text.startsWith(REQUEST)) {
          urls.add(text.substring(REQUEST.length()));
        }
      });
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "belreto.Main"});
    }
    return (Main) MIDletBridge.getCurrentMIDlet();
  }

  /** The next URL handed to the device, which reports each from a thread of its own. */
  static String request() throws InterruptedException {
    return urls.poll(5, TimeUnit.SECONDS);
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  /** The screen shown once the device's event queue has run what is put on it so far. */
  static Displayable current() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    display().getDisplay().callSerially(done::countDown);
    done.await();
    return display().getCurrent();
  }

  static TextField searchField() throws InterruptedException {
    return (TextField) ((Form) current()).get(2);
  }

  /** Types text into the welcome screen's field and fires Find on it. */
  static void find(String text) throws Exception {
    TextField field = searchField();
    field.setString(text);
    fire(field, "Find");
  }

  /** Fires the command labelled label, held by item or, when item is null, by the current screen. */
  static void fire(Item item, String label) throws Exception {
    Vector<?> commands = item == null
        ? (Vector<?>) access(Displayable.class.getDeclaredMethod("getCommands")).invoke(current())
        : (Vector<?>) access(Item.class.getDeclaredField("commands")).get(item);
    for (Object held : commands) {
      Command command = (Command) held;
      if (command.getLabel().equals(label)) {
        if (item != null) {
          command = (Command) access(Command.class.getDeclaredMethod("getItemCommand", Item.class))
              .invoke(command, item);
        }
        display().commandAction(command, current());
        return;
      }
    }
    throw new AssertionError("no command " + label);
  }

  private static <T extends java.lang.reflect.AccessibleObject> T access(T member) {
    member.setAccessible(true);
    return member;
  }

}
