/*
 * A form titled by the given name that keeps the Display it was created with.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class HighScoreScreen extends Form {
    
    public Display display;
    
    public HighScoreScreen(String name, Display display) {
        super(name);
        this.display = display;
    }
}
