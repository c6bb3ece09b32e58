/*
 * Step that, when checked, sets the world's camera bounds to the given rectangle and completes at
 * once.
 */
package unnamed;

public final class ItemActionTask  extends Step{
	
	private Rect rect;

	public ItemActionTask(ResourceTable table, GameScreen world, Rect rect){
		super(table, world,13);
		this.rect=rect;
	}

	public final boolean isSatisfied(){
		world.setCameraBounds(rect);
		return true;
	}

}
