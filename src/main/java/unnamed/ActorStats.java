/*
 * Builds a fixed table of per-type settings from one type number: animation ids, damage, speed,
 * trail spacing, three five-slot frame tables and a hit box. The constructor runs configure once,
 * and configure makes three passes keyed on the same stored type: scalar values, then frame pairs,
 * then the hit box. A type with no case in one pass gets that pass's default, so a new type needs
 * a case in each switch. The getters hand out stored objects, so the hit box and frame pairs can
 * be changed by callers; only createBounds returns a new Rect.
 */
package unnamed;

public final class ActorStats {
	
	/**
	 * Kept so that getType reports the number the settings were chosen by. Later passes switch on
	 * this field, not on the argument.
	 */
	private int type;
	/**
	 * Set to true at the start of configure; only types 5 and 7 clear it.
	 */
	private boolean hasMuzzle;
	/**
	 * Every case except type 5 writes this. Type 5 leaves it at the field default, false, because
	 * configure runs only once, from the constructor.
	 */
	private boolean muzzleAttached;
	private int muzzleAnimId;
	private int shotAnimId;
	private int overlayAnimId;
	private int trailAnimId;
	private int hitAnimId;
	private int timer;
	private int damage;
	private int actorKind;
	/**
	 * Reset to 0 by configure and set only by types 4 and 13 to 17: 2 for types 4 and 15, 3 for
	 * types 13, 14 and 17, and 1 for type 16.
	 */
	private byte trailInterval;
	/**
	 * The constructor creates this before calling configure, because the hit box pass calls
	 * setBounds on the existing object rather than assigning a new one.
	 */
	private Rect hitBox;
	private int shotSpeed;
	/**
	 * All three arrays have five slots, configure gives each slot a new pair, and the getters
	 * index them directly, so only indices 0 to 4 are valid.
	 */
	private IndexPair[] muzzleFrames = new IndexPair[5];
	private IndexPair[] shotFrames = new IndexPair[5];
	private IndexPair[] overlayFrames = new IndexPair[5];
	
	/**
	 * The Rect must exist before configure runs; calling configure first would make setBounds fail
	 * on a null field.
	 */
	public ActorStats(int type) {
		this.hitBox = new Rect();
		this.configure(type);
	}

