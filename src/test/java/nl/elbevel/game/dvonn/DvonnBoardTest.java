/*
 * Checks DvonnBoard's grid geometry and field rules: the neighbours of a cell, the
 * letter-to-column mapping, and the exceptions thrown for cells off the board and for bad stone
 * ids. The grid is indexed [y][x], and null entries mark cells that are not on the board. place,
 * getField and getNeighborsNotEmpty all take y before x, while the returned Points hold (x, y).
 */
package nl.elbevel.game.dvonn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.util.List;

import org.junit.Test;

public class DvonnBoardTest {

    /** A board with a stone on every one of its 49 fields. */
    static DvonnBoard fullBoard() throws Exception {
        // Null grid entries are the removed corner cells, which are skipped, so exactly 49 fields
        // receive a black stone.
        DvonnBoard board = new DvonnBoard();
        for (int y = 0; y < DvonnBoard.HEIGHT; y++)
            for (int x = 0; x < DvonnBoard.WIDTH; x++)
                if (board.getGrid()[y][x] != null)
                    board.place(y, x, DvonnField.BLACK);
        assertEquals(49, board.getFieldsNotEmpty().size());
        return board;
    }

    @Test
    public void neighboursAreTheSixHexFieldsAndSkipRemovedCorners() throws Exception {
        // The call (2, 5, 1) is y=2, x=5; each neighbour Point is (x, y), and the list order is
        // fixed by the assertion.
        DvonnBoard board = fullBoard();
        // Left, right, up, down, up-left, down-right; not up-right (6,1) or down-left (4,3).
        assertEquals(List.of(new Point(4, 2), new Point(6, 2), new Point(5, 1), new Point(5, 3),
                new Point(4, 1), new Point(6, 3)), board.getNeighborsNotEmpty(2, 5, 1));
        // B4 lies beside the removed A4 and B5 cells; K3 beside the removed K2.
        assertEquals(List.of(new Point(2, 3), new Point(1, 2), new Point(0, 2), new Point(2, 4)),
                board.getNeighborsNotEmpty(3, 1, 1));
        // Only three neighbours are listed because K is on the board's right edge and K2 is
        // removed.
        assertEquals(List.of(new Point(9, 2), new Point(10, 3), new Point(9, 1)),
                board.getNeighborsNotEmpty(2, 10, 1));
    }

    @Test
    public void positionsAndErrorPaths() throws Exception {
        DvonnBoard board = new DvonnBoard();
        assertEquals(DvonnBoard.I, board.getPosition('I'));
        assertEquals(DvonnBoard.K, board.getPosition('K'));
        // Letters outside the board, and lowercase letters, map to 99 rather than throwing.
        assertEquals(99, board.getPosition('Z'));
        assertEquals(99, board.getPosition('a'));

        // {y, x} pairs for the three removed cells in each of two corners.
        int[][] removed = { { 3, 0 }, { 4, 0 }, { 4, 1 }, { 0, 9 }, { 0, 10 }, { 1, 10 } };
        for (int[] cell : removed) {
            assertThrows(IllegalPositionException.class, () -> board.getField(cell[0], cell[1]));
            assertThrows(IllegalPositionException.class, () -> board.getNeighborsNotEmpty(cell[0], cell[1], 1));
        }
        // Row 5 lies outside the grid, and x = -1 is a negative column; both are rejected like the
        // removed cells.
        assertThrows(IllegalPositionException.class, () -> board.getField(5, 0));
        assertThrows(IllegalPositionException.class, () -> board.getNeighborsNotEmpty(0, -1, 1));

        DvonnField field = board.getField(0, 0);
        // Rejected ids leave the field unchanged, so it is still empty afterwards.
        assertThrows(IllegalIDException.class, () -> field.addStone(DvonnField.EMPTY));
        assertThrows(IllegalIDException.class, () -> field.addStone(4));
        assertTrue(field.isEmpty());
        field.addStone(DvonnField.RED);
        // The last stone added becomes the top colour, while the red stone buried under it still
        // makes containsDvonn true.
        field.addStone(DvonnField.WHITE);
        assertEquals(DvonnField.WHITE, field.getTopColor());
        assertTrue(field.containsDvonn());
        assertFalse(board.getField(0, 1).containsDvonn());
    }
}
