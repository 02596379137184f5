import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class CreditsScreen {
    
    public final Form createForm(String name, String version, String year) {
        Form form = new Form("Credits");
        form.append(new StringItem(name, "Version " + version));
        form.append(new StringItem("", "(c) " + year));
        form.addCommand(new Command("Back", Command.ITEM, 2));
        return form;
    }
}
