/*
 * Shots for both sides: enemy shots hurt the player through collide, and the player's shot hurts
 * enemies through hitEnemies and hitEnemy. Sprites are static sheets that loadImages must fill
 * before draw. Positions follow the other actors: world x shown through stageRenderer.toScreenX,
 * and y as the bottom edge. hitCount and timer together decide whether an overlap deals damage,
 * removes the shot or does nothing.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A shot whose per-frame movement, sprite and lifetime are all driven from draw, so it advances
 * only when it is drawn. Its kind: 1 is the player's fire, 3 and 5 animated bullets, 6
 * a falling fireball, 7 a falling stone.
 */
public class Projectile extends Actor
{
    /**
     * Becomes 1 after the damaging hit, so later overlaps cannot damage again; it is reset to 0
     * when the shot is removed.
     */
    private int hitCount = 0;

    public static Image smallBulletImage;
    public static Image bigBulletImage;
    public static Image roleFireImage;
    public static Image bossFireImage;
    public static Image  stoneImage;

    public Projectile()
    {
        visible = true;
    }
    /**
     * Loads only the sheets that are still null, so repeated calls reload nothing.
     */
    public static void loadImages()
    {
        if (smallBulletImage == null)
        {
            smallBulletImage = GraphicsUtil.loadImage("/images/e2Bullet.png");
        }
        if (bigBulletImage == null)
        {
            bigBulletImage = GraphicsUtil.loadImage("/images/e5Bullet.png");
        }
        if (roleFireImage == null)
        {
            roleFireImage = GraphicsUtil.loadImage("/images/roleFire.png");
        }

        if (bossFireImage == null)
        {
            bossFireImage = GraphicsUtil.loadImage("/images/bossFire.png");
        }
        if ( stoneImage  == null)
        {
            stoneImage  = GraphicsUtil.loadImage("/images/stone.png");
        }
    }

    public void draw(Graphics g)
    {
        switch (kind)
        {
            // Facing 2 moves right by 16 px a frame and any other facing moves left. With timer
            // starting at 0, the shot is drawn twice and travels 32 px before being hidden.
            case 1:
                width = 39;
                height = 28;
                if (facing == 2)
                {
                    moveX(16);
                    GraphicsUtil.drawImageClip(g, roleFireImage, stageRenderer.toScreenX(x), y - height, 0, 0, width, height);
                }
                else
                {
                    moveX(-16);
                    GraphicsUtil.drawImageRegion(g, roleFireImage, stageRenderer.toScreenX(x), y - height, 0, 0, width, height);
                }
                if (timer >= 1)
                {
                    hide();
                }
                else
                    countUp();
                break;
            // Kinds 3 and 5 move by step, cycle 3 or 4 frames by timer, and are hidden once timer
            // passes 10 after the count, which is 11 frames from timer 0.
            case 3:
                width = 55;
                height = 32;
                step();
                GraphicsUtil.drawImageClip(g, smallBulletImage, stageRenderer.toScreenX(x), y - height, width * (timer % 3), 0, width, height);
                countUp();
                if (timer > 10)
                {
                    hide();
                }
                break;
            case 5:
                width = 22;
                height = 15;
                step();
                GraphicsUtil.drawImageClip(g, bigBulletImage, stageRenderer.toScreenX(x), y - height, width * (timer % 4), 0, width, height);
                countUp();
                if (timer > 10)
                {
                    hide();
                }
                break;

            // The fireball takes its sprite call from facing and is hidden on the frame it passes
            // y 160.
            case 6:
                width = 25;
                height = 29;
                step();
              if (facing == 1)
              {
                  GraphicsUtil.drawImageClip(g,  bossFireImage, stageRenderer.toScreenX(x), y-height, 0, 0,  width,  height);
              }
              else
              {
                  GraphicsUtil.drawImageRegion(g,  bossFireImage, stageRenderer.toScreenX(x), y-height, 0, 0,  width,  height);
              }
                countUp();
               if(  y > 160)
                hide();
                break;
                case 7:
                    width = 24;
                    height =24;
                    step();
                  // Past y 160 the stone shows the second column (source x 24) for one last frame,
                  // then hides.
                  if( y > 160)
                  {
                      GraphicsUtil.drawImageClip(g,  stoneImage, stageRenderer.toScreenX(x), y-height, width, 0,  width,  height);
                      hide();
                  }
                    else
                  GraphicsUtil.drawImageClip(g,  stoneImage, stageRenderer.toScreenX(x), y-height, 0, 0,  width,  height);
                    countUp();
                    break;
        }
    }

    /**
     * Uses a 15 px inset on each side of the player and strict vertical overlap. The shot is
     * removed on contact even during invincibility, but damage of 1 is dealt only when
     * invincibleTimer is 0 or less.
     */
    public void collide(Player player)
    {
        if(   player.visible &&
            (player.x + player.width - 15) > x  &&
            (player.x + 15) <  (x+width) &&
            player.y-player.height < y  &&
            player.y > y-height)
        {
            hide();
            if(player.invincibleTimer<= 0)
            player.takeDamage(1);
        }
    }

    /**
     * Returns true on the call that actually dealt damage and on the one that removed the shot.
     * Other overlaps of the same shot return false.
     */
    private boolean hitEnemy(Enemy enemy)
    {
        if (enemy.collidesWith(this))
        {
            if (hitCount <= 0)
            {
                // A hit while timer is 1 takes 2 HP; a hit at any other timer takes 1.
                if (timer == 1)
                    enemy.enemyHP -= 2;
                else
                    enemy.enemyHP = enemy.enemyHP - 1;
                enemy.hit = true;
                hitCount = hitCount + 1;
                canvas.blockLayer.addHitExplosion(enemy.x + enemy.width / 2 - 14, enemy.y - enemy.height / 2 + 15);
                int pushDistance = 6;
                // Knockback by enemy type: 3 px for types 8 and 2, 12 px for types 6 and 3, 6
                // px otherwise.
                switch (enemy.kind)
                {
                    case 8:
                    case 2:
                        pushDistance = 3;
                        break;
                    case 6:
                    case 3:
                        pushDistance = 12;
                        break;
                    default:
                        pushDistance = 6;
                        break;
                }

                // Pushes the enemy along the shot's direction and turns it to face back the way
                // the shot came; a shot with facing 1 moves the enemy left and sets its facing to
                // 2.
                switch (facing)
                {
                    case 1:
                        enemy.moveX(-pushDistance);
                        enemy.facing = 2;
                        break;
                    case 2:
                        enemy.moveX(pushDistance);
                        enemy.facing = 1;
                        break;
                }
                return true;
            }
            // After the damaging hit, further overlaps hide the shot once timer reaches 3 (or
            // hitCount reaches 2), and return false before then.
            if (hitCount >= 2 || timer >= 3)
            {
                hitCount = 0;
                hide();
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first enemy that takes damage or removes the shot, so one call hurts at most
     * one enemy. Inactive enemies are skipped.
     */
    public void hitEnemies(Vector enemiesVector)
    {
        for (int i = 0; i < enemiesVector.size(); i++)
        {
            Enemy enemy = (Enemy) enemiesVector.elementAt(i);
            // Hidden enemies are skipped before any collision test, so a removed enemy cannot
            // absorb the shot.
            if (enemy.visible && hitEnemy(enemy))
            {
                return;
            }
        }
    }
}
