/*
 * Defines the game's enemies: the constructor sets size, speed, HP and start position per type,
 * and update() runs once per frame to resolve contact with the player, move with patrol() or
 * moveWave(), advance timer through cycleTimer and check for death in die(). render() picks the
 * sprite frame from timer, and for types 2, 5 and 8 it also fires through spawnBullet. Firing and
 * the boss's second-phase movement therefore happen only when render runs and the enemy is
 * visible. timer is shared by animation and firing, and hit, set by onPlayerCollide, switches type
 * 1 to its hit animation. save and load write and read the same four ints after Actor's data.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The enemy type is kept in kind (1-6 or 8). It selects size, speed, HP, sprite, firing and
 * score everywhere below. y is the bottom edge, so sprites and hit boxes extend from y - height
 * down to y.
 */
public class Enemy extends Actor {
    /**
     * Set true by onPlayerCollide on an overlap and cleared when the overlap ends. For type 1 it
     * stops patrol and switches to the six-step hit animation.
     */
    public boolean hit = false;

    // 第二阶段的计时
    public byte secondPhaseTimer = 0;

    // 加载图片
    private static Image enemyImage;

    private static Image enemyImage2;

    private static Image enemyImage12;

    private static Image enemyImage3;

    private static Image enemyImage4;

    private static Image enemyImage5;

    private static Image enemyImage52;

    private static Image enemyImage6;

    private static Image bossImage;

    /**
     * Scratch image shared by all enemies. Each render branch assigns it before it draws.
     */
    private static Image img;

    // 血量
    public int enemyHP;

    // 初始的y值
    public int originalY;

    // 纵向的移动状态
    public int yDirection = 2;

    // 定义左右活动范围
    public int movRangeLeft;

    /**
     * Spawn range that is saved and restored. onPlayerCollide and load copy it back into the
     * movRange bounds.
     */
    public int spawnRangeLeft;

    /**
     * Right turning bound used by patrol and moveWave; movRangeLeft is the left one.
     */
    public int movRangeRight;

    /**
     * The boss also uses the spawn bounds to reposition itself when its second phase ends.
     */
    public int spawnRangeRight;

    /**
     * Sets no fields; the state comes from load() afterwards.
     */
    public Enemy() {}

    /**
     * 保存敌人数据，有些数据不需要保存，例如图片，敌人动画的帧，动画的帧数等
     */
    public final void save(DataOutputStream out) {
        // Actor's fields are written first, so load must read super's data before these four ints,
        // in the same order.
        super.save(out);
        try {
            out.writeInt(enemyHP);
            out.writeInt(spawnRangeLeft);
            out.writeInt(spawnRangeRight);
            out.writeInt(originalY);
        } catch (Exception e) {
            // A write failure is only printed, which can leave a partly written record that load
            // would then read out of step.
            e.printStackTrace();
        }
    }

    /**
     * 加载敌人数据的动作应该是与保存敌人数据动作相对应的，所以需要对应的加载敌人数据
     */
    public final void load(DataInputStream in) {
        // Mirrors save: super's data first, then enemyHP, spawnRangeLeft, spawnRangeRight,
        // originalY.
        super.load(in);
        try {
            enemyHP = in.readInt();
            spawnRangeLeft = in.readInt();
            spawnRangeRight = in.readInt();
            // originalY is the top of the vertical wave in moveWave, so restoring it keeps the
            // wave at the same height.
            originalY = in.readInt();
            // The patrol range is not saved: it starts again as the spawn range read back.
            movRangeLeft = spawnRangeLeft;
            movRangeRight = spawnRangeRight;
        } catch (Exception e) {
            // On a read failure the fields not yet read keep their previous values.
            e.printStackTrace();
        }
    }

