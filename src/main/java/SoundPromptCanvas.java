/*
 * Paints a full-screen question about turning on sound into the canvas buffer, with the two
 * answers in the bottom corners. Key and pointer handlers raise at most one flag and then call
 * applyChoice. On yes it starts the MIDI resource named by main.soundResource, and on either
 * answer it calls main.changeEtap().
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPromptCanvas extends GameCanvas {
    private Main main = null;
    private Graphics graphics = null;
    private boolean yesPressed;
    private boolean noPressed;

    public SoundPromptCanvas(Main main) {
        super(true);

        this.main = main;
        setFullScreenMode(true);

        graphics = getGraphics();
    }

    public final void drawDialog() {
        graphics.setColor(0xFBFBFB);
        graphics.fillRect(0, 0, main.width, main.height);

        if (main.showBackground) {
            graphics.drawImage(main.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        graphics.setColor(0x000000);
        graphics.drawString("Включить звук?", main.width / 2, main.height / 2, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Да", 10, main.height - 10, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString("Нет", main.width - 10, main.height - 10, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Each flag is cleared before it is acted on, so a later call with nothing pressed does
     * nothing. A failure to create or start the player is swallowed and the flow moves on.
     */
    private void applyChoice() {
        if (yesPressed) {
            yesPressed = false;
            try {
                Player player = Manager.createPlayer(getClass().getResourceAsStream(main.soundResource), "audio/midi");
                player.realize();
                player.prefetch();
                player.start();
            } catch (Exception ex) {
            }
            main.changeEtap();
        }

        if (noPressed) {
            noPressed = false;
            main.changeEtap();
        }
    }

    protected final void keyPressed(int key) {
        // Only -6 answers yes; -7, -5 and KEY_NUM5 answer no, and any other key sets neither flag.
        switch (key) {
            case -7:
                noPressed = true;
                break;

            case -6:
                yesPressed = true;
                break;

            case -5:
                noPressed = true;
                break;

            case KEY_NUM5:
                noPressed = true;
                break;

            default:
                break;
        }

        applyChoice();
    }

    protected final void pointerPressed(int x, int y) {
        // the answers sit in the bottom 50 pixels: "yes" on the left half, "no" on the right half
        if ((x < main.width / 2) & (y > main.height - 50)) {
            yesPressed = true;
        }

        // A tap at exactly half the width, such as x 120 on a 240-pixel screen, matches neither
        // test.
        if ((x > main.width / 2) & (y > main.height - 50)) {
            noPressed = true;
        }

        applyChoice();
    }
}
