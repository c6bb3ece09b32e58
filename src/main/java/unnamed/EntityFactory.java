package unnamed;

import java.util.Vector;

public final class EntityFactory {
    private static int[] scoreTable = new int[] {
            10, 100, 20, 10, 100, 200, 100, 100, 100, 100,
            100, 100, 0, 100, 10, 10, 10, 10, 10, 10,
            10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            10, 10
    };

    private Vector walls;
    private Vector enemies;
    private Vector towers;
    private Vector shots;
    private Vector pending;
    private Vector pickups;
    private Vector normals;
    private Vector scored;
    private Vector sprites;
    private Vector all;

    private GameScreen game;

    public EntityFactory(GameScreen game) {
        this.game = game;
        this.walls = new Vector();
        this.enemies = new Vector();
        this.towers = new Vector();
        this.shots = new Vector();
        this.pending = new Vector();
        this.pickups = new Vector();
        this.normals = new Vector();
        this.scored = new Vector();
        this.sprites = new Vector();
        this.all = new Vector();
    }

    public final Enemy3 createSprite(int id, int type, int x, int y, int reserved, int mode, int side) {
        Enemy3 sprite;
        switch(type) {
            case 0:
                sprite = new Player2(this.game, id, type, mode, side);
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
                sprite = new AnimatedEnemy(this.game, id, type, mode, side);
                break;
            case 3:
                sprite = new Creature(this.game, id, type, mode, side);
                break;
            case 12:
                sprite = new Enemy2(this.game, id, type, mode, side);
                break;
            default:
                sprite = new Enemy3(this.game, id, type, mode, side);
                sprite.initSprite();
                break;
        }

        sprite.setPos(x, y);
        sprite.setWeight(scoreTable[type]);
        this.all.addElement(sprite);
        this.sprites.addElement(sprite);
        if (type == 0) {
            sprite.setSide(1);
            this.game.setFocusUnit(sprite);
            this.game.setPlayerUnit(sprite);
            this.scored.addElement(sprite);
            this.game.addUnitCount(-1);
        } else {
            if (side == 1) {
                this.scored.addElement(sprite);
            } else if (type != 3 || side == 0) {
                this.normals.addElement(sprite);
            } else {
                // a creature on any other side becomes the player-controlled unit
                sprite.setSide(1);
                this.game.setFocusUnit(sprite);
                this.game.setPlayerUnit(sprite);
                this.scored.addElement(sprite);
            }

            if (type == 12) {
                this.game.addUnitCount(-1);
            }
        }

        this.game.addUnitCount(1);
        return sprite;
    }

    public final Enemy3 createPlacedSprite(int type, int x, int y) {
        Enemy3 sprite = this.createSprite(-1, type, x, y, 1, 0, 0);
        sprite.setScriptLength(0);
        sprite.setScript((TimedEffect[])null);
        TimedEffect[] effects = new TimedEffect[2];
        effects[0] = new TimedEffect();
        effects[0].effectId = 8;
        effects[0].offsetX = 0;
        effects[0].offsetY = 10;
        effects[0].delay = 3;
        effects[0].repeat = 2;
        effects[1] = new TimedEffect();
        effects[1].effectId = 8;
        effects[1].offsetX = 0;
        effects[1].offsetY = 20;
        effects[1].delay = 0;
        effects[1].repeat = 0;
        sprite.setLoopScriptLength(2);
        sprite.setLoopScript(effects);
        return sprite;
    }

    public final Actor createActor(ActorStats stats, int x, int y, int angle, int speed, int damage, int side) {
        Actor actor;
        switch(stats.getAnimSet()) {
            case 1:
                actor = new Actor(this.game, stats, x + GameUtil.random.nextInt() % 5, y + GameUtil.random.nextInt() % 5, angle, speed, damage);
                break;
            case 2:
                actor = new Actor(this.game, stats, x, y, angle, speed, damage);
                break;
            case 3:
            case 6:
                actor = new Projectile(this.game, stats, x, y, angle, speed, damage, side);
                break;
            case 4:
                actor = new AnimatedScreen(this.game, stats, x, y, angle, speed, damage);
                break;
            case 5:
                actor = new FallingSprite(this.game, stats, x, y, angle, speed);
                break;
            default:
                actor = new Actor(this.game, stats, x, y, angle, speed, damage);
        }

        this.all.addElement(actor);
        if (side != 0) {
            this.pickups.addElement(actor);
        } else {
            this.pending.addElement(actor);
        }

        return actor;
    }