    /**
     * 只做图片载入
     */
    public static void loadImages() {
        // Each sheet loads only while its field is null, so repeated calls cost nothing. It must
        // run before render draws. enemyImage12 and enemyImage52 are the sheets for facing 2 of
        // types 1 and 5.
        if (enemyImage == null) {
            enemyImage = UiUtil.loadImage("/images/enemy1.png");
        }
        if (enemyImage12 == null) {
            enemyImage12 = UiUtil.loadImage("/images/enemy12.png");
        }

        if (enemyImage2 == null) {
            enemyImage2 = UiUtil.loadImage("/images/enemy2.png");
        }

        if (enemyImage3 == null) {
            enemyImage3 = UiUtil.loadImage("/images/enemy3.png");
        }
        if (enemyImage4 == null) {
            enemyImage4 = UiUtil.loadImage("/images/enemy4.png");
        }
        if (enemyImage5 == null) {
            enemyImage5 = UiUtil.loadImage("/images/enemy5.png");
        }

        if (enemyImage52 == null) {
            enemyImage52 = UiUtil.loadImage("/images/enemy52.png");
        }

        if (enemyImage6 == null) {
            enemyImage6 = UiUtil.loadImage("/images/enemy6.png");

        }

        if (bossImage == null) {
            bossImage = UiUtil.loadImage("/images/boss_1.png");
        }
    }

    /**
     * 
     * @param y
     *            y坐标
     * @param kind
     *            敌人种类
     * @param leftRange
     * @param rightRange
     *            敌人活动范围
     */
    public Enemy(int y, int kind, int leftRange, int rightRange) {
        // leftRange and rightRange bound the patrol. The spawnRange copies keep the spawn range so that
        // movRange can be restored from them later.
        show();
        // 定义敌人活动范围
        this.spawnRangeLeft = leftRange;
        this.movRangeLeft = leftRange;
        this.spawnRangeRight = rightRange;
        this.movRangeRight = rightRange;
        this.originalY = y; // 保存原始的y值
        this.y = y; // y坐标
        // The timer is reset before the type switch, so types 5 and 8 can replace it with a random
        // start that staggers their animation and firing.
        resetTimer();
        // 敌人种类
        this.kind = kind;
        // A kind not listed here keeps enemyHP 0, so its first update() runs die() and hides it.
        switch (this.kind) {
        case 1:
            this.dx = 2;
            this.dy = 0;
            // Patrolling types start at a random x inside their range.
            this.x = UiUtil.randomInt(leftRange, rightRange);
            this.width = 43;
            this.height = 35;
            setFacingLeft();
            this.enemyHP = 4;
            break;
        case 2:
            this.dx = 0;
            this.dy = 0;
            // Type 2 has dx 0 and never moves; it sits at the left bound and only fires.
            this.x = leftRange;
            this.width = 56;
            this.height = 40;
            setFacingLeft();
            this.enemyHP = 8;
            break;
        case 3:
            this.dx = 3;
            this.dy = 3;
            setFacingLeft();
            this.x = UiUtil.randomInt(leftRange, rightRange);
            this.width = 23;
            this.height = 23;
            this.enemyHP = 3;
            break;
        case 4:
            this.x = UiUtil.randomInt(leftRange, rightRange);
            this.dx = 3;
            this.dy = 0;
            this.width = 34;
            this.height = 27;
            setFacingLeft();
            this.enemyHP = 2;
            break;
        case 5:
            this.width = 49;
            this.height = 18;
            this.dx = 3;
            this.dy = 0;
            this.x = UiUtil.randomInt(leftRange, rightRange);
            setFacingLeft();
            this.timer = UiUtil.randomInt(0, 4);

            this.enemyHP = 6;
            break;
        case 6:
            this.dx = 3;
            this.dy = 3;
            setFacingLeft();
            this.x = UiUtil.randomInt(leftRange, rightRange);
            this.width = 18;
            this.height = 20;
            this.enemyHP = 3;
            break;
        case 8:
            // The boss starts at the right bound. Its dx of 18 applies only when it patrols or
            // waves in the second phase.
            this.x = rightRange;
            this.dx = 18;
            this.dy = 3;
            this.width = 35;
            this.height = 35;
            setFacingLeft();
            this.timer = UiUtil.randomInt(0, 4);
            this.enemyHP = 12;
            break;
        default:
            break;
        }

    }

