/*
 * An enemy unit that sleeps until the camera scrolls near it; then each update runs its script,
 * death check, animation, movement and attacks. update takes the unit from sleeping to active,
 * then to fading or offscreen, and then finished. tryHit applies damage and either starts the
 * death animation (mode 2) or, for type 3, starts a short flinch. update ends that flinch when the
 * idle animation finishes. The flinch fields carry the saved animation mode and velocity between
 * these two methods.
 */
package unnamed;

public final class Creature extends Enemy3 {
  /**
   * Set while a type-3 flinch plays. update clears it and restores the saved mode and velocity
   * when that animation ends with hp above zero.
   */
  private boolean flinching = false;
  /**
   * Toggles between 0 and 1, so back-to-back flinches alternate between frames 59-60 and 61-62.
   */
  private int flinchFrame = 0;
  private int savedMode = 0;
  private int savedX = 0;
  private int savedY = 0;

  public Creature(GameScreen world, int groupId, int typeId, int pose, int side) {
    super(world, groupId, typeId, pose, side);
    this.initSprite();
  }

  public final void update() {
    if (!this.awake) {
      switch (this.wakeLine) {
        case 0:
          if (this.posY >= this.world.getCamera().getCameraY() - 12) {
            this.awake = true;
            return;
          }
          break;
        case 1:
          if (this.posY >= this.world.getCamera().getCameraY() + 80) {
            this.awake = true;
            return;
          }
          break;
        case 2:
          if (this.posY >= this.world.getCamera().getCameraY() + 160) {
            this.awake = true;
            return;
          }
          break;
        case 3:
          if (this.posY >= this.world.getCamera().getCameraY() + 240) {
            this.awake = true;
            return;
          }
          break;
        case 4:
          if (this.posY >= this.world.getCamera().getCameraY() + 320 + 16) {
            this.awake = true;
            return;
          }
          break;
        default:
          if (this.posY >= this.world.getCamera().getCameraY() - 160) {
            this.awake = true;
          }
      }

    } else if (this.isOffscreen()) {
      this.finished = true;
    } else {
      Bullet bt;
      // Drops bullets that have aged and carry no effect. j steps back after each removal so the
      // element that shifts into slot j is not skipped.
      for (int j = 0; j < this.bullets.size(); ++j) {
        bt = (Bullet) this.bullets.elementAt(j);
        if (bt.getAge() > 0 && bt.getEffect() == null) {
          this.bullets.removeElementAt(j);
          --j;
        } else {
          bt.update();
        }
      }

      // A finished unit that is still on screen only counts ticks, and only while it is not
      // stopped.
      if (this.finished) {
        if (!this.stopped) {
          ++this.ticks;
        }

      } else {
        if (this.hitFlash > 0) {
          --this.hitFlash;
        }

        if (this.fading) {
          --this.fadeTimer;
          if (this.fadeTimer < 0) {
            this.fadeTimer = 0;
            this.finished = true;
          }

        } else {
          this.runScript();
          this.updateDeath();
          this.animator.advance();
          if (this.animator.isFinished()) {
            // When a mode-0 animation ends, the pose's idle range restarts. Then either a flinch
            // ends and the saved mode and velocity are restored, or, if hp is at or below zero,
            // the death animation starts with 200 score and 1 kill. This is where a blow under 10
            // damage that left hp at or below zero finally counts.
            switch (this.animMode) {
              case 0:
                this.animator.setRange(this.spriteDef.idleFrames[this.pose << 1].index, this.spriteDef.idleFrames[this.pose << 1].value);
                this.animator.play(false);
                if (this.flinching && this.hp > 0) {
                  this.flinching = false;
                  this.setAnimation(this.savedMode, this.pose);
                  this.velocityX = this.savedX;
                  this.velocityY = this.savedY;
                  break;
                }

                if (this.hp <= 0) {
                  this.hp = 0;
                  // nextInt() % 4 ranges from -3 to 3, so the absolute value keeps the pose in
                  // 0..3.
                  this.pose = Math.abs(GameUtil.random.nextInt() % 4);
                  this.setAnimation(2, this.pose);
                  this.world.addScore(200);
                  this.world.addKill(1);
                }
                break;
              case 1:
                this.animator.play(false);
            }
          }

          this.moveAndCollide();
          this.updateAttacks();
        }
      }
    }
  }

  public final int tryHit(Rect r, int dmg) {
    // A unit already in its death animation (mode 2) cannot be hit and reports 0.
    if (this.animMode == 2) {
      return 0;
    } else {
      // Only the first hit rectangle that overlaps r counts, because the method returns -1 right
      // after it; damage is applied once per call.
      int count = this.spriteDef.hitRectCounts[this.pose << 1];

      for (int i = 0; i < count; ++i) {
        Rect rr = new Rect(this.spriteDef.hitRects[this.pose << 1][i]);
        rr.move(this.posX, this.posY);
        if (rr.intersects(r)) {
          this.hitFlash = 1;
          this.hp -= dmg;
          // A kill needs hp at or below zero and at least 10 damage; smaller blows leave the low
          // hp for update to resolve. Only type 3 keeps the random death pose; other types use
          // pose 0.
          if (this.hp <= 0 && dmg >= 10) {
            this.hp = 0;
            this.pose = Math.abs(GameUtil.random.nextInt() % 4);
            if (this.typeId != 3) {
              this.pose = 0;
            }

            this.setAnimation(2, this.pose);
            this.world.addScore(200);
            this.world.addKill(1);
          } else if (this.typeId == 3) {
            // Saving only on the first flinch keeps the mode and velocity from before it. A second
            // hit mid-flinch would otherwise save the flinch's own idle mode and its upward speed
            // of -1.
            if (!this.flinching) {
              this.savedMode = this.animMode;
              this.savedX = this.velocityX;
              this.savedY = this.velocityY;
            }

            this.attacks.getItems().removeAllElements();
            this.setAnimation(0, this.pose);
            this.velocityY = -1;
            this.flinching = true;
            if (this.pose == 4) {
              this.animator.setRange(63, 63);
            } else {
              // flinchFrame 0 plays frames 59-60 and 1 plays frames 61-62, then it toggles; pose 4
              // always shows frame 63.
              this.animator.setRange(59 + (this.flinchFrame << 1), 60 + (this.flinchFrame << 1));
              this.flinchFrame = 1 - this.flinchFrame;
            }

            this.animator.play(false);
          }

          return -1;
        }
      }

      return 0;
    }
  }
}
