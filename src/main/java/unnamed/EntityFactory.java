/*
 * Builds every kind of game object (units, actors, effects, blasts, buildings, power-ups and
 * muzzle flashes) for one GameScreen and files each new object into the category Vectors that the
 * game reads back through the getters. Every factory method except createMuzzleFlash also appends
 * its result to the shared `all` list. Only units, effects and blasts also go into `sprites`. Unit
 * creation also updates the game's focus unit, player unit and unit count. findUnitById and
 * findBuildingByKind search these same lists, so they only see objects made here.
 */
package unnamed;

import java.util.Vector;

public final class EntityFactory {
    /**
     * Weight per unit type, indexed by the `type` passed to createUnit, so a type outside 0..31
     * throws at setWeight after the unit is already constructed.
     */
    private static int[] weights = new int[] {
            10, 100, 20, 10, 100, 200, 100, 100, 100, 100,
            100, 100, 0, 100, 10, 10, 10, 10, 10, 10,
            10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            10, 10
    };

    /**
     * Each Vector below is returned as the live field by its getter, so callers that remove
     * elements change what the factory's own lookups see.
     */
    private Vector powerUps;
    private Vector enemies;
    private Vector effects;
    private Vector blasts;
    private Vector enemyShots;
    private Vector playerShots;
    private Vector enemyUnits;
    private Vector allies;
    private Vector sprites;
    private Vector all;

    private GameScreen game;

    public EntityFactory(GameScreen game) {
        this.game = game;
        this.powerUps = new Vector();
        this.enemies = new Vector();
        this.effects = new Vector();
        this.blasts = new Vector();
        this.enemyShots = new Vector();
        this.playerShots = new Vector();
        this.enemyUnits = new Vector();
        this.allies = new Vector();
        this.sprites = new Vector();
        this.all = new Vector();
    }

    /**
     * Picks a concrete class by type, places it, then sorts it into allies or enemyUnits by type
     * and side; `id`, `mode` and `side` go to the constructor unchanged.
     */
    public final Enemy3 createUnit(int id, int type, int x, int y, int reserved, int mode, int side) {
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
            // Only this fallback branch calls initSprite here; the other branches rely on their
            // constructors.
            default:
                sprite = new Enemy3(this.game, id, type, mode, side);
                sprite.initSprite();
                break;
        }

        sprite.setPos(x, y);
        sprite.setWeight(weights[type]);
        this.all.addElement(sprite);
        this.sprites.addElement(sprite);
        // The player unit (type 0) always ends on side 1 and becomes both focus and player unit,
        // whatever side was passed.
        if (type == 0) {
            sprite.setSide(1);
            this.game.setFocusUnit(sprite);
            this.game.setPlayerUnit(sprite);
            this.allies.addElement(sprite);
            // Cancels the +1 at the end, so the player never changes the unit count.
            this.game.addUnitCount(-1);
        } else {
            if (side == 1) {
                this.allies.addElement(sprite);
            } else if (type != 3 || side == 0) {
                this.enemyUnits.addElement(sprite);
            } else {
                // a creature on any other side becomes the player-controlled unit
                sprite.setSide(1);
                this.game.setFocusUnit(sprite);
                this.game.setPlayerUnit(sprite);
                this.allies.addElement(sprite);
            }

            // Type 12 is also net zero for the unit count, e.g. count 5 stays 5 after creating
            // one.
            if (type == 12) {
                this.game.addUnitCount(-1);
            }
        }