    /**
     * 界面逻辑和数据的更新
     */
    public final void update() {
        // While the player is not invincible, contact with the player is resolved every frame.
        if (canvas.player.invincibleTimer <= 0) {
            onPlayerCollide(canvas.player);
        }
        // The bound passed to cycleTimer pairs with the timer cases that render handles for each
        // type. For example, type 4 draws timer 0-3 with bound 3, and a hit type 1 draws timer 0-5
        // with bound 5.
        switch (this.kind) {
        case 1:
            if (!hit) {
                // A hit type 1 stops walking while its hit animation plays.
                patrol();
                cycleTimer(2);
            } else
                cycleTimer(5);
            break;
        case 2:
            // Types 2, 5 and 8 count up to 100 because render reads the timer for their firing:
            // above 40, above 20, and at 25/50/75 for the boss.
            cycleTimer(100);
            break;
        case 3:
            // The wave amplitude is re-rolled every frame, so the bottom turning point moves from
            // frame to frame.
            moveWave(UiUtil.randomInt(10, 40));
            cycleTimer(1);
            break;
        case 4:
            patrol();
            cycleTimer(3);
            break;
        case 5:
            patrol();
            cycleTimer(100);
            break;
        case 6:
            moveWave(UiUtil.randomInt(20, 60));
            cycleTimer(2);
            break;
        case 8:
            // Boss
            cycleTimer(100);
            break;
        default:
            break;

        }
        // The HP check runs last in the frame, after contact and movement.
        die();
    }

    /**
     * 怪物的行走
     */
    private void patrol() {
        // Facing 1 walks left and facing 2 walks right. The turn comes only after x has passed the
        // bound, so it can overshoot by up to dx - 1. With dx 3, movRangeLeft 100 and x 101, x
        // becomes 98 and the enemy then turns.
        switch (facing) {
        case 1:
            moveX(-dx);
            if (x < movRangeLeft)
                facing = 2;
            break;
        case 2:
            moveX(dx);
            if (x > movRangeRight)
                facing = 1;
            break;
        default:
            break;
        }
    }

    /**
     * 左右行走的同时上下起伏
     * 
     * @param f
     *            纵向移动的幅度
     */
    private void moveWave(int f) {
        // yDirection 1 rises toward originalY and 2 sinks toward originalY + f. With dy 3,
        // either turning point can be passed by up to 2 px before the direction flips.
        switch (facing) {
        case 1:
            switch (yDirection) {
            case 1:
                translate(-dx, -dy);
                if (y <= originalY) {
                    yDirection = 2;
                }
                break;
            case 2:
                translate(-dx, dy);
                if (y >= originalY + f) {
                    yDirection = 1;
                }
                break;
            default:
                break;
            }

            // The horizontal turn works as in patrol and is checked after the diagonal step.
            if (x < movRangeLeft)
                facing = 2;
            break;
        case 2:
            switch (yDirection) {
            case 1:
                translate(dx, -dy);
                if (y <= originalY) {
                    yDirection = 2;
                }
                break;
            case 2:
                translate(dx, dy);
                if (y >= originalY + f) {
                    yDirection = 1;
                }
                break;
            default:
                break;
            }
            if (x > movRangeRight)
                facing = 1;
            break;
        default:
            break;
        }
    }

