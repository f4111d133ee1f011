/*
 * Paints a DvonnBoard with images. renderCurrentMove draws the board picture, each stack's stones
 * and, optionally, coordinate labels into an 800 by 600 offscreen buffer. paintComponent only
 * copies that buffer to the screen. Callers must therefore call renderCurrentMove before repaint
 * for any change, including a toggled overlay, to appear.
 */
package nl.elbevel.game.dvonn;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class customJPanel extends JPanel {
    Image boardImage;
    Image red;
    Image white;
    Image black;
    BufferedImage buffer;   

    boolean overlayPosition  = false;
    /**
     * Added to a cell's base image corner to place its coordinate label, which ends up 18 pixels
     * right and 29 pixels down from that corner.
     */
    static int centerX = 0;
    static int centerY = 34;

    private Color overlayColor = new Color(230,230,230);

    public customJPanel() {

        try {
            // Images load from the classpath; a failed load is printed and leaves the remaining
            // images unloaded.
            boardImage = ImageIO.read(getClass().getResource("/nl/elbevel/game/dvonn/dvonnboardLargeLight.png"));
            red = ImageIO.read(getClass().getResource("/nl/elbevel/game/dvonn/redLargeBrown.png"));
            white = ImageIO.read(getClass().getResource("/nl/elbevel/game/dvonn/whiteLargeBrown.png"));
            black = ImageIO.read(getClass().getResource("/nl/elbevel/game/dvonn/blackLargeBrown.png"));
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }

    }

    public void setOverlayPosition( boolean overlayPosition ) {
        this.overlayPosition = overlayPosition;
    }

    public void renderCurrentMove( DvonnBoard board ) {
        buffer = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = buffer.getGraphics();

        graphics.setFont(graphics.getFont().deriveFont(Font.BOLD));

        graphics.setColor(Color.gray);

        graphics.fillRect(0, 0, 800, 600);
        graphics.drawImage(boardImage, 0, 0, this);

        // Images do not use the current colour, so this light grey stays in effect for every
        // coordinate label drawn below.
        graphics.setColor( overlayColor );

        DvonnField[][] grid = board.getGrid();

        // Column x picks the letter and row y+1 the digit, so x=3, y=2 is labelled "D3".
        String coords = "ABCDEFGHIJK";

        for( int x = 0; x < DvonnBoard.WIDTH; x++ ) {
            for( int y = 0; y < DvonnBoard.HEIGHT; y++ ) {
                try {

                    DvonnField field = grid[y][x];
                    if( field != null ) {

                        int[] stones = field.getStones();

                        // draw coordinates
                        if( overlayPosition ) {
                            Point position = getPosition(x,y,0);
                            graphics.drawString( ""+coords.charAt(x)+(y+1), position.x+18+centerX, position.y+centerY-5 );
                        }

                        for( int i = 0; i < stones.length; i++ ) {

                            // Each stone is drawn 7 pixels higher than the one beneath it, bottom
                            // first, so the top stone is painted last and is fully visible.
                            Point position = getPosition(x,y,i);

                            switch( stones[i] ) {
                                case DvonnField.BLACK: {
                                    graphics.drawImage(black, position.x, position.y, this);
                                    break;
                                }
                                case DvonnField.WHITE: {
                                    graphics.drawImage(white, position.x, position.y, this);
                                    break;
                                }
                                case DvonnField.RED: {
                                    graphics.drawImage(red, position.x, position.y, this);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception err) {
                    System.out.println("error caught : "+err.toString());
                    err.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps a column, row and stack level to an image corner. For x=5, y=2, n=0 every offset term
     * is zero, giving (375, 213). For x=6, y=3, n=1 the x terms are 61.2 − 30 + 1.65 = 32.85,
     * truncated to 32, giving (407, 234).
     */
    private Point getPosition(int x,int y, int n) {
        Point point = new Point();

        double xD = x;
        double yD = y;

        point.x = (int) ((xD-5) * 61.2 - (yD-2) * 30 + (xD-5-(yD-2)/2) * (yD-2) * 3.3) + 375;
        point.y = (y - 2) * 28 - n * 7 + 35 + 178;
        return point;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(buffer, 0, 0, this);
    }
}