        // Every other type raises the count by one, e.g. an enemy of type 4 takes 5 to 6.
        this.game.addUnitCount(1);
        return sprite;
    }

    /**
     * Makes a unit with id -1 on side 0, so any type except 0 lands in enemyUnits. It then drops
     * its normal script and gives it a two-step loop script instead.
     */
    public final Enemy3 createSpawnedUnit(int type, int x, int y) {
        Enemy3 sprite = this.createUnit(-1, type, x, y, 1, 0, 0);
        sprite.setScriptLength(0);
        sprite.setScript(null);
        // Both steps use effect 8. The first is at offset (0,10) with delay 3 and repeat 2, the
        // second at (0,20) with delay 0 and repeat 0. setLoopScriptLength must match this array
        // length of 2.
        TimedEffect[] loopScript = new TimedEffect[2];
        loopScript[0] = new TimedEffect();
        loopScript[0].effectId = 8;
        loopScript[0].offsetX = 0;
        loopScript[0].offsetY = 10;
        loopScript[0].delay = 3;
        loopScript[0].repeat = 2;
        loopScript[1] = new TimedEffect();
        loopScript[1].effectId = 8;
        loopScript[1].offsetX = 0;
        loopScript[1].offsetY = 20;
        loopScript[1].delay = 0;
        loopScript[1].repeat = 0;
        sprite.setLoopScriptLength(2);
        sprite.setLoopScript(loopScript);
        return sprite;
    }

    /**
     * Chooses the actor class from stats.getActorKind(). Kinds 2 and unknown kinds both give a
     * plain Actor.
     */
    public final Actor createActor(ActorStats stats, int x, int y, int velX, int velY, int dir, int side) {
        Actor actor;
        switch(stats.getActorKind()) {
            case 1:
                // Java's % keeps the sign of nextInt(), so each coordinate shifts by -4..4, e.g. x
                // 100 may become 96..104.
                actor = new Actor(this.game, stats, x + GameUtil.random.nextInt() % 5, y + GameUtil.random.nextInt() % 5, velX, velY, dir);
                break;
            case 2:
                actor = new Actor(this.game, stats, x, y, velX, velY, dir);
                break;
            case 3:
            case 6:
                actor = new Projectile(this.game, stats, x, y, velX, velY, dir, side);
                break;
            case 4:
                actor = new AnimatedScreen(this.game, stats, x, y, velX, velY, dir);
                break;
            case 5:
                actor = new FallingSprite(this.game, stats, x, y, velX, velY);
                break;
            default:
                actor = new Actor(this.game, stats, x, y, velX, velY, dir);
        }

        // Actors never enter `sprites`. Any nonzero side counts as a player shot.
        this.all.addElement(actor);
        if (side != 0) {
            this.playerShots.addElement(actor);
        } else {
            this.enemyShots.addElement(actor);
        }

        return actor;
    }

    /**
     * Wraps the animation found for animId in a fresh Animation, starts it with play(false) and
     * registers the sprite as an effect.
     */
    public final AnimatedSprite createEffect(int animId, int col, int row, int sortX, int sortY) {
        Animation animation = new Animation(this.game.getAnimLoader().find(animId));
        animation.play(false);
        AnimatedSprite widget = new AnimatedSprite(animation, col, row);
        widget.setOwner(this.game);
        widget.setSortKeyX(sortX);
        widget.setSortKeyY(sortY);
        this.effects.addElement(widget);
        this.sprites.addElement(widget);
        this.all.addElement(widget);
        return widget;
    }

    public final Marker createBlast(int kind, int x, int y, int sortX, int sortY, int side) {
        Marker marker = new Marker(this.game, kind, x, y, side);
        marker.setSortKeyX(sortX);
        marker.setSortKeyY(sortY);
        this.blasts.addElement(marker);
        this.sprites.addElement(marker);
        this.all.addElement(marker);
        return marker;
    }

    /**
     * The flash is not added to any list, so the caller must keep and update it. The sort keys
     * come straight from pos.
     */
    public final Walker createMuzzleFlash(Enemy3 owner, ActorStats stats, int animId, int col, int row, IndexPair pos) {
        Animation animation = new Animation(this.game.getAnimLoader().find(animId));
        Walker walker = new Walker(this.game, owner, stats, animation, col, row);
        walker.setSortKeyX(pos.index);
        walker.setSortKeyY(pos.value);
        return walker;
    }

    /**
     * Places the building at col,row and derives its sort keys by letting GameUtil.setHalfPoint
     * fill a new IndexPair. It goes into `enemies` and `all` but not `sprites`.
     */
    public final Enemy createBuilding(int infoId, int kind, int col, int row, int wakeLine, boolean enabled) {
        SceneInfo info = this.game.getBuildingRes().getBuildingDef(infoId);
        Enemy enemy = new Enemy(this.game, info, kind, wakeLine, enabled);
        enemy.setPos(col, row);
        IndexPair pos = new IndexPair();
        GameUtil.setHalfPoint(col, row, pos);
        enemy.setSortKeyX(pos.index);
        enemy.setSortKeyY(pos.value);
        this.enemies.addElement(enemy);
        this.all.addElement(enemy);
        return enemy;
    }

    /**
     * Builds an Explosion with fixed values 55 for two arguments, keyed for sorting like
     * createBuilding, and files it under powerUps.
     */
    public final Explosion createPowerUp(int id, int type, int reserved, int col, int row, int mode) {
        Explosion turret = new Explosion(this.game, 55, type, 55, col, row, mode);
        IndexPair pos = new IndexPair();
        GameUtil.setHalfPoint(col, row, pos);
        turret.setSortKeyX(pos.index);
        turret.setSortKeyY(pos.value);
        this.powerUps.addElement(turret);
        this.all.addElement(turret);
        return turret;
    }

    /**
     * Returns null when no unit in allies or enemyUnits has a matching group id.
     */
    public final Enemy3 findUnitById(int id) {
        int index;
        // Id 0 always means the game's player unit, with no list search.
        if (id == 0) {
            return this.game.getPlayerUnit();
        } else {
            // Allies are searched first, so if an ally and an enemy share an id the ally is
            // returned.
            for(index = 0; index < this.allies.size(); ++index) {
                if (((Enemy3)this.allies.elementAt(index)).getGroupId() == id) {
                    return (Enemy3)this.allies.elementAt(index);
                }
            }

            for(index = 0; index < this.enemyUnits.size(); ++index) {
                if (((Enemy3)this.enemyUnits.elementAt(index)).getGroupId() == id) {
                    return (Enemy3)this.enemyUnits.elementAt(index);
                }
            }

            return null;
        }
    }

    /**
     * Returns the first building with this kind in creation order, or null if there is none.
     */
    public final Enemy findBuildingByKind(int kind) {
        Enemy found = null;
        for(int index = 0; index < this.enemies.size(); ++index) {
            if (((Enemy)this.enemies.elementAt(index)).getKind() == kind) {
                found = (Enemy)this.enemies.elementAt(index);
                break;
            }
        }

        return found;
    }

    public final Vector getPowerUps() {
        return this.powerUps;
    }

    public final Vector getEnemies() {
        return this.enemies;
    }

    public final Vector getEffects() {
        return this.effects;
    }

    public final Vector getBlasts() {
        return this.blasts;
    }

    public final Vector getEnemyShots() {
        return this.enemyShots;
    }

    public final Vector getPlayerShots() {
        return this.playerShots;
    }

    public final Vector getEnemyUnits() {
        return this.enemyUnits;
    }

    public final Vector getAllies() {
        return this.allies;
    }

    public final Vector getSprites() {
        return this.sprites;
    }

    public final Vector getAll() {
        return this.all;
    }
}
