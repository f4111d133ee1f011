/*
 * Checked exception DvonnBoard throws when a row and column fall outside the grid or on a removed
 * corner cell.
 */
package nl.elbevel.game.dvonn;

public class IllegalPositionException extends Exception
{
	private static final long serialVersionUID = -5198029257300589943L;

	public IllegalPositionException()
    {
    }

    public IllegalPositionException(String message)
    {
        super (message);
    }
}
