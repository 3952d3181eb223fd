/*
 * layoutText walks the input once, cutting it at each space. Words starting with "{" are handled
 * as tags, "/n" ends a line, and other words collect as pending words until a wrap, a "/n" or a
 * tag flushes them into the next line entry at the current y cursor. Each entry takes the style
 * current at flush time, which is why every style tag flushes before it switches. paintLines must
 * follow layoutText, because it draws through the Graphics and the arrays that call filled.
 * Changing scrollY and calling it again scrolls without laying out anew. Links, images and
 * totalHeight are left in package-visible fields.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lays marked-up text out once into parallel per-line arrays (text, position, font, color,
 * alignment), then paints the visible lines at a scroll offset. Capacity is fixed: 2000 lines, 200
 * pending words per line, 20 links, 10 images.
 */
public final class RichTextLayout {

    /**
     * Resets the counters and rebuilds every layout field from atext, so a second call rewrites
     * the arrays from index 0. Text is split only at single spaces, so each word, tag and "/n"
     * needs a space after it. A last word with no space after it is removed one character per pass
     * and never stored.
     */
    public final void layoutText(int startX,
            int deltaY,
            int linewidth,
            int screenHeight,
            Graphics g,
            String atext,
            int defaultFontStyle,
            int defaultFontFace,
            int defaultFontSize,
            int defaultAlignment,
            int defaultColor,
            int subtitleFontStyle,
            int subtitleFontFace,
            int subtitleFontSize,
            int subtitleAlignment,
            int subtitleColor,
            int emphasis1FontStyle,
            int emphasis1FontFace,
            int emphasis1FontSize,
            int emphasis1Alignment,
            int emphasis1Color,
            int emphasis2FontStyle,
            int emphasis2FontFace,
            int emphasis2FontSize,
            int emphasis2Alignment,
            int emphasis2Color,
            Image linetile) {

        // Kept for paintLines, which draws it along each "{line}" entry.
        this.tileImage = linetile;

        int x;
        int textLength;

        String u, t;
        String this_word, rest_word;
        String line_h = "{line}";
        String subtitle = "{subtitle}";
        String endsubtitle = "{/subtitle}";
        String emphasis1 = "{emphasis1}";
        String endemphasis1 = "{/emphasis1}";
        String emphasis2 = "{emphasis2}";
        String endemphasis2 = "{/emphasis2}";
        String img = "{img}";

        color = 0;

        // lines always start at a fixed left margin
        this.startX = defaultPadding;
        lineStartX = this.startX;

        // linewidth0 serves as the wrap limit (through width0) and as the base for the centered
        // and right anchors in paintLines.
        linewidth0 = linewidth;

        // Each default argument is copied twice: into the current style, and into a saved set that
        // every closing tag restores from.
        fontStyle = defaultFontStyle;
        defaultFontStyle0 = fontStyle;

        fontFace = defaultFontFace;
        defaultFontFace0 = fontFace;

        fontSize = defaultFontSize;
        defaultFontSize0 = fontSize;

        alignment = defaultAlignment;
        defaultAlignment0 = alignment;

        color = defaultColor;
        defaultColor0 = color;

        // The subtitle and emphasis sets are only stored here; they take effect when their opening
        // tags are read.
        subtitleFontStyle0 = subtitleFontStyle;
        subtitleFontFace0 = subtitleFontFace;
        subtitleFontSize0 = subtitleFontSize;
        subtitleAlignment0 = subtitleAlignment;
        subtitleColor0 = subtitleColor;

        emphasis1FontStyle0 = emphasis1FontStyle;
        emphasis1FontFace0 = emphasis1FontFace;
        emphasis1FontSize0 = emphasis1FontSize;
        emphasis1Alignment0 = emphasis1Alignment;
        emphasis1Color0 = emphasis1Color;

        emphasis2FontStyle0 = emphasis2FontStyle;
        emphasis2FontFace0 = emphasis2FontFace;
        emphasis2FontSize0 = emphasis2FontSize;
        emphasis2Alignment0 = emphasis2Alignment;
        emphasis2Color0 = emphasis2Color;

        viewHeight = screenHeight;

        // Stored because paintLines takes no parameters and draws through this same Graphics.
        graphics = g;

        // Overrides the default size for the initial font only; closing tags restore
        // defaultFontSize instead.
        fontSize = Font.SIZE_SMALL;

        remainingText = atext;

        // The font must be set before measuring, since all widths and heights are read from
        // graphics.getFont().
        graphics.setFont(Font.getFont(fontFace, fontStyle, fontSize));

        // Counters reset so that this call overwrites earlier entries instead of appending to
        // them.
        sequence_linkCount = 0;

        linkSign = false;
        line_Count = 0;
        count_word = 0;
        imageCount = 0;

        // Measured with the initial font, and again whenever a style tag changes the font, so each
        // line advances the cursor by its own style's height.
        lineHeight = graphics.getFont().getHeight();
        // From here the screenHeight parameter is the y cursor, starting one lineHeight down; the
        // passed screen height is already saved in viewHeight.
        screenHeight = lineHeight;
        x = this.startX;
        width0 = this.linewidth0;

        while (remainingText.length() > 0) {

            spaceIndex = remainingText.indexOf(" ", 0);

            // spaceIndex 0 means a leading space and -1 means no space is left; both drop one
            // character. For example, the space that "/n" leaves behind is dropped on the next
            // pass.
            if (spaceIndex <= 0) {
                remainingText = remainingText.substring(1);
                continue;
            }

            word = remainingText.substring(0, spaceIndex);

            // For example, with startX 10 and width0 200, x at 150 and a 60-pixel word give 210 >
            // 200, so the pending words become a line. A word wider than the whole line is never
            // split: with count_word 0 it is placed anyway.
            if (((x + graphics.getFont().stringWidth(word)) > width0)
                    & (count_word > 0)) {
                lineWidth = 0;
                line_Count++;
                lineX[line_Count - 1] = lineStartX;
                lineY[line_Count - 1] = screenHeight;
                lineS[line_Count - 1] = "";
                lineA[line_Count - 1] = alignment;

                // Joins pending words with a space after each; the font and color written are
                // those current at flush time, not when each word was added.
                for (int j = 0; j < count_word; j++) {

                    lineS[line_Count - 1] = lineS[line_Count - 1] + wordS[j] + " ";
                    lineC[line_Count - 1] = color;

                    // A link is placed at the start of the first line flushed by a wrap or "/n"
                    // after its tag, not at its title's own x. The tag flushes below leave
                    // linkSign set.
                    if (linkSign) {

                        linkX[sequence_linkCount - 1] = lineX[line_Count - 1];
                        linkY[sequence_linkCount - 1] = lineY[line_Count - 1];
                        linkSign = false;
                    }

                    lineFS[line_Count - 1] = fontSize;
                    lineFST[line_Count - 1] = fontStyle;
                    lineFF[line_Count - 1] = fontFace;
                }

                screenHeight = screenHeight + lineHeight;
                // x returns to the margin; the word that caused the wrap is then added below as
                // the first pending word of the new line.
                x = this.startX;
                lineStartX = x;

                count_word = 0;
            }

            // The wrap test runs first, so a "/n" that does not fit can flush the pending words
            // there and then add an empty line here, moving the cursor two lines.
            if (word.compareTo("/n") == 0) {

                lineWidth = 0;
                lineStartX = this.startX;
                x = this.startX;

                line_Count++;
                lineX[line_Count - 1] = lineStartX;
                lineY[line_Count - 1] = screenHeight;
                lineS[line_Count - 1] = "";
                lineA[line_Count - 1] = alignment;

                for (int j = 0; j < count_word; j++) {

                    lineS[line_Count - 1] = lineS[line_Count - 1] + wordS[j] + " ";

                    lineC[line_Count - 1] = color;

                    if (linkSign) {

                        linkX[sequence_linkCount - 1] = lineX[line_Count - 1];
                        linkY[sequence_linkCount - 1] = lineY[line_Count - 1];
                        linkSign = false;
                    }

                    lineFS[line_Count - 1] = fontSize;
                    lineFST[line_Count - 1] = fontStyle;
                    lineFF[line_Count - 1] = fontFace;
                }

                count_word = 0;

                lineWidth = 0;
                lineStartX = x;

                screenHeight = screenHeight + lineHeight;

                // Cuts only the two characters of "/n"; its trailing space is dropped by the
                // spaceIndex 0 case on the next pass.
                remainingText = remainingText.substring(2);

                continue;
            }

            // words starting with "{" are markup tags
            if (word.substring(0, 1).compareTo("{") == 0) {

                this_word = "{url";
                rest_word = "{/url}";
                // Saved so that the end of this branch can tell whether any tag check below
                // consumed text.
                textLength = remainingText.length();

                // Each check compares the start of remainingText, and a matched tag is cut up to
                // its own space, so a tag that follows another in the same pass is cut whole.
                if (remainingText.startsWith(this_word)) {

                    tagEnd = remainingText.indexOf(rest_word);

                    // For "{url page}Home{/url} next ", u is "page" (from index 5 to the first
                    // "}") and t is "Home". The title may hold spaces, since it is cut from
                    // remainingText rather than from word.
                    u = remainingText.substring(this_word.length() + 1, remainingText.indexOf("}"));
                    t = remainingText.substring(remainingText.indexOf("}") + 1, tagEnd);

                    urlS[sequence_linkCount] = u;
                    titleS[sequence_linkCount] = t;
                    linkSign = true;
                    sequence_linkCount++;

                    // The title joins the pending words in the current style and is measured like
                    // a plain word.
                    wordS[count_word] = t;
                    // the alignment of the line that the link's title joins
                    lineA[line_Count] = alignment;
                    wordX[count_word] = x;
                    wordY[count_word] = screenHeight;

                    graphics.setFont(Font.getFont(fontFace, fontStyle, fontSize));

                    x = x + graphics.getFont().stringWidth(t);

                    count_word++;

                    lineWidth = lineWidth + graphics.getFont().stringWidth(t);

                    // Cuts past "{/url}" and one more character; in the example above, 14 + 6 + 1
                    // = 21 leaves "next ".
                    remainingText = remainingText.substring(tagEnd + rest_word.length() + 1);
                }

                this_word = line_h;

                // Flushes pending words even when there are none, then adds the tile entry. The
                // cursor moves down two lineHeights in all.
                if (remainingText.startsWith(this_word)) {

                    // запомним строку
                    remainingText = remainingText.substring(remainingText.indexOf(" ") + 1);

                    line_Count++;
                    lineX[line_Count - 1] = lineStartX;
                    lineY[line_Count - 1] = screenHeight;
                    lineS[line_Count - 1] = "";
                    lineA[line_Count - 1] = alignment;

                    for (int j = 0; j < count_word; j++) {
                        lineS[line_Count - 1] = lineS[line_Count - 1] + wordS[j] + " ";
                        lineC[line_Count - 1] = color;
                        lineFS[line_Count - 1] = fontSize;
                        lineFST[line_Count - 1] = fontStyle;
                        lineFF[line_Count - 1] = fontFace;
                    }

                    count_word = 0;
                    lineWidth = 0;
                    lineStartX = this.startX;

                    screenHeight = screenHeight + lineHeight;

                    // a separate line marked "{line}" is drawn as a row of tiles
                    line_Count++;
                    lineX[line_Count - 1] = lineStartX;
                    lineY[line_Count - 1] = screenHeight;
                    lineS[line_Count - 1] = "{line}";

                    lineA[line_Count - 1] = alignment;
                    lineC[line_Count - 1] = color;

                    lineFS[line_Count - 1] = fontSize;
                    lineFST[line_Count - 1] = fontStyle;
                    lineFF[line_Count - 1] = fontFace;

                    count_word = 0;
                    lineWidth = 0;

                    x = this.startX;
                    lineStartX = x;

                    screenHeight = screenHeight + lineHeight;
                }
                this_word = subtitle;
                // The flush runs even with no pending words, so the tag always adds one line
                // entry, blank if nothing was pending, and moves the cursor down one lineHeight of
                // the old style.
                if (remainingText.startsWith(this_word)) {

                    remainingText = remainingText.substring(remainingText.indexOf(" ") + 1);

                    line_Count++;
                    lineX[line_Count - 1] = lineStartX;
                    lineY[line_Count - 1] = screenHeight;
                    lineS[line_Count - 1] = "";
                    lineA[line_Count - 1] = alignment;

                    for (int j = 0; j < count_word; j++) {
                        lineS[line_Count - 1] = lineS[line_Count - 1] + wordS[j] + " ";
                        lineC[line_Count - 1] = color;
                        lineFS[line_Count - 1] = fontSize;
                        lineFST[line_Count - 1] = fontStyle;
                        lineFF[line_Count - 1] = fontFace;
                    }

                    count_word = 0;
                    lineWidth = 0;
                    x = this.startX;
                    lineStartX = x;

                    screenHeight = screenHeight + lineHeight;

                    // The new lineHeight is measured after the switch, so lines in this style
                    // advance by the subtitle font's height.
                    fontStyle = subtitleFontStyle0;
                    fontFace = subtitleFontFace0;
                    fontSize = subtitleFontSize0;

                    alignment = subtitleAlignment0;
                    color = subtitleColor0;
                    graphics.setFont(Font.getFont(fontFace, fontStyle, fontSize));
                    lineHeight = graphics.getFont().getHeight();
                }

                this_word = endsubtitle;

                // The flush must come before the reset, so that words gathered inside the tag keep
                // the subtitle font, color and alignment.
                if (remainingText.startsWith(this_word)) {

                    remainingText = remainingText.substring(remainingText.indexOf(" ") + 1);

                    line_Count++;
                    lineX[line_Count - 1] = lineStartX;
                    lineY[line_Count - 1] = screenHeight;
                    lineS[line_Count - 1] = "";

                    lineA[line_Count - 1] = alignment;

                    for (int j = 0; j < count_word; j++) {
                        lineS[line_Count - 1] = lineS[line_Count - 1] + wordS[j] + " ";
                        lineC[line_Count - 1] = color;
                        lineFS[line_Count - 1] = fontSize;
                        lineFST[line_Count - 1] = fontStyle;
                        lineFF[line_Count - 1] = fontFace;
                    }

                    count_word = 0;
                    lineWidth = 0;

                    x = this.startX;
                    lineStartX = x;
                    screenHeight = screenHeight + lineHeight;

                    // Restores the defaults captured at the start, not any enclosing style. The
                    // size here is defaultFontSize, not the initial override.
                    fontStyle = defaultFontStyle0;
                    fontFace = defaultFontFace0;
                    fontSize = defaultFontSize0;

                    alignment = defaultAlignment0;
                    color = defaultColor0;

                    graphics.setFont(Font.getFont(fontFace, fontStyle, fontSize));
                    lineHeight = graphics.getFont().getHeight();
                }
                this_word = emphasis1;
                // Same flush-then-switch sequence as the subtitle tag, using the first emphasis
                // set.
                if (remainingText.startsWith(this_word)) {

                    remainingText = remainingText.substring(remainingText.indexOf(" ") + 1);

                    line_Count++;
                    lineX[line_Count - 1] = lineStartX;
                    lineY[line_Count - 1] = screenHeight;
                    lineS[line_Count - 1] = "";
                    lineA[line_Count - 1] = alignment;

                    for (int j = 0; j < count_word; j++) {
                        lineS[line_Count - 1] = lineS[line_Count - 1] + wordS[j] + " ";
                        lineC[line_Count - 1] = color;
                        lineFS[line_Count - 1] = fontSize;
                        lineFST[line_Count - 1] = fontStyle;
                        lineFF[line_Count - 1] = fontFace;
                    }

                    count_word = 0;
                    lineWidth = 0;
                    x = this.startX;
                    lineStartX = x;
                    screenHeight = screenHeight + lineHeight;

                    fontStyle = emphasis1FontStyle0;
                    fontFace = emphasis1FontFace0;
                    fontSize = emphasis1FontSize0;

                    alignment = emphasis1Alignment0;
                    color = emphasis1Color0;

                    graphics.setFont(Font.getFont(fontFace, fontStyle, fontSize));
                    lineHeight = graphics.getFont().getHeight();
                }

                this_word = endemphasis1;
                // Same flush-then-restore sequence as the closing subtitle tag.
                if (remainingText.startsWith(this_word)) {

                    remainingText = remainingText.substring(remainingText.indexOf(" ") + 1);

                    line_Count++;

                    lineX[line_Count - 1] = lineStartX;

                    lineY[line_Count - 1] = screenHeight;
                    lineS[line_Count - 1] = "";

                    lineA[line_Count - 1] = alignment;

                    for (int j = 0; j < count_word; j++) {

                        lineS[line_Count - 1] = lineS[line_Count - 1] + wordS[j] + " ";

                        lineC[line_Count - 1] = color;
                        lineFS[line_Count - 1] = fontSize;

                        lineFST[line_Count - 1] = fontStyle;
                        lineFF[line_Count - 1] = fontFace;
                    }

                    count_word = 0;
                    lineWidth = 0;
                    x = this.startX;
                    lineStartX = x;
                    screenHeight = screenHeight + lineHeight;

                    fontStyle = defaultFontStyle0;
                    fontFace = defaultFontFace0;
                    fontSize = defaultFontSize0;

                    alignment = defaultAlignment0;
                    color = defaultColor0;

                    graphics.setFont(Font.getFont(fontFace, fontStyle, fontSize));
                    lineHeight = graphics.getFont().getHeight();
                }

                this_word = emphasis2;
                // Same flush-then-switch sequence, using the second emphasis set.
                if (remainingText.startsWith(this_word)) {

                    remainingText = remainingText.substring(remainingText.indexOf(" ") + 1);

                    line_Count++;

                    lineX[line_Count - 1] = lineStartX;
                    lineY[line_Count - 1] = screenHeight;
                    lineS[line_Count - 1] = "";
                    lineA[line_Count - 1] = alignment;

                    for (int j = 0; j < count_word; j++) {
                        lineS[line_Count - 1] = lineS[line_Count - 1] + wordS[j] + " ";
                        lineC[line_Count - 1] = color;
                        lineFS[line_Count - 1] = fontSize;
                        lineFST[line_Count - 1] = fontStyle;
                        lineFF[line_Count - 1] = fontFace;
                    }

                    count_word = 0;
                    lineWidth = 0;
                    x = this.startX;
                    lineStartX = x;
                    screenHeight = screenHeight + lineHeight;

                    fontStyle = emphasis2FontStyle0;
                    fontFace = emphasis2FontFace0;
                    fontSize = emphasis2FontSize0;
                    alignment = emphasis2Alignment0;

                    color = emphasis2Color0;
                    graphics.setFont(Font.getFont(fontFace, fontStyle, fontSize));
                    lineHeight = graphics.getFont().getHeight();
                }

                this_word = endemphasis2;
                // Same flush-then-restore sequence as the other closing tags.
                if (remainingText.startsWith(this_word)) {

                    remainingText = remainingText.substring(remainingText.indexOf(" ") + 1);

                    line_Count++;
                    lineX[line_Count - 1] = lineStartX;
                    lineY[line_Count - 1] = screenHeight;
                    lineS[line_Count - 1] = "";
                    lineA[line_Count - 1] = alignment;

                    for (int j = 0; j < count_word; j++) {
                        lineS[line_Count - 1] = lineS[line_Count - 1] + wordS[j] + " ";
                        lineC[line_Count - 1] = color;
                        lineFS[line_Count - 1] = fontSize;
                        lineFST[line_Count - 1] = fontStyle;
                        lineFF[line_Count - 1] = fontFace;
                    }

                    count_word = 0;
                    lineWidth = 0;
                    x = this.startX;
                    lineStartX = x;
                    screenHeight = screenHeight + lineHeight;

                    fontStyle = defaultFontStyle0;
                    fontFace = defaultFontFace0;
                    fontSize = defaultFontSize0;
                    alignment = defaultAlignment0;

                    color = defaultColor0;
                    graphics.setFont(Font.getFont(fontFace, fontStyle, fontSize));
                    lineHeight = graphics.getFont().getHeight();
                }

                // The word has the form "{img}pic.png{/img}"; the part between the tags becomes
                // the resource path "/pic.png".
                if (word.length() > 6 & word.substring(0, 5).compareTo(img) == 0) {

                    remainingText = remainingText.substring(spaceIndex + 1);

                    tagEnd = word.indexOf("{/img}");
                    // Records the cursor y, where the image sits, in the slot imageCount points
                    // to.
                    imageY[imageCount] = screenHeight;

                    u = "/";
                    u = u + word.substring(5, tagEnd);
                    imagePaths[imageCount] = u;

                    try {
                        images[imageCount] = Image.createImage(imagePaths[imageCount]);

                        // Advances by the image height less one lineHeight; a 60-pixel image with
                        // lineHeight 15 moves the cursor 45. If loading throws IOException, the
                        // slot is not counted, the next image reuses it, and the cursor stays put.
                        screenHeight = images[imageCount].getHeight() - lineHeight + screenHeight;
                        imageCount++;
                    } catch (IOException e) {
                    }
                }
                // A "{" word that matches no tag is dropped here.
                if (remainingText.length() == textLength) {
                    // Every matched tag shortens remainingText, so an unchanged length means none
                    // matched.
                    remainingText = remainingText.substring(spaceIndex + 1);
                }
                // Skips the cut at the loop's end, which would otherwise remove text a second time
                // after a tag branch consumed its own.
                continue;
            } else {
                // A plain word becomes pending; the current font is reapplied so its width is
                // measured in the style it will be drawn with.
                wordS[count_word] = word;
                wordX[count_word] = x;
                wordY[count_word] = screenHeight;

                graphics.setFont(Font.getFont(fontFace, fontStyle, fontSize));

                x = x + graphics.getFont().stringWidth(word);
                count_word++;
                lineWidth = lineWidth + graphics.getFont().stringWidth(word);
            }

            // remove the word from the line   
            remainingText = remainingText.substring(spaceIndex + 1);
        }

        // The final cursor, including the one-line start offset and any image heights, becomes the
        // content height.
        totalHeight = screenHeight;
        finished = true;

        System.gc();
    }

