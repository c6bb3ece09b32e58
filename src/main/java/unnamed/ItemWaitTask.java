/*
 * Step that runs one camera action and waits for it: mode 0 focuses the camera on a unit looked up
 * by id and frozen on creation, and mode 1 shakes the camera. Each mode waits for the camera to
 * settle, starts its action once, then completes when the camera settles again; any other mode
 * completes at once.
 */
package unnamed;

public final class ItemWaitTask  extends Step{
	
	private int mode;
	private int enemyId;
	private boolean lock;

	private boolean focusStarted;
	private boolean lockStarted;

	private Enemy3 focusUnit;



	public ItemWaitTask(ResourceTable table, GameScreen world, int mode,int enemyId,boolean lock){
		super(table, world,12);
		this.mode=mode;
		this.enemyId=enemyId;
		this.lock=lock;

		focusStarted=false;
		lockStarted=false;

		// An id of -1 leaves focusUnit null, so mode 0 completes on its first check.
		if(this.enemyId==-1){
			return;
		}
		focusUnit=world.getEntities().findUnitById(this.enemyId);
		if(focusUnit!=null){
			focusUnit.freeze(true);
		}

	}

	public final boolean isSatisfied(){
		switch(mode){
		case 0:
			if(focusUnit ==null){
				return true;
			}
			if(!focusStarted){
				if(world.getCamera().isSettled()){
					world.focusOn(focusUnit, lock);
					focusStarted=true;
				}
				return false;
			}else if(!world.getCamera().isSettled()){
				return false;
			}
			break;
		case 1:
			if(!lockStarted){
				if(world.getCamera().isSettled()){
					lockStarted=true;
					world.shakeCamera(lock);
				}
				return false;
			}else if(!world.getCamera().isSettled()){
				return false;
			}
			break;
		}
		return true;

	}

}
