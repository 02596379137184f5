import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class secureData extends MIDlet implements CommandListener {
    public static int maxPasswordLength=20 ;
    
    public String appName = "Q-SecureData";
    
    public static Display display;
    public Form activationForm ;
    public Activation activation ;
    
    public boolean loggedIn = false;
    
    public Command exitCommand ;
    public List mainMenu ;
    
    public Image appLogo,openLockImage,creditsImage,offImage  ;
    
    public HighScoreScreen highScoreForm;
    public SoundSettings soundSettings ;
    
    public boolean mainMenuShown = false ;
    
    public Command setPasswordCommand , changePasswordCommand ;
    public TextField passwordField,confirmField;
    public TextField loginField ;
    public Command logInCommand ;
    
    public StringItem messageItem ;
    
    public PasswordStore passwordStore;
            
    public secureData() {
      display = Display.getDisplay(this);
      
      exitCommand = new Command("Exit",Command.ITEM,2);
      try{
          creditsImage = Image.createImage("/credits.png");
          offImage = Image.createImage("/off.png");
          appLogo = Image.createImage("/Q-SecureData.png");
          openLockImage = Image.createImage("/openLock.png");
      }catch(Exception e){
          System.out.println(e) ;
      }
  }

  public void commandAction(Command c, Displayable s) {
      String label = c.getLabel();
      
      if (label.equals("Exit")) {
          destroyApp(true);
      }
      if (label.equals("Back")) {
          if (!loggedIn) {
              display.setCurrent(activationForm);
          } else {
              showMainMenu();
          }
      }
      
      if (label.equals("Submit Code")) {
          if (activation.verifyCode()) {
              logOn();
              loggedIn = true;
          }
      }
      
      if (label.equals("Get Code")) {
          if (activation.codeFormShown == false) {
        	  Form countryFrm = activation.createCountryForm();
              countryFrm.setCommandListener(this);
              display.setCurrent(countryFrm);
              activation.codeFormShown = true ;
          } else {
        	  activation.sendCodeSms();
              activation.codeFormShown = false ;
              display.setCurrent(activationForm)  ;
          }
      }
      
      if (label.equals("Sound")) {
          display.setCurrent(soundSettings.settingsForm);
      }
      
      
      if (c == soundSettings.saveCommand) {
          int soundOption = soundSettings.soundChoice.getSelectedIndex();
          soundSettings.saveSetting(soundOption) ;
          showMainMenu();
      }

      
      if (c == setPasswordCommand) {
          String password = passwordField.getString();
          String confirm = confirmField.getString();
          
          if (!password.equals(confirm)) {
              messageItem.setText("Please ensure the passwords match.");
          } else if (password.equals("") || confirm.equals("")) {
              messageItem.setText("Please enter a valid password");
          } else {
              passwordStore.savePassword(password);
              showMainMenu() ;
          }
      }
      
      if (c == logInCommand) {
          if (passwordStore.loadPassword().equals(loginField.getString())) {
              showMainMenu();
          } else {
              messageItem.setText("You have entered a incorrect password.");
          }
      }

      
      if (c == changePasswordCommand) {
          String password = passwordField.getString();
          String confirm = confirmField.getString();
          
          if (!password.equals(confirm)) {
              messageItem.setText("Please ensure the passwords match.");
          } else if (password.equals("") || confirm.equals("")) {
              messageItem.setText("Please enter a valid password");
          } else {
              passwordStore.changePassword(password);
              showMainMenu() ;
          }
      }
      
      if (s.equals(mainMenu)) {
      
      if (c == List.SELECT_COMMAND) {
          if (s.equals(mainMenu)) {
              int index = ((List) s).getSelectedIndex();
              if (index == 0) {
                  new ViewEntriesScreen(this);
              } else if (index == 1) {
                  new StoreEntryScreen(this);
              } else if (index == 2) {
                  
                  changeLogonPassword();
              } else if (index==3) {
            	  CreditsScreen creditsScreen = new CreditsScreen();
                  Form form = creditsScreen.createForm(appName,"1.0","2008");
                  form.setCommandListener(this);                  
                  display.setCurrent(form);
              } else if (index==4) {
                  destroyApp(true) ;
              }
          }
      }
      }
  }
  
  public void showMainMenu() {
      mainMenu = new List("Q-SecureData", List.IMPLICIT);
      mainMenu.append("View Entries", openLockImage);
      mainMenu.append("Store New Entry", appLogo);
      mainMenu.append("Change Details",appLogo);
      mainMenu.append("Credits", creditsImage);
      mainMenu.append("Exit", offImage);
      mainMenu.addCommand(new Command("Sound", Command.SCREEN, 1));
      mainMenu.setCommandListener(this);
      display.setCurrent(mainMenu);
  
  }
  
  public void startApp() {
      SplashScreen splash = new SplashScreen();
      try {
          display.setCurrent(splash);
          Thread.sleep(1500L);
      } catch (Exception e) {
          System.out.println(e);
      }
      
      activation = new Activation(appName) ;
      activation.setupActivation();
      
      soundSettings = new SoundSettings(appName);
      soundSettings.settingsForm.setCommandListener(this);
      
      loggedIn =activation.isActivated();
      
      passwordStore = new PasswordStore();
     loggedIn=true;
      
      if (loggedIn == false) {
          activationForm = activation.createActivationForm();
          activationForm.setCommandListener(this);
          display.setCurrent(activationForm);
          try {
              String platform = System.getProperty("microedition.platform");
              if (!platform.startsWith("Nokia")) {
                  display.setCurrentItem(activation.codeField);
              }
          } catch (Exception e) {
              System.out.println(e);
          }
      } else {
          if (mainMenuShown == true) {
              showMainMenu();
          } else {
              logOn();
          }
      }
      
      highScoreForm = new HighScoreScreen(appName,display);
      
      
      Command retrieveTopFiveCommand = new Command("Retrieve Top Five",Command.ITEM,0);
      Command submitScoreCommand = new Command("Submit Score",Command.ITEM,0);
      Command changePlayerNameCommand = new Command("Change Player Name",Command.ITEM,0);
      highScoreForm.addCommand(submitScoreCommand) ;
      highScoreForm.addCommand(retrieveTopFiveCommand) ;
      highScoreForm.addCommand(changePlayerNameCommand) ;
      highScoreForm.setCommandListener(this);
  }
  
  
  
  public void pauseApp() {
  }
  
 
  public void destroyApp(boolean unconditional) {
      notifyDestroyed();
  }
  
  public void logOn(){
      try {
          RecordStore recordStore = RecordStore.openRecordStore("Q-SecureData1",true);
          if (recordStore.getNumRecords() < 1) {
              setLogonPassword();
          } else {
              enterPassword();
          }
          recordStore.closeRecordStore();
      } catch (Exception e) {
          System.out.println(e);
      }
  }
  
  public void setLogonPassword(){
      Form f = new Form("Set Password");
      passwordField = new TextField("Password:", "", maxPasswordLength, TextField.PASSWORD);
      confirmField = new TextField("Comfirm Password:", "", maxPasswordLength, TextField.PASSWORD);
      setPasswordCommand = new Command("Set Password", Command.ITEM, 1);
      messageItem = new StringItem("", "");
      
      f.append(passwordField);
      f.append(confirmField);
      f.append(messageItem);
      f.addCommand(setPasswordCommand);
      
      f.setCommandListener(this);
      display.setCurrent(f);
  }
  
  public void changeLogonPassword(){
      Form f2 = new Form("Change Password");
      passwordField = new TextField("Password:", "", maxPasswordLength, TextField.PASSWORD);
      confirmField = new TextField("Comfirm Password:", "", maxPasswordLength, TextField.PASSWORD);
      changePasswordCommand = new Command("Set Password", Command.ITEM, 1);
      messageItem = new StringItem("", "");
      
      f2.append(passwordField);
      f2.append(confirmField);
      f2.append(messageItem);
      f2.addCommand(changePasswordCommand);
      
      f2.setCommandListener(this);
      display.setCurrent(f2);
  }
  public void enterPassword(){
      try{
      Image lockImage = Image.createImage("/lock.png");
      Form f = new Form("Enter Password");
      StringItem enterPrompt = new StringItem("Password:", "");
      loginField = new TextField("", "", maxPasswordLength, TextField.PASSWORD);
      logInCommand = new Command("Log In", Command.ITEM, 1);
      messageItem = new StringItem("", "");
      
      f.append(enterPrompt);
      f.append(loginField);
      f.append(messageItem);
      f.append(lockImage);
      f.addCommand(exitCommand);
      f.addCommand(logInCommand);
      
      f.setCommandListener(this);
      display.setCurrent(f);
      }catch(Exception e){
      	System.out.println(e);
      }
  }
}
