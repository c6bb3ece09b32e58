/*
 * Trigger that fires while a unit, looked up by id and frozen on creation, has hit points within
 * an inclusive range. Only mode 0 is checked; other modes and a missing unit never fire. Example:
 * range 0 to 50 fires at 30 hit points.
 */
package unnamed;

public final class ItemRangeTask extends Trigger {

	private int id;
	private int mode;
	private int minHp;
	private int maxHp;
	
	private Enemy3 enemy;

	public ItemRangeTask(ResourceTable table, GameScreen world, int id,int mode,int minHp,int maxHp){
		super(table, world,4);
		
		this.id=id;
		this.mode=mode;
		this.minHp=minHp;
		this.maxHp=maxHp;
		enemy=null;
		enemy=world.getEntities().findUnitById(this.id);
		if(enemy!=null){
			enemy.freeze(true);
		}
	}

	public final boolean check(){
		if(enemy==null){
			return false;
		}
		switch(mode){
		case 0:
			if(enemy.getHp()>=minHp && enemy.getHp() <=maxHp){
				return true;
			}
			break;
		}
		return false;
	}

}
