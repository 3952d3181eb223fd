/*
 * Shows the logo and fills a progress bar on a worker thread, then hands control to main. The
 * constructor must run first: it stores the screen size in main, calls main.initData() and
 * main.loadImages(), and draws the empty bar with those images. start() launches run(), whose
 * passes each draw stepWidth tile columns, flush, and sleep 10 ms. stop() clears running, so the
 * loop ends after its current pass.
 */
import java.util.Calendar;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class SplashCanvas extends GameCanvas implements Runnable {
    private int lastKey;
    private Main main = null;
    private Graphics graphics = null;
    private volatile Thread thread = null;
    /**
     * volatile so that run()'s loop sees a change made by stop() from another thread.
     */
    private volatile boolean running;
    private int progress;
    private int startOffset = 0;
    private int stepWidth = 2;
    private int barY;
    private boolean loaded = false;
    private boolean paused = false;
    private boolean initialized = false;
    private static HttpConnection connection = null;

    public SplashCanvas(Main main) {
        super(true);

        this.main = main;
        setFullScreenMode(true);

        graphics = getGraphics();

        main.width = getWidth();
        main.height = getHeight();
        main.maxSide = Math.max(main.width, main.height);

        Calendar calendar = Calendar.getInstance();
        String monthStr = String.valueOf(calendar.get(Calendar.MONTH));
        String dayStr = String.valueOf(calendar.get(Calendar.DATE));

        // Puts the bar at 237/320 of the height; for example, 240 gives 177, since integer
        // division drops the fraction.
        barY = main.height * 237 / 320;

        main.initData();
        main.loadImages();

        drawBackground();

        graphics.setColor(0x000000);
    }

    private void drawBackground() {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, main.width, main.height);
        graphics.drawImage(main.logo, (main.width - main.logo.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);

        // Draws the bar tile at every x from 20 up to width - 21, then the edge image at each end.
        for (int x = 20; x < main.width - 20; ++x) {
            graphics.drawImage(main.barTile, x, barY, Graphics.TOP | Graphics.LEFT);
        }

        graphics.drawImage(main.edgeImage, 20, barY, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(main.edgeImage, main.width - 20, barY, Graphics.TOP | Graphics.LEFT);
    }

    public final void start() {
        thread = new Thread(this);

        running = true;

        thread.start();
    }

    public final void stop() {
        running = false;
        thread = null;

        System.gc();
    }

    public final void run() {
        while (running) {
            for (int i = 0; i < stepWidth; ++i) {
                // Column x is 21 + progress * stepWidth + i, so each pass adds stepWidth new
                // columns to the right.
                graphics.drawImage(main.progressTile, 21 + progress * stepWidth + i, barY, Graphics.TOP | Graphics.LEFT);
            }

            progress++;

            if (progress == 1) {
                main.fontHeight = graphics.getFont().getHeight();
            }

            // Once the bar is full, for example at progress 101 on a 240-wide screen (202 > 200),
            // every pass clears the screen and draws fadeImage over it.
            if ((progress * stepWidth) > (main.width - 40)) {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, main.width, main.height);
                graphics.drawImage(main.fadeImage, (main.width - main.logo.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);
            }

            // Handover comes 300 pixels' worth of steps later, 150 more passes at stepWidth 2. It
            // repeats on each later pass until running is cleared.
            if ((progress * stepWidth) > (main.width - 40) + 300) {
                main.frameCounter = 0;

                if (!main.musicMode) {
                    main.changeEtap();
                } else {
                    main.MusEtap();
                }
            }

            lastKey = 0;

            flushGraphics();

            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
            }
        }
    }

    protected final void keyPressed(int key) {
        lastKey = key;
    }
}
