/*
 * Base script step holding the resource table, the world and a kind code; unless overridden, it
 * reports satisfied at once.
 */
package unnamed;

public class Step
{
	protected ResourceTable state;
	protected GameScreen world;
	private int kind;
	
	public Step(ResourceTable resources, GameScreen world, int kind)
	{
		this.state = resources;
		this.world = world;
		this.kind = kind;
	}
	
	public boolean isSatisfied()
	{
		return true;
	}
	
	public final int getKind()
	{
		return this.kind;
	}
}
