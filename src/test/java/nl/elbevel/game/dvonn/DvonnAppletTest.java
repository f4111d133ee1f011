/*
 * Drives DvonnApplet much as a page host would: a stub answers getParameter from a map, init()
 * runs on the test thread, and start then sorts the content pane's children into the drawing
 * panel, the moves list and the control panel. Tests change the selected move on the event
 * dispatch thread and then check the control panel's labels by child index, or count exact colours
 * in the drawing panel's 800 by 600 buffer. Every helper reads fields that start sets, so each
 * test calls start first.
 */
package nl.elbevel.game.dvonn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.Test;

/**
 * Starts the applet as example/AppletHost does: a stub with the parameters, init() from this thread.
 */
@SuppressWarnings("removal")
public class DvonnAppletTest {
    // Reds on F3, A1, B1; black E3, white D3; two mistaken entries; black C1, white G3; then E3
    // moves onto F3, cutting D3 off while G3 stays next to F3's buried red.
    static final String GAME = "F3,A1,B1,E3,D3,Z3,A9,C1,G3,E3F3,PASS";
    /**
     * ARGB values as BufferedImage.getRGB returns them; STONE_PIXELS is the 44 by 30 area of one
     * stone, so a colour count of 2 * STONE_PIXELS means two fully visible stones of that colour.
     */
    static final int WHITE = 0xFFFFFFFF, BLACK = 0xFF000000, RED = 0xFFFF0000;
    static final int OVERLAY = 0xFFE6E6E6, STONE_PIXELS = 44 * 30;

    /**
     * Replaced on each start call, so a test that calls start twice checks the second applet.
     */
    DvonnApplet applet;
    JPanel controlPanel;
    customJPanel drawPanel;
    JList<?> movesList;