	/**
	 * Only fields a case names are written here, so any value a case omits keeps whatever it
	 * already held; the resets at the top cover hasMuzzle, trailInterval and timer.
	 */
	private void configure(int type) {
		this.type = type;
		this.hasMuzzle = true;
		this.trailInterval = 0;
		this.timer = 0;
		
		switch (type) {
			case 0:
				this.muzzleAttached = true;
				this.muzzleAnimId = 21;
				this.shotAnimId = 16;
				this.overlayAnimId = 0;
				this.trailAnimId = 0;
				this.hitAnimId = 12;
				this.actorKind = 0;
				this.damage = 8;
				this.shotSpeed = 10;
				break;
			
			// Types 1 and 3 get type 0's values except for actorKind 1. Type 3 is told apart from
			// type 1 only in the frame and hit box passes.
			case 1:
			case 3:
				this.muzzleAttached = true;
				this.muzzleAnimId = 21;
				this.shotAnimId = 16;
				this.overlayAnimId = 0;
				this.trailAnimId = 0;
				this.hitAnimId = 12;
				this.actorKind = 1;
				this.damage = 8;
				this.shotSpeed = 10;
				break;
			
			// Type 7 below repeats these values except that it clears hasMuzzle and uses
			// muzzleAnimId 0.
			case 2:
				this.muzzleAttached = false;
				this.muzzleAnimId = 25;
				this.shotAnimId = 17;
				this.overlayAnimId = 0;
				this.trailAnimId = 20;
				this.hitAnimId = 12;
				this.actorKind = 2;
				this.damage = 14;
				this.shotSpeed = 10;
				break;
			
			case 4:
				this.muzzleAttached = false;
				this.muzzleAnimId = 25;
				this.shotAnimId = 43;
				this.overlayAnimId = 43;
				this.trailAnimId = 45;
				this.hitAnimId = 12;
				this.actorKind = 6;
				this.damage = 100;
				this.trailInterval = 2;
				this.shotSpeed = 17;
				break;
			
			// This is the only case with shotSpeed 0 and hitAnimId -1, and it never writes
			// muzzleAttached.
			case 5:
				this.hasMuzzle = false;
				this.muzzleAnimId = 0;
				this.shotAnimId = 7;
				this.overlayAnimId = 0;
				this.trailAnimId = 0;
				this.hitAnimId = -1;
				this.actorKind = 4;
				this.damage = 10;
				this.shotSpeed = 0;
				this.timer = 0;
				break;
			
			case 6:
			case 8:
			case 9:
				this.muzzleAttached = true;
				this.muzzleAnimId = 28;
				this.shotAnimId = 33;
				this.overlayAnimId = 0;
				this.trailAnimId = 0;
				this.hitAnimId = 10;
				this.actorKind = 0;
				this.damage = 8;
				this.shotSpeed = 4;
				break;
			
			case 7:
				this.hasMuzzle = false;
				this.muzzleAttached = false;
				this.muzzleAnimId = 0;
				this.shotAnimId = 17;
				this.overlayAnimId = 0;
				this.trailAnimId = 20;
				this.hitAnimId = 12;
				this.actorKind = 2;
				this.damage = 14;
				this.shotSpeed = 10;
				break;
			
			case 10:
				this.muzzleAttached = true;
				this.muzzleAnimId = 28;
				this.shotAnimId = 34;
				this.overlayAnimId = 0;
				this.trailAnimId = 0;
				this.hitAnimId = 12;
				this.actorKind = 0;
				this.damage = 20;
				this.shotSpeed = 4;
				break;
			
			case 11:
				this.muzzleAttached = true;
				this.muzzleAnimId = 28;
				this.shotAnimId = 35;
				this.overlayAnimId = 0;
				this.trailAnimId = 0;
				this.hitAnimId = 58;
				this.actorKind = 0;
				this.damage = 8;
				this.shotSpeed = 4;
				break;
			
			case 12:
				this.muzzleAttached = true;
				this.muzzleAnimId = 28;
				this.shotAnimId = 36;
				this.overlayAnimId = 0;
				this.trailAnimId = 0;
				this.hitAnimId = 12;
				this.actorKind = 0;
				this.damage = 20;
				this.shotSpeed = 4;
				break;
			
			// Types 13 and 14 share every value here and differ only in frame pairs and hit box.
			case 13:
			case 14:
				this.muzzleAttached = false;
				this.muzzleAnimId = 25;
				this.shotAnimId = 29;
				this.overlayAnimId = 0;
				this.trailAnimId = 0;
				this.hitAnimId = 9;
				this.actorKind = 0;
				this.damage = 100;
				this.trailInterval = 3;
				this.shotSpeed = 2;
				break;
			
			case 15:
				this.muzzleAttached = false;
				this.muzzleAnimId = 25;
				this.shotAnimId = 43;
				this.overlayAnimId = 45;
				this.trailAnimId = 45;
				this.hitAnimId = 12;
				this.actorKind = 6;
				this.damage = 20;
				this.trailInterval = 2;
				this.shotSpeed = 2;
				break;
			
			case 16:
				this.muzzleAttached = false;
				this.muzzleAnimId = 38;
				this.shotAnimId = 31;
				this.overlayAnimId = 0;
				this.trailAnimId = 45;
				this.hitAnimId = 9;
				this.actorKind = 5;
				this.damage = 50;
				this.trailInterval = 1;
				this.shotSpeed = 4;
				break;
			
			case 17:
				this.muzzleAttached = false;
				this.muzzleAnimId = 25;
				this.shotAnimId = 29;
				this.overlayAnimId = 0;
				this.trailAnimId = 0;
				this.hitAnimId = 12;
				this.actorKind = 0;
				this.damage = 35;
				this.trailInterval = 3;
				this.shotSpeed = 2;
				break;
			
			// Reached by 18, 19, 20, any larger number and negatives. Type 20 still gets its own
			// hit box in the third pass.
			default:
				this.muzzleAttached = true;
				this.muzzleAnimId = 28;
				this.shotAnimId = 18;
				this.overlayAnimId = 0;
				this.trailAnimId = 0;
				this.hitAnimId = 12;
				this.actorKind = 1;
				this.damage = 10;
				this.shotSpeed = 4;
				break;
		}
		
		// Each slot gets new pairs before the switch. A type with no case here, such as 17 or 20,
		// takes the default branch and keeps the pairs exactly as constructed.
		for (int i = 0; i < 5; i++) {
			this.muzzleFrames[i] = new IndexPair();
			this.shotFrames[i] = new IndexPair();
			this.overlayFrames[i] = new IndexPair();
			
			// Only types 15 and 16 fall through to the overlayFrames assignment below
			switch (this.type) {
				case 0:
				case 1:
					this.muzzleFrames[i].index = 0;
					this.muzzleFrames[i].value = 1;
					this.shotFrames[i].index = 0;
					this.shotFrames[i].value = 0;
					this.overlayFrames[i].index = 0;
					this.overlayFrames[i].value = 0;
					continue;
				
				case 2:
					this.muzzleFrames[i].index = 0;
					this.muzzleFrames[i].value = 6;
					this.shotFrames[i].index = 0;
					this.shotFrames[i].value = 0;
					this.overlayFrames[i].index = 0;
					this.overlayFrames[i].value = 0;
					continue;
				
				case 3:
					this.muzzleFrames[i].index = 0;
					this.muzzleFrames[i].value = 3;
					this.shotFrames[i].index = 0;
					this.shotFrames[i].value = 1;
					this.overlayFrames[i].index = 0;
					this.overlayFrames[i].value = 0;
					continue;
				
				case 4:
					this.muzzleFrames[i].index = 0;
					this.muzzleFrames[i].value = 6;
					this.shotFrames[i].index = 0;
					this.shotFrames[i].value = 0;
					this.overlayFrames[i].index = 0;
					this.overlayFrames[i].value = 1;
					continue;
				
				case 5:
					this.muzzleFrames[i].index = 0;
					this.muzzleFrames[i].value = 3;
					this.shotFrames[i].index = 0;
					this.shotFrames[i].value = 4;
					this.overlayFrames[i].index = 0;
					this.overlayFrames[i].value = 0;
					continue;
				
				case 6:
					// Type 6 muzzle pairs count up with the slot: slot 3 holds index 3 and value
					// 3.
					this.muzzleFrames[i].index = i;
					this.muzzleFrames[i].value = i;
					this.shotFrames[i].index = 0;
					this.shotFrames[i].value = 5;
					this.overlayFrames[i].index = 0;
					this.overlayFrames[i].value = 0;
					continue;
				
				case 7:
					this.muzzleFrames[i].index = 0;
					this.muzzleFrames[i].value = 0;
					this.shotFrames[i].index = 0;
					this.shotFrames[i].value = 0;
					this.overlayFrames[i].index = 0;
					this.overlayFrames[i].value = 0;
					continue;
				
				case 8:
					this.muzzleFrames[i].index = i;
					this.muzzleFrames[i].value = i;
					this.shotFrames[i].index = i;
					this.shotFrames[i].value = i;
					this.overlayFrames[i].index = 0;
					this.overlayFrames[i].value = 0;
					continue;
				
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
					this.muzzleFrames[i].index = i;
					this.muzzleFrames[i].value = i;
					this.shotFrames[i].index = 0;
					this.shotFrames[i].value = 1;
					this.overlayFrames[i].index = 0;
					this.overlayFrames[i].value = 0;
					continue;
				
				case 14:
					this.muzzleFrames[i].index = 0;
					this.muzzleFrames[i].value = 3;
					this.shotFrames[i].index = 0;
					this.shotFrames[i].value = 1;
					this.overlayFrames[i].index = 0;
					this.overlayFrames[i].value = 0;
					continue;
				
				case 15:
					this.muzzleFrames[i].index = 0;
					this.muzzleFrames[i].value = 6;
					this.shotFrames[i].index = i;
					this.shotFrames[i].value = i;
					// Break instead of continue, so the overlay lines after the switch run for
					// this type.
					break;
				
				case 16:
					this.muzzleFrames[i].index = 0;
					this.muzzleFrames[i].value = 3;
					
					// Type 16's shot pairs are (0,0) in slot 0 and (1,1) in slots 1 to 4.
					if (i == 0) {
						this.shotFrames[i].index = 0;
						this.shotFrames[i].value = 0;
					} else {
						this.shotFrames[i].index = 1;
						this.shotFrames[i].value = 1;
					}
					break;
				
				default:
					continue;
			}
			
			// Overlay pairs for types 15 and 16 step by two: slot i gets index 2i and value 2i+1,
			// so slot 2 gets (4,5) and slot 4 gets (8,9).
			this.overlayFrames[i].index = i << 1;
			this.overlayFrames[i].value = 1 + this.overlayFrames[i].index;
		}
		
		// The loop body runs once, for i = 0 only. The switch picks the hit box from the type, and
		// types without a case here, including 15 and 17, get the small default box.
		for (int i = 0; i <= 0; i++) {
			switch (this.type) {
				case 0:
				case 1:
				case 2:
				case 7:
					this.hitBox.setBounds(-3, -4, 3, 4);
					break;
				
				case 3:
					this.hitBox.setBounds(-4, -6, 4, 2);
					break;
				
				case 4:
					this.hitBox.setBounds(-8, -8, 8, 8);
					break;
				
				case 5:
					this.hitBox.setBounds(-18, -18, 22, 28);
					break;
				
				case 6:
				case 8:
				case 9:
				case 11:
					this.hitBox.setBounds(-3, -3, 3, 3);
					break;
				
				case 10:
				case 12:
					this.hitBox.setBounds(-5, -5, 5, 5);
					break;
				
				case 13:
					this.hitBox.setBounds(-2, -4, 2, 4);
					break;
				
				case 14:
					this.hitBox.setBounds(-6, -6, 6, 6);
					break;
				
				case 16:
					// Type 16 gets a box of zero size.
					this.hitBox.setBounds(0, 0, 0, 0);
					break;
				
				// Type 20 has no case in the first two passes but does have its own box here.
				case 20:
					this.hitBox.setBounds(-20, -20, 20, 20);
					break;
				
				default:
					this.hitBox.setBounds(-1, -1, 1, 1);
					break;
			}
		}
	}
	
