/*
 * Lists each stored entry by its name and opens a form with the entry's text when one is chosen.
 * The constructor reads every record from StoreEntryScreen's store into the list rows and a
 * parallel Vector of texts, then shows itself. commandAction uses the selected row index to find
 * the text, so row positions and vector positions must stay in step.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

public final class ViewEntriesScreen extends List implements CommandListener {
    
    public secureData midlet ;
    /**
     * Entry texts in the same order as the list rows, index for index.
     */
    public Vector entryTexts ;
    public Command backCommand ;
    
    public ViewEntriesScreen(secureData midlet) {
        super("View Entries", List.IMPLICIT);
        this.midlet = midlet;
        entryTexts = new Vector();
        backCommand = new Command("Back", Command.ITEM, 2);
        try {
            RecordStore entryStore = RecordStore.openRecordStore(StoreEntryScreen.storeName,true);
            // entries are never deleted, so their ids run from 1
            for (int i=1 ; i <= entryStore.getNumRecords() ; i++) {
                // Reads the name and then the text, matching the order StoreEntryScreen writes
                // them in.
                DataInputStream din = new DataInputStream(new ByteArrayInputStream(entryStore.getRecord(i)));
                append(din.readUTF(), null);
                entryTexts.addElement(din.readUTF());
            }
        } catch (Exception e) {
            // Any failure stops loading; rows read before it stay in the list.
            System.out.println("Entry Error 2");
            System.out.println(e);
        }
        addCommand(backCommand);
        
        setCommandListener(this);
        secureData.display.setCurrent(this);
    }
    
    public void commandAction(Command c, Displayable s) {
        if (c == List.SELECT_COMMAND) {
            int index = getSelectedIndex();
            Form entryForm = new Form(getString(index));
            entryForm.append(new StringItem("", (String) entryTexts.elementAt(index)));
            // The entry form reuses backCommand and this listener, so its Back lands in the last
            // branch below.
            entryForm.addCommand(backCommand);
            entryForm.setCommandListener(this);
            secureData.display.setCurrent(entryForm);
        } else if (s == this) {
            midlet.commandAction(c, s);
        } else {
            // Reached from the entry form, this returns to the list with its rows intact.
            secureData.display.setCurrent(this);
        }
    }
}
