import java.io.ByteArrayOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class Activation {
    
    public RecordStore store ;
    public String storeName ;
    
    public int activationCode ;
    public String codeText ;
    
    public ChoiceGroup countryChoice ;
    public String countries[];
    
    public TextField codeField ;
    public StringItem messageItem ;
    
    public boolean codeFormShown ;
    
    
    public Activation(String recordStoreName) {
        store = null;
        storeName = "";
        activationCode = 0;
        codeText = "" ;
        codeFormShown = false ;
        countries =new String[]{"United Kingdom","United States","Australia",
            "New Zealand","South Africa","Other Nation"} ;
        try {
            storeName = recordStoreName;
        } catch (Exception e) {
            System.out.println("Activation Error 1");
            System.out.println(e);
            e.printStackTrace();
        }
    }
    
    
    /*
     * Record layout: 2 = activation flag, 3 = sound setting,
     * 5 = digits of the key.
     */
    public final void setupActivation() {
        RandomGenerator random = new RandomGenerator();
        
        byte Zero[]={0};
        
        byte notActivated[]={0},activated[]={1} ;
        byte level1[]={0};
        
        try {
            store = RecordStore.openRecordStore(storeName,true);
            
            if (store.getNumRecords() <=4) {
                activationCode = random.randomInRange(1000,9999);
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                
                codeText = String.valueOf(activationCode);
                String digiHold ;
                for (int i=0 ; i<codeText.length(); i++) {
                    char holder[]={codeText.charAt(i)};
                    digiHold = new String(holder);
                    bout.write(Integer.parseInt(digiHold));
                }
                byte[] codeRecord = bout.toByteArray();
                store.addRecord(Zero,0,Zero.length);
                store.addRecord(notActivated,0,notActivated.length);
                store.addRecord(activated,0,activated.length);
                store.addRecord(level1,0,level1.length);
                store.addRecord(codeRecord,0,codeRecord.length);
                store.addRecord(notActivated,0,notActivated.length);
                store.addRecord(activated,0,activated.length);
                store.addRecord(activated,0,activated.length);
            } else {
                //key already written to the record store, so read it back
                activationCode = loadActivationCode();
                codeText = String.valueOf(activationCode);
            }
        } catch (Exception e) {
            System.out.println("Activation Error 2");
            System.out.println(e);
            e.printStackTrace();
        }
    }
    
    
    
    public final boolean isActivated() {
        byte isActivated = 0;
        try {
            store = RecordStore.openRecordStore(storeName,true);
            int activatedRecord = 2;
            isActivated = store.getRecord(activatedRecord)[0];
        } catch (Exception e) {
            System.out.println("Activation Error 3");
            System.out.println(e);
            e.printStackTrace();
        }
        if (isActivated == 0) {
            return false;
        } else {
            return true;
        }
    }
    
    
    
    public final int loadActivationCode() {
        byte[] activationCodeArray = null;
        StringBuffer activationCodeString = new StringBuffer();
        try {
            RecordStore activationStore = RecordStore.openRecordStore(storeName,true);
            int activationRecord = 5;
            activationCodeArray = activationStore.getRecord(activationRecord);
            for(int i=0 ; i < activationCodeArray.length ; i++) {
                activationCodeString.append(activationCodeArray[i]);
            }
        } catch (Exception e) {
            System.out.println("Activation Error 4");
            System.out.println(e);
            e.printStackTrace();
        }
        
        
        return Integer.parseInt(activationCodeString.toString());
    }
    
    
    public final Form createActivationForm() {
        Form setupFrm = new Form("Activation Required");
        Command exitCommand = new Command("Exit", Command.ITEM, 2);
        Command codeCommand = new Command("Submit Code", Command.ITEM, 1);
        Command getCodeCommand = new Command("Get Code", Command.ITEM, 2);
        codeField = new TextField("Enter Received Code:", "", 100,TextField.NUMERIC);
        messageItem = new StringItem("", "Select 'Get Code' from the menu or go to http://activation.example/code.php to obtain an activation code.", Item.HYPERLINK);
        StringItem keyDisplay = new StringItem("Key:",String.valueOf(activationCode),
                Item.PLAIN);
        
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        messageItem.setFont(f);
        keyDisplay.setFont(f);
        
        setupFrm.append(messageItem);
        setupFrm.append(keyDisplay);
        setupFrm.append(codeField);
        
        setupFrm.addCommand(codeCommand);
        setupFrm.addCommand(getCodeCommand);
        setupFrm.addCommand(exitCommand);
        
        return setupFrm;
    }
    
    public final Form createCountryForm() {
        Form countryFrm = new Form("Activation Required:");
        countryChoice = new ChoiceGroup("Country:", ChoiceGroup.POPUP, countries, null);
        Command backCommand = new Command("Back", Command.ITEM, 2);
        
        StringItem text = new StringItem("",
        	"Select 'Get Code' from menu to retrieve the code. A warning may appear, just press 'ok' or 'accept' and activation code will sent instantly.") ;
        
        StringItem fee = new StringItem("",
        	"A fee applies depending on your country: US: $1.99US," +
        	"UK: 1.50GBP,ZA: R10,AU: $5.00AUD,NZ: 3.50NZD");
        fee.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        
        countryFrm.append(countryChoice);
        countryFrm.append(text);
        countryFrm.append(fee);
        
        countryFrm.addCommand(new Command("Get Code", Command.ITEM, 1));
        countryFrm.addCommand(backCommand);
        return countryFrm;
    }
    
    
    public final void sendCodeSms() {
        
        Runnable r = new Runnable() {
            public final void run() {
                try {
                    String url = "sms://89798";
                    
                    messageItem.setText("Code has been sent please check your sms inbox.\nNote: It may take up to 10 minutes before you receive it.");
                    
                    int country = countryChoice.getSelectedIndex();
                    
                    if (countries[country].compareTo("United Kingdom") == 0) url = "sms://89798" ;
                    
                    if (countries[country].compareTo("United States") == 0) url = "sms://88990";
                    
                    if (countries[country].compareTo("Australia") == 0) url = "sms://19751975";
                    
                    if (countries[country].compareTo("New Zealand") == 0) url = "sms://2012";
                    
                    if (countries[country].compareTo("South Africa") == 0) url = "sms://31633";
                    
                    if (countries[country].compareTo("Other Nation") == 0) {
                        messageItem.setText("Please visit http://activation." +
                                "example/codeOtherNation.php to get an activation code.");
                    } else {
                        MessageConnection mcon = (MessageConnection)Connector.open(url);
                        TextMessage tmsg = (TextMessage) mcon.newMessage(MessageConnection.TEXT_MESSAGE);
                        tmsg.setPayloadText("QSTUFF "+codeText);
                        System.out.println("QSTUFF "+codeText);
                        mcon.send(tmsg);
                    }
                } catch (Exception e) {
                    System.out.println("Activation Error 5");
                    System.out.println(e);
                    messageItem.setText("Could not send text message please go to http://activation.example to obtain activation code.");
                }
            }
        };
        // spawn a new thread
        new Thread(r).start() ;
    }
    
    
    
    
    public final boolean verifyCode() {
        // expected code is derived from the displayed key
        long correctCode = activationCode * 2L - 255L ;
        
        if (codeField.getString().compareTo(String.valueOf(correctCode)) == 0) {
            try {
                RecordStore setActivationCode = RecordStore.openRecordStore(storeName,true);
                byte activated[]={1} ;
                int activationRecord = 2;
                setActivationCode.setRecord(activationRecord,activated,0,activated.length);
            } catch (Exception e) {
                System.out.println("Activation Error 6");
                System.out.println(e);
                e.printStackTrace();
            }
            return true;
            
        } else {
            return false;
        }
    }
    
    
    
    
    
}
