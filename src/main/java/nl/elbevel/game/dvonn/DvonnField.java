/*
 * Holds one board cell's stack as a list of stone colour ids, bottom first, plus a flag the
 * applet's connection check sets and clears.
 */
package nl.elbevel.game.dvonn;

import java.util.ArrayList;

public class DvonnField
{
	public static final int EMPTY = 0;
	public static final int BLACK = 1;
	public static final int WHITE = 2;
	public static final int RED = 3;
	
	private boolean connectedToDvonn = false;
	private ArrayList stones;
	
	
	public DvonnField()
	{
		stones = new ArrayList(0);
	}
	
	
	public void addStone(int id) throws IllegalIDException
	{
		if( id < BLACK || id > RED )
			throw new IllegalIDException();
		
		// Stored as a boxed Integer, which getStones and getTopColor unbox.
		stones.add(id);
	}
	
	
	/**
	 * Appends in array order, so a stack from removeStones keeps its order and sits on top of this
	 * one.
	 */
	public void addStack(int s[])
	{
		for( int i = 0; i < s.length; i++ )
			stones.add( s[i] );
	}
	
	
	@Override
	public String toString()
	{
		String state = "state: ";
		for( int i = 0; i < stones.size(); i++ )
			state += stones.get(i)+" ";
		return state;
	}
	
	
	public int[] getStones()
	{
		int[] array = new int[stones.size()];
		for( int i = 0; i < stones.size(); i++ )
			array[i] = ((Integer)stones.get(i)).intValue();
		return array;
	}
	
	
	/**
	 * Returns the stones bottom first and leaves the field empty by replacing the list.
	 */
	public int[] removeStones()
	{
		int[] array = getStones();
		stones = new ArrayList();
		return array;
	}
	
	
	public int getTopColor()
	{
		// Returns the last stone added, or EMPTY (0) when the stack has none.
		return (stones.size() == 0) ? EMPTY : ((Integer)stones.get( stones.size()-1 )).intValue();
	}


	public boolean isEmpty()
	{
		return (stones.size() == 0);
	}


	public boolean containsDvonn()
	{
		for( int i = 0; i < stones.size(); i++ )
			if( ((Integer)stones.get(i)).intValue() == RED )
				return true;
		return false;
	}
	
	
	public int getSize()
	{
		return stones.size();
	}
	
	
	public boolean isConnected()
	{
		return connectedToDvonn;
	}
	
	
	public void setConnected(boolean state)
	{
		connectedToDvonn = state;
	}
}
