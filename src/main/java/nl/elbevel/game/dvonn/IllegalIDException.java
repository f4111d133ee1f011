/*
 * Checked exception that DvonnField.addStone throws for a stone id outside BLACK to RED.
 */
package nl.elbevel.game.dvonn;

public class IllegalIDException extends Exception
{
	private static final long serialVersionUID = 1982144852216518727L;

	public IllegalIDException()
    {
    }

    public IllegalIDException(String message)
    {
        super (message);
    }
}
