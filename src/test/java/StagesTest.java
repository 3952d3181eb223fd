/*
 * Runs the real Main once in headless MicroEmulator, shared by all tests, and drives it by calling
 * key and pointer handlers directly. waitFor polls the display for a new screen, prompt forces the
 * sound prompt through MusEtap, and playing counts active players. Every test starts from whatever
 * screen the previous one left, so the waits go by screen identity as well as class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The real Main, started headless in MicroEmulator: splash, sound prompt and text stage.
 */
public class StagesTest {
    private static Main main;
    private static final Vector messages = new Vector();

    @BeforeClass
    public static void startProgram() {
        // Keeps every message the emulator reports; opening a link through platformRequest shows
        // up here as a message.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
        Headless.main(new String[] {"--appclassloader", "system", "Main"});
        main = (Main) MIDletBridge.getCurrentMIDlet();
    }

    private static Displayable current() {
        return Display.getDisplay(main).getCurrent();
    }

    /** Waits until the display shows a new screen of the given class. */
    private static Displayable waitFor(Class type, Displayable previous) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s in all. A screen identical to previous does
        // not count, so a TextCanvas left by an earlier test cannot end the wait.
        for (int i = 0; i < 200 && !(type.isInstance(current()) && current() != previous); i++) {
            Thread.sleep(50);
        }
        assertTrue("expected a new " + type.getName() + ", shows " + current(), type.isInstance(current()) && current() != previous);
        return current();
    }

    private static SoundPromptCanvas prompt() throws InterruptedException {
        // Waiting for the text stage first makes sure the splash has already handed over before
        // MusEtap stops it. MusEtap is then called whatever Music-Mode says.
        Displayable before = waitFor(TextCanvas.class, null);
        main.MusEtap();
        SoundPromptCanvas prompt = (SoundPromptCanvas) waitFor(SoundPromptCanvas.class, before);
        return prompt;
    }

    /** Counts the emulator's media players that have played some of their media. */
    private static int playing() throws Exception {
        // players is a private static list in MIDletBridge, so it is read by reflection.
        Field field = MIDletBridge.class.getDeclaredField("players");
        field.setAccessible(true);
        List players = (List) field.get(null);
        int count = 0;
        for (int i = 0; i < players.size(); i++) {
            if (((Player) players.get(i)).getMediaTime() > 0) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void splashHandsOverToTextStage() throws InterruptedException {
        waitFor(TextCanvas.class, null);
        assertTrue(main.fontHeight > 0);
    }

    @Test
    public void promptAnswersReachTextStage() throws Exception {
        SoundPromptCanvas yes = prompt();
        // -6 is the answer that starts sound: after it exactly one player has advanced. Below, -7,
        // -5 and KEY_NUM5 each close the prompt too.
        yes.keyPressed(-6);
        Thread.sleep(300);
        assertEquals(1, playing());
        waitFor(TextCanvas.class, yes);

        int[] keys = {-7, -5, Canvas.KEY_NUM5};
        for (int i = 0; i < keys.length; i++) {
            SoundPromptCanvas prompt = prompt();
            prompt.keyPressed(keys[i]);
            waitFor(TextCanvas.class, prompt);
        }

        int[] touchX = {main.width / 4, main.width * 3 / 4};
        for (int i = 0; i < touchX.length; i++) {
            SoundPromptCanvas prompt = prompt();
            // Taps 10 px above the bottom edge, at a quarter and at three quarters of the width,
            // each close the prompt. promptStaysUpOnOtherInput shows that the same x 60 px up, or
            // the bottom centre, do not.
            prompt.pointerPressed(touchX[i], main.height - 10);
            waitFor(TextCanvas.class, prompt);
        }
    }

    @Test
    public void promptStaysUpOnOtherInput() throws InterruptedException {
        SoundPromptCanvas prompt = prompt();
        prompt.keyPressed(Canvas.KEY_NUM1);
        prompt.pointerPressed(main.width / 4, main.height - 60);
        prompt.pointerPressed(main.width * 3 / 4, main.height - 60);
        prompt.pointerPressed(main.width / 2, main.height - 10);
        Thread.sleep(300);
        assertSame(prompt, current());
        prompt.keyPressed(-7);
        waitFor(TextCanvas.class, prompt);
    }

    @Test
    public void textStageLaysOutScrollsAndOpensLink() throws InterruptedException {
        TextCanvas text = (TextCanvas) waitFor(TextCanvas.class, null);
        RichTextLayout layout = text.layout;
        assertTrue(layout.finished);
        assertEquals(1, layout.imageCount);
        assertEquals(1, layout.sequence_linkCount);
        assertTrue(layout.totalHeight > layout.viewHeight);

        int up = text.getKeyCode(Canvas.UP);
        int down = text.getKeyCode(Canvas.DOWN);
        text.keyPressed(up);
        assertEquals(0, layout.scrollY);

        int steps = 0;
        // last starts at 1, which scrollY can never equal since it stays at or below 0, so at
        // least one press happens. steps also counts the final press that no longer moved the
        // text.
        for (int last = 1; last != layout.scrollY; steps++) {
            last = layout.scrollY;
            text.keyPressed(down);
        }
        assertEquals(layout.viewHeight - layout.totalHeight, layout.scrollY);
        assertTrue(steps > 2);

        text.keyPressed(text.getKeyCode(Canvas.FIRE));
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The resource text holds one link, and at the end of the text FIRE opens it, which the
        // emulator reports with its URL.
        assertTrue(messages.toString(), messages.toString().indexOf("http://example.org/") >= 0);

        // Up moves by the same fontHeight and clamps at 0, so this many presses always reach the
        // top.
        for (int i = 0; i < steps; i++) {
            text.keyPressed(up);
        }
        assertEquals(0, layout.scrollY);
    }
}
