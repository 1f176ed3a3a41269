/*
 * The player character as a frame-driven state machine. render is called each frame and both draws
 * and advances the current state (idle, walk, jump, fall, evade, attack), while keyDown and keyUp
 * switch states. It relies on stageRenderer for ground tests, walking and scrolling, and on canvas
 * for the level number, lives, explosions and the entity list that receives shots. checkpointX
 * records the scroll position while the player is grounded, and revive returns there. saveState
 * and loadState must write and read the same fields in the same order after the Actor part.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player extends Actor {
    private Image currentImage;
    private Image leftImage;
    private Image rightImage;
    /**
     * Kept at MAX_HEALTH or below by gainHealth and boostHealth; takeDamage can push it to zero or
     * below.
     */
    public int health;
    /**
     * Negative moves the player up; JUMP and FALL add 2 to it each frame.
     */
    public int verticalSpeed;
    /**
     * Frames left of invincibility, counted down in render; while it is positive the sprite
     * blinks.
     */
    public int invincibleTimer;
    /**
     * Set on level 3 once x reaches 2288, after which walking left is allowed only while x stays
     * at 2288 or more.
     */
    public boolean passedGoal = false;
    /**
     * True while a direction key is held during a jump, so the jump also moves sideways and lands
     * into WALK.
     */
    private boolean movingInAir;
    private int attackCooldown = 0;
    /**
     * Holds the stage scroll position, not the player's own x; revive uses it for both.
     */
    private int checkpointX;
    final private int PLAYER_JUMP_SPEED = 16;
    /**
     * Facing values live in the facing field and state values in the state field, so WALK sharing
     * the value 2 with FACE_RIGHT causes no clash.
     */
    private final byte FACE_LEFT = 1;
    private final byte FACE_RIGHT = 2;
    private final byte WALK = 2;
    private final byte JUMP = 3;
    private final int PLAYER_HEIGHT = 43;
    private final int PLAYER_ATTACK_TIME = 3;
    private final byte ATTACK = 6;
    private final int PLAYER_INVINCIBLE_TIME = 20;
    private final byte EVADE = 4;
    private final int MAX_HEALTH= 10;
    private final int DEFAULT_PLAYER_X = 10;
    private final byte FALL = 5;
    private final int DEFAULT_PLAYER_INVINCIBLE = 40;
    private final int DEFAULT_PLAYER_Y  = 55;
    private final byte IDLE = 1;
    private final int PLAYER_WIDTH = 55;

    /**
     * Loads one sheet per facing; render picks between them by facing each frame.
     */
    public Player() {
        if (leftImage == null) {
            leftImage = GraphicsUtil.loadImage("/images/roleLeft.png");
        }
        if (rightImage == null) {
            rightImage = GraphicsUtil.loadImage("/images/roleRight.png");
        }
    }

    /**
     * Writes the Actor part, then health, verticalSpeed, invincibleTimer and passedGoal; an
     * exception is printed and leaves the stream partly written.
     */
    public final void saveState(DataOutputStream dos) {
        super.save(dos);
        //save all attributes
        try {
            dos.writeInt(health);
            dos.writeInt(verticalSpeed);
            dos.writeInt(invincibleTimer);
            dos.writeBoolean(passedGoal);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 1 and caps it, so health 10 stays 10.
     */
    public void gainHealth() {
        health++;
        if (health > MAX_HEALTH)
            health = MAX_HEALTH;
    }

    /**
     * Adds 2 and caps it, so health 9 becomes 11 and then 10.
     */
    public void boostHealth() {
        health += 2;
        if (health > MAX_HEALTH)
            health = MAX_HEALTH;
    }

    /**
     * Reads the exact order that saveState writes; a mismatch would shift every later field.
     */
    public void loadState(DataInputStream dis) {
        super.load(dis);
        try {
            health = dis.readInt();
            verticalSpeed = dis.readInt();
            invincibleTimer = dis.readInt();
            passedGoal = dis.readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Places the player at x 10 with the feet at y 55 (sprites are drawn at y - height), with full
     * health, 40 frames of invincibility and the checkpoint at the start.
     */
    public void init() {
        this.invincibleTimer = DEFAULT_PLAYER_INVINCIBLE;
        verticalSpeed = 0;
        movingInAir = false;
        visible = true;
        state = IDLE;
        x = DEFAULT_PLAYER_X;
        checkpointX = x;
        y = DEFAULT_PLAYER_Y;
        health = MAX_HEALTH;
        setFacingRight();
    }

    /**
     * Restores health and invincibility at the checkpoint and scrolls the view there; y is left as
     * it was.
     */
    public void revive() {
        invincibleTimer = DEFAULT_PLAYER_INVINCIBLE;
        verticalSpeed = 0;
        movingInAir = false;
        visible = true;
        state = IDLE;
        health = MAX_HEALTH;
        x = checkpointX;
        stageRenderer.scrollX = checkpointX;
    }

    public void render(Graphics g) {
        if (visible) {

            switch (facing) {
                case FACE_LEFT:
                    currentImage = leftImage;
                    break;
                case FACE_RIGHT:
                    currentImage = rightImage;
                    break;
            }

            width = PLAYER_WIDTH;
            height = PLAYER_HEIGHT;
            switch (state) {

                case IDLE:
                    // Skips drawing on frames where invincibleTimer is a positive multiple of 3,
                    // which gives the blink: 40 draws, 39 skips, 38 draws.
                    if (invincibleTimer % 3 > 0 || invincibleTimer <= 0) {
                        GraphicsUtil.drawImageClip(g, currentImage, stageRenderer.toScreenX(x), y - height, 0, 0, width, height);
                    }
                    // Only grounded states refresh the checkpoint, so revive never returns the
                    // player to a point in mid-air.
                    checkpointX = stageRenderer.scrollX;
                    checkFall();
                    break;
                // Gravity adds 2 per frame from a start speed of 4, so the fall moves 6, 8, 10 px
                // and so on. FALL ends when checkFalling returns false.
                case FALL:
                    if (!stageRenderer.checkFalling(this)) {
                        setIdleState();
                        GraphicsUtil.drawImageClip(g, currentImage, stageRenderer.toScreenX(x), y - height, 0, 0, width, height);
                        break;
                    }
                    verticalSpeed += 2;
                    moveY(verticalSpeed);
                    // Once y passes 155 it is set to 163.
                    if (y > 155) {
                        y = 163;
                    }
                    // The fall frame is the third column (source x 110), the same one the jump
                    // uses.
                    GraphicsUtil.drawImageClip(g, currentImage, stageRenderer.toScreenX(x), y - height, width + width, 0, width, height);
                    break;
                case EVADE:
                    if (invincibleTimer % 3 > 0 || invincibleTimer <= 0) {
                        GraphicsUtil.drawImageClip(g, currentImage, stageRenderer.toScreenX(x), y - height, width, 0, width, height);
                    }
                    checkpointX = stageRenderer.scrollX;
                    // Shrinks the hitbox to 28 after drawing, so contact tests made before the
                    // next frame see a crouched player; the height is reset to 43 at the start of
                    // each render.
                    height -= 15;
                    checkFall();
                    break;

                case WALK:

                    // Ground is tested first, and the checkpoint is refreshed only if the player
                    // did not start falling.
                    checkFall();
                    if (FALL != state)
                        checkpointX = stageRenderer.scrollX;
                    switch (timer) {
                        case 0:
                            GraphicsUtil.drawImageClip(g, currentImage, stageRenderer.toScreenX(x), y - height, width * timer, height, width, height);
                            break;
                        case 1:
                            GraphicsUtil.drawImageClip(g, currentImage, stageRenderer.toScreenX(x), y - height, width * timer, height, width, height);
                            break;
                        case 2:
                            GraphicsUtil.drawImageClip(g, currentImage, stageRenderer.toScreenX(x), y - height, width * timer, height, width, height);
                            break;
                        case 3:
                            // Timer 3 reuses column 1, so the walk cycle reads columns 0, 1, 2, 1
                            // from the second row (source y = height).
                            GraphicsUtil.drawImageClip(g, currentImage, stageRenderer.toScreenX(x), y - height, width * (timer - 2), height, width, height);
                            break;
                    }
                    cycleTimer(3);
                    this.updateMovement();
                    break;
                case JUMP:
                    // Starting at -16, the speed after each frame runs -14, -12, and so on to 0,
                    // so the jump rises 14 + 12 + ... + 2 = 56 px over 8 frames. Landing is tested
                    // only once the speed is no longer negative.
                    verticalSpeed += 2;
                    moveY(verticalSpeed);
                    if (verticalSpeed >= 0 && !stageRenderer.checkFalling(this)) {
                        // Landing with no direction held returns to IDLE; with one held it
                        // continues as WALK from timer 0.
                        if (!movingInAir) {
                            setIdleState();
                        } else {
                            movingInAir = false;
                            state = WALK;
                            resetTimer();
                        }
                    }
                    if (movingInAir)
                        updateMovement();
                    GraphicsUtil.drawImageClip(g, currentImage, stageRenderer.toScreenX(x), y - height, width + width, 0, width, height);
                    break;

                case ATTACK:
                    // Attack frames come from the third row (source y 86), column timer, and are
                    // drawn 6 px to the right. The shot spawns when timer reaches 1, and the
                    // player then returns to IDLE; ATTACK does no vertical movement, so after an
                    // attack in mid-air the next IDLE frame's checkFall drops the player.
                    GraphicsUtil.drawImageClip(g, currentImage, stageRenderer.toScreenX(x) + 6, y - height, width * timer, height + height, width, height);
                    if (timer == 1) {
                        switch (facing) {
                            case FACE_LEFT:
                                    spawnBullet(x, y - 8, facing);
                                break;
                            case FACE_RIGHT:
                                // Facing right, the shot starts at x + 55/2 - 6 = x + 21; facing
                                // left it starts at x. Both start 8 px above the feet.
                                spawnBullet(x + width / 2 - 6, y - 8, facing);

                                break;
                        }
                        setIdleState();
                    }
                    cycleTimer(2);
                    break;
            }

            // Both countdowns run only while the player is visible.
            if (invincibleTimer > 0) {
                invincibleTimer--;
            }

            if (attackCooldown > 0) {
                attackCooldown--;
            }
        }

    }

    /**
     * When checkFalling returns true the player switches to FALL with speed 4.
     */
    private final void checkFall() {
        if (stageRenderer.checkFalling(this)) {
            state = FALL;
            verticalSpeed = 4;
        }

    }

    /**
     * Moves only when stageRenderer.canWalk allows it. Going left, x must be at least 6, and the
     * view scrolls with the player.
     */
    private final void updateMovement() {
        if (stageRenderer.canWalk(this)) {
            switch (facing) {
                case FACE_LEFT:
                    if (!passedGoal || x >= 2288) {
                        if (x >= 6) {
                            this.moveX(-6);
                            stageRenderer.scroll(-6);
                        }
                    }
                    break;
                case FACE_RIGHT:
                    switch (canvas.level) {
                        case 1:
                            // While x + 6 fits within 2464 - SCREEN_WIDTH, player and view move 6
                            // px together. Past that the view stops and the player alone moves 8
                            // px, up to 2414 on level 1 or 2424 on levels 2 and 3; other level
                            // numbers get no rightward movement.
                            if (x + 6 <= 2464 - canvas.SCREEN_WIDTH) {
                                this.moveX(6);
                                stageRenderer.scroll(6);
                            } else if (x + 8 <= 2414) {
                                this.moveX(8);
                            }
                            break;
                        case 2:
                            if (x + 6 <= 2464 - canvas.SCREEN_WIDTH) {
                                this.moveX(6);
                                stageRenderer.scroll(6);
                            } else if (x + 8 <= 2424) {
                                this.moveX(8);
                            }
                            break;
                        case 3:
                            if (x + 6 <= 2464 - canvas.SCREEN_WIDTH) {
                                this.moveX(6);
                                stageRenderer.scroll(6);
                            } else if (x + 8 <= 2424) {
                                this.moveX(8);
                            }
                            break;
                    }
            }
            if (canvas.level == 3 && x >= 2288) {
                passedGoal = true;
            }

        }
    }

    /**
     * Applies damage even during invincibility; Projectile.collide and Pickup check
     * invincibleTimer before calling. At health 3, a blade hit of 5 leaves -2, which costs a life,
     * hides the player and adds a death explosion; a smaller hit gives 20 frames of invincibility
     * and a hit explosion.
     */
    public void takeDamage(int damage) {
        health -= damage;
        if (health <= 0) {
            canvas.lives--;
            canvas.onPlayerDeath();
            hide();
            int deathX = x + width / 2 - 15;
            int deathY = y - height / 2 + 18;
            canvas.blockLayer.addDeathExplosion(deathX, deathY);
        } else {
            invincibleTimer = PLAYER_INVINCIBLE_TIME;
            canvas.blockLayer.addHitExplosion(x + width / 2 - 14, y - height / 2 + 15);
        }
    }

    /**
     * The shot is kind 1 and goes into the enemyManager entity list with the player's facing,
     * which decides its direction in Projectile.draw.
     */
    private final void spawnBullet(int bulletX, int bulletY, int direction) {
        Projectile bullet = new Projectile();
        bullet.kind = 1;
        bullet.x = bulletX;
        bullet.y = bulletY;
        bullet.facing = direction;
        canvas.enemyManager.addEntity(bullet);
    }

    private void setIdleState() {
        state = IDLE;
    }

    /**
     * Only IDLE and JUMP react to presses; keys pressed during WALK, FALL, EVADE or ATTACK are
     * ignored. An attack needs attackCooldown at 0 and then blocks further attacks for 3 frames.
     */
    public final void keyDown(int key) {
        if (visible) {
            switch (state) {
                case IDLE:
                    switch (key) {
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM4:
                            setFacingLeft();
                            state = WALK;
                            resetTimer();
                            break;
                        case Canvas.RIGHT:
                        case Canvas.KEY_NUM6:
                            setFacingRight();
                            state = WALK;
                            resetTimer();
                            break;
                        case Canvas.KEY_NUM5:
                        case Canvas.FIRE:
                            if (attackCooldown == 0) {
                                attackCooldown = PLAYER_ATTACK_TIME;
                                state = ATTACK;
                                resetTimer();
                            }
                            break;
                        case Canvas.UP:
                        case Canvas.KEY_NUM2:

                            enterJumpState();
                            break;
                        case Canvas.DOWN:
                        case Canvas.KEY_NUM8:
                            enterEvadeState();
                            break;
                    }
                    break;
                case JUMP:
                    // In the air, a direction key only turns the player and enables sideways
                    // drift; fire replaces JUMP with ATTACK.
                    if (key == Canvas.LEFT || key == Canvas.KEY_NUM4) {
                        setFacingLeft();
                        movingInAir = true;
                    } else if (key == Canvas.RIGHT || key == Canvas.KEY_NUM6) {
                        setFacingRight();
                        movingInAir = true;
                    } else if (key == Canvas.KEY_NUM5 || key == Canvas.FIRE) {

                        if (attackCooldown == 0) {
                            attackCooldown = PLAYER_ATTACK_TIME;
                            state = ATTACK;
                            resetTimer();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Releasing any key ends WALK or EVADE, not only the key that started it; in JUMP a release
     * stops sideways drift but not the jump.
     */
    public final void keyUp(int key) {
        if (visible) {
            switch (state) {
                case WALK:
                    state = IDLE;
                    break;
                case JUMP:
                    movingInAir = false;
                    break;
                case EVADE:
                    state = IDLE;
            }
        }
    }

    private final void enterEvadeState() {
        state = EVADE;
    }

    /**
     * Clears sideways drift so only a direction key held later in the jump adds it, and gives the
     * upward start speed of 16.
     */
    private final void enterJumpState() {
        movingInAir = false;
        state = JUMP;
        verticalSpeed = -PLAYER_JUMP_SPEED;
        resetTimer();
    }
}