    void start(String moves) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("white", "Alice");
        parameters.put("black", "Bob");
        parameters.put("resultDesc", "Bob won");
        // A null value is stored in the HashMap, so the stub returns null for "moves" just as it
        // would for an absent parameter.
        parameters.put("moves", moves);
        applet = new DvonnApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return parameters.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        applet.init();
        // Anything that is neither a customJPanel nor a JScrollPane is cast to JPanel, so another
        // kind of child would throw ClassCastException here.
        for (Component c : applet.getContentPane().getComponents()) {
            if (c instanceof customJPanel) drawPanel = (customJPanel) c;
            else if (c instanceof JScrollPane) movesList = (JList<?>) ((JScrollPane) c).getViewport().getView();
            else controlPanel = (JPanel) c;
        }
    }

    /** The control panel's children, in the order its GroupLayout added them. */
    Component control(int index) {
        // Index 5 is the positions button and index 6 the result label; the labels at 0 to 3 hold
        // the black and white names and scores.
        return controlPanel.getComponent(index);
    }

    String text(int index) {
        return ((JLabel) control(index)).getText();
    }

    String scores() {
        // Puts white before black, so after move 10 it reads "Alice: 1 Bob: 3".
        return text(2) + " " + text(3) + " " + text(0) + " " + text(1);
    }

    String result() {
        return text(6);
    }

    void onEdt(Runnable action) throws Exception {
        // invokeAndWait blocks until the action has run on the event dispatch thread, so
        // assertions made afterwards see its effects.
        EventQueue.invokeAndWait(action);
    }

    void select(int move) throws Exception {
        // Move numbers start at 1, like the list's "1: F3" labels, and list indices start at 0, so
        // select(10) selects index 9.
        onEdt(() -> movesList.setSelectedIndex(move - 1));
    }

    int[] pixels() {
        // Reads the buffer row by row with a scan width of 800, so index y * 800 + x holds pixel
        // (x, y).
        return drawPanel.buffer.getRGB(0, 0, 800, 600, null, 0, 800);
    }

    int count(int color) {
        int n = 0;
        // Only exact matches count; a pixel that differs in any channel is not included.
        for (int pixel : pixels())
            if (pixel == color) n++;
        return n;
    }

    @Test
    public void startShowsNamesAndNumberedMovesWithTheFirstSelected() {
        start("F3,D2,A1B2");
        assertEquals("Alice:", text(2));
        assertEquals("Bob:", text(0));
        assertEquals(3, movesList.getModel().getSize());
        assertEquals("1: F3", movesList.getModel().getElementAt(0));
        assertEquals("3: A1B2", movesList.getModel().getElementAt(2));
        assertEquals(0, movesList.getSelectedIndex());
        // F3 is x=5, y=2, whose stone customJPanel draws from (375, 213).
        assertEquals(RED, drawPanel.buffer.getRGB(375 + 22, 213 + 15));

        // Without a moves parameter the applet still starts, with an empty list and board.
        start(null);
        assertEquals(0, movesList.getModel().getSize());
        // With no moves, no red stone is drawn anywhere in the buffer.
        assertEquals(0, count(RED));
    }

    @Test
    public void replayRebuildsTheBoardUpToTheSelectedMove() throws Exception {
        start(GAME);
        select(10);
        // D3 has been cut off at move 10, so only G3's white stone is left; Bob's 3 is C1's single
        // stone plus the two-high stack on F3.
        assertEquals(STONE_PIXELS, count(WHITE));
        assertEquals("Alice: 1 Bob: 3", scores());
        // E3's black stone now lies one level (7 pixels) up on F3's red.
        assertEquals(BLACK, drawPanel.buffer.getRGB(375 + 22, 213 - 7 + 15));

        select(9);
        // Going back to move 9 restores D3, so the board is rebuilt from the move list rather than
        // kept in its later state.
        assertEquals(2 * STONE_PIXELS, count(WHITE));
        assertEquals("Alice: 2 Bob: 2", scores());
        assertEquals(RED, drawPanel.buffer.getRGB(375 + 22, 213 + 15));

        select(5);
        // Moves 6 and 7 (Z3 and A9) are the mistaken entries and leave every pixel unchanged.
        int[] beforeMistakes = pixels();
        select(7);
        assertArrayEquals(beforeMistakes, pixels());
        select(8);
        // At move 8 black has E3 and C1 on the board.
        assertEquals(2 * STONE_PIXELS, count(BLACK));
    }

    @Test
    public void positionsButtonShowsAndHidesTheCoordinates() throws Exception {
        start(GAME);
        JButton button = (JButton) control(5);
        assertEquals(0, count(OVERLAY));
        // Clicking the button on the event dispatch thread toggles both its text and the overlay
        // in the buffer.
        onEdt(button::doClick);
        assertEquals("Hide positions", button.getText());
        assertTrue(count(OVERLAY) > 0);
        onEdt(button::doClick);
        assertEquals("Show positions", button.getText());
        assertEquals(0, count(OVERLAY));
    }

    @Test
    public void scoresCountStackHeightsAndTheLastMoveNamesTheWinner() throws Exception {
        start(GAME);
        select(10);
        assertEquals("Alice: 1 Bob: 3", scores());
        // The result line stays empty before the last move and names the winner once the last move
        // is selected.
        assertEquals("", result());
        select(11);
        assertEquals("Alice: 1 Bob: 93", scores());
        assertEquals("Bob wins.", result());
    }

    @Test
    public void aLevelGameIsATieAndTheResultLineIsInsideThePanel() throws Exception {
        start("F3,A1,B1,E3,D3");
        assertEquals("", result());
        // Move 5 is the last move of this five-move game.
        select(5);
        assertEquals("Alice: 46 Bob: 46", scores());
        assertEquals("It's a tie.", result());

        // Packing the frame lays out the control panel, so the label's bounds are real sizes
        // rather than the empty bounds of a panel that has never been laid out.
        JFrame frame = new JFrame();
        onEdt(() -> {
            frame.add(applet);
            frame.pack();
        });
        Rectangle label = control(6).getBounds();
        assertFalse(label.isEmpty());
        assertTrue(label + " in " + controlPanel.getSize(),
                new Rectangle(controlPanel.getSize()).contains(label));
        frame.dispose();
    }
}
