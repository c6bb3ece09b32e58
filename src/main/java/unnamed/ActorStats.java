package unnamed;

public final class ActorStats {
	
	private int type;
	private boolean enabled;
	private boolean airborne;
	private int bodyWidth;
	private int bodyHeight;
	private int offsetX;
	private int offsetY;
	private int attackRange;
	private int timer;
	private int moveSpeed;
	private int animSet;
	private byte bodyType;
	private Rect hitBox;
	private int cooldown;
	private IndexPair[] posA = new IndexPair[5];
	private IndexPair[] posB = new IndexPair[5];
	private IndexPair[] posC = new IndexPair[5];
	
	public ActorStats(int type) {
		this.hitBox = new Rect();
		this.configure(type);
	}

	private void configure(int type) {
		this.type = type;
		this.enabled = true;
		this.bodyType = 0;
		this.timer = 0;
		
		switch (type) {
			case 0:
				this.airborne = true;
				this.bodyWidth = 21;
				this.bodyHeight = 16;
				this.offsetX = 0;
				this.offsetY = 0;
				this.attackRange = 12;
				this.animSet = 0;
				this.moveSpeed = 8;
				this.cooldown = 10;
				break;
			
			case 1:
			case 3:
				this.airborne = true;
				this.bodyWidth = 21;
				this.bodyHeight = 16;
				this.offsetX = 0;
				this.offsetY = 0;
				this.attackRange = 12;
				this.animSet = 1;
				this.moveSpeed = 8;
				this.cooldown = 10;
				break;
			
			case 2:
				this.airborne = false;
				this.bodyWidth = 25;
				this.bodyHeight = 17;
				this.offsetX = 0;
				this.offsetY = 20;
				this.attackRange = 12;
				this.animSet = 2;
				this.moveSpeed = 14;
				this.cooldown = 10;
				break;
			
			case 4:
				this.airborne = false;
				this.bodyWidth = 25;
				this.bodyHeight = 43;
				this.offsetX = 43;
				this.offsetY = 45;
				this.attackRange = 12;
				this.animSet = 6;
				this.moveSpeed = 100;
				this.bodyType = 2;
				this.cooldown = 17;
				break;
			
			case 5:
				this.enabled = false;
				this.bodyWidth = 0;
				this.bodyHeight = 7;
				this.offsetX = 0;
				this.offsetY = 0;
				this.attackRange = -1;
				this.animSet = 4;
				this.moveSpeed = 10;
				this.cooldown = 0;
				this.timer = 0;
				break;
			
			case 6:
			case 8:
			case 9:
				this.airborne = true;
				this.bodyWidth = 28;
				this.bodyHeight = 33;
				this.offsetX = 0;
				this.offsetY = 0;
				this.attackRange = 10;
				this.animSet = 0;
				this.moveSpeed = 8;
				this.cooldown = 4;
				break;
			
			case 7:
				this.enabled = false;
				this.airborne = false;
				this.bodyWidth = 0;
				this.bodyHeight = 17;
				this.offsetX = 0;
				this.offsetY = 20;
				this.attackRange = 12;
				this.animSet = 2;
				this.moveSpeed = 14;
				this.cooldown = 10;
				break;
			
			case 10:
				this.airborne = true;
				this.bodyWidth = 28;
				this.bodyHeight = 34;
				this.offsetX = 0;
				this.offsetY = 0;
				this.attackRange = 12;
				this.animSet = 0;
				this.moveSpeed = 20;
				this.cooldown = 4;
				break;
			
			case 11:
				this.airborne = true;
				this.bodyWidth = 28;
				this.bodyHeight = 35;
				this.offsetX = 0;
				this.offsetY = 0;
				this.attackRange = 58;
				this.animSet = 0;
				this.moveSpeed = 8;
				this.cooldown = 4;
				break;
			
			case 12:
				this.airborne = true;
				this.bodyWidth = 28;
				this.bodyHeight = 36;
				this.offsetX = 0;
				this.offsetY = 0;
				this.attackRange = 12;
				this.animSet = 0;
				this.moveSpeed = 20;
				this.cooldown = 4;
				break;
			
			case 13:
			case 14:
				this.airborne = false;
				this.bodyWidth = 25;
				this.bodyHeight = 29;
				this.offsetX = 0;
				this.offsetY = 0;
				this.attackRange = 9;
				this.animSet = 0;
				this.moveSpeed = 100;
				this.bodyType = 3;
				this.cooldown = 2;
				break;
			
			case 15:
				this.airborne = false;
				this.bodyWidth = 25;
				this.bodyHeight = 43;
				this.offsetX = 45;
				this.offsetY = 45;
				this.attackRange = 12;
				this.animSet = 6;
				this.moveSpeed = 20;
				this.bodyType = 2;
				this.cooldown = 2;
				break;
			
			case 16:
				this.airborne = false;
				this.bodyWidth = 38;
				this.bodyHeight = 31;
				this.offsetX = 0;
				this.offsetY = 45;
				this.attackRange = 9;
				this.animSet = 5;
				this.moveSpeed = 50;
				this.bodyType = 1;
				this.cooldown = 4;
				break;
			
			case 17:
				this.airborne = false;
				this.bodyWidth = 25;
				this.bodyHeight = 29;
				this.offsetX = 0;
				this.offsetY = 0;
				this.attackRange = 12;
				this.animSet = 0;
				this.moveSpeed = 35;
				this.bodyType = 3;
				this.cooldown = 2;
				break;
			
			default:
				this.airborne = true;
				this.bodyWidth = 28;
				this.bodyHeight = 18;
				this.offsetX = 0;
				this.offsetY = 0;
				this.attackRange = 12;
				this.animSet = 1;
				this.moveSpeed = 10;
				this.cooldown = 4;
				break;
		}
		
		for (int i = 0; i < 5; i++) {
			this.posA[i] = new IndexPair();
			this.posB[i] = new IndexPair();
			this.posC[i] = new IndexPair();
			
			// Only types 15 and 16 fall through to the posC assignment below
			switch (this.type) {
				case 0:
				case 1:
					this.posA[i].index = 0;
					this.posA[i].value = 1;
					this.posB[i].index = 0;
					this.posB[i].value = 0;
					this.posC[i].index = 0;
					this.posC[i].value = 0;
					continue;
				
				case 2:
					this.posA[i].index = 0;
					this.posA[i].value = 6;
					this.posB[i].index = 0;
					this.posB[i].value = 0;
					this.posC[i].index = 0;
					this.posC[i].value = 0;
					continue;
				
				case 3:
					this.posA[i].index = 0;
					this.posA[i].value = 3;
					this.posB[i].index = 0;
					this.posB[i].value = 1;
					this.posC[i].index = 0;
					this.posC[i].value = 0;
					continue;
				
				case 4:
					this.posA[i].index = 0;
					this.posA[i].value = 6;
					this.posB[i].index = 0;
					this.posB[i].value = 0;
					this.posC[i].index = 0;
					this.posC[i].value = 1;
					continue;
				
				case 5:
					this.posA[i].index = 0;
					this.posA[i].value = 3;
					this.posB[i].index = 0;
					this.posB[i].value = 4;
					this.posC[i].index = 0;
					this.posC[i].value = 0;
					continue;
				
				case 6:
					this.posA[i].index = i;
					this.posA[i].value = i;
					this.posB[i].index = 0;
					this.posB[i].value = 5;
					this.posC[i].index = 0;
					this.posC[i].value = 0;
					continue;
				
				case 7:
					this.posA[i].index = 0;
					this.posA[i].value = 0;
					this.posB[i].index = 0;
					this.posB[i].value = 0;
					this.posC[i].index = 0;
					this.posC[i].value = 0;
					continue;
				
				case 8:
					this.posA[i].index = i;
					this.posA[i].value = i;
					this.posB[i].index = i;
					this.posB[i].value = i;
					this.posC[i].index = 0;
					this.posC[i].value = 0;
					continue;
				
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
					this.posA[i].index = i;
					this.posA[i].value = i;
					this.posB[i].index = 0;
					this.posB[i].value = 1;
					this.posC[i].index = 0;
					this.posC[i].value = 0;
					continue;
				
				case 14:
					this.posA[i].index = 0;
					this.posA[i].value = 3;
					this.posB[i].index = 0;
					this.posB[i].value = 1;
					this.posC[i].index = 0;
					this.posC[i].value = 0;
					continue;
				
				case 15:
					this.posA[i].index = 0;
					this.posA[i].value = 6;
					this.posB[i].index = i;
					this.posB[i].value = i;
					break;
				
				case 16:
					this.posA[i].index = 0;
					this.posA[i].value = 3;
					
					if (i == 0) {
						this.posB[i].index = 0;
						this.posB[i].value = 0;
					} else {
						this.posB[i].index = 1;
						this.posB[i].value = 1;
					}
					break;
				
				default:
					continue;
			}
			
			this.posC[i].index = i << 1;
			this.posC[i].value = 1 + this.posC[i].index;
		}
		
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
					this.hitBox.setBounds(0, 0, 0, 0);
					break;
				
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
	
	public final boolean isEnabled() {
		return this.enabled;
	}
	
	public final boolean isAirborne() {
		return this.airborne;
	}
	
	public final int getBodyWidth() {
		return this.bodyWidth;
	}
	
	public final int getBodyHeight() {
		return this.bodyHeight;
	}
	
	public final int getOffsetX() {
		return this.offsetX;
	}
	
	public final int getOffsetY() {
		return this.offsetY;
	}
	
	public final int getAttackRange() {
		return this.attackRange;
	}
	
	public final int getMoveSpeed() {
		return this.moveSpeed;
	}
	
	public final int getAnimSet() {
		return this.animSet;
	}
	
	public final byte getBodyType() {
		return this.bodyType;
	}
	
	public final int getCooldown() {
		return this.cooldown;
	}
	
	public final Rect getHitBox() {
		return this.hitBox;
	}
	
	public final Rect createBounds() {
		return new Rect(this.hitBox);
	}
	
	public final IndexPair getPosA(int index) {
		return this.posA[index];
	}
	
	public final IndexPair getPosB(int index) {
		return this.posB[index];
	}
	
	public final IndexPair getPosC(int index) {
		return this.posC[index];
	}
}