    public final AnimatedSprite createWidget(int animId, int col, int row, int x, int y) {
        Animation animation = new Animation(this.game.getAnimLoader().find(animId));
        animation.play(false);
        AnimatedSprite widget = new AnimatedSprite(animation, col, row);
        widget.setOwner(this.game);
        widget.setSortKeyX(x);
        widget.setSortKeyY(y);
        this.towers.addElement(widget);
        this.sprites.addElement(widget);
        this.all.addElement(widget);
        return widget;
    }

    public final Marker createButton(int id, int type, int value, int x, int y, int mode) {
        Marker marker = new Marker(this.game, id, type, value, mode);
        marker.setSortKeyX(x);
        marker.setSortKeyY(y);
        this.shots.addElement(marker);
        this.sprites.addElement(marker);
        this.all.addElement(marker);
        return marker;
    }

    public final Walker createLink(Enemy3 owner, ActorStats stats, int animId, int col, int row, IndexPair pos) {
        Animation animation = new Animation(this.game.getAnimLoader().find(animId));
        Walker walker = new Walker(this.game, owner, stats, animation, col, row);
        walker.setSortKeyX(pos.index);
        walker.setSortKeyY(pos.value);
        return walker;
    }

    public final Enemy createEnemy(int infoId, int kind, int col, int row, int level, boolean enabled) {
        SceneInfo info = this.game.getBuildingRes().getEntry(infoId);
        Enemy enemy = new Enemy(this.game, info, kind, level, enabled);
        enemy.setPos(col, row);
        IndexPair pos = new IndexPair();
        GameUtil.setHalfPoint(col, row, pos);
        enemy.setSortKeyX(pos.index);
        enemy.setSortKeyY(pos.value);
        this.enemies.addElement(enemy);
        this.all.addElement(enemy);
        return enemy;
    }

    public final Explosion createTurret(int id, int type, int reserved, int col, int row, int mode) {
        Explosion turret = new Explosion(this.game, 55, type, 55, col, row, mode);
        IndexPair pos = new IndexPair();
        GameUtil.setHalfPoint(col, row, pos);
        turret.setSortKeyX(pos.index);
        turret.setSortKeyY(pos.value);
        this.walls.addElement(turret);
        this.all.addElement(turret);
        return turret;
    }

    public final Enemy3 findSpriteById(int id) {
        int index;
        if (id == 0) {
            return this.game.getPlayerUnit();
        } else {
            for(index = 0; index < this.scored.size(); ++index) {
                if (((Enemy3)this.scored.elementAt(index)).getGroupId() == id) {
                    return (Enemy3)this.scored.elementAt(index);
                }
            }

            for(index = 0; index < this.normals.size(); ++index) {
                if (((Enemy3)this.normals.elementAt(index)).getGroupId() == id) {
                    return (Enemy3)this.normals.elementAt(index);
                }
            }

            return null;
        }
    }

    public final Enemy findEnemyById(int kind) {
        Enemy found = null;
        for(int index = 0; index < this.enemies.size(); ++index) {
            if (((Enemy)this.enemies.elementAt(index)).getKind() == kind) {
                found = (Enemy)this.enemies.elementAt(index);
                break;
            }
        }

        return found;
    }

    public final Vector getWalls() {
        return this.walls;
    }

    public final Vector getEnemies() {
        return this.enemies;
    }

    public final Vector getTowers() {
        return this.towers;
    }

    public final Vector getShots() {
        return this.shots;
    }

    public final Vector getPending() {
        return this.pending;
    }

    public final Vector getPickups() {
        return this.pickups;
    }

    public final Vector getNormals() {
        return this.normals;
    }

    public final Vector getScored() {
        return this.scored;
    }

    public final Vector getSprites() {
        return this.sprites;
    }

    public final Vector getAll() {
        return this.all;
    }
}
