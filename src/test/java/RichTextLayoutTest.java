/*
 * Tests RichTextLayout through its public fields and through what paintLines draws. layOut lays a
 * string out with all four styles left-aligned, checks that layout reached the end, and returns
 * each drawn word with its x. An expected string such as "Title@10" therefore checks both where
 * lines break and that every line starts at the left edge given as 10.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class RichTextLayoutTest {

    /** Draws on an emulator Graphics and records each string drawn, with its x. */
    static class Recorder extends Graphics {
        /**
         * Each call is passed on to the graphics of a real 240x320 emulator image, so fonts and
         * clip width behave as they do on a device.
         */
        final Graphics g = Image.createImage(240, 320).getGraphics();
        final Vector drawn = new Vector();

        public void setFont(Font font) { g.setFont(font); }
        public Font getFont() { return g.getFont(); }
        public void setColor(int color) { g.setColor(color); }
        public int getClipWidth() { return g.getClipWidth(); }
        public void drawImage(Image image, int x, int y, int anchor) { g.drawImage(image, x, y, anchor); }

        public void drawString(String s, int x, int y, int anchor) {
            // Blank strings are not recorded and the others are trimmed, so the expected lists
            // hold only words, whatever spacing the layout draws.
            if (s.trim().length() > 0) {
                drawn.addElement(s.trim() + "@" + x);
            }
            g.drawString(s, x, y, anchor);
        }
    }

    @BeforeClass
    public static void startEmulator() {
        // Starts MicroEmulator headless with Main, so Font and Image have a device behind them
        // before any text is laid out.
        Headless.main(new String[] {"--appclassloader", "system", "Main"});
    }

    /** Lays text out 200 px wide, every style left-aligned, and returns what paintLines draws. */
    private static String layOut(RichTextLayout layout, String text) {
        Recorder g = new Recorder();
        layout.layoutText(10, 0, 200, 320, g, text,
                Font.STYLE_PLAIN, Font.FACE_SYSTEM, Font.SIZE_SMALL, 1, 0,
                Font.STYLE_BOLD, Font.FACE_SYSTEM, Font.SIZE_LARGE, 1, 0,
                Font.STYLE_ITALIC, Font.FACE_SYSTEM, Font.SIZE_MEDIUM, 1, 0,
                Font.STYLE_UNDERLINED, Font.FACE_SYSTEM, Font.SIZE_SMALL, 1, 0,
                Image.createImage(100, 2));
        // finished must be true once layoutText returns; otherwise the test fails with the input
        // text as its message.
        assertTrue(text, layout.finished);
        layout.paintLines();
        return g.drawn.toString();
    }

    @Test
    public void wellFormedTextLaysOutToTheEndAtTheMargin() {
        // short remainders after a tag, a tag after a tag, x back at the margin after a style tag
        assertEquals("[Title@10, Hi.@10]", layOut(new RichTextLayout(), "{subtitle} Title {/subtitle} Hi. /n "));
        assertEquals("[Hello@10]", layOut(new RichTextLayout(), "Hello /n {line} "));
        assertEquals("[Aaaa bbbb@10, Em@10, after@10]", layOut(new RichTextLayout(), "Aaaa bbbb {emphasis1} Em {/emphasis1} after /n "));
        assertEquals("[Title@10, some text@10]", layOut(new RichTextLayout(), "{line} {subtitle} Title {/subtitle} some text /n "));

        // a link before any line is closed
        RichTextLayout layout = new RichTextLayout();
        assertEquals("[Go more@10]", layOut(layout, "{url=http://x.org}Go{/url} more /n "));
        assertEquals("http://x.org", layout.urlS[0]);

        // eleven links, each on its own line
        String links = "";
        // Builds "{url=u0}L0{/url} /n " through "{url=u10}L10{/url} /n ", so the check below needs
        // the eleventh URL kept at index 10.
        for (int i = 0; i < 11; i++) {
            links = links + "{url=u" + i + "}L" + i + "{/url} /n ";
        }
        layout = new RichTextLayout();
        layOut(layout, links);
        assertEquals("u10", layout.urlS[10]);

        // each line advances by its own font's height: the empty line closed by {subtitle} and the
        // first line by the small font, the large subtitle line by the large one
        layout = new RichTextLayout();
        layOut(layout, "{subtitle} Big {/subtitle} ");
        int small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        int large = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE).getHeight();
        assertTrue(large > small);
        assertEquals(2 * small + large, layout.totalHeight);
    }

    /**
     * The timeout fails the test after 10 s, so a layout that stalls on the unknown brace word
     * cannot hang the run.
     */
    @Test(timeout = 10000)
    public void aWordInBracesThatIsNoTagIsDropped() {
        assertEquals("[Hi there@10]", layOut(new RichTextLayout(), "Hi {smile} there /n "));
    }
}
