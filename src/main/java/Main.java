/*
 * Puts a SplashCanvas on screen in startApp and starts it. Control later comes back through
 * changeEtap or MusEtap, and each of these stops the splash before replacing the screen. initData
 * and loadImages fill shared fields from the suite's properties and jar resources. The canvases
 * read those fields from this object directly, as they read the size and font fields.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Shows the splash, then the sound prompt when musicMode is on, then the text stage.
 */
public final class Main extends MIDlet {
    /**
     * TextCanvas reads these fields: width sets its margins and image centring, height the cleared
     * area, and fontHeight the scroll step.
     */
    int width, height, maxSide, fontHeight, frameCounter;
    boolean musicMode, showBackground;
    String soundResource;
    Image logo, fadeImage, barTile, edgeImage, progressTile, backgroundImage;

    private SplashCanvas splash = null;
    // marked-up text shown by the text stage
    String text;

    protected void startApp() {
        splash = new SplashCanvas(this);
        Display.getDisplay(this).setCurrent(splash);
        splash.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Both settings come from the suite's application properties; a missing one means off.
     */
    void initData() {
        // The match is exact and case-sensitive, so a value such as "On" or "yes" leaves the
        // setting off.
        musicMode = "on".equals(getAppProperty("Music-Mode"));
        showBackground = "on".equals(getAppProperty("Show-Background"));
        soundResource = "/tune.mid";

        // text is replaced only after the whole resource has been read and decoded, so an
        // IOException partway through leaves it empty.
        text = "";
        try {
            InputStream in = getClass().getResourceAsStream("/text.txt");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            in.close();
            text = new String(out.toByteArray(), "UTF-8");
        } catch (IOException ex) {
        }
    }

    void loadImages() {
        // Images load in this order, and an IOException skips the rest, so the failing image and
        // every later one stay null.
        try {
            logo = Image.createImage("/logo.png");
            fadeImage = Image.createImage("/fade.png");
            barTile = Image.createImage("/bar.png");
            edgeImage = Image.createImage("/edge.png");
            progressTile = Image.createImage("/progress.png");
            backgroundImage = Image.createImage("/background.png");
        } catch (IOException ex) {
        }
    }

    /**
     * Ends the splash and shows the text stage.
     */
    void changeEtap() {
        splash.stop();
        // Each call builds a new TextCanvas, and its constructor lays the whole text out again.
        Display.getDisplay(this).setCurrent(new TextCanvas(this));
    }

    /**
     * Ends the splash and asks whether to turn the sound on.
     */
    void MusEtap() {
        splash.stop();
        SoundPromptCanvas prompt = new SoundPromptCanvas(this);
        prompt.drawDialog();
        Display.getDisplay(this).setCurrent(prompt);
    }
}
