package unnamed;

public final class Creature extends Enemy3 {
  private boolean returning = false;
  private int toggle = 0;
  private int savedMode = 0;
  private int savedX = 0;
  private int savedY = 0;

  public Creature(GameScreen w, int t, int a, int x, int y) {
    super(w, t, a, x, y);
    this.initSprite();
  }

  public final void update() {
    if (!this.dead) {
      switch (this.phase) {
        case 0:
          if (this.posY >= this.world.getCamera().getCameraY() - 12) {
            this.dead = true;
            return;
          }
          break;
        case 1:
          if (this.posY >= this.world.getCamera().getCameraY() + 80) {
            this.dead = true;
            return;
          }
          break;
        case 2:
          if (this.posY >= this.world.getCamera().getCameraY() + 160) {
            this.dead = true;
            return;
          }
          break;
        case 3:
          if (this.posY >= this.world.getCamera().getCameraY() + 240) {
            this.dead = true;
            return;
          }
          break;
        case 4:
          if (this.posY >= this.world.getCamera().getCameraY() + 320 + 16) {
            this.dead = true;
            return;
          }
          break;
        default:
          if (this.posY >= this.world.getCamera().getCameraY() - 160) {
            this.dead = true;
          }
      }

    } else if (this.isOffscreen()) {
      this.finished = true;
    } else {
      Bullet bt;
      for (int j = 0; j < this.bullets.size(); ++j) {
        bt = (Bullet) this.bullets.elementAt(j);
        if (bt.getAge() > 0 && bt.getEffect() == null) {
          this.bullets.removeElementAt(j);
          --j;
        } else {
          bt.update();
        }
      }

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
          this.updateFire();
          this.animator.advance();
          if (this.animator.isFinished()) {
            switch (this.animMode) {
              case 0:
                this.animator.setRange(this.spriteDef.npcPoints[this.pose << 1].index, this.spriteDef.npcPoints[this.pose << 1].value);
                this.animator.play(false);
                if (this.returning && this.hp > 0) {
                  this.returning = false;
                  this.setAnimation(this.savedMode, this.pose);
                  this.offsetX = this.savedX;
                  this.offsetY = this.savedY;
                  break;
                }

                if (this.hp <= 0) {
                  this.hp = 0;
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
          this.updateBullets();
        }
      }
    }
  }

  public final int tryHit(Rect r, int dmg) {
    if (this.animMode == 2) {
      return 0;
    } else {
      int count = this.spriteDef.npcIds[this.pose << 1];

      for (int i = 0; i < count; ++i) {
        Rect rr = new Rect(this.spriteDef.routes[this.pose << 1][i]);
        rr.move(this.posX, this.posY);
        if (rr.intersects(r)) {
          this.hitFlash = 1;
          this.hp -= dmg;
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
            if (!this.returning) {
              this.savedMode = this.animMode;
              this.savedX = this.offsetX;
              this.savedY = this.offsetY;
            }

            this.emitterList.getItems().removeAllElements();
            this.setAnimation(0, this.pose);
            this.offsetY = -1;
            this.returning = true;
            if (this.pose == 4) {
              this.animator.setRange(63, 63);
            } else {
              this.animator.setRange(59 + (this.toggle << 1), 60 + (this.toggle << 1));
              this.toggle = 1 - this.toggle;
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
