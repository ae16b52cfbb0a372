/*
 * Entry form where the user types a spark plug reference and asks to find it. On Find, findResult
 * scans a bundled CSV resource line by line, splitting each line on commas and comparing the
 * second and third fields with the typed text, ignoring case. The first match opens FoundScreen
 * with that row; otherwise NotFoundScreen opens. Item commands are handled here and the exit
 * command by Main, and Main calls init after making the form current to move focus to the search
 * field.
 */
package belreto;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class WelcomeScreen
    extends Form
    implements ItemCommandListener {

  private TextField searchField;

  private StringItem title;
  private StringItem note;
  private ImageItem bannerItem;

  private Main main;

  private Command webCommand;
  private Command clearCommand;
  private Command findCommand;

  /**
   * Holds only the most recent result screen; each search replaces it.
   */
  private NotFoundScreen notFoundScreen = null;
  private FoundScreen foundScreen = null;

  public WelcomeScreen(Main main) {
    super("NGK Spark Plug Cross Reference");

    this.main = main;

    webCommand = new Command("Visit", Command.OK, 0);
    clearCommand = new Command("Clear", Command.CANCEL, 0);
    findCommand = new Command("Find", Command.OK, 0);

    Image img;

    try {
      img = Image.createImage("/logo.jpg");
      img = CustomImage.resizeImage(img, this.getWidth());
    } catch (Exception ex) {
      ex.printStackTrace();
      img = null;
    }

    bannerItem = new ImageItem("", img, ImageItem.LAYOUT_CENTER, "NGK Spark Plug Cross Reference");
    bannerItem.addCommand(webCommand);
    bannerItem.addCommand(clearCommand);
    bannerItem.setItemCommandListener(this);

    // Input is limited to 20 characters of any kind.
    searchField = new TextField("", "", 20, TextField.ANY);
    searchField.addCommand(findCommand);
    searchField.addCommand(clearCommand);
    searchField.setItemCommandListener(this);

    title = new StringItem("NGK Spark Plug Cross Reference", "");
    title.addCommand(clearCommand);
    title.setItemCommandListener(this);

    note = new StringItem("PLEASE NOTE: Cross reference is provided as a convenience only. Due to differences in design and material, plugs produced by various manufacturers may not have exactly the same heat range nor firing point configuration.", "");
    note.addCommand(clearCommand);
    note.setItemCommandListener(this);

    append(bannerItem);
    append(title);
    append(searchField);
    append(note);
    addCommand(main.exitCommand);
    setCommandListener(main);
  }

  private void showNotFound(String ref) {
    notFoundScreen = new NotFoundScreen(main, ref);
    main.display.setCurrent(notFoundScreen);
  }

  private void showFound(String[] data) {
    // The typed text, not the matched column, becomes the reference shown and sent to the cart
    // pages.
    foundScreen = new FoundScreen(main, data, searchField.getString());
    main.display.setCurrent(foundScreen);
  }

  /**
   * Reads bytes up to a newline and drops carriage returns, so CRLF and LF files both work; each
   * byte becomes one char. An empty line and end of stream both return null, so a blank line ends
   * the scan in findResult.
   */
  private String readLine(InputStream in) throws IOException {
    int i;
    StringBuffer line = new StringBuffer();

    while ( (i = in.read()) != -1) {
      char c = (char) i;

      if (c == '\n') {
        break;
      }

      if (c == '\r') {
        continue;
      }

      line.append(c);
    }

    if (line.length() == 0) {
      return null;
    } else {
      return line.toString();
    }

  }

  /**
   * Cuts at each separator and trims the pieces into a fixed five-slot array, so a line may have
   * at most four separators and unused slots stay null. For example, "A, b ,c" gives A, b, c,
   * null, null.
   */
  private String[] split(String line, String separator) {
    String[] result;
    int count = 0;

    int index = line.indexOf(separator);
    result = new String[5];

    while (index >= 0) {
      result[count] = line.substring(0, index).trim();
      line = line.substring(index + separator.length());
      index = line.indexOf(separator);

      count++;
    }

    result[count] = line.trim();

    return result;
  }

  private void findResult() {

    final String file = "/BelreTo.csv";

    InputStream is = null;
    boolean found = false;
    String line = null;
    String[] data = null;

    try {
      is = getClass().getResourceAsStream(file);
      // The loop stops at the first matching row, so later duplicates are never shown.
      while (!found && (line = readLine(is)) != null) {
        data = split(line, ",");
        // The search term may match either of the two cross-reference columns
        if (data[1].equalsIgnoreCase(searchField.getString()) ||
            data[2].equalsIgnoreCase(searchField.getString())) {
          showFound(data);
          found = true;
        }
      }
    } catch (IOException ioe) {
      System.out.println(ioe.getMessage());
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException ioe) {
          System.out.println(ioe.getMessage());
        }
      }
    }

    // Runs after the stream is closed, so a completed search shows exactly one result screen.
    if (!found) {
      showNotFound(searchField.getString());
    }

  }

  /**
   * Main.showWelcome calls this after making the form current, so the focus request applies to the
   * visible screen.
   */
  public void init(Display display) {
    display.setCurrentItem(searchField);
  }

  public void setExpression(String n) {
    searchField.setString(n);
  }

  public String getExpression() {
    return searchField.getString();
  }

  /**
   * Clear only empties the field and stays on this form; Find reads the resource before returning.
   */
  public void commandAction(Command c, Item item) {
    if (c == webCommand) {
      try {
        main.platformRequest("http://www.partsvendor.example");

      } catch (Exception ex) {
        ex.printStackTrace();
        Alert alert = new Alert("Send Mail", "Error sending mail " + ex.getMessage(), null,
                                AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        main.display.setCurrent(alert, this);
      }
    } else if (c == clearCommand) {
      searchField.setString("");
    } else if (c == findCommand) {
      findResult();
    }
  }

}
