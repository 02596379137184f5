/*
 * Lets the user save one named entry as a new record in a shared record store, which
 * ViewEntriesScreen reads back. The constructor builds the form and shows it at once. Save checks
 * for a name, packs the name and text into one record and returns to the main menu; any other
 * command goes to the MIDlet.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class StoreEntryScreen extends Form implements CommandListener {
    
    /**
     * Static, so ViewEntriesScreen opens the same store without needing an instance.
     */
    public static String storeName = "Q-SecureData2";
    
    public secureData midlet ;
    public TextField nameField, textField ;
    public StringItem messageItem ;
    public Command saveCommand ;
    
    public StoreEntryScreen(secureData midlet) {
        super("Store New Entry");
        this.midlet = midlet;
        // The name is capped at 30 characters and the entry text at 500.
        nameField = new TextField("Name:", "", 30, TextField.ANY);
        textField = new TextField("Entry:", "", 500, TextField.ANY);
        messageItem = new StringItem("", "");
        saveCommand = new Command("Save", Command.ITEM, 1);
        
        append(nameField);
        append(textField);
        append(messageItem);
        addCommand(saveCommand);
        addCommand(new Command("Back", Command.ITEM, 2));
        
        setCommandListener(this);
        // The screen shows itself from the constructor, so creating it is enough to open it.
        secureData.display.setCurrent(this);
    }
    
    public void commandAction(Command c, Displayable s) {
        if (c != saveCommand) {
            midlet.commandAction(c, s);
        } else if (nameField.getString().equals("")) {
            messageItem.setText("Please enter a name for the entry");
        } else {
            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);
                // Order matters: the name goes first and the text second, the order
                // ViewEntriesScreen reads them in. Each writeUTF adds a 2-byte length, so "Bank"
                // and "PIN 4321" take 6 + 10 = 16 bytes.
                dout.writeUTF(nameField.getString());
                dout.writeUTF(textField.getString());
                byte entryRecord[] = bout.toByteArray();
                RecordStore entryStore = RecordStore.openRecordStore(storeName,true);
                entryStore.addRecord(entryRecord,0,entryRecord.length);
            } catch (Exception e) {
                System.out.println("Entry Error 1");
                System.out.println(e);
            }
            // This runs after a failed write too, so the user is back at the menu either way and
            // the failure shows only in the printed error.
            midlet.showMainMenu();
        }
    }
}
