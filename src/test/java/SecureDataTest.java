/*
 * Drives the secureData MIDlet through its screens in the emulator and reads its state straight
 * from the MIDlet's public fields. The helpers press a labelled command or choose a list item by
 * calling the current screen's own CommandListener, then poll with waitFor until the expected
 * screen is current. All tests share the static midlet, and each one starts on the screen the
 * previous test left, so a later test fails if an earlier one did. getCode also captures standard
 * output to read the SMS text that is printed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator's Headless host and drives it as a user would, by
 * pressing the commands of the screen it shows. The record stores live as long as the host,
 * so the tests run in order: first run, then the main menu, then exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SecureDataTest {

    /**
     * Set by startMidlet and read by every helper; z1 replaces it with a second instance.
     */
    static secureData midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = startMidlet();
    }

    static secureData startMidlet() throws Exception {
        // Starts the emulator host with in-memory record stores and the system class loader, and
        // launches the secureData MIDlet class by name.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "secureData"});
        secureData started = (secureData) MIDletBridge.getCurrentMIDlet();
        midlet = started;
        // A first run opens on Set Password; waiting for it keeps the tests from pressing commands
        // before that screen is shown.
        waitFor("Set Password");
        return started;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static Displayable waitFor(String title) throws InterruptedException {
        // Polls every 100 ms up to 50 times, about 5 seconds, until the current screen has that
        // title; the null check covers the moment before any screen is shown.
        for (int i = 0; i < 50 && !(current() != null && title.equals(current().getTitle())); i++) {
            Thread.sleep(100);
        }
        // Once the wait runs out, the assertion reports the title actually shown instead of
        // returning the wrong screen.
        assertEquals(title, current().getTitle());
        return current();
    }

    static void waitFor(Displayable screen) throws InterruptedException {
        // The same 5-second poll, but by identity, for screens matched by object rather than
        // title, such as the sound settings form.
        for (int i = 0; i < 50 && current() != screen; i++) {
            Thread.sleep(100);
        }
        assertTrue(current() == screen);
    }

    /** Calls the package-private Displayable method of that name, as the host does. */
    static Object call(Displayable screen, String method) throws Exception {
        // getDeclaredMethod finds the non-public method, and setAccessible is needed before invoke
        // can call it.
        Method m = Displayable.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(screen);
    }

    static void press(String label) throws Exception {
        Displayable screen = current();
        // The first command whose label matches is used.
        Vector all = (Vector) call(screen, "getCommands");
        for (int i = 0; i < all.size(); i++) {
            Command c = (Command) all.elementAt(i);
            if (c.getLabel().equals(label)) {
                ((CommandListener) call(screen, "getCommandListener")).commandAction(c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen.getTitle());
    }

    static void choose(String item) throws Exception {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(item)) {
                // Selecting first matters: ViewEntriesScreen reads getSelectedIndex when it gets
                // SELECT_COMMAND, so without this step the wrong entry would open.
                list.setSelectedIndex(i, true);
                ((CommandListener) call(list, "getCommandListener")).commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        throw new AssertionError("no item " + item + " on " + list.getTitle());
    }

    static void setPassword(String password, String confirm) throws Exception {
        // Fills the MIDlet's own fields directly; d1 also uses this pair of fields on the Change
        // Password screen.
        midlet.passwordField.setString(password);
        midlet.confirmField.setString(confirm);
        press("Set Password");
    }

    static void restartAtEnterPassword() throws Exception {
        // startApp runs on its own thread so this one can check the splash screen after 300 ms
        // while start-up goes on.
        new Thread() {
            public void run() {
                midlet.startApp();
            }
        }.start();
        Thread.sleep(300);
        assertTrue(current() instanceof SplashScreen);
        waitFor("Enter Password");
    }

    static void logIn(String password) throws Exception {
        // Types into the MIDlet's login field and presses Log In on whatever screen is current.
        midlet.loginField.setString(password);
        press("Log In");
    }

    @Test
    public void a1SetPasswordRefusesMismatchAndEmpty() throws Exception {
        setPassword("secret", "secrets");
        assertEquals("Please ensure the passwords match.", midlet.messageItem.getText());
        setPassword("", "");
        assertEquals("Please enter a valid password", midlet.messageItem.getText());
        // Neither refusal leaves Set Password.
        waitFor("Set Password");
    }

    @Test
    public void a2SetPasswordOpensMainMenu() throws Exception {
        setPassword("secret", "secret");
        waitFor("Q-SecureData");
    }

    @Test
    public void a3LaterStartAsksForPasswordAndKeepsKey() throws Exception {
        // The key must have four digits, from 1000 to 9999, and a restart must keep the same
        // value.
        int key = midlet.activation.activationCode;
        assertTrue(key >= 1000 && key <= 9999);
        restartAtEnterPassword();
        assertEquals(key, midlet.activation.activationCode);
    }

    @Test
    public void b1LogInRefusesWrongPassword() throws Exception {
        // A near miss of the password set in a2.
        logIn("secrets");
        assertEquals("You have entered a incorrect password.", midlet.messageItem.getText());
        waitFor("Enter Password");
    }

    @Test
    public void b2LogInOpensMainMenu() throws Exception {
        logIn("secret");
        waitFor("Q-SecureData");
    }

    @Test
    public void c1StoreEntryRefusesEmptyName() throws Exception {
        // Only the entry text is filled, so the empty name is refused and nothing is stored, which
        // c2's count of two relies on.
        choose("Store New Entry");
        StoreEntryScreen screen = (StoreEntryScreen) waitFor("Store New Entry");
        screen.textField.setString("no name");
        press("Save");
        assertEquals("Please enter a name for the entry", screen.messageItem.getText());
        press("Back");
        waitFor("Q-SecureData");
    }

    @Test
    public void c2StoreEntriesThenViewThem() throws Exception {
        String[][] entries = {{"Bank", "PIN 4321"}, {"Mail", "hunter2"}};
        for (int i = 0; i < entries.length; i++) {
            choose("Store New Entry");
            StoreEntryScreen screen = (StoreEntryScreen) waitFor("Store New Entry");
            screen.nameField.setString(entries[i][0]);
            screen.textField.setString(entries[i][1]);
            press("Save");
            waitFor("Q-SecureData");
        }
        choose("View Entries");
        List list = (List) waitFor("View Entries");
        // There are two rows because c1 stored nothing, and rows follow record order, so Bank,
        // saved first, is row 0.
        assertEquals(2, list.size());
        assertEquals("Bank", list.getString(0));
        choose("Mail");
        Form entry = (Form) waitFor("Mail");
        // The entry form holds a single StringItem, the text saved for Mail.
        assertEquals("hunter2", ((StringItem) entry.get(0)).getText());
        // The first Back returns from the entry form to the list, and the second returns from the
        // list to the main menu.
        press("Back");
        waitFor("View Entries");
        press("Back");
        waitFor("Q-SecureData");
    }

    @Test
    public void d1ChangeDetailsLetsOnlyTheNewPasswordIn() throws Exception {
        choose("Change Details");
        waitFor("Change Password");
        // "fresh" against "frash" must be refused before the matching pair is accepted.
        setPassword("fresh", "frash");
        assertEquals("Please ensure the passwords match.", midlet.messageItem.getText());
        setPassword("fresh", "fresh");
        waitFor("Q-SecureData");
        // After a restart the old password "secret" is refused and only "fresh" opens the menu.
        restartAtEnterPassword();
        logIn("secret");
        assertEquals("You have entered a incorrect password.", midlet.messageItem.getText());
        logIn("fresh");
        waitFor("Q-SecureData");
    }

    @Test
    public void e1CreditsAndBack() throws Exception {
        choose("Credits");
        Form credits = (Form) waitFor("Credits");
        StringItem name = (StringItem) credits.get(0);
        assertEquals("Q-SecureData", name.getLabel());
        assertEquals("Version 1.0", name.getText());
        press("Back");
        waitFor("Q-SecureData");
    }

    @Test
    public void f1SoundSettingSavesTheChoice() throws Exception {
        press("Sound");
        waitFor(midlet.soundSettings.settingsForm);
        // Index 1 is the choice shown before anything has been saved.
        assertEquals(1, midlet.soundSettings.soundChoice.getSelectedIndex());
        midlet.soundSettings.soundChoice.setSelectedIndex(0, true);
        press("Save");
        waitFor(midlet.mainMenu);
        // A new SoundSettings must read the saved index 0 from storage rather than from the form
        // just used.
        assertEquals(0, new SoundSettings(midlet.appName).soundChoice.getSelectedIndex());
    }

    @Test
    public void g1ActivationFormShowsKeyAndRefusesWrongCode() throws Exception {
        Activation activation = midlet.activation;
        Form form = activation.createActivationForm();
        // Item 1 of a fresh activation form shows the key as text.
        assertEquals(String.valueOf(activation.activationCode), ((StringItem) form.get(1)).getText());
        activation.codeField.setString("1234");
        // A wrong code must fail verification and leave the MIDlet not activated.
        assertFalse(activation.verifyCode());
        assertFalse(activation.isActivated());
    }

    /** Presses Get Code, chooses the country, presses Get Code again; gives what was printed. */
    static String getCode(int country) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Standard output is swapped for an auto-flushing buffer so that lines printed by the SMS
        // connection can be read; finally puts the old stream back even if a wait fails.
        System.setOut(new PrintStream(sent, true));
        try {
            press("Get Code");
            // The first Get Code opens the country form, whose title ends in a colon; the second
            // returns to Activation Required.
            waitFor("Activation Required:");
            midlet.activation.countryChoice.setSelectedIndex(country, true);
            press("Get Code");
            waitFor("Activation Required");
            // Waits up to about 5 seconds for either outcome: an SMS line printed, or a message
            // that mentions visit.
            for (int i = 0; i < 50 && sent.toString().indexOf("SMS to") < 0
                    && midlet.activation.messageItem.getText().indexOf("visit") < 0; i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setOut(out);
        }
        return sent.toString();
    }

    @Test
    public void g2GetCodeSendsKeyBySms() throws Exception {
        // Builds the activation form directly and shows it, with the MIDlet as its listener.
        midlet.activationForm = midlet.activation.createActivationForm();
        midlet.activationForm.setCommandListener(midlet);
        Display.getDisplay(midlet).setCurrent(midlet.activationForm);
        waitFor(midlet.activationForm);
        String sent = getCode(1);
        // Country 1 must print one SMS to 88990 whose text is QSTUFF followed by the key.
        assertTrue(sent, sent.indexOf("SMS to 88990: QSTUFF " + midlet.activation.activationCode) >= 0);
    }

    @Test
    public void g3OtherNationShowsWebAddressAndSendsNothing() throws Exception {
        // Country 5 prints nothing, so no SMS was sent, and the message holds codeOtherNation
        // instead.
        assertEquals("", getCode(5));
        assertTrue(midlet.activation.messageItem.getText().indexOf("codeOtherNation") >= 0);
    }

    @Test
    public void z1ExitItemAndCommandEndTheMidlet() throws Exception {
        // g3 leaves the activation screen current, so the main menu is shown again before Exit is
        // chosen.
        midlet.showMainMenu();
        waitFor("Q-SecureData");
        choose("Exit");
        // Exit ends the MIDlet, so the host no longer reports it as current.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        // A second start opens on Set Password again; after a password and a restart, the Exit
        // command on Enter Password must end it too.
        secureData second = startMidlet();
        setPassword("secret", "secret");
        restartAtEnterPassword();
        press("Exit");
        assertNotSame(second, MIDletBridge.getCurrentMIDlet());
    }
}
