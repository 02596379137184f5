/*
 * Draws the start-up screen: it clears the whole canvas to white, then puts the title text in
 * black at the centre.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends Canvas {
    
    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        // HCENTER with BASELINE puts the text's middle on the centre column and its baseline on
        // the middle row.
        g.drawString("Q-SecureData", getWidth() / 2, getHeight() / 2,
                Graphics.HCENTER | Graphics.BASELINE);
    }
}