    /**
     * 将怪物画出来
     * 
     * @param g
     */
    public void render(Graphics g) {
        // Each branch returns early when the enemy is not visible, which also skips any firing and
        // boss movement in that branch.
        switch (this.kind) {
        case 1:
            if (stageRenderer.isVisible(this) == false) {
                break;
            }
            if (hit == false) {
                switch (facing) {
                case 1:
                    img = enemyImage;
                    break;
                case 2:
                    img = enemyImage12;
                    break;
                default:
                    break;
                }
                // The column is width * timer, with timer 0-2 for an unhit type 1. For example,
                // timer 2 reads source x 86 from the 43 px wide frames.
                UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y - height,
                        width * timer, 0, width, height);
            } else {
                switch (facing) {
                case 1:
                    img = enemyImage;
                    // Each hit frame is held for two timer ticks. 0-1 shows row 0 column 2, 2-3
                    // shows row 1 column 0, and 4-5 shows row 1 column 1.
                    switch (timer) {
                    case 0:
                    case 1:
                        UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y
                                - height, width * 2, 0, width, height);
                        break;
                    case 2:
                    case 3:
                        UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y
                                - height, 0, height, width, height);
                        break;
                    case 4:
                    case 5:
                        UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y
                                - height, width, height, width, height);
                        break;
                    default:
                        break;
                    }
                    break;
                case 2:
                    img = enemyImage12;
                    switch (timer) {
                    case 0:
                    case 1:
                        UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y
                                - height, width * 2, 0, width, height);
                        break;
                    case 2:
                    case 3:
                        UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y
                                - height, 0, height, width, height);
                        break;
                    case 4:
                    case 5:
                        UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y
                                - height, width, height, width, height);
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    break;
                }
            }
            break;
        case 2:
            img = enemyImage2;
            if (stageRenderer.isVisible(this) == false) {
                break;
            }
            UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y - height,
                    width * (timer % 3), 0, width, height);
            // Once the timer passes 40 it is reset, so type 2 fires about every 41 frames. The
            // shot starts 30 px left of x and moves left.
            if (timer > 40) {
                resetTimer();
                spawnBullet(x - 30, y);
            }
            break;
        case 3:
            img = enemyImage3;
            if (stageRenderer.isVisible(this) == false) {
                break;
            }
            // Both facings read the same frame column; only the UiUtil drawing routine differs.
            switch (facing) {
            case 1:
                UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y - height,
                        width * timer, 0, width, height);
                break;
            case 2:
                UiUtil.drawClippedImageDirect(g, img, stageRenderer.toScreenX(x), y
                        - height, width * timer, 0, width, height);
                break;
            default:
                break;
            }
            break;
        case 4:
            img = enemyImage4;
            if (stageRenderer.isVisible(this) == false) {
                break;
            }
            switch (facing) {
            case 1:
                // Timer 0, 1, 2, 3 map to columns 0, 1, 2, 1, so the animation swings back and
                // forth.
                switch (timer) {
                case 0:
                    UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y
                            - height, 0, 0, width, height);
                    break;
                case 1:
                    UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y
                            - height, width, 0, width, height);
                    break;
                case 2:
                    UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y
                            - height, width * 2, 0, width, height);
                    break;
                case 3:
                    UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y
                            - height, width, 0, width, height);
                    break;
                default:
                    break;
                }
                break;
            case 2:
                switch (timer) {
                case 0:
                    UiUtil.drawClippedImageDirect(g, img, stageRenderer.toScreenX(x), y
                            - height, 0, 0, width, height);
                    break;
                case 1:
                    UiUtil.drawClippedImageDirect(g, img, stageRenderer.toScreenX(x), y
                            - height, width, 0, width, height);
                    break;
                case 2:
                    UiUtil.drawClippedImageDirect(g, img, stageRenderer.toScreenX(x), y
                            - height, width * 2, 0, width, height);
                    break;
                case 3:
                    UiUtil.drawClippedImageDirect(g, img, stageRenderer.toScreenX(x), y
                            - height, width, 0, width, height);
                    break;

                default:
                    break;
                }
                break;
            default:
                break;
            }
            break;
        case 5:
            if (stageRenderer.isVisible(this) == false) {
                break;
            }
            // Type 5 fires from its leading edge: x when facing 1, x + width when facing 2. The
            // shot starts at y - 9 + 5, 4 px above the bottom for height 18. The reset after 20
            // keeps timer from reaching its bound of 100.
            switch (facing) {
            case 1:
                img = enemyImage5;
                if (timer > 20) {
                    resetTimer();
                    spawnBullet(x, y - height / 2 + 5);
                }
                break;
            case 2:
                img = enemyImage52;
                if (timer > 20) {
                    resetTimer();
                    spawnBullet(x + width, y - height / 2 + 5);
                }
                break;
            default:
                break;
            }
            // Remainders 0 and 1 draw row 0 columns 0 and 1, and remainders 2 and 3 draw row 1
            // columns 0 and 1.
            switch (timer % 4) {
            case 0:
                UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y - height,
                        width * (timer % 4), 0, width, height);
                break;
            case 1:
                UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y - height,
                        width * (timer % 4), 0, width, height);
                break;
            case 2:
                UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y - height,
                        width * (timer % 4 - 2), height, width, height);
                // 继续执行下面的绘制
            case 3:
                UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y - height,
                        width * (timer % 4 - 2), height, width, height);
                break;
            default:
                break;
            }
            break;
        case 6:
            img = enemyImage6;
            if (stageRenderer.isVisible(this) == false) {
                break;
            }
            switch (facing) {
            case 1:
                UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y - height,
                        width * timer, 0, width, height);
                break;
            case 2:
                UiUtil.drawClippedImageDirect(g, img, stageRenderer.toScreenX(x), y
                        - height, width * timer, 0, width, height);
                break;
            default:
                break;
            }
            break;
        case 8:
            img = bossImage;
            if (stageRenderer.isVisible(this) == false) {
                break;
            }

            // At timers 25, 50 and 75 the boss fires two shots. spawnBullet reads the same timer
            // and makes them kind 6 shots moving toward the boss's facing.
            if (timer == 25 || timer == 50 || timer == 75) {
                switch (facing) {
                case 1:
                    spawnBullet(x + 25, 38);
                    spawnBullet(x + 50, 32);
                    break;
                case 2:
                    spawnBullet(x + 30, 32);
                    spawnBullet(x + 5, 38);
                    break;
                default:
                    break;
                }
            }
            // Once secondPhase is set (HP below 3), the boss draws from row 1, drops shots on the
            // player and moves on its own counter, secondPhaseTimer.
            if (secondPhase == false) {
                UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y - height,
                        width * (timer % 3), 0, width, height);
            } else {
                // Counts frames spent in the second phase. It starts again from 0 when the phase
                // ends.
                secondPhaseTimer++;
                UiUtil.drawClippedImage(g, img, stageRenderer.toScreenX(x), y - height,
                        width * (timer % 2), height, width, height);
                // A drop shot fires only when the player lies wholly outside the boss's span inset
                // by 20 px, at timers 10, 65 or 90. For those timers spawnBullet makes a kind 7
                // shot falling straight down.
                if (((x + 20 > canvas.player.x + canvas.player.width)
                        || (x + width - 20 < canvas.player.x))
                        && (timer == 10 || timer == 65 || timer == 90)) {
                    // The shot starts at the top of the screen, 28 - 12 = 16 px right of the
                    // player's left edge.
                    spawnBullet(canvas.player.x + 28 - 12, 0);
                }
                // Both thresholds are re-rolled every frame. The reset below keeps secondPhaseTimer
                // near 100 at most, which is within byte range.
                if (secondPhaseTimer > UiUtil.randomInt(5, 40)) {

                    // After the first threshold, each frame picks between a 30 px wave and a plain
                    // patrol.
                    if (UiUtil.randomInt(0, 4) > 2) {
                        moveWave(30);
                    } else {
                        patrol();
                    }

                    // Ending the phase moves the boss to the bound opposite its facing. The HP
                    // check below runs later in the same call, so while HP stays under 3 the phase
                    // starts again at once.
                    if (secondPhaseTimer > UiUtil.randomInt(40, 100)) {
                        secondPhaseTimer = 0;
                        secondPhase = false;
                        if (facing == 1) {
                            x = spawnRangeRight;
                        } else {
                            x = spawnRangeLeft;
                        }
                    }
                }
            }

            // The bar colour follows HP: blue above 8 and green above 4, both at the full 52 px.
            // Below that the bar is red at 13 px per point, so HP 4 gives 52 and HP 2 gives 26.
            // Falling below 3 starts the second phase.
            if (enemyHP > 8) {
                g.setColor(0xaa);
                drawHealthBar(g, 120, 1, 3, 52);
            } else if (enemyHP > 4) {
                g.setColor(0x8800);
                drawHealthBar(g, 120, 1, 3, 52);
            } else {
                if (enemyHP < 3) {
                    secondPhase = true;
                }
                g.setColor(0xAA0000);
                drawHealthBar(g, 120, 1, 3, enemyHP * 156 / 12);
            }
            break;
        default:
            break;

        }

    }

    /**
     * 绘制血量
     * 
     * @param g
     * @param x
     * @param y
     * @param width
     * @param height
     */
    private void drawHealthBar(Graphics g, int x, int y, int width, int height) {
        // The fill starts 1 px inside (x, y) with the given height, and the white outline is width
        // + 2 wide and 52 tall. With (120, 1, 3) the outline covers x 120-125 and the fill starts
        // at (121, 2).
        g.fillRect(x + 1, y + 1, width, height);
        g.setColor(0xFFFFFF);
        g.drawRect(x, y, width + 2, 52);
    }

    /**
     * 怪死的动作
     */
    private void die() {
        if (enemyHP <= 0) {
            // Offsets the explosion from the centre of the body. For type 1 (width 43, height 35)
            // it lands at x + 6 and y + 1.
            int x = this.x + width / 2 - 15;
            int y = this.y - height / 2 + 18;
            canvas.blockLayer.addDeathExplosion(x, y);
            switch (this.kind) {
            case 1:
                // Points per type are added to the canvas score once, as the enemy is hidden right
                // after.
                canvas.score += 750;
                break;
            case 2:
                canvas.score += 1500;
                break;
            case 3:
                canvas.score += 500;
                break;
            case 4:
                canvas.score += 200;
                break;
            case 5:
                canvas.score += 1200;
                break;
            case 6:
                canvas.score += 500;
                break;
            case 8:
                canvas.score += 10000;
                break;
            default:
                break;

            }

            hide();
            // The roll decides the item drop. Types 4 and 8 drop nothing.
            int seed = UiUtil.randomInt(0, 10);
            switch (this.kind) {
            case 1:
                // An even seed drops an item: kind 4 for seeds of 5 or more, kind 3 below that.
                if (seed % 2 == 0) {
                    if (seed >= 5) {
                        canvas.obstacleList.addItem(this.x + this.width / 2 - 10,
                                this.y - height / 2 + 10, 4);
                    } else {
                        canvas.obstacleList.addItem(this.x + this.width / 2 - 10,
                                this.y - height / 2 + 10, 3);
                    }
                }
                break;
            case 2:
            case 5:
                // The same rule with a threshold of 3, so only seeds 0 and 2 give kind 3.
                if (seed % 2 == 0) {
                    if (seed >= 3) {
                        canvas.obstacleList.addItem(this.x + this.width / 2 - 10,
                                this.y - height / 2 + 10, 4);
                    } else {
                        canvas.obstacleList.addItem(this.x + this.width / 2 - 10,
                                this.y - height / 2 + 10, 3);
                    }
                }
                break;
            case 3:
            case 6:
                // Types 3 and 6 drop kind 3 only when the seed is a multiple of 3.
                if (seed % 3 == 0) {
                    canvas.obstacleList.addItem(this.x + this.width / 2 - 10,
                            this.y - height / 2 + 10, 3);
                }
                break;
            default:
                break;

            }

            // Killing the boss sets canvas.state to 8 and hides the player.
            if (this.kind == 8) {
                canvas.state = 8;
                canvas.player.hide();

            }
        }
    }

    /**
     * 怪物发射的子弹
     */
    private void spawnBullet(int x, int y) {
        // The projectile's kind and velocity follow this enemy's type. For the boss, the timer
        // value at which render called decides the shot.
        Projectile p = new Projectile();
        switch (this.kind) {
        case 2:
            p.kind = 3;
            p.dy = 0;
            p.dx = -4;
            break;
        case 3:
        case 4:
        case 5:
            p.kind = 5;
            p.dy = 0;
            if (this.facing == 1) {
                p.dx = -6;
            } else {
                p.dx = 6;
            }
            break;
        case 8:
            // The angled shot moves 7 px sideways toward the boss's facing and 8 px down per step,
            // and its facing is copied for drawing.
            if (this.timer == 25 || this.timer == 50 || this.timer == 75) {

                if (this.facing == 2) {
                    p.dx = 7;
                    p.facing = 2;
                } else {
                    p.dx = -7;
                    p.facing = 1;
                }

                p.kind = 6;
                p.dy = 8;
            }
            // The drop shot falls straight down.
            if (this.timer == 10 || this.timer == 65 || this.timer == 90) {
                p.kind = 7;
                p.dy = 8;
                p.dx = 0;
            }
            break;
        default:
            break;
        }
        p.x = x;
        p.y = y;
        // EnemyManager.renderEntities tests kinds 3-7 against the player, so these shots hurt only
        // the player.
        canvas.enemyManager.addEntity(p);
    }

    /**
     * player砍怪的部分
     * 
     * @param c
     */
    public void onPlayerCollide(Player c) {
        // A player state below 18 clears hit. Any state above 10 skips the contact test, so in
        // states 11-17 hit is cleared and nothing else happens.
        if (c.state < 18) {
            hit = false;
        }

        if (c.state > 10) {

            return;
        }
        // The player's box is narrowed by 15 px on each side. With the player at x 100 and width
        // 40, the enemy must start left of 125 and end right of 115. Without that overlap the
        // patrol range goes back to the spawn range.
        if (!((this.x < c.x + c.width - 15) && (this.x + this.width > c.x + 15))) {
            movRangeLeft = spawnRangeLeft;
            movRangeRight = spawnRangeRight;
            hit = false;
            return;
        }
        // y is the bottom edge for both, so the boxes run from y - height to y.
        if (!((this.y > c.y - c.height) && (this.y - this.height < c.y))) {
            return;
        }
        hit = true;

        // Other types turn to face the player, comparing centres. Types 5 and 8 keep their current
        // facing.
        if (this.kind != 5 && this.kind != 8) {
            if (c.x + c.width / 2 > this.x + this.width / 2) {
                facing = 2;
            } else {
                facing = 1;
            }
        }

        // Pushes the player 5 px in the enemy's facing direction, which is away from the enemy for
        // the types that turn.
        switch (facing) {
        case 1:
            c.moveX(-5);
            break;
        case 2:
            c.moveX(5);
            break;
        default:
            break;
        }

        // update() calls this only while the player's invincibleTimer is 0 or less, so the damage
        // lands only outside that window.
        c.takeDamage(4);
    }

    /**
     * Box overlap test with both boxes extending up from y. Shared edges do not count: an enemy at
     * x 100 with width 43 misses a projectile at x 143.
     */
    public boolean collidesWith(Projectile p) {
        if (!(this.x < p.x + p.width)) {
            return false;
        }
        if (!(this.x + this.width > p.x)) {
            return false;
        }
        if (!(this.y > p.y - p.height)) {
            return false;
        }
        if (!(this.y - this.height < p.y)) {
            return false;
        }
        return true;

    }
}
