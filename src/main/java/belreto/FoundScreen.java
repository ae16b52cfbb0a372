/*
 * Shows the matching cross-reference row for a found part and lets the user start a new search or
 * open vendor web pages. The constructor builds a banner, three text items from the row and two
 * cart image items, each carrying its own item commands with this form as listener, while the
 * form-level back command is routed to Main. commandAction matches commands by identity and, for
 * the shared cart command, uses the item to choose the USA or Canadian search page, passing the
 * searched reference as the terms.
 */
package belreto;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

public class FoundScreen
	extends Form
	implements ItemCommandListener {

	private ImageItem bannerItem;
	/**
	 * The two cart items share one command, so commandAction tells them apart by comparing the
	 * item against these references.
	 */
	private ImageItem addToCartUsa = null;
	private ImageItem addToCartCan = null;
	private Main main;
	private StringItem searched = null;
	private StringItem nkgPart = null;
	private StringItem nkgStock = null;
	
	private Command newSearch;
	private Command webCommand; 
	private Command addToCartCommand = null;
	/**
	 * Search text as the user typed it, later appended to the cart search addresses.
	 */
	private String partNo = null;

  /**
   * data must hold at least five entries: index 0 prefixes the searched label, and indexes 3 and 4
   * fill the part and stock items; ref must not be null because it is upper-cased.
   */
  public FoundScreen(Main main, String[] data, String ref) {
    super("NGK Spark Plug Cross Reference");
		
		this.partNo = ref;
		
    this.main = main;

    newSearch = new Command("New Search", Command.CANCEL, 0);
    webCommand = new Command("Visit", Command.OK, 0);
		addToCartCommand = new Command("Add to Cart", Command.OK, 0);

    Image imgBanner;

    // A missing or unreadable logo leaves the banner without an image instead of failing the
    // screen; the form width is passed so the banner fits the display.
    try {
      imgBanner = Image.createImage("/logo.jpg");
      imgBanner = CustomImage.resizeImage(imgBanner, this.getWidth());
    } catch (Exception ex) {
      ex.printStackTrace();
      imgBanner = null;
    }
		
		Image imgCart;

		// Both cart items reuse this one image; if loading fails they are still added with only
		// their labels.
		try {
			imgCart = Image.createImage("/cart.jpg");
		} catch (Exception ex) {
			ex.printStackTrace();
			imgCart = null;
		}

    bannerItem = new ImageItem("", imgBanner, ImageItem.LAYOUT_CENTER, "NGK Spark Plug Cross Reference");
    bannerItem.addCommand(webCommand);
    bannerItem.addCommand(newSearch);
    bannerItem.setItemCommandListener(this);

    // For example, data[0] "X" and ref "ab12" give "X-AB12".
    searched = new StringItem("Searched for:", data[0] + "-" + ref.toUpperCase());
    searched.addCommand(newSearch);
    searched.setItemCommandListener(this);

    nkgPart = new StringItem("NKG Part #", data[3]);
    nkgPart.addCommand(newSearch);
    nkgPart.setItemCommandListener(this);

    nkgStock = new StringItem("NKG Stock #", data[4]);
    nkgStock.addCommand(newSearch);
    nkgStock.setItemCommandListener(this);
		
    addToCartUsa = new ImageItem("USA Orders", imgCart, ImageItem.LAYOUT_LEFT, "USA Orders");
    addToCartUsa.addCommand(newSearch);
    addToCartUsa.addCommand(addToCartCommand);
    addToCartUsa.setItemCommandListener(this);
		
    addToCartCan = new ImageItem("Canadian Orders", imgCart, ImageItem.LAYOUT_LEFT, "Canadian Orders");
    addToCartCan.addCommand(newSearch);
    addToCartCan.addCommand(addToCartCommand);
    addToCartCan.setItemCommandListener(this);

    append(bannerItem);
    append(searched);
    append(nkgPart);
    append(nkgStock);
    append(addToCartUsa);
    append(addToCartCan);
    // Back is handled by Main, which rebuilds the welcome screen.
    addCommand(main.backCommand);
    setCommandListener(main);
  }

  /**
   * Item commands arrive here; matching is by identity, so only the Command instances created in
   * this form's constructor are recognised.
   */
  public void commandAction(Command c, Item item) {
    if (c == webCommand) {
      try {
        // platformRequest can throw when the device cannot handle the request; the alert then
        // stays until dismissed and returns to this form.
        main.platformRequest("http://www.partsvendor.example");
      } catch (Exception ex) {
        ex.printStackTrace();
        Alert alert = new Alert("Send Mail", "Error sending mail " + ex.getMessage(), null,
            AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        main.display.setCurrent(alert, this);
      }
    } else if (c == newSearch) {
      main.showWelcome();
    } else if (c == addToCartCommand) {
			// An add-to-cart event from any other item is ignored.
			if (item == addToCartUsa) {
				try {
					main.platformRequest("http://www.partsvendor.example/cgi-bin/search.cgi?terms=" + this.partNo);
				} catch (Exception ex) {
					ex.printStackTrace();
					Alert alert = new Alert("Send Mail", "Error sending mail " + ex.getMessage(), null,
						AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					main.display.setCurrent(alert, this);
				}
			} else if (item == addToCartCan) {
				try {
					main.platformRequest("http://www.partsvendor.example/cgi-bin/search_can.cgi?terms=" + this.partNo);
				} catch (Exception ex) {
					ex.printStackTrace();
					Alert alert = new Alert("Send Mail", "Error sending mail " + ex.getMessage(), null,
						AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					main.display.setCurrent(alert, this);
				}
			}
		}
  }

}
