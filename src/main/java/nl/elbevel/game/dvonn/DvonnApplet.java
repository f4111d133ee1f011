/*
 * Replays a recorded Dvonn game inside an applet. init reads the player names and a
 * comma-separated move list from applet parameters and fills a selectable moves list. Selecting an
 * entry rebuilds the board from scratch up to that move. Each replayed move either places a stone
 * or moves a whole stack; after a stack move, stacks cut off from every red stone are cleared, and
 * after each move both scores are recomputed from the stacks' top colours. The board and the
 * 1-based currentMove counter are shared by the list listener, makeState, nextMove and
 * renderCurrentMove. Drawing is handed to customJPanel, which paints into an image buffer.
 */
package nl.elbevel.game.dvonn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class DvonnApplet extends JApplet
{
///////////////////////////////////////////////////////////////////////////////
	private boolean showPositions;
	/**
	 * Count of entries from moves applied to board, so 0 is the empty board and list index i shows
	 * the state after move i+1.
	 */
	private int  currentMove ;		// Number of moves taken
	/**
	 * Sum of heights of stacks topped by white for player 1 (black for player 2), plus a 90-point
	 * bonus to the winner, or 45 each on a tie, once the last move is replayed.
	 */
	private int  player1Score ;	// Current score in the game
	private int  player2Score ;	// Current score in the game
	private String player1Name; 	// The first player's name
	private String player2Name;	// The second player's name
	private String result;
	/**
	 * Move strings in play order: shorter than four characters places a stone, exactly four names
	 * a source and target field or is PASS.
	 */
	private String[] moves; 
	
	/**
	 * Replaced by a new board whenever makeState replays, so a reference to it goes stale after a
	 * selection change.
	 */
	private DvonnBoard board = new DvonnBoard();
	
	private Graphics g;
	private static final boolean debug = false;

	
///////////////// Main GUI components
    private JPanel controlPanel;
    private JLabel currentScoresLabel2;
    private customJPanel drawPanel;
    private JScrollPane movesPane;
    private JList movesList;
    private JLabel player1Label2;
    private JLabel player1ScoreLabel2;
    private JLabel player2Label2;
    private JLabel player2ScoreLabel2;
    private JButton positionsButton;
    private JLabel resultLabel;

    private JFrame tuneFrame;
    private JButton updateBtn;
    private JSpinner tune;
    private JSpinner tune2;
    private JColorChooser color;
  
///////////////////////////////////////////////////////////////////////////////
   
	@Override
	public void init()
	{
        try {
            // invokeAndWait blocks until the components are built on the event thread, so the
            // labels and list used below already exist.
            EventQueue.invokeAndWait(new Runnable() {
				public void run() {
                    initComponents();	// initialize GUI components
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        try 
		{
	///////////////// Placeholders for some important variables
	    	currentMove = 0;
	    	showPositions = false;
	    	player1Score = 0;
	    	player2Score = 0;

	    	player1Name = getParameter("white");
	    	player1Label2.setText(player1Name+":");

	    	player2Name = getParameter("black");
			player2Label2.setText(player2Name+":");

			result = getParameter("resultDesc");

	///////////////// Fill the movesList (string) with the moves
			moves = getParameter("moves").split(",");
			// Example: a parameter "D3,E3,C2D2" gives list entries "1: D3", "2: E3" and "3: C2D2".
			String[] movesList2 = new String[moves.length];
			for (int i = 0; i < moves.length; i++ )
				movesList2[i]=Integer.toString(i+1) + ": " + moves[i];
			movesList.setListData(movesList2);

	///////////////// Create a board and start the game
			board = new DvonnBoard();

			// Selecting the first entry fires movesListValueChanged, which replays move 1 through
			// makeState.
			movesList.setSelectedIndex(0);
		}
 		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Draws whatever state the block above reached, including the empty board if it threw
		// before selecting a move.
		renderCurrentMove();
	}

	//GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Lays out the drawing panel across the top, with the score panel and the scrollable moves
        // list side by side beneath it; the list is 201 pixels wide.
        controlPanel = new JPanel();
        currentScoresLabel2 = new JLabel();
        player1Label2 = new JLabel();
        player2Label2 = new JLabel();
        player1ScoreLabel2 = new JLabel();
        player2ScoreLabel2 = new JLabel();
        resultLabel = new JLabel();
        positionsButton = new JButton();
        drawPanel = new customJPanel();
        movesPane = new JScrollPane();
        movesList = new JList<String>();

        controlPanel.setBackground(new Color(210, 210, 210));
        controlPanel.setPreferredSize(new Dimension(600, 150));

        currentScoresLabel2.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        currentScoresLabel2.setText("Current scores:");
        currentScoresLabel2.setName("currentScores"); // NOI18N

        player1Label2.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        player1Label2.setText("Player 1:");

        player2Label2.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        player2Label2.setText("Player 2:");

        player1ScoreLabel2.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        player1ScoreLabel2.setText("0");

        player2ScoreLabel2.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        player2ScoreLabel2.setText("0");

        resultLabel.setFont(new Font("Tahoma", 1, 14)); // NOI18N


        positionsButton.setBackground(new Color(210, 210, 210));
        positionsButton.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        positionsButton.setText("Show positions");
        positionsButton.setFocusable(false);
        positionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                positionsButtonActionPerformed(evt);
            }
        });

        GroupLayout controlPanelLayout = new GroupLayout(controlPanel);
        controlPanel.setLayout(controlPanelLayout);
        controlPanelLayout.setHorizontalGroup(
            controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(controlPanelLayout.createSequentialGroup()
                .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(controlPanelLayout.createSequentialGroup()
                        .addGap(33, 33, 33)
                        .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(controlPanelLayout.createSequentialGroup()
                                .addComponent(player2Label2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(player2ScoreLabel2))
                            .addGroup(controlPanelLayout.createSequentialGroup()
                                .addComponent(player1Label2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(player1ScoreLabel2))
                            .addGroup(controlPanelLayout.createSequentialGroup()
                                .addComponent(currentScoresLabel2)
                                .addGap(81, 81, 81)
                                .addComponent(positionsButton))))
                    .addGroup(controlPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(resultLabel, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(237, Short.MAX_VALUE))
        );
        controlPanelLayout.setVerticalGroup(
            controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, controlPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(positionsButton)
                    .addGroup(controlPanelLayout.createSequentialGroup()
                        .addComponent(currentScoresLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(player1Label2)
                            .addComponent(player1ScoreLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(player2Label2)
                            .addComponent(player2ScoreLabel2))
                        .addGap(10, 10, 10)
                        .addComponent(resultLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))))
        );

        drawPanel.setPreferredSize(new Dimension(800, 440));

        GroupLayout drawPanelLayout = new GroupLayout(drawPanel);
        drawPanel.setLayout(drawPanelLayout);
        drawPanelLayout.setHorizontalGroup(
            drawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 800, Short.MAX_VALUE)
        );
        drawPanelLayout.setVerticalGroup(
            drawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 440, Short.MAX_VALUE)
        );

        // With a zero preferred size, the content layout rather than the list contents decides how
        // large the moves pane is.
        movesPane.setPreferredSize(new Dimension(0, 0));

        movesList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                movesListValueChanged(evt);
            }
        });
        movesPane.setViewportView(movesList);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(controlPanel, GroupLayout.DEFAULT_SIZE, 593, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(movesPane, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE))
            .addComponent(drawPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(drawPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(movesPane, 0, 0, Short.MAX_VALUE)
                    .addComponent(controlPanel, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)))
        );
    }// </editor-fold>
    
    /**
     * Maps a selection at index i to a replay of i+1 moves; a cleared selection (index -1) gives 0
     * and an empty board. The comparison skips the rebuild when renderCurrentMove re-selects the
     * entry that already matches currentMove.
     */
    private void movesListValueChanged(ListSelectionEvent evt)
	{//GEN-FIRST:event_movesListValueChanged
		JList source = (JList)evt.getSource();
		
		if( currentMove != source.getSelectedIndex() +1 )
		{
			currentMove = source.getSelectedIndex() + 1;
			makeState(currentMove);
		}
	}//GEN-LAST:event_movesListValueChanged

	/**
	 * The button label names what the next click will do, so it reads "Hide positions" while
	 * coordinates are shown.
	 */
	private void positionsButtonActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_positionsButtonActionPerformed
		if( showPositions )
			positionsButton.setText("Show positions");
		else
			positionsButton.setText("Hide positions");

		showPositions = !showPositions;
		drawPanel.setOverlayPosition(showPositions);
		// The panel draws the overlay into its buffer only in renderCurrentMove, so a repaint
		// alone would not show the change.
		renderCurrentMove();
	}//GEN-LAST:event_positionsButtonActionPerformed


