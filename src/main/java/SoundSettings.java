import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

public final class SoundSettings {
    
    public ChoiceGroup soundChoice;
    public Command saveCommand;
    public Form settingsForm;
    public int soundSetting = 0 ;
    
    public String storeName ;
    
    public SoundSettings(String recordStoreName) {
        storeName = recordStoreName;
        settingsForm = buildForm();
    }
    
    private Form buildForm() {
        Form form = new Form(storeName);
        saveCommand = new Command("Save", Command.ITEM, 1);
        
        soundChoice = new ChoiceGroup("Sound:", ChoiceGroup.EXCLUSIVE);
        soundChoice.append("Off",null);
        soundChoice.append("On",null);
        
        soundSetting = loadSetting();
        if (soundSetting == 1) {
            soundChoice.setSelectedIndex(1, true);
        } else {
            soundChoice.setSelectedIndex(0, true);
        }
        
        form.append(soundChoice);
        
        form.addCommand(saveCommand);
        return form;
    }
    
    
    public final void saveSetting(int soundSetting) {
        try {
            RecordStore settingsStore = RecordStore.openRecordStore(storeName,true);
            byte soundSet[] = {(byte)soundSetting} ;
            int soundRecord = 3;
            settingsStore.setRecord(soundRecord,soundSet,0,soundSet.length);
            settingsStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Sound Error 1");
            System.out.println(e);
            e.printStackTrace();
        }
    }
    
    private int loadSetting() {
        byte[] settingArray = null;
        byte settingInt = 0 ;
        try {
            RecordStore settingsStore = RecordStore.openRecordStore(storeName,true);
            int soundRecord = 3;
            settingArray = settingsStore.getRecord(soundRecord);
            settingInt = settingArray[0]  ;
            settingsStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Sound Error 2");
            System.out.println(e);
            e.printStackTrace();
        }
        
        return settingInt;
    }
    
}
