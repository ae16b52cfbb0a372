/*
 * Each test drives the shared MIDlet through Device, starting from the welcome screen with the URL
 * queue emptied. Commands are fired by label, and screens are read back through Device.current,
 * which first waits for the device's event queue to drain. The tests cover screen contents,
 * case-insensitive search, navigation, image scaling, and platform requests that either reach the
 * device or fail into an alert.
 */
package belreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class JobsTest {

  private Main main;

  @Before
  public void welcome() {
    // Device.start launches the emulator only once per JVM, so every test shares this Main.
    // Clearing the queue drops URLs left by earlier tests, so Device.request sees only this
    // test's.
    main = Device.start();
    main.showWelcome();
    Device.urls.clear();
  }

  private static Form form() throws InterruptedException {
    return (Form) Device.current();
  }

  /**
   * Joins label and text with "|", so an item with empty text reads as "label|". Throws
   * ClassCastException if the item is not a StringItem.
   */
  private static String text(int index) throws InterruptedException {
    Item item = form().get(index);
    return item.getLabel() + "|" + ((StringItem) item).getText();
  }

  @Test
  public void startShowsAFreshWelcomeScreenEachTime() throws Exception {
    Form before = form();
    Device.searchField().setString("AB12");
    // Pausing and restarting mimics the device suspending the app; the checks below require a new
    // WelcomeScreen with the typed text gone.
    MIDletBridge.getMIDletAccess().pauseApp();
    MIDletBridge.getMIDletAccess().startApp();

    Form welcome = form();
    assertNotSame(before, welcome);
    assertTrue(welcome instanceof WelcomeScreen);
    assertEquals(welcome.getWidth(), ((ImageItem) welcome.get(0)).getImage().getWidth());
    assertEquals("NGK Spark Plug Cross Reference|", text(1));
    assertEquals("", Device.searchField().getString());
    assertEquals(20, Device.searchField().getMaxSize());
    assertTrue(text(3).startsWith("PLEASE NOTE: Cross reference"));
  }

  @Test
  public void resizeScalesHeightAndTakesPixelsFromMatchingPlaces() {
    // A 2x2 source scaled to width 4 gets height 2*4/2 = 4. Pixel i sits at row i/4, column i%4
    // and takes source row (i/4)*2/4 and column (i%4)*2/4. For example, i=13 (row 3, column 1)
    // reads source row 1, column 0, which is 3. Pixels read back with alpha 0xFF because the
    // source was made without alpha.
    Image image = CustomImage.resizeImage(Image.createRGBImage(new int[] {1, 2, 3, 4}, 2, 2, false), 4);
    int[] rgb = new int[16];
    image.getRGB(rgb, 0, 4, 0, 0, 4, 4);
    assertEquals(4, image.getHeight());
    for (int i = 0; i < 16; i++) {
      assertEquals(0xFF000000 | (1 + (i / 8) * 2 + (i % 4) / 2), rgb[i]);
    }
  }

  @Test
  public void findMatchesField1OrField2IgnoringCase() throws Exception {
    Device.find("AB12");
    assertTrue(Device.current() instanceof FoundScreen);
    assertEquals("Searched for:|Brand A-AB12", text(1));
    assertEquals("NKG Part #|XR5EY", text(2));
    assertEquals("NKG Stock #|1001", text(3));
    assertEquals("USA Orders", form().get(4).getLabel());
    assertEquals("Canadian Orders", form().get(5).getLabel());

    main.showWelcome();
    // Lower-case "cd34x" still finds Brand B-CD34X, and the Searched for line shows the stored
    // value in upper case.
    Device.find("cd34x");
    assertEquals("Searched for:|Brand B-CD34X", text(1));
    assertEquals("NKG Part #|XR6ES", text(2));
  }

  @Test
  public void findWithoutMatchShowsNotFound() throws Exception {
    // XR5EY is a result part number, not a searched field, so it finds nothing. The empty search
    // below also fails.
    Device.find("XR5EY");
    assertTrue(Device.current() instanceof NotFoundScreen);
    assertEquals("Sorry cannot find: XR5EY|", text(1));
    assertTrue(text(2).startsWith("If you need Help"));

    main.showWelcome();
    Device.find("");
    assertEquals("Sorry cannot find: |", text(1));
  }

  @Test
  public void clearEmptiesTheFieldAndStays() throws Exception {
    Form welcome = form();
    Device.searchField().setString("AB12");
    // The screen must remain the very same instance after Clear.
    Device.fire(welcome.get(1), "Clear");
    assertSame(welcome, Device.current());
    assertEquals("", Device.searchField().getString());
  }

  @Test
  public void newSearchAndBackGiveAFreshWelcomeScreen() throws Exception {
    Form welcome = form();
    Device.find("AB12");
    Device.fire(form().get(3), "New Search");
    assertTrue(Device.current() instanceof WelcomeScreen);
    assertNotSame(welcome, Device.current());
    assertEquals("", Device.searchField().getString());

    Device.find("nothing");
    Device.fire(null, "Back");
    assertTrue(Device.current() instanceof WelcomeScreen);
    assertEquals("", Device.searchField().getString());
  }

  @Test
  public void linksReachTheDevice() throws Exception {
    Device.fire(form().get(0), "Visit");
    assertEquals("http://www.partsvendor.example", Device.request());
    Device.find("ab12");
    Device.fire(form().get(4), "Add to Cart");
    // The query keeps the case as typed ("ab12"), not the upper-case stored value.
    assertEquals("http://www.partsvendor.example/cgi-bin/search.cgi?terms=ab12", Device.request());
    Device.fire(form().get(5), "Add to Cart");
    assertEquals("http://www.partsvendor.example/cgi-bin/search_can.cgi?terms=ab12", Device.request());
    main.showWelcome();
    Device.find("nothing");
    Device.fire(form().get(2), "Send Mail");
    assertEquals("mailto:info@partsvendor.example", Device.request());
  }

  @Test
  public void aFailedRequestLeavesAnErrorAlertThatReturnsToTheScreen() throws Exception {
    MicroEmulator host = MIDletBridge.getMicroEmulator();
    // The proxy makes only platformRequest throw and passes every other call to the real emulator.
    // The finally block restores it so later tests in this JVM are unaffected.
    MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {MicroEmulator.class}, (proxy, method, args) -> {
          if (method.getName().equals("platformRequest")) {
            throw new IllegalStateException("no browser");
          }
          return method.invoke(host, args);
        }));
    try {
      Form welcome = form();
      Device.fire(welcome.get(0), "Visit");
      Alert alert = (Alert) Device.current();
      assertEquals(AlertType.ERROR, alert.getType());
      // A FOREVER timeout keeps the alert up until it is dismissed, and dismissing must return to
      // the same welcome instance.
      assertEquals(Alert.FOREVER, alert.getTimeout());
      Device.display().commandAction(Alert.DISMISS_COMMAND, alert);
      assertSame(welcome, Device.current());
    } finally {
      MIDletBridge.setMicroEmulator(host);
    }
  }

}
