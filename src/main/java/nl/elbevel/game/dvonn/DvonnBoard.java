package nl.elbevel.game.dvonn;

import java.awt.Point;
import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////
/**
 * Object het dvonnbord. 
 * 
 * 
 * Zie @link DvonnField voor meer informatie
 * 
 */
public class DvonnBoard
{
	public static final int HEIGHT = 5;		// 5 horizontale rijen
	public static final int WIDTH = 11;		// 11 verticale kolommen
	
	public static final int A = 0;			// 'A' komt overeen met x=0
	public static final int B = 1;
	public static final int C = 2;
	public static final int D = 3;
	public static final int E = 4;
	public static final int F = 5;
	public static final int G = 6;
	public static final int H = 7;
	public static final int I = 8;
	public static final int J = 9;
	public static final int K = 10;			// 'K' komt overeen met x=10
	
	/**
	 * Indexed grid[row][column], that is grid[y][x]. Six corner cells are null and not on the
	 * board, leaving 49 fields.
	 */
	private DvonnField[][] grid = new DvonnField[HEIGHT][WIDTH];	// Het bord
	
	
	/** 
	* 	De constructor creeert de 5:11 array voor het speelbord.
	*/
	
	public DvonnBoard()
	{
		for( int y = 0; y < HEIGHT; y++ )
			for( int x = 0; x < WIDTH; x++ )
				grid[y][x] = new DvonnField();
		
	// grid[y][x] = null betekent dat deze positie niet bestaat op het bord
		grid[3][0] = null;
		grid[4][0] = null;
		grid[4][1] = null;
		grid[0][9] = null;
		grid[0][10] = null;
		grid[1][10] = null;
	}
	
/**
 *  Getmethode voor de 2d array met velden van het Dvonnbord.
 */
	
	public DvonnField[][] getGrid()
	{
		// Returns the live array, so changes made through it change this board.
		return grid;
	}
	
	
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
/////////////////////////////////// Interne methodes
////////////////////////////////////////////////////////////////
///////////////// Getmethodes
	
	public DvonnField getField(int y, int x) throws IllegalPositionException
	{
		if( x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || grid[y][x] == null )
			throw new IllegalPositionException();
		
		return grid[y][x];
	}
	
	
	/**
	 * Builds a new list in row-major order on each call. Callers drain it with remove(0).
	 */
	public ArrayList getFieldsNotEmpty()
	{
		ArrayList list = new ArrayList();
		for( int y = 0; y < HEIGHT; y++ )
			for( int x = 0; x < WIDTH; x++ )
				if( grid[y][x] != null )
					if( !grid[y][x].isEmpty() )
						list.add(grid[y][x]);
		return list;
	}
	
	
	/**
	 * Each Point holds x = column and y = row, the reverse of the (y, x) argument order used by
	 * the methods.
	 */
	public ArrayList getFieldPointsNotEmpty()
	{
		ArrayList list = new ArrayList();
		for( int y = 0; y < HEIGHT; y++ )
			for( int x = 0; x < WIDTH; x++ )
				if( grid[y][x] != null )
					if( !grid[y][x].isEmpty() )
						list.add( new Point(x,y) );
		return list;
	}
	

	/**
	 * Six hex neighbours: left and right in the same row, up and down in the same column, and the
	 * up-left and down-right diagonals. The other two diagonals are not adjacent in this skewed
	 * layout.
	 */
	public ArrayList getNeighborsNotEmpty(int y, int x, int distance) throws IllegalPositionException
	{
		if( y < 0 || y >= HEIGHT || x < 0 || x >= WIDTH || grid[y][x] == null )
			throw new IllegalPositionException();
		
		ArrayList list = new ArrayList();
 
		if( (x-distance)>=0 && grid[y][x-distance] != null )
			if( !grid[y][x-distance].isEmpty() )
				list.add( new Point(x-distance,y) );
		if( (x+distance)<=(WIDTH-1) && grid[y][x+distance] != null )
			if( !grid[y][x+distance].isEmpty() )
				list.add( new Point(x+distance,y) );
		if( (y-distance)>=0 && grid[y-distance][x] != null )
			if( !grid[y-distance][x].isEmpty() )
				list.add( new Point(x,y-distance) );
		if( (y+distance)<=(HEIGHT-1) && grid[y+distance][x] != null )
			if( !grid[y+distance][x].isEmpty() )
				list.add( new Point(x,y+distance) );
		if( ((x-distance)>=0) && ((y-distance)>=0) && grid[y-distance][x-distance] != null )
			if( !grid[y-distance][x-distance].isEmpty() )
				list.add( new Point(x-distance,y-distance) );
		if( ((x+distance)<=(WIDTH-1)) && ((y+distance)<=(HEIGHT-1)) && grid[y+distance][x+distance] != null )
			if( !grid[y+distance][x+distance].isEmpty() )
				list.add( new Point(x+distance,y+distance) );
		
		return list;
	}
	
	
/** bepaalt de positie door middel van een karakter */
	
	public int getPosition(char c)	
	{
		switch( c )
		{
			case 'A': return A;
			case 'B': return B;
			case 'C': return C;
			case 'D': return D;
			case 'E': return E;
			case 'F': return F;
			case 'G': return G;
			case 'H': return H;
			case 'J': return J;
			case 'I': return I;
			case 'K': return K;
		}
		// Unknown letters give 99, which lies outside the grid, so indexing with it fails.
		return 99;
	}
	
	
///////////////////////////////////////////////////////////////
///////////////// Het plaatsen en verplaatsen van pieces
	
/** Plakt een piece op de positie y,x */
	
	public void place(int y, int x, int id) throws IllegalIDException
	{
		// No position check is made. An out-of-range index or a removed cell throws an unchecked
		// exception, not IllegalPositionException.
		grid[y][x].addStone(id);
	}
	
	
/** movet de hele stapel naar de nieuwe positie */	
	
	public void move(int y1, int x1, int y2, int x2)
	{	
		// The source is emptied before the call, then its stones go on top of the target in
		// bottom-to-top order. No legality is checked.
		grid[y2][x2].addStack(grid[y1][x1].removeStones());
	}
}
