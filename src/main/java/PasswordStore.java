/*
 * Keeps one password as raw bytes in a record store that is opened and closed on each call.
 * savePassword appends a new record, while loadPassword and changePassword both use record id 1,
 * so savePassword must have run before either of them. Errors are printed and swallowed, so
 * loadPassword then returns null.
 */
import javax.microedition.rms.RecordStore;

public final class PasswordStore {
    
    public String storeName = "Q-SecureData1";
    
    public final void savePassword(String password) {
        try {
            RecordStore passwordStore = RecordStore.openRecordStore(storeName,true);
            // getBytes here and new String in loadPassword both use the platform's default
            // charset, so the text round-trips as long as both run on the same device.
            byte passwordBytes[] = password.getBytes();
            passwordStore.addRecord(passwordBytes,0,passwordBytes.length);
            passwordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Password Error 1");
            System.out.println(e);
        }
    }
    
    public final String loadPassword() {
        String password = null;
        try {
            RecordStore passwordStore = RecordStore.openRecordStore(storeName,true);
            // The first record ever added to a store gets id 1, so this reads what the first
            // savePassword wrote; a later savePassword would add id 2, which is never read.
            int passwordRecord = 1;
            password = new String(passwordStore.getRecord(passwordRecord));
            passwordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Password Error 2");
            System.out.println(e);
        }
        return password;
    }
    
    public final void changePassword(String password) {
        try {
            RecordStore passwordStore = RecordStore.openRecordStore(storeName,true);
            byte passwordBytes[] = password.getBytes();
            int passwordRecord = 1;
            // setRecord replaces record 1 in place, so a change does not add to the store.
            passwordStore.setRecord(passwordRecord,passwordBytes,0,passwordBytes.length);
            passwordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Password Error 3");
            System.out.println(e);
        }
    }
}
