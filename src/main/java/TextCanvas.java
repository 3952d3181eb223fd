/*
 * Runs the text stage. The constructor hands the marked-up text to RichTextLayout once and paints
 * the first frame. After that each key press changes only layout.scrollY and repaints from the
 * stored result. What the layout produced (lines, images with their y offsets, links with their y
 * and URL, total and view height) is read straight from its public fields by drawText and
 * keyPressed.
 */
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Text stage: lays main.text out once with RichTextLayout, then paints its lines and pictures.
 * Up and down scroll within the text's height; fire opens the link that is on screen.
 */
public final class TextCanvas extends GameCanvas {
    private Main main = null;
    private Graphics graphics = null;
    RichTextLayout layout = null;

    public TextCanvas(Main main) {
        super(false);

        this.main = main;
        setFullScreenMode(true);

        graphics = getGraphics();

        Image lineTile = null;
        try {
            lineTile = Image.createImage("/line.png");
        } catch (IOException ex) {
        }

        // default: small plain black, left; subtitle: large bold blue, centred; emphasis1: medium
        // italic red, right; emphasis2: small underlined green monospace, left
        layout = new RichTextLayout();
        // The text box starts 10 px from the left edge and is 20 px narrower than the screen,
        // which leaves a 10 px margin on each side. lineTile is passed on even if its load failed
        // and it is still null.
        layout.layoutText(10, 0, main.width - 20, main.height, graphics, main.text,
                Font.STYLE_PLAIN, Font.FACE_PROPORTIONAL, Font.SIZE_SMALL, 1, 0x000000,
                Font.STYLE_BOLD, Font.FACE_PROPORTIONAL, Font.SIZE_LARGE, 2, 0x0000A0,
                Font.STYLE_ITALIC, Font.FACE_PROPORTIONAL, Font.SIZE_MEDIUM, 3, 0xA00000,
                Font.STYLE_UNDERLINED, Font.FACE_MONOSPACE, Font.SIZE_SMALL, 1, 0x008000,
                lineTile);

        drawText();
    }

    private void drawText() {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, main.width, main.height);

        layout.paintLines();

        for (int i = 0; i < layout.imageCount; i++) {
            // Pictures are drawn after the lines, so they lie over any text in the same place.
            // Each is centred on the screen and shifted by scrollY together with the text.
            graphics.drawImage(layout.images[i], main.width / 2, layout.scrollY + layout.imageY[i], Graphics.HCENTER | Graphics.TOP);
        }

        flushGraphics();
    }

    protected final void keyPressed(int key) {
        int action = getGameAction(key);

        // scrollY runs from 0 (top) down to viewHeight - totalHeight (end of the text)
        if (action == UP) {
            layout.scrollY = Math.min(0, layout.scrollY + main.fontHeight);
        }

        if (action == DOWN) {
            // Example: a viewHeight of 300 and a totalHeight of 500 give a floor of -200. From
            // -195 with a fontHeight of 14, max(-200, -209) stops at -200. Text shorter than the
            // view gives a floor of 0, so it never scrolls.
            layout.scrollY = Math.max(Math.min(0, layout.viewHeight - layout.totalHeight), layout.scrollY - main.fontHeight);
        }

        if (action == FIRE) {
            for (int i = 0; i < layout.sequence_linkCount; i++) {
                // Only a link whose y lies strictly inside the view counts, and the break opens
                // just the first such link in layout order.
                if ((layout.scrollY + layout.linkY[i] > 0) & (layout.scrollY + layout.linkY[i] < layout.viewHeight)) {
                    try {
                        main.platformRequest(layout.urlS[i]);
                    } catch (ConnectionNotFoundException ex) {
                    }
                    break;
                }
            }
        }

        drawText();
    }
}
