/*
 * Drives an enemy whose base animation from Enemy3 carries extra part sprites chosen by typeId:
 * mirrored side pieces, bobbing or flapping layers, or a pair of side segments aimed at the
 * player. The constructor sets per-type hit bounds and builds the part Animations from the type's
 * own animation data. update wakes the enemy once the camera reaches it, finishes it when it
 * leaves the screen, runs its script, and steps the per-type frame counter and aim. It then calls
 * updateEffects to fire queued shots and tick live attacks. paint reads what update left behind:
 * frame indexes the offset tables, sway shifts parts, and the aim indices pick segment frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
    enemy with separate, animated components
*/
public final class AnimatedEnemy
    extends Enemy3 {
    /**
     * Part layers are created per type in the constructor: thirdSprite and segmentSprites only for
     * type 5. Types whose case creates no layers leave them null, and paint never touches them for
     * those types.
     */
    private Animation mainSprite;
    private Animation secondSprite;
    private Animation thirdSprite;
    private Animation segmentSprites[];
    /**
     * Horizontal offset of the parts. For type 1 it winds from 0 down to -4 before a shot and back
     * up to 0 after, moving the two side pieces in opposite directions.
     */
    private int sway;
    /**
     * Per-type tick counter. It wraps at 8 for type 4 and at 16 for type 6 to match the offset
     * tables, at 100 for type 1, and at 10000 for types 8 and 5; paint tests its remainder to
     * blink parts.
     */
    private int frame;
    /**
     * Type-1 shot phases: falling marks a shot due at full sway, and settled lets sway return to 0
     * once no attacks remain.
     */
    private boolean settled;
    private boolean falling;
    /**
     * Aiming origins for the type-5 side segments, 28 pixels left and right of posX and 65 above
     * posY, refreshed each update.
     */
    private int leftX;
    private int leftY;
    private int rightX;
    private int rightY;
    /**
     * Direction indices toward the player for the left and right segments; paint folds values
     * above 8 back onto the 9 segment frames.
     */
    private int leftIndex;
    private int rightIndex;
    /**
     * Pose passed to the constructor. Type 8 with pose 6 draws with the first draw flag set and
     * fires with 1 as its last attack argument.
     */
    private int initialPose;
    private boolean leftFlipped;
    private boolean rightFlipped;
    
    /**
     * Vertical offsets added per frame: bobOffsets (8 entries) for type 4 and flapOffsets (16
     * entries) for type 6. update wraps frame at the same lengths for those types, so the index
     * stays in range.
     */
    private static int bobOffsets[];
    private static int flapOffsets[] = {
        
        0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1};
    
    static { bobOffsets = (new int[] {
            
            1, 1, 1, 2, 2, 2, 2, 1
        });
        // unused lookup tables built at class load
        int cosTable[] = {10000, 7071, 0, -7071, -10000, -7071, 0, 7071};
        int sinTable[] = {0, -7071, -10000, -7071, 0, 7071, 10000, 7071};
        int stepTable[] = {6, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
    }

    /**
     * Sets default bounds before initSprite, then lets the type override the bounds and create its
     * part layers. Each part is a fresh Animation on the type's own animation data, pinned to one
     * frame or a short range so it can be drawn apart from the base animator.
     */
    public AnimatedEnemy(GameScreen gamescreen, int groupId, int typeId, int pose, int side) {
        super(gamescreen, groupId, typeId, pose, side);
        initialPose = pose;
        sway = 0;
        frame = 0;
        leftIndex = 0;
        rightIndex = 0;
        settled = false;
        falling = false;
        bounds.setBounds(-15, -40, 18, 4);
        super.initSprite();
        switch (typeId) {
            default:
                break;

            case 2: // '\002'
                bounds.setBounds(-10, -30, 10, 4);
                break;

            case 1: // '\001'
                bounds.setBounds(-30, -55, 30, 4);
                mainSprite = new Animation(world.getAnimLoader().find(typeId));
                mainSprite.setRange(1, 1);
                mainSprite.play(true);
                secondSprite = new Animation(world.getAnimLoader().find(typeId));
                secondSprite.setRange(2, 2);
                secondSprite.play(true);
                break;

            case 6: // '\006'
                mainSprite = new Animation(world.getAnimLoader().find(typeId));
                mainSprite.setRange(2, 3);
                mainSprite.play(true);
                secondSprite = new Animation(world.getAnimLoader().find(typeId));
                secondSprite.setRange(1, 1);
                secondSprite.play(true);
                break;

            case 4: // '\004'
                mainSprite = new Animation(world.getAnimLoader().find(typeId));
                mainSprite.setRange(3, 6);
                mainSprite.play(true);
                secondSprite = new Animation(world.getAnimLoader().find(typeId));
                secondSprite.setRange(1, 1);
                secondSprite.play(true);
                break;

            case 8: // '\b'
                mainSprite = new Animation(world.getAnimLoader().find(typeId));
                mainSprite.setRange(1, 1);
                mainSprite.play(true);
                break;

            case 5: // '\005'
                bounds.setBounds(-35, -60, 35, 4);
                mainSprite = new Animation(world.getAnimLoader().find(typeId));
                mainSprite.setRange(1, 1);
                mainSprite.play(false);
                secondSprite = new Animation(world.getAnimLoader().find(typeId));
                secondSprite.setRange(2, 2);
                secondSprite.play(false);
                thirdSprite = new Animation(world.getAnimLoader().find(typeId));
                thirdSprite.setRange(3, 3);
                thirdSprite.play(false);
                // Nine segment frames, 5 through 13, cover the folded aim directions 0 to 8;
                // segment l1 shows frame l1 + 5.
                segmentSprites = new Animation[9];
                for (int l1 = 0; l1 < 9; l1++) {
                    segmentSprites[l1] = new Animation(world.getAnimLoader().find(typeId));
                    segmentSprites[l1].setRange(l1 + 5, l1 + 5);
                    segmentSprites[l1].play(false);
                }

                break;
        }
    }

    /**
     * Draws the base animation, then the type's parts while hp is above 0, then any bullet
     * effects. Every position is the world coordinate minus the camera offset.
     */
    public final void paint(Graphics graphics) {
        // While hitFlash counts down, the base animation is drawn with its second flag set.
        if (hitFlash > 0) {
            switch (typeId) {
                default:
                    animator.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), false, true);
                    break;

                case 8: // '\b'
                    // Type 8 placed with pose 6 is drawn with the first flag set, the same flag
                    // type 5 passes as leftFlipped and rightFlipped.
                    if (initialPose == 6) {
                        animator.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), true, true);
                    } else {
                        animator.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), false, true);
                    }
                    break;
            }
        } else {
            switch (typeId) {
                default:
                    animator.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), false, false);
                    break;

                case 8: // '\b'
                    if (initialPose == 6) {
                        animator.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), true, false);
                    } else {
                        animator.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), false, false);
                    }
                    break;
            }
        }
        if (hp > 0) {
            switch (typeId) {
                case 4: // '\004'
                    // Type 4: both layers shift by sway and bob vertically by bobOffsets[frame],
                    // with secondSprite drawn beneath mainSprite.
                    secondSprite.draw(graphics, posX + sway - world.getCamera().getCameraX(), (posY + bobOffsets[frame]) - world.getCamera().getCameraY(), false, false);
                    mainSprite.draw(graphics, posX + sway - world.getCamera().getCameraX(), (posY + bobOffsets[frame]) - world.getCamera().getCameraY(), false, false);
                    break;

                case 6: // '\006'
                    secondSprite.draw(graphics, posX + sway - world.getCamera().getCameraX(), (posY + flapOffsets[frame]) - world.getCamera().getCameraY(), false, false);
                    mainSprite.draw(graphics, posX + sway - world.getCamera().getCameraX(), (posY + flapOffsets[frame]) - world.getCamera().getCameraY(), false, false);
                    // Type 6 draws mainSprite a second time 90 pixels to the right, with the same
                    // flap offset.
                    mainSprite.draw(graphics, (posX + sway) - world.getCamera().getCameraX() + 90, (posY + flapOffsets[frame]) - world.getCamera().getCameraY(), false, false);
                    break;

                case 8: // '\b'
                    // Type 8 shows its overlay only in animMode 1 and on one tick in three, so it
                    // blinks on frames 1, 4, 7 and so on.
                    if (animMode == 1 && frame % 3 == 1) {
                        if (initialPose == 6) {
                            mainSprite.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), true, false);
                        } else {
                            mainSprite.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), false, false);
                        }
                    }
                    break;

                case 1: // '\001'
                    // Type 1 blinks mainSprite on odd frames in animMode 1. It draws secondSprite
                    // twice, at +sway and at -sway with the first flag set, so the two pieces move
                    // opposite ways as sway changes.
                    if (animMode == 1 && frame % 2 == 1) {
                        mainSprite.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), false, false);
                    }
                    secondSprite.draw(graphics, (posX + sway) - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), false, false);
                    secondSprite.draw(graphics, (posX - sway) - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), true, false);
                    break;

                case 5: // '\005'
                    // Directions above 8 are folded so frames 0 to 8 cover them all, with the flip
                    // flag set: index 12 becomes frame 4, flipped. update clears both flags each
                    // tick, so they reflect only the current aim.
                    int j = leftIndex;
                    int k = rightIndex;
                    if (leftIndex > 8) {
                        j = 16 - leftIndex;
                        leftFlipped = true;
                    }
                    if (rightIndex > 8) {
                        k = 16 - rightIndex;
                        rightFlipped = true;
                    }
                    // A flipped left segment is shifted 55 pixels left and an unflipped right
                    // segment 55 pixels right; the other two cases draw at posX.
                    if (leftFlipped) {
                        segmentSprites[j].draw(graphics, (posX - world.getCamera().getCameraX()) - 55, posY - world.getCamera().getCameraY(), leftFlipped, false);
                    } else {
                        segmentSprites[j].draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), leftFlipped, false);
                    }
                    if (rightFlipped) {
                        segmentSprites[k].draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), rightFlipped, false);
                    } else {
                        segmentSprites[k].draw(graphics, (posX - world.getCamera().getCameraX()) + 55, posY - world.getCamera().getCameraY(), rightFlipped, false);
                    }
                    if (animMode == 1 && frame % 2 == 1) {
                        mainSprite.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), false, false);
                        secondSprite.draw(graphics, posX - world.getCamera().getCameraX(), posY - world.getCamera().getCameraY(), false, false);
                    }
                    break;
            }
        }
        // Bullet effects of muzzle-attached patterns follow this enemy's shot point for the bullet
        // index. Under aimIndex 1 or 2, the aims for which type 5 fires attacks 23 and 24, the
        // effect's own position is used instead.
        for (int l = 0; l < bullets.size(); l++) {
            Bullet bullet;
            if ((bullet = (Bullet) bullets.elementAt(l)).getEffect() != null) {
                int i1;
                int j1;
                if (bullet.getPattern().isMuzzleAttached()) {
                    if (aimIndex == 1 || aimIndex == 2) {
                        i1 = bullet.getEffect().getPosX();
                        j1 = bullet.getEffect().getPosY();
                    } else {
                        i1 = getPointX(bullet.getIndex());
                        j1 = getPointY(bullet.getIndex());
                    }
                } else {
                    i1 = bullet.getEffect().getPosX();
                    j1 = bullet.getEffect().getPosY();
                }
                bullet.getEffect().getSprite().draw(graphics, i1 - world.getCamera().getCameraX(), j1 - world.getCamera().getCameraY(), false, false);
            }
        }

    }

    /**
     * Each early return ends the tick, so the order below decides which steps an asleep,
     * offscreen, finished or fading enemy still gets; moveAndCollide runs in every case.
     */
    public final void update() {
        moveAndCollide();
        // An asleep enemy wakes once posY reaches camera Y plus a margin that depends on wakeLine:
        // -12, +80, +160, +240 or +320 for 0 to 4, and -160 for any other value. With wakeLine 2
        // and camera Y 1000 it wakes at posY 1160.
        if (!awake) {
            switch (wakeLine) {
                default:
                    if (posY >= world.getCamera().getCameraY() - 160) {
                        awake = true;
                    }
                    break;

                case 0: // '\0'
                    if (posY >= world.getCamera().getCameraY() - 12) {
                        awake = true;
                    }
                    break;

                case 1: // '\001'
                    if (posY >= world.getCamera().getCameraY() + 80) {
                        awake = true;
                    }
                    break;

                case 2: // '\002'
                    if (posY >= world.getCamera().getCameraY() + 160) {
                        awake = true;
                    }
                    break;

                case 3: // '\003'
                    if (posY >= world.getCamera().getCameraY() + 240) {
                        awake = true;
                    }
                    break;

                case 4: // '\004'
                    if (posY >= world.getCamera().getCameraY() + 320) {
                        awake = true;
                    }
                    break;
            }
            return;
        }
        // Leaving the screen finishes the enemy at once.
        if (isOffscreen()) {
            finished = true;
            return;
        }
        // Bullets with age above 0 and no effect are removed. Stepping i back keeps the element
        // that removeElementAt shifts down from being skipped.
        for (int i = 0; i < bullets.size(); i++) {
            if (((Bullet) bullets.elementAt(i)).getAge() > 0 && ((Bullet) bullets.elementAt(i)).getEffect() == null) {
                bullets.removeElementAt(i);
                i--;
            } else {
                ((Bullet) bullets.elementAt(i)).update();
            }
        }

        // A finished enemy only counts ticks, unless stopped. Its bullets were already updated
        // above, so its shots keep moving.
        if (finished) {
            if (!stopped) {
                ticks++;
            }
            return;
        }
        if (hitFlash > 0) {
            hitFlash--;
        }
        // While fading, the script, animation and attacks are frozen; once fadeTimer drops below 0
        // it is clamped and the enemy finishes.
        if (fading) {
            fadeTimer--;
            if (fadeTimer < 0) {
                fadeTimer = 0;
                finished = true;
            }
            return;
        }
        runScript();
        updateDeath();
        animator.advance();
        // The base animation loops by replaying when it ends, except in animMode 2, where it is
        // left finished.
        if (animator.isFinished() && animMode != 2) {
            animator.play(false);
        }
        switch (typeId) {
            default:
                break;

            case 4: // '\004'
                frame++;
                if (frame >= 8) {
                    frame = 0;
                }
                mainSprite.advance();
                secondSprite.advance();
                if (mainSprite.isFinished()) {
                    mainSprite.play(true);
                }
                break;

            case 1: // '\001'
                frame++;
                if (frame >= 100) {
                    frame = 0;
                }
                break;

            case 6: // '\006'
                frame++;
                if (frame >= 16) {
                    frame = 0;
                }
                mainSprite.advance();
                secondSprite.advance();
                break;

            case 8: // '\b'
                if (animMode == 1) {
                    frame++;
                    if (frame >= 0x2710) {
                        frame = 0;
                    }
                }
                break;

            // Type 5 recomputes its segment origins, clears the flip flags, and aims both segments
            // at a point 10 pixels above the player. With no player, a dead player or its own hp
            // at 0 or below, it returns before updateEffects, so no shot fires and no attack
            // advances that tick.
            case 5: // '\005'
                if (animMode == 1) {
                    frame++;
                    if (frame >= 0x2710) {
                        frame = 0;
                    }
                }
                leftX = posX - 28;
                leftY = posY - 65;
                rightX = posX + 28;
                rightY = posY - 65;
                leftFlipped = false;
                rightFlipped = false;
                Enemy3 player;
                if ((player = world.getPlayerUnit()) != null && player.getHp() > 0 && hp > 0) {
                    leftIndex = GameUtil.getDirection16(leftX, leftY, player.getPosX(), player.getPosY() - 10);
                    rightIndex = GameUtil.getDirection16(rightX, rightY, player.getPosX(), player.getPosY() - 10);
                    break;
                }
                return;
        }
        updateEffects();
    }

    /**
     * Fires any queued shot and steps the live attacks; does nothing once hp is 0 or below. For
     * type 1 with aimIndex 0 the shot is delayed: sway drops one pixel per tick from 0 to -4. On
     * the next tick shotPending clears and falling and settled are set, and the falling block
     * fires the attack in that same tick. After every attack ends, sway climbs back one per tick
     * and settled clears at 0.
     */
    public final void updateEffects() {
        if (hp <= 0) {
            return;
        }
        if (shotPending) {
            if (typeId == 1 && aimIndex == 0) {
                if (sway > -4) {
                    sway--;
                    settled = false;
                } else {
                    settled = true;
                    falling = true;
                    shotPending = false;
                }
            } else {
                // Type 5 fires attack 23 along leftIndex for aim 1 and attack 24 along rightIndex
                // for aim 2, so the side segments shoot toward the player; other aims use the
                // queued attack id with aimIndex.
                if (typeId == 5) {
                    if (aimIndex == 1) {
                        attacks.addAttack(this, 23, pendingShotType, leftIndex);
                    } else if (aimIndex == 2) {
                        attacks.addAttack(this, 24, pendingShotType, rightIndex);
                    } else {
                        attacks.addAttack(this, pendingAttackId, pendingShotType, aimIndex);
                    }
                } else if (typeId == 8) {
                    // Type 8 placed with pose 6 passes 1 as the last argument instead of aimIndex.
                    if (initialPose == 6) {
                        attacks.addAttack(this, pendingAttackId, pendingShotType, 1);
                    } else {
                        attacks.addAttack(this, pendingAttackId, pendingShotType, aimIndex);
                    }
                } else {
                    attacks.addAttack(this, pendingAttackId, pendingShotType, aimIndex);
                }
                shotPending = false;
            }
        }
        if (falling && typeId == 1) {
            if (sway <= -4 && aimIndex == 0) {
                settled = true;
                attacks.addAttack(this, pendingAttackId, pendingShotType, 0);
                falling = false;
            } else {
                sway--;
                settled = false;
            }
        }
        // Done Rotator attacks are dropped and the rest updated; the index steps back after a
        // removal so no item is skipped.
        for (int i = 0; i < attacks.getItems().size(); i++) {
            if (((Rotator) attacks.getItems().elementAt(i)).isDone()) {
                attacks.getItems().removeElementAt(i);
                i--;
            } else {
                ((Rotator) attacks.getItems().elementAt(i)).update();
            }
        }

        // Sway moves back toward 0 only after the attack list is empty.
        if (settled && attacks.getItems().size() == 0) {
            sway++;
            if (sway >= 0) {
                settled = false;
            }
        }
    }
}
