/*
 * Step that drives the camera and completes once the camera reports the expected mode and has
 * settled: mode 0 moves to a point, mode 1 fades out, and modes 2 and 3 pan. Each check re-issues
 * the command until that mode is reached; any other mode completes at once.
 */
package unnamed;

public final class MoveToTask  extends Step{
	
	private int mode;
	private int x;
	private int y;
	private int cameraMode;

	public MoveToTask(ResourceTable table, GameScreen world, int mode,int x, int y,int cameraMode){
		super(table, world,11);
		this.mode=mode;
		this.x=x;
		this.y=y;
		this.cameraMode=cameraMode;
		
	}

	public final boolean isSatisfied(){
		switch(mode){
			case 0:
				// target is given in world coordinates, camera position is its top-left corner
				if(world.getCamera().getMode()!=3){
					// Example: a target at 200,300 gives a top-left of 80,140, which puts the
					// target at the middle of a 240x320 view.
					world.moveCamera(x-120, y-160, cameraMode);
					return false;
				}else if(!world.getCamera().isSettled()){
					return false;
				}
				break;
			case 1:
				if(world.getCamera().getMode()!=4){
					world.startCameraFadeOut(cameraMode);
					return false;
				}else if(!world.getCamera().isSettled()){
					return false;
				}
				break;
			case 2:
			case 3:
				// Mode 2 waits for camera mode 5 and mode 3 for camera mode 6.
				if(world.getCamera().getMode()!=(mode+3)){
					world.panCamera((mode+3), x, y, 4);
					return false;
				}else if(!world.getCamera().isSettled()){
					return false;
				}
				break;
		}
		return true; 

	}

}
