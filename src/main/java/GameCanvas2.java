import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas holding game state and the frame loop. Fixed 176x208 screen.
 */
public class GameCanvas2 extends Canvas {
    public final int screenWidth= 176;
    public final int screenHeight  = 208;
    public final int gameAreaWidth  = 160;
    public final int gameAreaHeight= 170;
    public  byte  state ;
    private final byte STATE_MENU = 0;
    private final byte GAME_OVER = 5;

    public int stage;
    public int lives;
    public int score;
    public boolean started = true;

    public Level levelData;
    public ProjectileList bulletList;
    public HotspotList mapData;
    public EffectManager effects;
    public GameStatus gameStatus;
    public Player player;
    public Hud hud;
    public final Font font = GraphicsUtil.smallFont;
    public int tick;

    public boolean paused;
    private boolean exitRequested = false ;
    public boolean running = true;
    public boolean waiting = false;

    /**
     * Resuming with false starts a new game: score 0, 2 lives, stage 1. Both paths set state 1.
     */
    public void setPaused(boolean paused)
    {
        this.paused = paused;
        if (!paused)
        {
              this.score = 0;
            this.lives = 2;
            this.stage = 1;
        }
        state = (byte)1;
    }

    /**
     * Field order is the file format. loadState must read the same fields in the same order.
     */
    public final void saveState(DataOutputStream dos)
     {
       try {
           dos.writeInt(stage);
           dos.writeInt(lives);
           dos.writeInt(score);
       }
       catch (Exception e) {
           e.printStackTrace();
       }


        // A failure writing the three ints is only printed; the parts below are still written.
        player.saveState(dos);
        levelData.saveState(dos);
        mapData.saveState(dos);
        bulletList.saveState(dos);
        effects.saveState(dos);
        gameStatus.saveState(dos);
    }

    public final void loadState(DataInputStream dis)
    {
         try
         {
            stage = dis.readInt();
            lives  = dis.readInt();
            score  =dis.readInt();}
           catch (Exception e)
         {
            e.printStackTrace();}
        player.loadState(dis);
        levelData.loadState(dis);
        mapData.loadState(dis);
        bulletList.loadState(dis);
        effects.loadState(dis);
        gameStatus.loadState(dis);
    }

    public final void setGameOver() {
        this.state = GAME_OVER;
    }

    public GameCanvas2()
    {
        this.setFullScreenMode(true);
        this.state = this.STATE_MENU;
    }

    /**
     * Shows one frame with waiting set, holds it for a second, then runs frames until stop is
     * called.
     */
    public boolean runLoop() {


        waiting = true;
        this.repaint();
        try {
            Thread.sleep( 1000);
        } catch (Exception e) {
        }
        waiting = false;
        while (!exitRequested) {

            // While running is false nothing is painted, but the loop keeps going until stop.
            if (!running) {
                continue;
            }
            long start = System.currentTimeMillis();
            this.repaint();
            this.serviceRepaints();
            long elapse = System.currentTimeMillis() - start;
            // Aims for 100 ms per frame, about 10 per second. A 30 ms paint sleeps 70 ms, and 100
            // ms or more does not sleep. Game logic runs in draw, so game speed follows this rate.
            if (elapse < 100)
            try {
              Thread.sleep( 100 - elapse);}
            catch (Exception localException) {
            }
        }
        return true;
    }

    public void paint(Graphics g)
    {

    }
    public final void stop(){
        exitRequested=true;
    }
}