    /**
     * Draws every line entry whose top, shifted by scrollY, lies strictly between 0 and
     * viewHeight. With scrollY -100, a line at y 90 lands at -10 and is skipped even though part
     * of it would show.
     */
    public final void paintLines() {
        int index;

        for (int i = 0; i < line_Count; i++) {

            index = lineY[i];
            if (((scrollY + index) > 0) & ((scrollY + index) < viewHeight)) {

                graphics.setFont(Font.getFont(lineFF[i], lineFST[i], lineFS[i]));
                graphics.setColor(lineC[i]);

                // A "{line}" entry draws the tile at x 0, 100, 200 and so on, clipWidth / 100 + 1
                // times (3 for a 240-pixel clip), centered on half the line font's height.
                if (lineS[i].compareTo("{line}") == 0) {
                    for (int j = 0; j < graphics.getClipWidth() / 100 + 1; j++) {
                        graphics.drawImage(this.tileImage, 100 * j, scrollY + index + graphics.getFont().getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
                    }

                } else {
                    // Left-aligned lines start at their own stored x.
                    if (lineA[i] == 1) {
                        graphics.drawString(lineS[i], lineX[i], scrollY + index, Graphics.LEFT | Graphics.TOP);
                    }

                    // Centered on the middle of the wrap width; with linewidth0 200 and startX 10
                    // the anchor is 110.
                    if (lineA[i] == 2) {
                        graphics.drawString(lineS[i], linewidth0 / 2 + startX, scrollY + index, Graphics.HCENTER | Graphics.TOP);
                    }

                    // Right anchor is linewidth0 plus twice the margin, 220 in the same example;
                    // an alignment other than 1, 2 or 3 draws nothing.
                    if (lineA[i] == 3) {
                        graphics.drawString(lineS[i], linewidth0 + (startX << 1), scrollY + index, Graphics.RIGHT | Graphics.TOP);
                    }
                }
            }
        }

        System.gc();
    }

    /**
     * Left margin that layoutText copies into startX for every line.
     */
    private int defaultPadding = 10;
    private int lineWidth;
    private int lineHeight;
    /**
     * Set by other code and added to every line's y in paintLines.
     */
    int scrollY;
    private int tagEnd = 0;
    private int spaceIndex = 0;
    private int linewidth0;
    private int startX;
    private int width0;
    private int lineStartX;
    /**
     * Number of filled line entries; indexes 0 to line_Count - 1 are valid.
     */
    private int line_Count;
    /**
     * Number of pending words in wordS, wordX and wordY; each flush sets it back to 0.
     */
    private int count_word;
    int totalHeight, viewHeight;
    int imageCount = 0;

    /**
     * Current style, applied to pending words and written into each flushed line.
     */
    private int fontStyle, fontFace, fontSize, alignment, color;
    private int defaultFontStyle0, defaultFontFace0, defaultFontSize0, defaultAlignment0, defaultColor0;
    private int subtitleFontStyle0, subtitleFontFace0, subtitleFontSize0, subtitleAlignment0, subtitleColor0;
    private int emphasis1FontStyle0, emphasis1FontFace0, emphasis1FontSize0, emphasis1Alignment0, emphasis1Color0;
    private int emphasis2FontStyle0, emphasis2FontFace0, emphasis2FontSize0, emphasis2Alignment0, emphasis2Color0;

    // Font size for that line
    private int[] lineFS = new int[2000];

    // Font style for that line
    private int[] lineFST = new int[2000];

    /**
     * Font face for that line
     */
    private int[] lineFF = new int[2000];

    // Color for that line
    private int[] lineC = new int[2000];

    // Alignment for that line - 1 = left, 2 = center, 3 = right
    private int[] lineA = new int[2000];

    /**
     * x and y of each pending word at the moment it was added.
     */
    private int[] wordX = new int[200];
    private int[] wordY = new int[200];
    /**
     * Line-start position recorded for each link, indexed like urlS and titleS.
     */
    int linkX[] = new int[20];
    int linkY[] = new int[20];
    /**
     * Number of links parsed so far, and the next free slot in the link arrays.
     */
    int sequence_linkCount = 0;
    int imageY[] = new int[10];
    /**
     * Set once layoutText has finished.
     */
    boolean finished = false;
    /**
     * Set by a url tag and cleared at the next wrap or "/n" flush.
     */
    private boolean linkSign;
    /**
     * Unconsumed input, which shrinks from the front on each pass.
     */
    private String remainingText;
    private String word;
    private String imagePaths[] = new String[10];
    String urlS[] = new String[20];
    String titleS[] = new String[20];
    private String[] wordS = new String[200];
    private Image tileImage;
    Image[] images;
    /**
     * Text of each line, with a space after every word, or "{line}" for a tile row.
     */
    private String[]lineS;
    private int lineX[];
    private int[] lineY;
    private Graphics graphics;

    /**
     * Allocates the image array and the three per-line arrays that paintLines reads.
     */
    public RichTextLayout() {
        images = new Image[10];
        lineS = new String[2000];
        lineX = new int[2000];
        lineY = new int[2000];
    }
}