	public final int getType() {
		return this.type;
	}
	
	public final boolean hasMuzzle() {
		return this.hasMuzzle;
	}
	
	public final boolean isMuzzleAttached() {
		return this.muzzleAttached;
	}
	
	public final int getMuzzleAnimId() {
		return this.muzzleAnimId;
	}
	
	public final int getShotAnimId() {
		return this.shotAnimId;
	}
	
	public final int getOverlayAnimId() {
		return this.overlayAnimId;
	}
	
	public final int getTrailAnimId() {
		return this.trailAnimId;
	}
	
	public final int getHitAnimId() {
		return this.hitAnimId;
	}
	
	public final int getDamage() {
		return this.damage;
	}
	
	public final int getActorKind() {
		return this.actorKind;
	}
	
	public final byte getTrailInterval() {
		return this.trailInterval;
	}
	
	public final int getShotSpeed() {
		return this.shotSpeed;
	}
	
	/**
	 * Returns the stored Rect itself, so any change a caller makes also changes the box that later
	 * readers get.
	 */
	public final Rect getHitBox() {
		return this.hitBox;
	}
	
	/**
	 * Builds a new Rect from the hit box on each call, unlike getHitBox, which returns the stored
	 * object.
	 */
	public final Rect createBounds() {
		return new Rect(this.hitBox);
	}
	
	/**
	 * Valid indices are 0 to 4; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public final IndexPair getMuzzleFrames(int index) {
		return this.muzzleFrames[index];
	}
	
	public final IndexPair getShotFrames(int index) {
		return this.shotFrames[index];
	}
	
	/**
	 * Overlay pairs are (0,0) for most types with a frame case, (0,1) for type 4 and stepped for
	 * 15 and 16. Types without a case keep freshly constructed pairs.
	 */
	public final IndexPair getOverlayFrames(int index) {
		return this.overlayFrames[index];
	}
}