///////////////////////////////////////////////////////////////////////////////
//////////////////// Methods that handle the game state and movement
///////////////////////////////////////////////////////////////////////////////
	private void renderCurrentMove()
	{
		// Keeps the list selection in step with currentMove; if this fires a selection event, the
		// listener finds currentMove already matching and does not replay.
		if ( movesList.getSelectedIndex() != currentMove-1 )
			movesList.setSelectedIndex(currentMove-1);
		drawPanel.renderCurrentMove(board);
		drawPanel.repaint();
	}


	/**
	 * Moves are never undone, so reaching a step means replaying from a new board; going from
	 * entry 10 back to entry 3 replays moves 1 to 3. The work grows with step, since every earlier
	 * move is reapplied.
	 */
	private void makeState(int step)
	{
	///////////////// Reset our board, scores etc
		currentMove = 0;
		player1Score = 0;
		player2Score = 0;
		board = new DvonnBoard();
		resultLabel.setText("");

		for( int i = 0; i < step; i++ )
			nextMove();

		renderCurrentMove();
	}


	private void nextMove()
	{
		// When step comes from a list index, makeState calls this at most moves.length times, so
		// the counter is within range here.
		if( currentMove < moves.length ) ++currentMove;

		String move = moves[currentMove-1];

	///////////////// Proces the move
		if( move.length() < 4 )
		{
			try
			{
				// The first three moves place red stones; after that currentMove % 2 + 1
				// alternates colours, so move 4 gives 1 (BLACK), move 5 gives 2 (WHITE) and move 6
				// BLACK again.
				int player = DvonnField.RED;
				if( currentMove >= 4 )
					player = (currentMove % 2) + 1;

				
				// Example "D3": getPosition('D') is column 3, and "3" minus 1 is row 2, so a stone
				// goes to grid[2][3]. Only the second character is read as the row.
				int x = board.getPosition(move.charAt(0));
				int y = Integer.parseInt(move.substring(1,2)) - 1;
				board.place(y, x, player);
			}
			catch (Exception e) {}
			// Scores are recomputed even when parsing or placing threw, in which case this move
			// leaves the board unchanged.
			updateScores();
		}
		else if( move.length() == 4 )
		{
			try
			{
				// PASS changes nothing on the board but still counts as a move and refreshes the
				// scores.
				if( !move.equals("PASS") )
				{
					// Example "C2D2": source column 2 row 1, target column 3 row 1. The whole
					// source stack is put on top of the target, then stacks no longer linked to a
					// red stone are cleared.
					int x1 = board.getPosition(move.charAt(0));
					int x2 = board.getPosition(move.charAt(2));
					int y1 = Integer.parseInt(move.substring(1,2)) - 1;
					int y2 = Integer.parseInt(move.substring(3,4)) - 1;
					board.move(y1, x1, y2, x2);
					removeNotConnected();
				}
			}
			catch (Exception e) {}
			updateScores();
		}
	}


	/**
	 * Each stack's height is credited to the colour on top; red-topped stacks count for nobody. On
	 * the last move the higher total gets 90 extra, so 12 against 9 shows 102 and 9.
	 */
	public void updateScores()
	{
		player1Score = 0;
		player2Score = 0;
		ArrayList fieldsNotEmpty = board.getFieldsNotEmpty();
		while( !fieldsNotEmpty.isEmpty() )
		{
			DvonnField f = (DvonnField)fieldsNotEmpty.remove(0);
			if( f.getTopColor() == DvonnField.WHITE )
				player1Score += f.getSize();
			else if( f.getTopColor() == DvonnField.BLACK )
				player2Score += f.getSize();
		}

		// The result text is set only here and makeState clears it, so it shows only while the
		// final move is selected.
		if( currentMove == moves.length )
		{
			if( player1Score > player2Score )
			{
				resultLabel.setText( player1Name+" wins." );
				player1Score+=90;
			}
			else if( player2Score > player1Score )
			{
				resultLabel.setText( player2Name+" wins." );
				player2Score+=90;
			}
			else
			{
				resultLabel.setText("It's a tie.");
				player1Score+=45;
				player2Score+=45;
			}
		}

		player1ScoreLabel2.setText(player1Score+"");
		player2ScoreLabel2.setText(player2Score+"");
	}


	/**
	 * Marks every field reachable from a field holding a red stone, then empties every non-empty
	 * field left unmarked. The flags must be reset first, because they stay on the fields from one
	 * move to the next during a replay.
	 */
	public void removeNotConnected()
	{
		resetFieldsConnected();
 
 		// find every Dvonn piece and check it's connection to other pieces recursively
 		ArrayList fieldPointsNotEmpty = board.getFieldPointsNotEmpty();
		while( !fieldPointsNotEmpty.isEmpty() )
		{
			Point point = (Point)fieldPointsNotEmpty.remove(0);
			try
			{
				// getField throws only for cells off the grid or removed, which
				// getFieldPointsNotEmpty never returns.
				if( board.getField(point.y,point.x).containsDvonn() )
					checkDvonnConnection(point.y,point.x);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
 
 		// remove not connected
		ArrayList fieldsNotEmpty = board.getFieldsNotEmpty();
		while( !fieldsNotEmpty.isEmpty() )
		{
			DvonnField f = (DvonnField)fieldsNotEmpty.remove(0);
			if( !f.isConnected() )
				f.removeStones();
		}
	}
 
 
 	/**
 	 * Depth-first marking: a field is flagged before its neighbours are visited, so flagged fields
 	 * stop the recursion and loops in a group terminate; depth is at most the board's 49 cells.
 	 * Neighbours are the non-empty fields at distance 1 in the six directions getNeighborsNotEmpty
 	 * checks.
 	 */
 	public void checkDvonnConnection(int y, int x) throws IllegalPositionException
 	{
 		board.getField(y,x).setConnected(true);
 		ArrayList neighborsNotEmpty = board.getNeighborsNotEmpty(y,x,1);
 		while( !neighborsNotEmpty.isEmpty() )
		{
			Point point = (Point)neighborsNotEmpty.remove(0);
			if( !board.getField(point.y,point.x).isConnected() )
				checkDvonnConnection(point.y,point.x);
 		}
	}
 
 
	/**
	 * Only non-empty fields need clearing, since checkDvonnConnection and the removal loop touch
	 * only non-empty fields.
	 */
	public void resetFieldsConnected()
	{
		ArrayList fieldsNotEmpty = board.getFieldsNotEmpty();
		while( !fieldsNotEmpty.isEmpty() )
			((DvonnField)fieldsNotEmpty.remove(0)).setConnected(false);
 	}
 
}
