/*
 * Draws the scrolling stage and the HUD, and decides how the player collides with the current
 * level's layout objects. reset loads images and picks the layout table for the level; it must run
 * before render, checkFalling or canWalk, which all read currentLayout and scrollX. render moves
 * scrollX toward a target taken from the player, then draws the background and layout objects.
 * Animation state advanced while drawing (bobPhase for kind-3 boards, elevatorOffsetY for
 * elevators) is also what checkFalling tests, so whether a board or elevator holds the player
 * depends on the frames already drawn. save and load persist only scrollX and elevatorOffsetY, in
 * that order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StageRenderer {

    /**
     * Each row is {x, y, width, kind} in world pixels. The kind selects the case in drawObjects,
     * checkFalling and canWalk, and width bounds the horizontal overlap test.
     */
    private final int[][] stage1Layout = {
        {155, 127, 24, 6}, {220, 127, 24, 6},
        {148, 43, 44, 4}, {192, 43, 44, 4},
        {276, 62, 41, 3},
        {388, 117, 19, 8}, {406, 117, 19, 8}, {425, 117, 19, 8},
        {406, 104, 19, 8}, {425, 104, 19, 8},
        {463, 62, 44, 4}, {590, 62, 44, 4},
        {709, 127, 24, 6}, {733, 127, 24, 6}, {757, 127, 24, 6},
        {781, 127, 24, 6}, {805, 127, 24, 6}, {829, 127, 24, 6},
        {853, 127, 24, 6}, {877, 127, 24, 6}, {901, 127, 24, 6},
        {925, 127, 24, 6}, {949, 127, 24, 6}, {973, 127, 24, 6},
        {997, 127, 24, 6},
        {705, 0, 44, 5}, {945, 0, 44, 5},
        {787, 115, 41, 3}, {880, 115, 44, 4},
        {1016, 117, 19, 8}, {1035, 117, 19, 8}, {1016, 104, 19, 8},
        {1068, 62, 41, 3}, {1154, 62, 44, 4}, {1235, 62, 41, 3},
        {1350, 127, 24, 6}, {1413, 127, 24, 6}, {1476, 127, 24, 6}, {1540, 127, 24, 6},
        {1780, 97, 44, 4},
        {1854, 0, 44, 5},
        {1777, 127, 24, 6}, {1801, 127, 24, 6}, {1825, 127, 24, 6},
        {1849, 127, 24, 6}, {1873, 127, 24, 6}, {1897, 127, 24, 6},
        {2066, 117, 19, 8}, {2085, 117, 19, 8}, {2085, 104, 19, 8},
        {2104, 117, 19, 8}
    };
    private int[][] stage2Layout = {

        {250, 102, 44, 4},

        {316, 127, 24, 6}, {340, 127, 24, 6}, {364, 127, 24, 6},
        {388, 127, 24, 6}, {412, 127, 24, 6}, {436, 127, 24, 6},
        {460, 127, 24, 6}, {484, 127, 24, 6}, {508, 127, 24, 6},
        {532, 127, 24, 6}, {556, 127, 24, 6}, {580, 127, 24, 6},
        {604, 127, 24, 6},

        {320, 0, 44, 5},
        {382, 115, 41, 3},

        {472, 115, 44, 4},

        {558, 115, 41, 3},

        {407, 48, 44, 4}, {451, 48, 44, 4},
        {495, 48, 44, 4}, {539, 48, 44, 4},

        {640, 117, 19, 8}, {659, 117, 19, 8}, {678, 117, 19, 8},

        {724, 58, 41, 3},

        {804, 43, 44, 4},

        {885, 58, 41, 3},

        {1225, 127, 24, 6}, {1249, 127, 24, 6}, {1273, 127, 24, 6},
        {1297, 127, 24, 6}, {1321, 127, 24, 6}, {1345, 127, 24, 6},
        {1369, 127, 24, 6}, {1393, 127, 24, 6}, {1417, 127, 24, 6},
        {1441, 127, 24, 6}, {1465, 127, 24, 6}, {1489, 127, 24, 6},
        {1513, 127, 24, 6},

        {1225, 115, 41, 3}, {1290, 0, 44, 5}, {1360, 115, 44, 4},
        {1420, 115, 41, 3}, {1486, 0, 44, 5},

        {1837, 104, 19, 8}, {1856, 104, 19, 8},

        {1818, 117, 19, 8}, {1837, 117, 19, 8}, {1856, 117, 19, 8},

        {1896, 60, 44, 4}, {1963, 60, 41, 3},

        {2034, 60, 44, 4},

        {2100, 104, 19, 8}, {2100, 117, 19, 8}, {2119, 117, 19, 8},
    };
    private final int[][] stage3Layout = {

        {0, 117, 19, 8}, {0, 104, 19, 8},
        {19, 117, 19, 8}, {38, 117, 19, 8}, {57, 117, 19, 8},

        {100, 127, 24, 6}, {124, 127, 24, 6}, {148, 127, 24, 6},
        {172, 127, 24, 6}, {196, 127, 24, 6}, {220, 127, 24, 6},
        {244, 127, 24, 6}, {268, 127, 24, 6}, {292, 127, 24, 6},
        {316, 127, 24, 6}, {340, 127, 24, 6}, {364, 127, 24, 6},
        {388, 127, 24, 6}, {412, 127, 24, 6}, {436, 127, 24, 6},
        {460, 127, 24, 6}, {484, 127, 24, 6}, {508, 127, 24, 6},
        {532, 127, 24, 6}, {556, 127, 24, 6}, {580, 127, 24, 6},
        {604, 127, 24, 6},

        {110, 0, 44, 5},
        {172, 78, 41, 3},
        {235, 61, 44, 4},
        {300, 78, 41, 3},
        {357, 78, 44, 4},
        {425, 0, 44, 5},
        {502, 71, 41, 3},
        {559, 71, 44, 4},


        {640, 117, 19, 8}, {659, 117, 19, 8},
        {659, 104, 19, 8},
        {705, 66, 41, 3},
        {762, 66, 44, 4},
        {822, 66, 41, 3},
        {879, 66, 44, 4},

        {960, 117, 19, 8}, {979, 117, 19, 8},
        {960, 104, 19, 8},

        {1225, 127, 24, 6}, {1249, 127, 24, 6}, {1273, 127, 24, 6},
        {1297, 127, 24, 6}, {1321, 127, 24, 6}, {1345, 127, 24, 6},
        {1369, 127, 24, 6}, {1393, 127, 24, 6}, {1417, 127, 24, 6},
        {1441, 127, 24, 6}, {1465, 127, 24, 6}, {1489, 127, 24, 6},
        {1513, 127, 24, 6},

        {1246, 115, 41, 3},
        {1322, 0, 44, 5},
        {1400, 115, 41, 3},
        {1463, 0, 44, 5},

        {1818, 117, 19, 8}, {1837, 117, 19, 8},
        {1837, 104, 19, 8},
        {1856, 117, 19, 8},
        {1856, 104, 19, 8},

        {1896, 0, 44, 5},
        {2056, 0, 44, 5},
        {1977, 70, 41, 3},

        {1930, 127, 24, 6}, {1995, 127, 24, 6}, {2058, 127, 24, 6},

        {2127, 117, 19, 8}, {2146, 117, 19, 8},
        {2127, 104, 19, 8},
    };

    private Image backImage;
    private Image boardImage;
    private Image board2Image;
    private Image roadBlockImage;
    private Image elevatorImage;
    private Image pitImage;
    private Image swordImage;
    private Image elementImage;
    private Image numberImage;
    private Image groundImage;

    private MainCanvas gameContext;

    public int scrollX;
    public int scrollY;

    /**
     * This holds a reference to one of the stage tables, not a copy. The kind change made in
     * checkFalling is therefore written into that table and is still there after a later reset to
     * the same level.
     */
    private int[][] currentLayout;
    /**
     * The elevator offset swings between -80 and -24 in steps of 4. It starts at 0, so the first
     * sweep descends from 0.
     */
    private int elevatorOffsetY = 0;
    private int elevatorDirection = -1;
    /**
     * bobPhase runs from -5 to 24 and back, one bobStep per updateBob call. Divided by 6, it gives
     * the kind-3 board's animation row, 0 to 4.
     */
    private byte bobStep = 1;
    private byte bobPhase = -1;

    private byte swordFrame = 0;

    /**
     * The HUD positions are fixed here: where drawHud puts the lives, the health bar and the
     * score.
     */
    public StageRenderer(MainCanvas gameContext) {
        this.originX = 0;
        this.originY = 0;
        this.livesX = 37;
        this.livesY = 13;
        this.healthBarX = 24;
        this.healthBarY = 8;
        this.scoreX = 82;
        this.scoreY = 6;
        this.gameContext = gameContext;
        // Registers this renderer in Actor's shared field. The renderer constructed most recently
        // replaces any earlier one.
        Actor.stageRenderer = this;
    }

    public final int toScreenX(int worldX) {
        return worldX - scrollX;
    }

    public final int toScreenY(int worldY) {
        return worldY - scrollY;
    }

    /**
     * Tests whether the actor's span [x, x + width) overlaps the 128-pixel-wide view that starts
     * at scrollX.
     */
    public boolean isVisible(Actor object) {
        return object.x + object.width > scrollX &&
               object.x < scrollX + 128;
    }

    public void save(DataOutputStream outputStream) {
        try {
            // load reads these two ints back in the same order, so the two methods must change
            // together.
            outputStream.writeInt(scrollX);
			outputStream.writeInt(elevatorOffsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(DataInputStream inputStream) {
        try {
            // If a read fails, the stack trace is printed and any field not yet read keeps its
            // current value.
            scrollX = inputStream.readInt();
			elevatorOffsetY = inputStream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        // Nulling backImage makes loadImages fetch the background for the new level. The other
        // images are shared across levels and are kept.
        backImage = null;
        loadImages();
        scrollX = 0;

        // A level outside 1 to 3 leaves currentLayout unchanged: the previous table, or null
        // before any reset.
        switch (gameContext.level) {
            case 1:
                currentLayout = stage1Layout;
                break;
            case 2:
                currentLayout = stage2Layout;
                break;
            case 3:
                currentLayout = stage3Layout;
                break;
        }
    }

    private void loadImages() {
        // Each image is loaded only while its field is null. After the first load, calling this
        // from render on every frame costs only null checks.
        if (backImage == null) {
            switch (gameContext.level) {
                case 1:
                    backImage = UiUtil.loadImage("/images/back1.png");
                    break;
                case 2:
                    backImage = UiUtil.loadImage("/images/back2.png");
                    break;
                case 3:
                    backImage = UiUtil.loadImage("/images/back3.png");
                    break;
            }
        }
        if (roadBlockImage == null) {
            roadBlockImage = UiUtil.loadImage("/images/roadBlock.png");
        }

        if (boardImage == null) {
            boardImage = UiUtil.loadImage("/images/board.png");
        }
        if (board2Image == null) {
            board2Image = UiUtil.loadImage("/images/board2.png");
        }
        if (elevatorImage == null) {
            elevatorImage = UiUtil.loadImage("/images/elevator.png");
        }

        if (pitImage == null) {
            pitImage = UiUtil.loadImage("/images/pit.png");
        }

        if (swordImage == null) {
            swordImage = UiUtil.loadImage("/images/sword.png");
        }

        if (elementImage == null) {
            elementImage = UiUtil.loadImage("/images/element.png");
        }
        if (numberImage == null) {
            numberImage = UiUtil.loadImage("/images/number.png");
        }

        if (groundImage == null) {
            groundImage = UiUtil.loadImage("/images/ground.png");
        }
    }

    public void update() {
    }

    public final void render(Graphics g) {
        loadImages();
		
		// newOffset is the scroll target. Below it is averaged with scrollX (+ binds tighter than
		// >>), so going from scrollX 100 toward a target of 200 gives 150, then 175, then 187. A
		// facing other than 1 or 2 leaves the target at 0.
		int newOffset = 0;

        switch (gameContext.player.facing) {
            case 1:
                newOffset = gameContext.player.x - 2 * gameContext.player.width;
                break;
            case 2:
                newOffset = gameContext.player.x - 12;
        }

        if (newOffset < 0) {
            newOffset = 0;
        } else if (newOffset >= 2336) {
            if (gameContext.player.x < 2336) {
                gameContext.player.x = 2336;
            }
            newOffset = 2336;
        }

        if (gameContext.player.passedGoal) {
            newOffset = 2336;
        }

        // move halfway towards the target offset each frame
        scrollX = newOffset + scrollX >> 1;

        drawBackground(g);

    }

    private final void drawBackground(Graphics g) {
        // The background and ground are tiled twice across the 128-pixel view. For example,
        // scrollX 300 gives offset 44, so the copies are drawn at -44 and 84.
        int offset = scrollX % 128;
        g.drawImage(backImage, -offset, 0, 0);
        g.drawImage(backImage, 128 - offset, 0, 0);
        g.drawImage(groundImage, -offset, 127, 0);
        g.drawImage(groundImage, 128 - offset, 127, 0);

        drawObjects(g);
    }

    private final void drawObjects(Graphics g) {
		byte elevatorCount = 0;

        for (int i = 0; i < currentLayout.length; i++) {
            int x = toScreenX(currentLayout[i][0]);
            int y = toScreenY(currentLayout[i][1]);

            // Objects far outside the view are skipped. The bounds leave room for the widest
            // images to poke in from the left or top.
            if (x > -72 && x < 128 && y > -40 && y < 160) {
                switch (currentLayout[i][3]) {

                    case 2:
                        UiUtil.drawClippedImage(g, boardImage, x, y, 0, 0, 57, 18);
                        break;

					case 3:
                        // updateBob runs once for every kind-3 board drawn, so more of these
                        // boards on screen make the shared bob advance faster per frame.
                        updateBob();

                        // Java's integer division truncates toward zero, so phases -5 to 5 give
                        // row 0 and phase 24 gives row 4. Each row is 12 pixels tall.
                        int yOffset = bobPhase / 6;

						if (yOffset < 0) {
							yOffset = 0;
						}

                        UiUtil.drawClippedImage(g, boardImage, x, y, 0, yOffset * 12, 41, 12);

                        break;

                    case 4:

						UiUtil.drawClippedImage(g, board2Image, x, y, 0, 0, 60, 20);
                        break;

                    case 5:
						// The count lets updateElevator move the shared offset only once per
						// frame, however many elevators are on screen. When no elevator is
						// visible, the offset does not move.
						elevatorCount++;
                        g.drawImage(elevatorImage, x, y + elevatorOffsetY, 0);

                        updateElevator(elevatorCount);

                        break;

                    case 6:
                        g.drawImage(pitImage, x, y, 0);
                        break;

                    case 7:

                        // swordFrame % 3 picks one of three 9-pixel columns. The 28-pixel-tall
                        // image is lifted so its bottom sits 5 pixels below the row's y.
                        UiUtil.drawClippedImage(g, swordImage, x, y + 5 - 28, 9 * (swordFrame % 3), 0, 9, 28);

                        swordFrame = (byte) (swordFrame + 1);

                        // The frame restarts at 0 after passing 100, well below the byte limit.
                        if (swordFrame > 100) {
                            swordFrame = 0;
                        }
                        break;

                    case 8:
						UiUtil.drawClippedImage(g, roadBlockImage, x, y, 0, 0, 26, 29);

                }
            }
        }
    }

    private final int originX;
    private final int originY;
    private final int livesX;
    private final int livesY;
    private final int healthBarX;
    private final int healthBarY;
    private final int scoreX;
    private final int scoreY;

    public final void drawHud(Graphics g) {

        // Drawn first, so the digits and the health bar paint over it.
        g.drawImage(elementImage, originX, originY, 0);

        // With one digit, lives of 10 or more show only the ones digit; for example, 12 shows as
        // 2.
        drawNumber(g, gameContext.lives, 1, livesX, livesY);

        if (gameContext.player.visible && gameContext.player.health > 0) {
            g.setColor(0xFF0000);
            // The bar is 4 pixels wide per health point, so health 10 gives 40 pixels.
            g.fillRect(healthBarX, healthBarY, gameContext.player.health * 40 / 10, 4);
        }

        // The score is five digits with leading zeros.
        drawNumber(g, gameContext.score, 5, scoreX, scoreY);
    }

    /**
     * Returns false when something under the player holds them up, usually after snapping player.y
     * onto it. Returns true when the player should keep falling. The first object that supports
     * the player ends the scan. The pit and sword cases act on the player but let the scan go on.
     */
    public final boolean checkFalling(Player player) {
        for (int i = 0; i < currentLayout.length; i++) {
            int objX = currentLayout[i][0];
            // Only objects near the view are tested. The scan uses 44 on the left here and 48 in
            // canWalk.
            if (objX > scrollX - 44 && objX < scrollX + 128) {
                int objY = currentLayout[i][1];
                // The player's feet are taken as the span from x + 12 to x + 27. For example, a
                // player at x 140 overlaps the board at 148, width 44, because 167 > 148 and 152 <
                // 192.
                if (player.x + 27 > objX && player.x + 12 < objX + currentLayout[i][2]) {
                    switch (currentLayout[i][3]) {
                        case 2:
                            if (player.y > objY - 5 && player.y < objY + 15) {
                                player.y = objY + 2;
                                // Once stood on, a kind-2 board becomes kind 3 for good. This
                                // changes both how it is drawn and how it holds the player.
                                currentLayout[i][3] = 3;
                                return false;
                            }
                            break;

					    case 3:
                            int yOffset = bobPhase / 6;

							if (yOffset < 0) {
								yOffset = 0;
							}

                            if (player.y > objY - 5 && player.y < objY + 15) {
                                // A yOffset above 2 means bobPhase is at least 18. At that point
                                // the board drops the player instead of holding them.
                                if (yOffset > 2) {
                                    return true;
                                }

                                player.y = objY + 2;
                                return false;
                            }
							break;
						case 4:

                            if (player.y > objY - 5 && player.y < objY + 15) {
                                player.y = objY + 2;
                                return false;
                            }
                            break;

                        case 5:
                            // The standing band follows the moving elevator. For example, with
                            // objY 0 and offset -80, a player y from 15 to 35 is snapped to 19.
                            if (player.y >= objY + elevatorOffsetY + 110 - 15 && player.y <= objY + elevatorOffsetY + 110 + 5) {
                                player.y = objY + elevatorOffsetY + 110 - 11;
                                return false;
                            }
                            break;

                        case 6:
                            if (player.y > objY + 3 && player.y < objY + 18) {
                                // While invincible the pit holds the player up instead of
                                // swallowing them.
                                if (player.invincibleTimer > 0) {
                                    return false;
                                }
                                // Death needs the player's horizontal centre inside the pit.
                                // Overlapping the edge is not enough.
                                if (player.x + player.width / 2 > objX && player.x + player.width / 2 < objX + currentLayout[i][2]) {
                                    if (player.y >= objY) {
                                        gameContext.blockLayer.addDeathExplosion(objX + 1, objY + 18);
                                        gameContext.lives--;
                                        gameContext.onPlayerDeath();
                                        player.hide();
                                    }
                                }
                            }
                            break;

                        case 7:
                            // Contact only deals damage; it neither stops the fall nor ends the
                            // scan.
                            if (player.y > objY && player.y < objY + 9 && player.invincibleTimer <= 0) {
                                player.takeDamage(2);
                            }
                            break;
                        case 8:
                            if (player.y > objY - 5 && player.y < objY + 15) {
                                player.y = objY + 2;
                                return false;
                            }
                            break;
                    }
                }
            }
        }

        // With no object under the player, y 132 acts as the floor.
        if (player.y >= 132) {
            player.y = 132;
            return false;
        }

        return true;
    }

    private void updateBob() {

        // The step turns down once bobPhase reaches 24 (24 / 6 = 4) and turns up once it falls to
        // -5.
        if (bobPhase / 6 > 3) {
            bobStep = -1;
        } else if (bobPhase <= -5) {
            bobStep = 1;
        }
        bobPhase += bobStep;
    }

    /**
     * Returns false when a low object blocks the player's next step in the direction they face.
     * Only objects lower than y 77 that the player is below by more than 13 pixels can block.
     */
    public final boolean canWalk(Player player) {
        for (int i = 0; i < currentLayout.length; i++) {
            int objX = currentLayout[i][0];
            if (objX > scrollX - 48 && objX < scrollX + 128) {
                int objY = currentLayout[i][1];
                if (player.y > objY + 13 && objY > 77) {
                    switch (player.facing) {
                        case 1:
                            // The two facings test opposite edges of the object, each with a few
                            // pixels of slack. For example, facing 1 against a road block at 388,
                            // width 19, blocks any player x up to 402 whose right edge passes 408.
                            if (player.x <= objX + currentLayout[i][2] - 5 && player.x + player.width > objX + 20) {
                                return false;
                            }
                            break;
                        case 2:
                            if (player.x + player.width - 10 >= objX && player.x < objX - 5) {
                                return false;
                            }
                            break;
                    }
                }
            }
        }
        return true;
    }

    public final void scroll(int offset) {
        // Past 2288 the view no longer moves. Otherwise a step that would leave [0, 2336] is
        // dropped whole rather than clamped; for example, scrollX 5 with offset -8 stays at 5.
        if (scrollX > 2288) {
            return;
        }

        if (scrollX + offset <= 2464 - 128 && scrollX + offset >= 0) {
            scrollX += offset;
        }
    }

    // only the first elevator drawn in a frame moves the shared offset
    private final void updateElevator(byte elevatorNumber) {

        // Only the first elevator drawn in a frame moves the offset.
        if (elevatorNumber > 1) {
            return;
        }

        switch(elevatorDirection) {
            case -1:
                elevatorOffsetY -= 4;

                // The direction flips at -80 and at -24. The step of 4 divides evenly from 0, so
                // the offset lands exactly on both limits.
                if (elevatorOffsetY <= -80) {
                    elevatorDirection = 1;
                }
                break;

            case 1:
                elevatorOffsetY += 4;
                if (elevatorOffsetY >= -24) {
                    elevatorDirection = -1;
                }

        }

        return;
    }

    private final void drawDigit(Graphics g, int x, int y, int digit) {
        // The digit picks a 6-pixel-wide column of the number strip, from 0 at the left.
        UiUtil.drawClippedImage(g, numberImage, x, y, digit * 6, 0, 6, 7);
    }

    private void drawNumber(Graphics g, int value, int digitCount, int x, int y) {
        int[] digits = new int[digitCount];

        for (int i = digits.length - 1; i >= 0; --i) {
            digits[i] = 0;
        }

        // Digits are stored least significant first, and unused places stay 0. Only the lowest
        // digitCount digits are kept; for example, 123456 in five places becomes 23456.
        int index = 0;
        for (int temp = value; temp != 0 && index < digits.length; ++index, temp /= 10) {
            digits[index] = temp % 10;
        }

        // The highest index is drawn first, 6 pixels apart, so 42 in five places reads 00042.
        for (int i = digits.length - 1; i >= 0; --i, x += 6) {
            drawDigit(g, x, y, digits[i]);

        }

    }
}
