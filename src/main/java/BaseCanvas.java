/*
 * Holds the state every screen shares (level, lives, score, phase code, sound flag) and the layers
 * of a level, and runs the frame loop on whichever thread calls runLoop. runLoop shows the logo
 * for a second. It then repaints and waits on each paint until destroy sets the volatile exit flag
 * that the loop polls. saveState and loadState walk the same fields and layers in the same order,
 * so a layer added to one must be added to the other at the same point.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas holding game state and the frame loop. Fixed 176x208 screen.
 */
public class BaseCanvas extends Canvas {
    public final int SCREEN_WIDTH= 176;
    public final int SCREEN_HEIGHT  = 208;
    public final int gameAreaWidth  = 160;
    public final int gameAreaHeight= 170;
    /**
     * Phase code. The constructor sets 0 (menu), startGame sets 1 and setLevelCleared sets 5; the
     * other values the tests see are set outside this class.
     */
    public  byte  state ;
    private final byte STATE_MENU = 0;
    private final byte LEVEL_CLEARED = 5;

    public int level;
    public int lives;
    public int score;
    public boolean soundOn = true;

    public StageRenderer stageRenderer;
    public EnemyManager enemyManager;
    public LevelLayer levelLayer;
    public BlockLayer blockLayer;
    public ObstacleList obstacleList;
    public Player player;
    public MenuScreen menuScreen;
    public final Font font = GraphicsUtil.smallFont;
    public int frameCounter;

    public boolean loadFromSave;
    /**
     * Volatile because destroy may run on a different thread from runLoop; without it the loop
     * might never see the change.
     */
    private volatile boolean exitRequested = false ;
    /**
     * Set false while the canvas is hidden, and runLoop then skips painting.
     */
    public volatile boolean visible = true;
    public boolean showLogo = false;

    /**
     * Starting without a save is a new game: score 0, 2 lives, level 1. Both paths set state 1.
     */
    public void startGame(boolean loadFromSave)
    {
        // On the load path, level, lives and score are left as they are, to be filled from the
        // save during loading.
        this.loadFromSave = loadFromSave;
        if (!loadFromSave)
        {
              this.score = 0;
            this.lives = 2;
            this.level = 1;
        }
        state = 1;
    }

    /**
     * Field order is the file format. loadState must read the same fields in the same order.
     */
    public final void saveState(DataOutputStream dos)
     {
       try {
           dos.writeInt(level);
           dos.writeInt(lives);
           dos.writeInt(score);
       }
       catch (Exception e) {
           e.printStackTrace();
       }


        // A failure writing the three ints is only printed; the parts below are still written.
        player.saveState(dos);
        stageRenderer.save(dos);
        levelLayer.save(dos);
        enemyManager.save(dos);
        blockLayer.save(dos);
        obstacleList.save(dos);
    }

    public final void loadState(DataInputStream dis)
    {
         try
         {
            // A failed read is only printed. The layer loads below still run on the same stream,
            // starting wherever the failure left it.
            level = dis.readInt();
            lives  = dis.readInt();
            score  =dis.readInt();}
           catch (Exception e)
         {
            e.printStackTrace();}
        player.loadState(dis);
        stageRenderer.load(dis);
        levelLayer.load(dis);
        enemyManager.load(dis);
        blockLayer.load(dis);
        obstacleList.load(dis);
    }

    public final void setLevelCleared() {
        this.state = LEVEL_CLEARED;
    }

    public BaseCanvas()
    {
        this.setFullScreenMode(true);
        this.state = this.STATE_MENU;
    }

    /**
     * Shows one frame with showLogo set, holds it for a second, then runs frames until destroy is
     * called.
     */
    public boolean runLoop() {


        showLogo = true;
        this.repaint();
        try {
            Thread.sleep( 1000);
        } catch (Exception e) {
        }
        showLogo = false;
        while (!exitRequested) {

            // While visible is false nothing is painted, but the loop keeps going until destroy.
            if (!visible) {
                continue;
            }
            long start = System.currentTimeMillis();
            this.repaint();
            // serviceRepaints returns only after the queued paint has run, so elapse times the
            // frame's work and not just the request.
            this.serviceRepaints();
            long elapse = System.currentTimeMillis() - start;
            // Aims for 100 ms per frame, about 10 per second. A 30 ms paint sleeps 70 ms, and 100
            // ms or more does not sleep. Game logic runs in draw, so game speed follows this rate.
            if (elapse < 100)
            try {
              Thread.sleep( 100 - elapse);}
            catch (Exception e) {
            }
        }
        return true;
    }

    public void paint(Graphics g)
    {

    }
    public final void destroy(){
        exitRequested=true;
    }
}
