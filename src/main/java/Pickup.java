/*
 * Level objects that test contact with the player while they are drawn. loadImages fills three
 * shared sprite sheets once, and setup places and sizes an object for its kind. Each draw of kinds
 * 3, 4, 5 and 8 first runs affectPlayer, then draws a frame chosen from timer and advances the
 * timer. Kind 1 is drawn only and never touches the player. x is a world coordinate converted by
 * stageRenderer.toScreenX; y is the bottom edge for every kind except 1, whose sprite is drawn
 * with y as its top.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A level object of one kind: 1 board, 3 and 4 health items, 5 the goal item,
 * 8 a swinging blade.
 */
public class Pickup extends Actor
{
    /**
     * Static, so all pickups share one copy of each sheet; loadImages must run before any draw.
     */
    private static Image goodImage;
    private static Image swordImage;
    private static Image boardImage;

    public Pickup()
    {
    }

    public Pickup(int goodX, int goodY, int type)
    {
        setup(goodX, goodY, type);
    }

    /**
     * Loads only the sheets that are still null, so repeated calls do no extra work.
     */
    public static void loadImages()
    {
        if (goodImage == null)
        {
            goodImage = GraphicsUtil.loadImage("/images/good.png");
        }
        if (swordImage == null)
        {
            swordImage = GraphicsUtil.loadImage("/images/sword.png");
        }

        if (boardImage == null)
        {
            boardImage = GraphicsUtil.loadImage("/images/board.png");
        }


    }

    /**
     * show runs first so the object is drawn. A type not in the switch keeps the size it had.
     */
    public void setup(int goodX, int goodY, int type)
    {
        show();
        x = goodX;
        y = goodY;
        kind = type;
        switch (kind)
        {
            case 3:
                width = 20;
                height = 21;
                break;
            case 4:
                width = 20;
                height = 21;
                break;
            case 5:
                width = 20;
                height = 21;
                break;
            case 8:
                width = 9;
                height = 28;
                // The blade's timer restarts so its swing begins from the first frame.
                timer = 0;
                break;
            case 1:
                width = 57;
                height = 18;
                break;
        }
    }
     /**
      * Kind 3 takes frames from column 0 onward, kinds 4 and 5 start 40 px in (two 20 px frames);
      * at timer 4, kind 4 reads from source x 40 + 20 * (4 / 3) = 60.
      */
     public final void draw(Graphics g)
     {
         switch(kind){
             case 1:
                 GraphicsUtil.drawImageClip(g, boardImage, stageRenderer.toScreenX(x), y, 0, 0,  width,  height);
                 break;
             case 3:
                 affectPlayer( canvas.player   );
                 GraphicsUtil.drawImageClip(g, goodImage, stageRenderer.toScreenX(x), y-height,width * (timer/3), 0,  width,  height);
                 cycleTimer(5);
            break;
             case 4:
                 affectPlayer( canvas.player   );
                 GraphicsUtil.drawImageClip(g, goodImage, stageRenderer.toScreenX(x), y-height,40 + width * (timer/3), 0,  width,  height);
                 cycleTimer(5);
                 break;
             case 5:
                 affectPlayer( canvas.player   );
                 GraphicsUtil.drawImageClip(g, goodImage, stageRenderer.toScreenX(x), y-height,40+width * (timer/3), 0,  width,  height);
                 cycleTimer(5);
                 break;
             case 8:
                 affectPlayer( canvas.player   );
                 // The blade picks frames with timer/2 and advances through updateState rather
                 // than cycleTimer.
                 GraphicsUtil.drawImageClip(g, swordImage, stageRenderer.toScreenX(x), y-height,width * (timer/2), 0,  width,  height);
                 updateState(5);
                 break;
         }
     }
    /**
     * Overlap uses a 10 px inset on each side of the player: with the player at x 100 and width
     * 55, the band is 110 to 145, so a 20 px item at x 140 overlaps it.
     */
    private final void affectPlayer(Player player)
    {
        if (player.visible)
            if ((player.health > 0) && (this.x < player.x + player.width - 10) && (this.x + this.width > player.x + 10))
            {
                // Skips when the item's top (y - height) is at or below the player's feet, or the
                // item's bottom is at or above the player's head.
                if ((this.y - this.height >= player.y) || (this.y <= player.y - player.height))
                    return;
                switch (kind)
                {
                    // Kind 4 gives 2 health and kind 3 gives 1, both capped by Player, and each
                    // item disappears after one use.
                    case 4:
                        player.boostHealth();
                        hide();
                        return;
                    case 3:
                        player.gainHealth();
                        hide();
                        return;
                    case 8:
                        // vertical overlap, player not invincible, blade out
                        if ((player.y > y-height+3) &&
                            (player.y -player.height< y ) &&
                            player.invincibleTimer  <= 0 &&
                            (timer <= 4 &&  timer>=1) )
                        {
                            // The blade is not hidden, so it can strike again once the player's
                            // invincibility runs out.
                            player.takeDamage(5);
                        }
                        return;
                        // Touching type 5 clears the level at once.
                        case 5:
                            hide();
                            canvas.setLevelCleared();
                }
            }
    }
}
