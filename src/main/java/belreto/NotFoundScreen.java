/*
 * Tells the user that a searched reference had no match and offers a new search, a visit to the
 * vendor site or a help mail. Each item carries its own commands with this form as listener, while
 * the form-level back command is routed to Main. commandAction dispatches by command identity and
 * reports request failures with an alert that returns here.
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

public class NotFoundScreen
	extends Form 
	implements ItemCommandListener {

	private Command newSearch;
	private Command webCommand; 
	private Command sendMail;
	private StringItem title;
	private StringItem notice;
	private ImageItem bannerItem;
	private Main main;

	/**
	 * ref is concatenated into the heading label as given, so a null shows as the text "null".
	 */
	public NotFoundScreen(Main main, String ref) {
		super("NGK Spark Plug Cross Reference");
		
		this.main = main;
		
		newSearch = new Command("New Search", Command.CANCEL, 0);
		webCommand = new Command("Visit", Command.OK, 0);
		sendMail = new Command("Send Mail", Command.OK, 1);
		
		Image img;
		
		// Without the logo the banner is still added, just without an image.
		try {
			img = Image.createImage("/logo.jpg");
			img = CustomImage.resizeImage(img, getWidth());
		} catch (Exception ex) {
			ex.printStackTrace();
			img = null;
		}
		
		bannerItem = new ImageItem("", img, ImageItem.LAYOUT_CENTER, "NGK Spark Plug Cross Reference");
		bannerItem.addCommand(webCommand);
		bannerItem.addCommand(newSearch);
		bannerItem.setItemCommandListener(this);

		title = new StringItem("Sorry cannot find: " + ref, "");
		title.addCommand(sendMail);
		title.addCommand(newSearch);
		title.setItemCommandListener(this);
		
		notice = new StringItem("If you need Help, please do not hesitate to contact us at: info@partsvendor.example", "");
		notice.addCommand(sendMail);
		notice.addCommand(newSearch);
		notice.setItemCommandListener(this);
		
		append(bannerItem);
		append(title);
		append(notice);
		addCommand(main.backCommand);
		setCommandListener(main);
	}

	/**
	 * Any command other than the three created here has no effect.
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
		} else if (c == newSearch) {
			main.showWelcome();
		} else if (c == sendMail) {
			try {
				// Uses a mailto request so the device's mail handler opens; on failure the alert
				// stays until dismissed and then shows this form again.
				main.platformRequest("mailto:info@partsvendor.example");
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
